package com.obvizo.v2.core.photos.list.views;

import android.content.Context;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;

/**
 * A photo of the Pinterest template: the photo across its column, as high as the photo's ratio
 * makes it, on the cell background colour with half the Pinterest space around it.
 */
public class PhotoListPinterestCell extends ImageView {

	public PhotoListPinterestCell(Context context) {
		super(context);
		setAdjustViewBounds(true);
		setScaleType(ScaleType.FIT_CENTER);
	}

	public void initUI(PhotoListPinterestCellUIParameters uiParameters) {
		setBackgroundColor(uiParameters.mCellBackgroundColor);
		int padding = getResources().getDimensionPixelSize(R.dimen.photo_cell_pinterest_space) / 2;
		setPadding(padding, padding, padding, padding);
	}

	public static class PhotoListPinterestCellUIParameters extends CommonListCellBaseUIParameters {

		@Override
		public PhotoListPinterestCellUIParameters generateParameters(String sectionId) {
			super.generateParameters(sectionId);
			return this;
		}
	}
}
