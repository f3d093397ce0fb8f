/*
 * Shows one user as a row of a classic list, built on CommonCell2. The constructors inflate the
 * row layout into the inherited content container. initUI hands the border, separator, section and
 * background settings to the parent, then styles the title, subtitle, distance text and thumbnail.
 * refresh binds a user to those views. initUI must run before refresh, since the view fields are
 * assigned there. The section id and display flags stored by initUI decide how refresh formats and
 * shows the secondary lines.
 */
package com.obvizo.v2.core.users.list.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.data.SettingsConstants;

public class UsersListClassicCell extends CommonCell2 {

    protected TextView mTitle;
    protected TextView mSubtitle;
    public RoundedImageView mIcon;
    private TextView mDistance;

    private boolean mShowDistance = false;
    private boolean mShowDate = false;
    private boolean mShowInfos = true;
    private String mSectionId;

    private static final String TAG = UsersListClassicCell.class.getSimpleName();

    public UsersListClassicCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.users_list_classic_cell, mContent, true);
    }

    public UsersListClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.users_list_classic_cell, mContent, true);
    }

    public UsersListClassicCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.users_list_classic_cell, mContent, true);
    }

    public void initUI(Typeface titleTypeface, int titleSize, int titleColor, Typeface textTypeface, int textSize, int textColor, int bgColor, SettingsConstants.ThumbFormat thumbFormat, SettingsConstants.ThumbPosition thumbPosition, int borderColor, boolean roundedThumb, boolean showThumb, boolean showInfos, SettingsConstants.SeparatorType cellLineType, int cellLineColor, boolean showDistance, boolean showDate, String sectionId, boolean isRTL) {
        // Parent setup runs first. The section id is kept because refresh formats every user's
        // subtitle with it.
        super.initUI(borderColor, cellLineType, cellLineColor, sectionId, bgColor);
        mSectionId = sectionId;
        mShowDistance = showDistance;
        mShowDate = showDate;
        mShowInfos = showInfos;

        addCommonPadding();

        mTitle = (TextView) findViewById(R.id.user_name);
        mDistance = (TextView) findViewById(R.id.user_distance);
        mSubtitle = (TextView) findViewById(R.id.user_infos);

        if (isRTL) {
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }

        // Subtitle is shown by default; refresh hides it when the formatted subtitle is empty
        mSubtitle.setVisibility(VISIBLE);

        mIcon = (RoundedImageView) findViewById(R.id.user_icon_left);

        if (roundedThumb) {
            mIcon.setImageRadius(1);
        } else {
            mIcon.setImageRadius(0);
        }

        if (showThumb) {
            mIcon.setVisibility(VISIBLE);
        } else {
            mIcon.setVisibility(GONE);
        }

        mTitle.setTextColor(titleColor);
        mTitle.setTypeface(titleTypeface);
        mTitle.setTextSize(titleSize);

        mDistance.setTextColor(textColor);
        mDistance.setTypeface(textTypeface);
        mDistance.setTextSize(textSize);

        mSubtitle.setTextColor(textColor);
        mSubtitle.setTypeface(textTypeface);
        mSubtitle.setTextSize(textSize);

        // Hiding infos also forces the distance and date flags off, so refresh always hides the
        // distance view. With only the title left, the text block is centred vertically in the
        // row.
        if (!showInfos) {
            mShowDistance = false;
            mShowDate = false;
            mSubtitle.setVisibility(GONE);
            mDistance.setVisibility(GONE);
            ((RelativeLayout.LayoutParams) findViewById(R.id.user_text_layout).getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
        }
    }

    public void refresh(GBItem pItem, Bitmap defaultIcon) {
        // The cast is unchecked, so an item that is not a GBUser throws ClassCastException.
        GBUser user = (GBUser) pItem;
        mTitle.setText(user.getDisplayName());

        mSubtitle.setText(user.formatSubtitle(mSectionId));
        // An empty subtitle always hides the view, but a non-empty one re-shows it only when infos
        // are enabled. A recycled row hidden for a previous user therefore recovers, while rows
        // with infos off stay hidden.
        if (!Utils.isStringValid(user.formatSubtitle(mSectionId))) {
            mSubtitle.setVisibility(View.GONE);
        } else if (mShowInfos) {
            mSubtitle.setVisibility(View.VISIBLE);
        }

        // Shows the distance if it is enabled and non-empty, else the ago string if dates are on;
        // otherwise the view is hidden. Visibility is set in every branch, so a recycled row never
        // keeps a stale state.
        if (mShowDistance && Utils.isStringValid(user.getDistanceString())) {
            mDistance.setVisibility(VISIBLE);
            mDistance.setText(user.getDistanceString());
        } else if (mShowDate) {
            mDistance.setVisibility(VISIBLE);
            mDistance.setText(user.getAgoString());
        } else {
            GBLog.d(TAG, "NO GEOLOC OR DATE");
            mDistance.setVisibility(GONE);
        }
        DataManager.instance().loadItemImage(user.getUrlPhoto(), mIcon, defaultIcon);
    }

}
