package com.obvizo.v2.core.common.views.slidesmenumanager;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A side menu behind a screen: attached to an activity, it holds the activity's content above the
 * menu view; showMenu slides the content aside (to the left for a RIGHT menu) by the menu's width so
 * the menu shows, with a shadow at the content's edge. While it shows, a touch on the content slides
 * it back. Closed, a horizontal drag opens it: from the content's edge (TOUCHMODE_MARGIN), from
 * anywhere (TOUCHMODE_FULLSCREEN), or never (TOUCHMODE_NONE).
 */
public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    private static final int SLIDE_DURATION = 250;

    private final FrameLayout mBehind;
    private final FrameLayout mAbove;
    private final View mShadow;
    private int mMode = LEFT;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private int mBehindWidth;
    private float mFadeDegree;
    private boolean mMenuShowing;
    private float mDownX;
    private boolean mDownAtMargin;

    public SlidingMenu(Activity activity) {
        super(activity);
        mBehind = new FrameLayout(activity);
        mAbove = new FrameLayout(activity);
        mShadow = new View(activity);
        addView(mBehind, new LayoutParams(0, LayoutParams.MATCH_PARENT));
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mShadow, new LayoutParams(0, LayoutParams.MATCH_PARENT));
        mBehind.setVisibility(View.INVISIBLE);
        mShadow.setVisibility(View.INVISIBLE);
        placeSide();
    }

    /** The side of the menu: LEFT or RIGHT. */
    public void setMode(int mode) {
        mMode = mode;
        placeSide();
    }

    public void setTouchModeAbove(int touchMode) {
        mTouchModeAbove = touchMode;
    }

    public void setShadowWidthRes(int resId) {
        mShadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
        mShadow.requestLayout();
    }

    public void setShadowDrawable(int resId) {
        mShadow.setBackground(ContextCompat.getDrawable(getContext(), resId));
    }

    public void setBehindWidthRes(int resId) {
        mBehindWidth = getResources().getDimensionPixelSize(resId);
        mBehind.getLayoutParams().width = mBehindWidth;
        mBehind.requestLayout();
    }

    /** How much the menu is faded (0: not, 1: fully) until it shows. */
    public void setFadeDegree(float fadeDegree) {
        mFadeDegree = fadeDegree;
        mBehind.setAlpha(1 - fadeDegree);
    }

    /**
     * Takes the activity's content (SLIDING_CONTENT) or its whole window's (SLIDING_WINDOW) above
     * the menu, in its place.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup host = slideStyle == SLIDING_WINDOW ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        while (host.getChildCount() > 0) {
            View child = host.getChildAt(0);
            host.removeViewAt(0);
            mAbove.addView(child);
        }
        host.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The menu's view. */
    public void setMenu(View menu) {
        mBehind.removeAllViews();
        mBehind.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showMenu() {
        mMenuShowing = true;
        mBehind.setVisibility(View.VISIBLE);
        mShadow.setVisibility(View.VISIBLE);
        float offset = mMode == RIGHT ? -mBehindWidth : mBehindWidth;
        mAbove.animate().translationX(offset).setDuration(SLIDE_DURATION);
        mShadow.animate().translationX(offset).setDuration(SLIDE_DURATION);
        mBehind.animate().alpha(1).setDuration(SLIDE_DURATION);
    }

    public void showContent() {
        mMenuShowing = false;
        mAbove.animate().translationX(0).setDuration(SLIDE_DURATION);
        mShadow.animate().translationX(0).setDuration(SLIDE_DURATION);
        mBehind.animate().alpha(1 - mFadeDegree).setDuration(SLIDE_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (!mMenuShowing) {
                    mBehind.setVisibility(View.INVISIBLE);
                    mShadow.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void placeSide() {
        ((LayoutParams) mBehind.getLayoutParams()).gravity = mMode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
        ((LayoutParams) mShadow.getLayoutParams()).gravity = mMode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
        mShadow.setRotation(mMode == RIGHT ? 0 : 180);
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                float edge = mMode == RIGHT ? getWidth() - x : x;
                mDownAtMargin = edge <= getResources().getDisplayMetrics().density * 48;
                // open: a touch on the content (beside the menu) closes it
                return mMenuShowing && (mMode == RIGHT ? x < getWidth() - mBehindWidth : x > mBehindWidth);
            case MotionEvent.ACTION_MOVE:
                float dx = mMode == RIGHT ? mDownX - x : x - mDownX;
                boolean allowed = mTouchModeAbove == TOUCHMODE_FULLSCREEN || (mTouchModeAbove == TOUCHMODE_MARGIN && mDownAtMargin);
                return !mMenuShowing && allowed && dx > ViewConfiguration.get(getContext()).getScaledTouchSlop();
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (mMenuShowing && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                showContent();
            } else if (!mMenuShowing && ev.getActionMasked() == MotionEvent.ACTION_MOVE && onInterceptTouchEvent(ev)) {
                showMenu();
            }
        }
        return true;
    }
}
