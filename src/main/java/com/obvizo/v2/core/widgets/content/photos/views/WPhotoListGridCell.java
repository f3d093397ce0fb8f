/*
 * Grid photo cell holding a single image view. Each constructor finds the cell_content container
 * in the view tree built by the superclass and inflates the grid layout into it. findViews binds
 * the image, which getImageView exposes, and initUI adds nothing beyond the superclass setup.
 */
package com.obvizo.v2.core.widgets.content.photos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WPhotoListGridCell extends WidgetCommonCell {

	private ImageView imageView;
	
	public WPhotoListGridCell(Context context) {
		super(context);
		// The container is located by id instead of through a field, so the superclass constructor
		// must already have built a view containing cell_content.
		ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.widget_photo_list_grid_cell, vg, true);
	}

	public WPhotoListGridCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.widget_photo_list_grid_cell, vg, true);
	}

	public WPhotoListGridCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.widget_photo_list_grid_cell, vg, true);
	}

	@Override
	protected void findViews() {
		imageView = (ImageView) findViewById(R.id.ivPhotoListGridClassicCellView);
		
	}
	
	/**
	 * Only delegates, so the grid cell takes all its styling from the superclass.
	 */
	@Override
	public void initUI(WidgetCommonBaseUIParameters uiParameters) {
		super.initUI(uiParameters);
	}

	public ImageView getImageView() {
		return imageView;
	}
}
