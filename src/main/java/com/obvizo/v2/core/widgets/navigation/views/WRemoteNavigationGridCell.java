/*
 * Builds a navigation widget cell with an optional header and a grid of six cells in two rows of
 * three, inflated into the base cell's content container. findViews looks up the views and
 * collects the six cells in row order. initUI then styles them from a
 * WRemoteNavigationGridUIParameters and hides every cell and both rows. The nested parameter class
 * copies per-widget settings into plain fields for initUI to read, so generateWidgetParameters
 * must fill it before initUI runs.
 */
package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.WidgetsSettingsConstants;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

import java.util.ArrayList;
import java.util.List;

public class WRemoteNavigationGridCell extends WidgetCommonCell{

    /**
     * Filled by findViews in row-major order: indices 0–2 are row 1 left to right, and 3–5 are row
     * 2. It is null until findViews has run.
     */
    private List<ViewGroup> listGridCells;

    private ImageView viewImageBackground;
    private GBTextView viewTextHeaderTitle;
    private ViewGroup viewContainerLine1, viewContainerLine2;
    private FrameLayout viewFrameHeaderSeparator;
    private RelativeLayout viewContainerHeader;

    public WRemoteNavigationGridCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each of the three constructors inflates the same layout and attaches it to mContent, the
        // content container inherited from the base cell.
        LayoutInflater.from(context).inflate(R.layout.widget_navigation_remote_grid_layout, mContent, true);
    }

    public WRemoteNavigationGridCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_navigation_remote_grid_layout, mContent, true);
    }

    public WRemoteNavigationGridCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_navigation_remote_grid_layout, mContent, true);
    }

    @Override
    protected void findViews() {
    	
    	// initUI dereferences every field set here and iterates the list, so this lookup must
    	// happen first or initUI throws a NullPointerException.
    	viewImageBackground = (ImageView) findViewById(R.id.ivWNavigationRemoteGridBackgroundImage);
        viewTextHeaderTitle = (GBTextView) findViewById(R.id.tvWNavigationRemoteGridTitle);
        viewContainerLine1 = (ViewGroup) findViewById(R.id.layoutWNavigationRemoteGridLine1Container);
        viewContainerLine2 = (ViewGroup) findViewById(R.id.layoutWNavigationRemoteGridLine2Container);
        viewFrameHeaderSeparator = (FrameLayout) findViewById(R.id.frameWNavigationRemoteGridSeparator);
        viewContainerHeader = (RelativeLayout) findViewById(R.id.layoutWNavigationRemoteGridHeaderContainer);
        
        listGridCells = new ArrayList<ViewGroup>();
        
        // Both rows reuse the same three cell ids, so each lookup is scoped to its row container.
        // A lookup on the whole cell would return only the first match, for example row 1's cell 1
        // twice.
        listGridCells.add((ViewGroup) viewContainerLine1.findViewById(R.id.layoutWNavigationRemoteGridCell1));
        listGridCells.add((ViewGroup) viewContainerLine1.findViewById(R.id.layoutWNavigationRemoteGridCell2));
        listGridCells.add((ViewGroup) viewContainerLine1.findViewById(R.id.layoutWNavigationRemoteGridCell3));
        listGridCells.add((ViewGroup) viewContainerLine2.findViewById(R.id.layoutWNavigationRemoteGridCell1));
        listGridCells.add((ViewGroup) viewContainerLine2.findViewById(R.id.layoutWNavigationRemoteGridCell2));
        listGridCells.add((ViewGroup) viewContainerLine2.findViewById(R.id.layoutWNavigationRemoteGridCell3));
        
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters param) {
        super.initUI(param);

        // The cast requires the caller to pass a WRemoteNavigationGridUIParameters; any other
        // subclass throws ClassCastException here.
        WRemoteNavigationGridUIParameters widgetParams = (WRemoteNavigationGridUIParameters) param;

        viewTextHeaderTitle.setGBSettingsFont(widgetParams.mHeaderTitleFont);
        viewTextHeaderTitle.setText(widgetParams.mHeaderTitle);
        // The gravity is the value generateWidgetParameters mapped from the LEFT/CENTER/RIGHT
        // setting, so a missing setting ends up centred.
        viewTextHeaderTitle.setGravity(widgetParams.mHeaderAlignGravity);

        GBTextView cellTitle;		// Title for the 6 grids' cells
        FrameLayout cellRightSeparator, cellBottomSeparator;
        // Every cell gets the same title font and the same separator colour on its right and
        // bottom edges. mBorderColor is the inherited field that generateWidgetParameters
        // overwrites.
        for (ViewGroup listCell : listGridCells) {
            cellTitle = (GBTextView) listCell.findViewById(R.id.tvWNavigationRemoteGridCellTitle);
            cellRightSeparator = (FrameLayout) listCell.findViewById(R.id.frameWNavigationRemoteGridCellRightSeparator);
            cellBottomSeparator = (FrameLayout) listCell.findViewById(R.id.frameWNavigationRemoteGridCellBottomSeparator);

            cellTitle.setGBSettingsFont(widgetParams.mTitleFont);

            // GONE removes the cell from layout entirely rather than leaving an empty slot, so a
            // partly filled row does not reserve space.
            listCell.setVisibility(View.GONE);
            cellRightSeparator.setBackgroundColor(widgetParams.mBorderColor);
            cellBottomSeparator.setBackgroundColor(widgetParams.mBorderColor);
        }

        // With both rows gone, nothing from the grid takes space until a row and its cells are
        // made visible again through the getters below.
        viewContainerLine1.setVisibility(View.GONE);
        viewContainerLine2.setVisibility(View.GONE);

        viewContainerHeader.setBackgroundColor(widgetParams.mHeaderBackgroundcolor);
        viewFrameHeaderSeparator.setBackgroundColor(widgetParams.mSeparatorColor);

        // The header colours are applied even when mHeaderEnabled is false, so toggling visibility
        // later needs no restyling.
        viewContainerHeader.setVisibility(widgetParams.mHeaderEnabled ? View.VISIBLE : View.GONE);
        
    }

    public ImageView getViewImageBackground() {
		return viewImageBackground;
	}

	public GBTextView getViewTextHeaderTitle() {
		return viewTextHeaderTitle;
	}
	
	/**
	 * Returns the live list, so changes made through it affect this cell; it is null before
	 * findViews.
	 */
	public List<ViewGroup> getListGridCells() {
		return listGridCells;
	}
	
	public ViewGroup getViewContainerLine1() {
		return viewContainerLine1;
	}
	
	public ViewGroup getViewContainerLine2() {
		return viewContainerLine2;
	}
	
	// =============================================================================================
    // CLASSE : WRemoteNavigationGridUIParameters
    // =============================================================================================
	public static class WRemoteNavigationGridUIParameters extends WidgetCommonBaseUIParameters {
    	
    	public String  mCellBackgroundImage;
    	public GBSettingsFont mHeaderTitleFont;
        public String mHeaderTitle;
        public int mHeaderAlignGravity;
        public GBSettingsFont mTitleFont;
        public int mIconColor;
        public int mSeparatorColor;
        public boolean mHeaderEnabled;
        public int mHeaderBackgroundcolor;

        /**
         * Fields stay at Java defaults (null, 0, false) until generateWidgetParameters runs.
         */
        public WRemoteNavigationGridUIParameters() {
        }

        @Override
        public WRemoteNavigationGridUIParameters generateWidgetParameters(String sectionId, String widgetId) {
        	
        	// The superclass fills its inherited fields first. mBorderColor and
        	// mCellBackgroundColor are then overwritten below because they are assigned later in
        	// this method.
        	super.generateWidgetParameters(sectionId, widgetId);
            
        	mCellBackgroundImage = WidgetsSettings.getGbsettingsWidgetsCellBackgroundImageUrl(widgetId);
            mHeaderTitleFont = WidgetsSettings.getGbsettingsWidgetsHeaderFont(widgetId);
            mHeaderTitle = WidgetsSettings.getGbsettingsWidgetsHeaderTitle(widgetId);
            
            WidgetsSettingsConstants.HorizontalAlign align = WidgetsSettings.getGbsettingsWidgetsHeaderAlign(widgetId);
            // Switching on a null enum throws NullPointerException, so a missing setting is
            // replaced by CENTER first.
            if(align == null) align = WidgetsSettingsConstants.HorizontalAlign.CENTER;
            
            // A constant not handled here leaves mHeaderAlignGravity at its earlier value, which
            // is 0 on a fresh object.
            switch (align) {
                case LEFT:
                    mHeaderAlignGravity = Gravity.LEFT;
                    break;
                case CENTER:
                    mHeaderAlignGravity = Gravity.CENTER;
                    break;
                case RIGHT:
                    mHeaderAlignGravity = Gravity.RIGHT;
                    break;
            }

            mTitleFont = WidgetsSettings.getGbsettingsWidgetsTitlefont(widgetId);
            mIconColor = WidgetsSettings.getGbsettingsWidgetsIconColor(widgetId);
            mSeparatorColor = WidgetsSettings.getGbsettingsWidgetsHeaderSeparatorcolor(widgetId);
            mBorderColor = WidgetsSettings.getGbsettingsWidgetsBordercolor(widgetId);
            mHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(widgetId);
            mHeaderBackgroundcolor = WidgetsSettings.getGbsettingsWidgetsHeaderBackgroundcolor(widgetId);
            
            // Forces a transparent cell background whatever the superclass assigned.
            mCellBackgroundColor = Color.TRANSPARENT;
            
            // Returning this with the narrowed type lets callers use the result as these
            // parameters without a cast.
            return this;
        }
        
    }
	
}
