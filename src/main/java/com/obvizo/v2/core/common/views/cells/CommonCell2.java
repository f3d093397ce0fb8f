/*
 * Builds a list cell as a FrameLayout that inflates the common_cell2 layout into itself and
 * exposes its content area to subclasses. After construction, one of the initUI overloads colours
 * the four border views and installs the divider drawable. The longer overloads also paint the
 * whole cell's background. The border and divider references are assigned only during initUI, so
 * showBorders and showDivider depend on initUI having run first. The padding helpers act on the
 * inner content view and leave the borders and divider untouched.
 */
package com.obvizo.v2.core.common.views.cells;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.SettingsConstants;

public class CommonCell2 extends FrameLayout {
	
	public enum BorderType {LEFT, CENTER, RIGHT}
	
	private View mLeftBorder;
	private View mTopBorder;
	private View mRightBorder;
	protected View mBottomBorder;
	private ImageView mDivider;

	protected RelativeLayout mContent;
	
	/**
	 * Unpacks a parameter object and forwards its colours, divider type and section id to the
	 * five-argument overload.
	 */
	protected void initUI(CommonListCellBaseUIParameters uiParams) {
		initUI(uiParams.mBorderColor, uiParams.mDividerType, uiParams.mDividerColor, uiParams.mSectionId, uiParams.mCellBackgroundColor);
	}

	
	public void initUI(int mBorderColor, SettingsConstants.SeparatorType mDividerType, int mDividerColor, 
						String sectionId, int mCellBackgroundColor) {
		
		// Here the background goes on this FrameLayout itself rather than on an inner root view,
		// and no side margins are applied.
		initUI(mBorderColor, mDividerType, mDividerColor);
		
		// Writes the background of the cell
		setBackgroundColor(mCellBackgroundColor);
	}
	
	public void initUI(int mBorderColor, SettingsConstants.SeparatorType mDividerType, int mDividerColor) {
		// Views are looked up here, not in the constructors. Calling showBorders or showDivider
		// before any initUI overload hits null fields.
		mLeftBorder = findViewById(R.id.border_left);
		mTopBorder = findViewById(R.id.border_top);
		mRightBorder = findViewById(R.id.border_right);
		mBottomBorder = findViewById(R.id.border_bottom);

		mDivider = (ImageView)findViewById(R.id.cell_divider);

		mLeftBorder.setBackgroundColor(mBorderColor);
		mTopBorder.setBackgroundColor(mBorderColor);
		mRightBorder.setBackgroundColor(mBorderColor);
		mBottomBorder.setBackgroundColor(mBorderColor);

		// The separator is built with the view's own context, so callers do not pass one in.
		Drawable separator = UiUtils.getListSeparator(getContext(), mDividerType, mDividerColor);
		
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
		int padding = getResources().getDimensionPixelOffset(R.dimen.common_padding);
		setCustomPadding(padding, padding, padding, padding);
	}
	
	/**
	 * Set the visibility of the border lines on the edges of this cell.
	 */
	public void showBorders(boolean left, boolean top, boolean right, boolean bottom) {
		// GONE rather than INVISIBLE takes a hidden border out of layout, so it no longer takes up
		// space.
		mLeftBorder.setVisibility(left ? View.VISIBLE : View.GONE);
		mTopBorder.setVisibility(top ? View.VISIBLE : View.GONE);
		mRightBorder.setVisibility(right ? View.VISIBLE : View.GONE);
		mBottomBorder.setVisibility(bottom ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Set the visibility of the separator
	 */
	public void showDivider(boolean visible) {
		// A hidden divider is likewise set to GONE, so it takes no space in the layout.
		mDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	public CommonCell2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout is inflated with attachToRoot true, so cell_content can be found as a
        // descendant of this frame straight afterwards. The other constructors do the same.
        LayoutInflater.from(context).inflate(R.layout.common_cell2, this, true);
        mContent = (RelativeLayout)findViewById(R.id.cell_content);        
    }

    public CommonCell2(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	LayoutInflater.from(context).inflate(R.layout.common_cell2, this, true);
        mContent = (RelativeLayout)findViewById(R.id.cell_content);
    }

    public CommonCell2(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.common_cell2, this, true);
        mContent = (RelativeLayout)findViewById(R.id.cell_content);
    }
}
