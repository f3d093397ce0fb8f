package com.obvizo.v2.core.widgets.common.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.data.Settings;

/**
 * Extends the common cell with two layout modes, one for a cell under the navigation bar and one
 * standard. Subclasses supply both modes through initUnderNavbarMode and initStandardMode.
 * initNavbarRules runs the matching hook only when the requested mode differs from the last one,
 * or when initUI has run since the last call. setupUnderNavbar and getSplitCardColor are helpers
 * for subclasses building those modes.
 */
public abstract class WidgetUnderNavbarCommonCell extends WidgetCommonCell
{
    /**
     * Cleared by every initUI, so the next initNavbarRules applies its mode again even if it
     * matches mIsUnderNavbar.
     */
    private boolean mIsAlreadyInitiated;

    public WidgetUnderNavbarCommonCell(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public WidgetUnderNavbarCommonCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public WidgetUnderNavbarCommonCell(Context context)
    {
        super(context);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters)
    {
        super.initUI(uiParameters);
        mIsAlreadyInitiated = false;
    }

    public void initNavbarRules(boolean isUnderNavbar)
    {
        // Right after initUI, a call with false runs initStandardMode. A second call with false is
        // skipped. A later call with true runs initUnderNavbarMode.
        if (isUnderNavbar != mIsUnderNavbar || mIsAlreadyInitiated == false)
        {
            if (isUnderNavbar)
            {
                initUnderNavbarMode();
            }
            else
            {
                initStandardMode();
            }
            mIsUnderNavbar = isUnderNavbar;
            mIsAlreadyInitiated = true;
            // Requests a redraw so the newly applied mode shows.
            invalidate();
        }
    }

    public abstract void initUnderNavbarMode();

    public abstract void initStandardMode();

    /**
     * The view must already have layout params, such as those from inflation; otherwise params is
     * null and the assignment throws. With height 100 and useNavbarHeight true, a navbar_height of
     * 56 px gives 156; with useNavbarHeight false it stays 100.
     */
    protected void setupUnderNavbar(View viewToAddHeight, int height, boolean useNavbarHeight)
    {
        ViewGroup.LayoutParams params = viewToAddHeight.getLayoutParams();
        params.height = useNavbarHeight ? height + GBApplication.getAppResources().getDimensionPixelSize(R.dimen.navbar_height) : height;
        viewToAddHeight.setLayoutParams(params);
    }

    /**
     * Returns the first non-zero colour in this chain: the cell background, then the widget
     * background passed through UiUtils.addOpacity, then the app background setting, then black.
     * An ARGB value of 0 counts as unset at each step.
     */
    protected int getSplitCardColor(WidgetCommonBaseUIParameters uiParameters)
    {
        int color = uiParameters.mCellBackgroundColor;

        if (color == 0)
        {
            // Widget background
            color = UiUtils.addOpacity(uiParameters.mWidgetBackgroundColor, 1);

            // App background
            if (color == 0)
            {
                color = Settings.getGbsettingsBackgroundcolor();

                // Default black
                if (color == 0)
                {
                    color = Color.BLACK;
                }
            }
        }

        return color;
    }
}
