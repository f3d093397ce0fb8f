/*
 * Shows a widget header: each constructor inflates widget_header_cell into mContent, findViews
 * picks up the title and divider, and initUI applies the title font, the divider colour and the
 * title's horizontal alignment.
 */
package com.obvizo.v2.core.widgets.common.header.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.header.WidgetHeaderUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WHeaderCell extends WidgetCommonCell {


    public GBTextView mTitle;



    public View mDivider;


    public WHeaderCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_header_cell,mContent, true);
    }

    @Override
    protected void findViews() {
        mTitle = (GBTextView) findViewById(R.id.cell_title);
        mDivider = findViewById(R.id.cell_divider);
    }

    public WHeaderCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_header_cell, mContent, true);
    }

    public WHeaderCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_header_cell, mContent, true);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters params) {
        super.initUI(params);
        // params must be a WidgetHeaderUIParameters because it is cast below; any other subclass
        // throws ClassCastException there, after the font and divider have already been styled.
        mTitle.setGBSettingsFont(params.mTitleFont);
        mDivider.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mDivider.setBackgroundColor(params.mDividerColor);
        // LEFT is the fallback: only CENTER and RIGHT change it, and a null mHorizontalAlign
        // throws NullPointerException at the switch.
        int gravity = Gravity.LEFT;
        WidgetHeaderUIParameters headerParams = (WidgetHeaderUIParameters) params;
        //Choose align
        switch (headerParams.mHorizontalAlign) {
            case CENTER:  gravity = Gravity.CENTER_HORIZONTAL;
                break;
            case RIGHT:  gravity = Gravity.RIGHT;
                break;
            default:
                break;
        }
        // Gravity places the text inside the title view, so the chosen alignment only shows when
        // the view is wider than its text.
        mTitle.setGravity(gravity);
    }
}
