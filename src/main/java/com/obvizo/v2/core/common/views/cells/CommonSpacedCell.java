/*
 * Builds a list cell as a FrameLayout around the common_cell_spaced layout, with optional empty
 * space above its content. initUI colours the borders, installs the divider, paints the content
 * view's background and stores a spacing height. showTopSpace later turns that height into top
 * padding on the frame. Because the colour is set on mContent rather than on the frame, the
 * spacing strip does not take the cell colour. Border references and the spacing height are set
 * only by initUI, so showBorders and showTopSpace rely on it having run.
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

public class CommonSpacedCell extends FrameLayout {
	
	public enum BorderType {LEFT, CENTER, RIGHT}
	
	private View mLeftBorder;
	private View mTopBorder;
	private View mRightBorder;
	private View mBottomBorder;
	private ImageView mDivider;

	protected RelativeLayout mContent;
	
	/**
	 * Top spacing in pixels used by showTopSpace. It stays 0 until initUI stores cellSpace, so
	 * showing the space before that adds nothing.
	 */
	private int mSpaceHeight = 0;
	
	public CommonSpacedCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.common_cell_spaced, this, true);
        
        mContent = (RelativeLayout)findViewById(R.id.cell_content);
    }

    public CommonSpacedCell(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	LayoutInflater.from(context).inflate(R.layout.common_cell_spaced, this, true);
        mContent = (RelativeLayout)findViewById(R.id.cell_content);
    }

    public CommonSpacedCell(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	LayoutInflater.from(context).inflate(R.layout.common_cell_spaced, this, true);
        mContent = (RelativeLayout)findViewById(R.id.cell_content);
    }
    
    /**
     * Forwards the parameter object's colours and divider type plus the given spacing. Its section
     * id is not passed on.
     */
    public void initUI(CommonListCellBaseUIParameters uiParams, int cellSpace) {
    	initUI(uiParams.mBorderColor, uiParams.mDividerType, uiParams.mDividerColor, uiParams.mCellBackgroundColor, cellSpace);
    }
	
	public void initUI(int mBorderColor, SettingsConstants.SeparatorType mDividerType, int mDividerColor, int mCellBackgroundColor, int cellSpace) {
		
		// Writes border and divider information
		mLeftBorder = findViewById(R.id.border_left);
		mTopBorder = findViewById(R.id.border_top);
		mRightBorder = findViewById(R.id.border_right);
		mBottomBorder = findViewById(R.id.border_bottom);

		mDivider = (ImageView)findViewById(R.id.cell_divider);

		mLeftBorder.setBackgroundColor(mBorderColor);
		mTopBorder.setBackgroundColor(mBorderColor);
		mRightBorder.setBackgroundColor(mBorderColor);
		mBottomBorder.setBackgroundColor(mBorderColor);

		Drawable separator = UiUtils.getListSeparator(getContext(), mDividerType, mDividerColor);
		
		mDivider.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		// The height is only stored here. No padding changes until showTopSpace is called.
		mSpaceHeight = cellSpace;
		
		mDivider.setImageDrawable(separator);
		
		// The background is set on the content view, so the frame's top padding stays outside the
		// coloured area.
		mContent.setBackgroundColor(mCellBackgroundColor);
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
		// GONE takes a hidden border out of layout entirely instead of just hiding it.
		mLeftBorder.setVisibility(left ? View.VISIBLE : View.GONE);
		mTopBorder.setVisibility(top ? View.VISIBLE : View.GONE);
		mRightBorder.setVisibility(right ? View.VISIBLE : View.GONE);
		mBottomBorder.setVisibility(bottom ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Set the visibility of the space on top of the cell
	 * @param space true to add the space above the cell
	 */
	public void showTopSpace(boolean space) {
		// Padding is set on the frame itself and pushes all children down; with cellSpace 24, the
		// content starts 24 px lower. Both branches overwrite all four padding values, so any
		// left, right or bottom padding on the frame is reset to 0.
		if (space) {
			setPadding(0, mSpaceHeight, 0, 0);
		} else {
			setPadding(0, 0, 0, 0);
		}
	}
	
	
}
