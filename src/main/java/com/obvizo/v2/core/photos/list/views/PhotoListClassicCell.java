/*
 * A list cell for the Photos Classic template. In each of its three constructors, CommonCell2
 * builds the base cell and then the classic photo layout is inflated into the base view's
 * cell_content group. It adds no fields or setup beyond that inflation.
 */
package com.obvizo.v2.core.photos.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.views.cells.CommonCell2;

/**
 * Classe utilisée pour le template Photos Classic.
 */
public class PhotoListClassicCell extends CommonCell2 {

	public PhotoListClassicCell(Context context) {
		super(context);
		
		// The lookup works only after super has built the base view that contains cell_content;
		// the same holds in every constructor.
		ViewGroup vg = (ViewGroup)findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.photo_listclassic_cell, vg, true);
	}

	public PhotoListClassicCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		ViewGroup vg = (ViewGroup)findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.photo_listclassic_cell, vg, true);
	}

	public PhotoListClassicCell(Context context, AttributeSet attrs) {
		super(context, attrs);

		ViewGroup vg = (ViewGroup)findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.photo_listclassic_cell, vg, true);
	}
	
}
