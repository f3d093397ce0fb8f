/*
 * A photo grid cell holding a single image. The constructors inflate the grid layout into
 * mContent. initUI then finds the image, sets up the base cell with the border color and a plain
 * separator, applies the cell background color, and pads the cell evenly on all sides from
 * photo_grid_spacing.
 */
package com.obvizo.v2.core.photos.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.SettingsConstants;

public class PhotoListGridCell extends CommonCell2 {

	/**
	 * Public and null until initUI looks it up; getImageView returns the same reference.
	 */
	public ImageView mImage; 

	public PhotoListGridCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.photo_grid_cell, mContent, true);
    }

    public PhotoListGridCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.photo_grid_cell, mContent, true);
    }

	public PhotoListGridCell(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.photo_grid_cell, mContent, true);
	}

	public void initUI(PhotoListGridCellUIParameters uiParameters) {
		mImage = (ImageView) findViewById(R.id.photo_icon);
		super.initUI(uiParameters.mBorderColor, SettingsConstants.SeparatorType.PLAIN, 0);
		this.setBackgroundColor(uiParameters.mCellBackgroundColor);

		final int padding = getResources().getDimensionPixelSize(R.dimen.photo_grid_spacing);
		// The same padding on every side insets the image from the cell's background color by
		// photo_grid_spacing all around.
		this.setPadding(padding, padding, padding, padding);
	}
	
	public ImageView getImageView() {
		return mImage;
	}
	
	public static class PhotoListGridCellUIParameters extends CommonListCellBaseUIParameters {
		
		/**
		 * The narrowed return type keeps the grid parameter type when the call is chained after
		 * construction.
		 */
		@Override
		public PhotoListGridCellUIParameters generateParameters(String sectionId) {
			super.generateParameters(sectionId);
			return this;
		}
		
	}
}
