/*
 * Builds one toolbar button as a fixed-size square icon placed near the top of a frame. Its badge
 * is tinted with the section's selected-icon colour from Settings. The constructors inflate
 * toolbar_android_item into this view. initUI then finds the button and badge, builds a
 * state-dependent drawable from on and off versions of one icon, sizes and places the button, and
 * sends clicks to the listener with this item as the source. initUI depends on the views the
 * constructor inflated, so it must be called after construction.
 */
package com.obvizo.v2.core.common.views.toolbars;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.NumericBadge;
import com.obvizo.v2.data.Settings;

public class ToolbarAndroidItem extends CommonToolbarItem {

    /**
     * All three constructors inflate the same layout with attachToRoot true, so its children
     * become children of this item.
     */
    public ToolbarAndroidItem(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        LayoutInflater.from(context).inflate(
                R.layout.toolbar_android_item, this, true);
    }

    public ToolbarAndroidItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(
                R.layout.toolbar_android_item, this, true);
    }

    public ToolbarAndroidItem(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(
                R.layout.toolbar_android_item, this, true);
    }

    public void initUI(String sectionId, Context context,
                       Bitmap scaled_icon_on, final AbstractToolbar.CommonToolbarListener listener,
                       ItemType type) {

        this.setType(type);

        mImageButton = (ImageButton) findViewById(R.id.toolbar_item);
        mNumBadge = (NumericBadge) findViewById(R.id.badge);
        // A SIMPLE badge takes the colour the section's settings give for selected toolbar icons,
        // so it matches the icon's on state.
        mNumBadge.initButtonUI(NumericBadge.NumToolbarType.SIMPLE, Settings.getGbsettingsSectionDetailToolbarIconsSelectedcolor(sectionId));

        int toolbar_edge = getResources().getDimensionPixelOffset(R.dimen.article_detail_toolbar_icon_padding);

        // Equal padding on all four sides shrinks the area that FIT_CENTER scales the icon into.
        mImageButton.setPadding(toolbar_edge, toolbar_edge, toolbar_edge, toolbar_edge);
        mImageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mImageButton.setBackgroundResource(0);
        BitmapDrawable onBitmap = createToolbarIconOn(
                scaled_icon_on, sectionId);
        BitmapDrawable offBitmap = createToolbarIconOff(
                scaled_icon_on, sectionId);

        // Entries are matched in the order they are added. The selected and disabled cases must
        // come before the empty state set, which matches every state and would hide anything added
        // after it.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] { android.R.attr.state_selected },
                onBitmap);
        stateListDrawable.addState(
                new int[] { -android.R.attr.state_enabled },
                new BitmapDrawable(getResources(), UiUtils.adjustOpacity(offBitmap.getBitmap(), 125)));
        // FAVORITE rests on the faded off icon and only shows the on icon when selected. Other
        // types show the on icon whenever they are enabled.
        switch (type) {
            case FAVORITE:
                stateListDrawable.addState(new int[] { },
                        new BitmapDrawable(getResources(), UiUtils.adjustOpacity(offBitmap.getBitmap(), 125)));
                break;
            default:
                stateListDrawable.addState(new int[] { }, onBitmap);
                break;
        }

        mImageButton.setImageDrawable(stateListDrawable);

        // One dimension sets both width and height, so the button is square. It is centred
        // horizontally, and its vertical position comes only from the top margin.
        final int toolbarAndroidIconSize = getResources().getDimensionPixelSize(R.dimen.article_detail_toolbar_android_icon_size);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(toolbarAndroidIconSize, toolbarAndroidIconSize);
        iconParams.gravity = Gravity.CENTER_HORIZONTAL;
        // FONT_MINUS and FONT_PLUS keep a top margin of 0 and sit at the frame's top edge. Every
        // other type is pushed down by the margin dimension.
        if (type != ItemType.FONT_MINUS && type != ItemType.FONT_PLUS) {
            iconParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.article_detail_toolbar_android_icon_margin_top);
        }
        mImageButton.setLayoutParams(iconParams);

        // No handler is set when the listener is null, so clicks then reach no toolbar code.
        if (listener != null) {
            mImageButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.notifyToolbarButtonClicked(ToolbarAndroidItem.this);
                }
            });
        }


    }

}
