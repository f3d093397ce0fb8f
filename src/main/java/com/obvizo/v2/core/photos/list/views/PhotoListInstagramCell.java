/*
 * A spaced list cell for the Instagram photo template, holding a square image, a title, a date and
 * a photo toolbar. initUI passes the border color, a plain separator, the cell background color
 * and the cell space dimension to CommonSpacedCell, then finds the child views and applies title
 * and date fonts. It also adds bottom padding, initializes the toolbar for the section and leaves
 * it invisible, and right-aligns the text for RTL sections. showToolbar and hideToolbar delegate
 * to the toolbar's animations, so initUI must run before them.
 */
package com.obvizo.v2.core.photos.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.common.views.cells.CommonSpacedCell;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Classe représentant une cellule pour le template Instagram.
 */
public class PhotoListInstagramCell extends CommonSpacedCell {

	private SquareImageView mIcon; 

	private GBTextView mTitle;

	private GBTextView mDate;

	private PhotoListInstagramToolbar mToolbar;

	public PhotoListInstagramCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.photo_list_instagram_cell, mContent, true);
	}

	public PhotoListInstagramCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.photo_list_instagram_cell, mContent, true);
	}

	public PhotoListInstagramCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.photo_list_instagram_cell, mContent, true);
	}

	public void initUI(PhotoListInstagramCellUIParams uiParameters, AbstractToolbar.CommonToolbarListener pListener) {
		// Read through the application's resources rather than this view's own.
		int space = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.photo_cell_instagram_list_cell_space);
		super.initUI(uiParameters.mBorderColor, SettingsConstants.SeparatorType.PLAIN, 0, uiParameters.mCellBackgroundColor, space);

		mIcon = (SquareImageView) findViewById(R.id.photo_icon);
		mTitle = (GBTextView) findViewById(R.id.photo_title);
		mDate = (GBTextView) findViewById(R.id.photo_date);
		mToolbar = (PhotoListInstagramToolbar) findViewById(R.id.photo_toolbar);
		mTitle.setGBSettingsFont(uiParameters.mTitleFont);
		mDate.setGBSettingsFont(uiParameters.mDateFont);
		// Despite its name, this dimension is used below as the only non-zero padding value.
		final int cellPadding = getResources().getDimensionPixelOffset(R.dimen.photo_cell_instagram_padding_left);
		
		// Only the last argument is non-zero, so the other three padding values are 0.
		this.setCustomPadding(0, 0, 0, cellPadding);
		mToolbar.initUI(uiParameters.mSectionId, pListener);
		// INVISIBLE rather than GONE keeps the toolbar's space in the layout, so showing it later
		// does not shift the cell's content.
		mToolbar.setVisibility(View.INVISIBLE);

		// Only the RTL case sets gravity; otherwise the gravity from the layout is kept.
		if (uiParameters.mIsRtl) {
			mTitle.setGravity(Gravity.RIGHT);
			mDate.setGravity(Gravity.RIGHT);
		}
	}

	public GBTextView getTitleView() {
		return mTitle;
	}

	public GBTextView getDateView() {
		return mDate;
	}

	public ImageView getIconView() {
		return mIcon;
	}

	public PhotoListInstagramToolbar getToolbarView() {
		return mToolbar;
	}

	/**
	 * Passes doAnimation through unchanged; mToolbar is null before initUI.
	 */
	public void hideToolbar(boolean doAnimation) {
		mToolbar.startHideToolbarAnimation(doAnimation);
	}

	public void showToolbar(boolean doAnimation) {
		mToolbar.startShowToolbarAnimation(doAnimation);
	}

	/**
	 * Classe contenant tous les paramètres nécessaires à la création des cellules moins couteau (c'est à dire, seulement les paramètres invariants d'une
	 * cellule à une autre). Vient compléter la classe CommonList générique.
	 */
	public static class PhotoListInstagramCellUIParams extends CommonListCellBaseUIParameters {
		/**
		 * Filled by generateParameters; the title font used by initUI comes from the base
		 * parameters class.
		 */
		public GBSettingsFont mDateFont;

		@Override
		public PhotoListInstagramCellUIParams generateParameters(String sectionId) {
			super.generateParameters(sectionId);
			mDateFont = Settings.getGbsettingsSectionsDatefont(sectionId);
			return this;
		}
	}

}
