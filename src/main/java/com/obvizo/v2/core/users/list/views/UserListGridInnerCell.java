/*
 * Shows one user as a tile in a grid. Each constructor inflates the cell layout into the view
 * itself. initUI then looks up the child views, styles them, sizes the photo, colours the borders
 * and installs a click handler. refresh fills the tile for a user and a grid position. initUI must
 * run before refresh or showBorders, because the view fields stay null until it runs. The position
 * stored by refresh is the state shared with the click handler, which reports it to the listener
 * given to initUI.
 */
package com.obvizo.v2.core.users.list.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.users.list.adapters.UsersListGridBigScreenAdapter;

public class UserListGridInnerCell extends RelativeLayout {


    private ImageView mUserPhoto;

    private TextView mDisplayName;

    private TextView mDistance;
    private View mTopBorder;
    private View mLeftBorder;
    private View mRightBorder;
    private View mBottomBorder;

    /**
     * Set only by refresh when the user is non-null, and read by the click handler at click time.
     * The tile therefore reports the latest position it was bound to.
     */
    private int mPosition;

    private boolean mShowDistance;
    private boolean mShowDate;
    private boolean mShowThumb;

    public UserListGridInnerCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.users_list_grid_cell, this, true);
    }

    public UserListGridInnerCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.users_list_grid_cell, this, true);
    }

    public UserListGridInnerCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.users_list_grid_cell, this, true);
    }

    public void initUI(Typeface titleTypeface, int titleSize, int titleColor, Typeface textTypeface, int textSize, int textColor, boolean showThumb, boolean showInfos, int bgColor, int borderColor, boolean showDistance, boolean showDate, boolean isBigScreen, final UsersListGridBigScreenAdapter.UserGridListener pListener, boolean isRTL) {
        mShowDistance = showDistance;
        mShowDate = showDate;
        mShowThumb = showThumb;

        mDisplayName = (TextView) findViewById(R.id.user_displayname);
        mUserPhoto = (ImageView) findViewById(R.id.user_photo);
        mDistance = (TextView)findViewById(R.id.user_distance);

        // The taller photo height from the dimension resource applies only on big screens with
        // thumbnails shown; otherwise the height from the inflated layout stays.
        if(isBigScreen && showThumb) {
            LayoutParams params = (LayoutParams) mUserPhoto.getLayoutParams();
            params.height = getResources().getDimensionPixelSize(R.dimen.user_grid_big_screen_thumb_h);
            mUserPhoto.setLayoutParams(params);
        }

        mDisplayName.setTypeface(titleTypeface);
        mDisplayName.setTextSize(titleSize);
        mDisplayName.setTextColor(titleColor);

        mDistance.setTypeface(textTypeface);
        mDistance.setTextSize(textSize);
        mDistance.setTextColor(textColor);

        // showInfos overrides the other two flags: when it is false, distance and date are forced
        // off, so refresh always takes its blank-text branch.
        if (!showInfos) {
            mShowDate = false;
            mShowDistance = false;
            mDistance.setVisibility(GONE);
        }
        if (!showThumb) {
            mUserPhoto.setVisibility(GONE);
        }
        if (isRTL) {
            mDisplayName.setGravity(Gravity.RIGHT);
        }

        setBackgroundColor(bgColor);

        // The listener is captured once, but mPosition is read on each click, so binding the cell
        // to a new position needs no new listener.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pListener.onClickItem(mPosition);
            }
        });
        mTopBorder = findViewById(R.id.cell_border_top);
        mLeftBorder = findViewById(R.id.cell_border_left);
        mRightBorder = findViewById(R.id.cell_border_right);
        mBottomBorder = findViewById(R.id.cell_border_bottom);

        mTopBorder.setBackgroundColor(borderColor);
        mLeftBorder.setBackgroundColor(borderColor);
        mRightBorder.setBackgroundColor(borderColor);
        mBottomBorder.setBackgroundColor(borderColor);
    }

    public void refresh(GBUser pUser, Bitmap defaultIcon, int position) {
        // A null user hides the tile with INVISIBLE rather than GONE, so it still holds its grid
        // slot; the position and texts keep their previous values.
        if (pUser == null) {
            setVisibility(INVISIBLE);
        } else {
            mPosition = position;
            setVisibility(VISIBLE);
            mDisplayName.setText(pUser.getDisplayName());
            if(mShowThumb) DataManager.instance().loadItemImage(pUser.getUrlPhoto(), mUserPhoto, defaultIcon);

            // Distance has priority over date. With both on, a user with a valid distance string
            // shows it and one without shows the ago string. With neither on, the text is set to a
            // single space, so a recycled tile does not keep the previous user's text.
            if (mShowDistance && Utils.isStringValid(pUser.getDistanceString())) {
                mDistance.setText(pUser.getDistanceString());
            } else if (mShowDate) {
                mDistance.setText(pUser.getAgoString());
            } else {
                mDistance.setText(" ");
            }
        }
    }

    /**
     * Each edge is toggled on its own; a hidden edge uses GONE, so it takes no layout space.
     */
    public void showBorders(boolean isLeft, boolean isTop, boolean isRight, boolean isBottom) {
        mLeftBorder.setVisibility(isLeft ? View.VISIBLE : View.GONE);
        mTopBorder.setVisibility(isTop ? View.VISIBLE : View.GONE);
        mRightBorder.setVisibility(isRight ? View.VISIBLE : View.GONE);
        mBottomBorder.setVisibility(isBottom ? View.VISIBLE : View.GONE);
    }
}
