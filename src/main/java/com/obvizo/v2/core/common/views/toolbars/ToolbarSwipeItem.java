/*
 * Builds one toolbar button for the swipe variant: a square icon of fixed size near the top of a
 * frame, with a badge tinted by the section's selected-icon colour from Settings. The constructors
 * inflate toolbar_android_item, the same layout ToolbarAndroidItem uses, while the sizes here come
 * from the swipe dimensions. initUI finds the button and badge, builds a state-dependent drawable
 * from one icon, sets the button's size and position, and sends clicks to the listener with this
 * item as the source. It has to run after a constructor has inflated the layout.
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

public class ToolbarSwipeItem extends CommonToolbarItem {

    /**
     * Each constructor inflates the shared layout into this view, which supplies the toolbar_item
     * and badge children found in initUI.
     */
    public ToolbarSwipeItem(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        LayoutInflater.from(context).inflate(
                R.layout.toolbar_android_item, this, true);
    }

    public ToolbarSwipeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(
                R.layout.toolbar_android_item, this, true);
    }

    public ToolbarSwipeItem(Context context) {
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
        // The SIMPLE badge uses the section's selected-icon colour, read from Settings for the
        // given sectionId.
        mNumBadge.initButtonUI(NumericBadge.NumToolbarType.SIMPLE, Settings.getGbsettingsSectionDetailToolbarIconsSelectedcolor(sectionId));

        int toolbar_edge = getResources().getDimensionPixelOffset(R.dimen.article_detail_toolbar_icon_padding);

        // Padding on every side narrows the area FIT_CENTER fits the icon into.
        mImageButton.setPadding(toolbar_edge, toolbar_edge, toolbar_edge, toolbar_edge);
        mImageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mImageButton.setBackgroundResource(0);
        BitmapDrawable onBitmap = createToolbarIconOn(
                scaled_icon_on, sectionId);
        BitmapDrawable offBitmap = createToolbarIconOff(
                scaled_icon_on, sectionId);

        // Entries are checked in insertion order. Selected goes first, then disabled, then the
        // empty state set as the fallback that matches every remaining state.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] { android.R.attr.state_selected },
                onBitmap);
        stateListDrawable.addState(
                new int[] { -android.R.attr.state_enabled },
                new BitmapDrawable(getResources(), UiUtils.adjustOpacity(offBitmap.getBitmap(), 125)));
        // Only FAVORITE uses the faded off icon at rest. Every other type shows the on icon
        // whenever it is enabled.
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

        // Width and height share the swipe icon size dimension, giving a square button centred
        // horizontally in its frame.
        final int toolbarSwipeIconSize = getResources().getDimensionPixelSize(R.dimen.article_detail_toolbar_swipe_icon_size);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(toolbarSwipeIconSize, toolbarSwipeIconSize);
        iconParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The font size buttons get no top margin and sit flush with the top. All other types drop
        // by the swipe margin-top dimension.
        if (type != ItemType.FONT_MINUS && type != ItemType.FONT_PLUS) {
            iconParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.article_detail_toolbar_swipe_icon_margin_top);
        }
        mImageButton.setLayoutParams(iconParams);

        // With a null listener the button gets no click handler.
        if (listener != null) {
            mImageButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.notifyToolbarButtonClicked(ToolbarSwipeItem.this);
                }
            });
        }


    }

}
