/*
 * Builds a vertical list-cell container by inflating the common_cell layout into itself and
 * keeping references to its root and content views. Callers construct it, then call one of the
 * initUI overloads to colour the four border views and install the divider drawable. The longer
 * overload also applies per-section side margins and a background colour to the root view.
 * Subclasses add their own views into mContent, and setCustomPadding or addCommonPadding pad that
 * content area.
 */
package com.obvizo.v2.core.common.views.cells;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class CommonCell extends LinearLayout {

	private View mLeftBorder;
	private View mTopBorder;
	private View mRightBorder;
	private View mBottomBorder;
	private ImageView mDivider;

	protected RelativeLayout mContent;

	private View rootView;

	/**
	 * Runs the shared border and divider setup first, then applies the section-specific margins
	 * and background to the root view.
	 */
	public void initUI(Context c, int mBorderColor, SettingsConstants.SeparatorType mDividerType, int mDividerColor, String sectionId, int mCellBackgroundColor) {
		initUI(c, mBorderColor, mDividerType, mDividerColor);

		// Writes the left/right margins of the cell
		int marginleft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
		// The cast on the next line assumes cell_root's layout params are
		// LinearLayout.LayoutParams. Top and bottom margins are forced to zero, so only the side
		// margins read from Settings take effect.
		int marginright = Settings.getGbsettingsSectionsMarginRight(sectionId, true);
		((LinearLayout.LayoutParams)rootView.getLayoutParams()).setMargins(marginleft, 0, marginright, 0);

		// Writes the background of the cell
		rootView.setBackgroundColor(mCellBackgroundColor);
	}

	public void initUI(Context c, int mBorderColor, SettingsConstants.SeparatorType mDividerType, int mDividerColor) {
		// Border and divider views are looked up on each call rather than in the constructors, so
		// these fields stay null until initUI runs.
		mLeftBorder = findViewById(R.id.border_left);
		mTopBorder = findViewById(R.id.border_top);
		mRightBorder = findViewById(R.id.border_right);
		mBottomBorder = findViewById(R.id.border_bottom);

		mDivider = (ImageView)findViewById(R.id.cell_divider);

		mLeftBorder.setBackgroundColor(mBorderColor);
		mTopBorder.setBackgroundColor(mBorderColor);
		mRightBorder.setBackgroundColor(mBorderColor);
		mBottomBorder.setBackgroundColor(mBorderColor);

		// The separator is built from the chosen type and colour, and the divider is switched to
		// software rendering before the drawable is assigned.
		Drawable separator = UiUtils.getListSeparator(c, mDividerType, mDividerColor);

		mDivider.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		mDivider.setImageDrawable(separator);
	}
	
	/**
	 * Set the cell content padding. This does not affect the cell dividers: the
	 * padding is added inside the dividers
	 */
	public void setCustomPadding(int left, int top, int right, int bottom) {
		mContent.setPadding(left, top, right, bottom);
	}

	/**
	 * Add a common default padding to this cell
	 */
	public void addCommonPadding() {
		// The dimension is converted to whole pixels and applied equally on all four sides of
		// mContent.
		int padding = getResources().getDimensionPixelOffset(R.dimen.common_padding);
		setCustomPadding(padding, padding, padding, padding);
	}
	
	public CommonCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with attachToRoot true makes common_cell's views children of this cell, so the
        // lookups below can find cell_root and cell_content. All three constructors repeat this
        // setup.
        LayoutInflater.from(context).inflate(R.layout.common_cell, this, true);
        rootView = findViewById(R.id.cell_root);
        mContent = (RelativeLayout)findViewById(R.id.cell_content);        
    }

    public CommonCell(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	setOrientation(LinearLayout.VERTICAL);
    	LayoutInflater.from(context).inflate(R.layout.common_cell, this, true);
    	rootView = findViewById(R.id.cell_root);
        mContent = (RelativeLayout)findViewById(R.id.cell_content);
    }

    public CommonCell(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.common_cell, this, true);
        rootView = findViewById(R.id.cell_root);
        mContent = (RelativeLayout)findViewById(R.id.cell_content);
    }
}
