/*
 * Provides the abstract frame shared by all widget cells. Each constructor inflates
 * widget_common_cell into the cell and keeps handles to an outer widget frame, an inner content
 * layout, four border views and two dividers. Subclass constructors then inflate their own layout
 * into mContent. initUI, on its first call, has the subclass look up its child views through
 * findViews, and on every call paints the colours from the UI parameters. The padding, border and
 * divider methods let a container adjust each cell's edges to where it sits in the grid.
 */
package com.obvizo.v2.core.widgets.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;

public abstract class WidgetCommonCell extends FrameLayout
{
    protected FrameLayout mWidgetContent;
    protected RelativeLayout mContent;
    protected View mLeftBorder;
    protected View mTopBorder;
    protected View mRightBorder;
    protected View mBottomBorder;
    private View mDividerBottom;
    private View mDividerRight;

    /**
     * Stays false here; WidgetUnderNavbarCommonCell uses it to remember which mode was last
     * applied.
     */
    protected boolean mIsUnderNavbar = false;

    /**
     * Keeps findViews to a single run, however many times initUI is called.
     */
    private boolean alreadyFoundViews = false;

    public WidgetCommonCell(Context context)
    {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_common_cell, this, true);
        // Done in the constructor so mContent exists before a subclass constructor inflates its
        // own layout into it.
        findParentViews();
    }

    public WidgetCommonCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_common_cell, this, true);
        findParentViews();
    }

    public WidgetCommonCell(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_common_cell, this, true);
        findParentViews();
    }

    /**
     * Must be called before any subclass view getter is used, because the subclass views are only
     * found here.
     */
    public void initUI(WidgetCommonBaseUIParameters uiParameters)
    {
        // findViews can't run in the constructor, because a subclass inflates its layout only
        // after this constructor has returned; deferring it to the first initUI makes sure the
        // child views exist.
        if (!alreadyFoundViews)
        {
            findViews();
            alreadyFoundViews = true;
        }

        // The colours are applied on every call, so calling initUI again with new parameters
        // restyles the cell.
        mWidgetContent.setBackgroundColor(uiParameters.mWidgetBackgroundColor);
        mContent.setBackgroundColor(uiParameters.mCellBackgroundColor);
        mLeftBorder.setBackgroundColor(uiParameters.mBorderColor);
        mTopBorder.setBackgroundColor(uiParameters.mBorderColor);
        mRightBorder.setBackgroundColor(uiParameters.mBorderColor);
        mBottomBorder.setBackgroundColor(uiParameters.mBorderColor);

        mDividerBottom.setBackgroundColor(uiParameters.mDividerColor);
        mDividerRight.setBackgroundColor(uiParameters.mDividerColor);
    }
    
    public void setContentPadding(int left, int top, int right, int bottom)
    {
    	mContent.setPadding(left, top, right, bottom);
    }
    
    public void setWidgetPadding(int left, int top, int right, int bottom)
    {
    	mWidgetContent.setPadding(left, top, right, bottom);
    }
    
    /**
     * Margins are implemented as padding on the cell itself, so the spacing falls inside the
     * cell's own bounds and shows the cell's background.
     */
    public void setWidgetMargins(int left, int top, int right, int bottom)
    {
    	setPadding(left, top, right, bottom);
    }

    /**
     * Hidden borders use INVISIBLE, so they keep their space and the content doesn't shift when a
     * border is toggled.
     */
    public void showBorders(boolean showLeft, boolean showTop, boolean showRight, boolean showBottom)
    {
        mLeftBorder.setVisibility(showLeft ? View.VISIBLE : View.INVISIBLE);
        mTopBorder.setVisibility(showTop ? View.VISIBLE : View.INVISIBLE);
        mRightBorder.setVisibility(showRight ? View.VISIBLE : View.INVISIBLE);
        mBottomBorder.setVisibility(showBottom ? View.VISIBLE : View.INVISIBLE);
    }

    public void showBottomDivider(boolean show)
    {
        // Unlike the borders, a hidden divider uses GONE and gives up its space.
        mDividerBottom.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showRightDivider(boolean show)
    {
        mDividerRight.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void findParentViews()
    {
        mWidgetContent = (FrameLayout) findViewById(R.id.widget_content);
        mContent = (RelativeLayout) findViewById(R.id.cell_content);
        mLeftBorder = findViewById(R.id.border_left);
        mTopBorder = findViewById(R.id.border_top);
        mRightBorder = findViewById(R.id.border_right);
        mBottomBorder = findViewById(R.id.border_bottom);
        mDividerBottom = findViewById(R.id.cell_bottom_divider);
        mDividerRight = findViewById(R.id.cell_right_divider);
    }

    protected abstract void findViews();

    public FrameLayout getWidgetContent()
    {
        return mWidgetContent;
    }

    public RelativeLayout getContent()
    {
        return mContent;
    }

}
