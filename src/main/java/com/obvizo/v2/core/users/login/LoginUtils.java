/*
 * Builds drawables in code for login form controls, and animates invalid fields. The button
 * builders make rectangles with corners rounded by 3 dp when isSmooth is set. One gives a single
 * fill with a 1 dp border; the other gives a state list that darkens on press or focus.
 * animateFieldError swaps in a red-bordered background, shakes the view sideways and posts a
 * delayed restore of the normal bordered background. The checkbox builder puts a scaled bitmap for
 * checked and a white rounded square for unchecked into a state list that tints itself when
 * checked.
 */
package com.obvizo.v2.core.users.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.Settings;

public class LoginUtils {

    public static StateListDrawable createButtonBackgroundWithPressedState(Context context, int backgroundColor, boolean isSmooth)
    {
        // Creates the pressed state drawable
        GradientDrawable pressedStatedBackgroundDrawable = new GradientDrawable();
        pressedStatedBackgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        if (isSmooth) {
            pressedStatedBackgroundDrawable.setCornerRadius(UiUtils.convertDpToPixel(3,context));
        }
        pressedStatedBackgroundDrawable.setColor(UiUtils.getDarkenColor(backgroundColor));

        // Creates the default state drawable
        GradientDrawable fieldBackgroundDrawable = new GradientDrawable();
        fieldBackgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        if (isSmooth) {
            fieldBackgroundDrawable.setCornerRadius(UiUtils.convertDpToPixel(3,context));
        }
        fieldBackgroundDrawable.setColor(backgroundColor);

        // Combine drawables in a state selector drawable
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The outgoing state's drawable fades out over 100 ms when the state changes.
        stateListDrawable.setExitFadeDuration(100);
        // A StateListDrawable uses the first entry whose states all match, so order matters. An
        // activated view keeps the normal colour even while pressed; pressed or focused views get
        // the darker shade. The empty set last catches every other state.
        stateListDrawable.addState(new int[] { android.R.attr.state_activated }, fieldBackgroundDrawable);
        stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, pressedStatedBackgroundDrawable);
        stateListDrawable.addState(new int[] { android.R.attr.state_focused }, pressedStatedBackgroundDrawable);
        stateListDrawable.addState(new int[] { }, fieldBackgroundDrawable);

        return stateListDrawable;
    }

    /**
     * Returns a single background that does not change with state: a backgroundColor fill with a 1
     * dp borderColor stroke. setNormalState uses it to restore a field after an error.
     */
    public static GradientDrawable createButtonBackground(Context context, int backgroundColor, int borderColor, boolean isSmooth)
    {
        // Creates the default state drawable
        GradientDrawable fieldBackgroundDrawable = new GradientDrawable();
        fieldBackgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        if (isSmooth) {
            fieldBackgroundDrawable.setCornerRadius(UiUtils.convertDpToPixel(3,context));
        }

        // Add stroke border
        fieldBackgroundDrawable.setStroke(UiUtils.convertDpToPixel(1,context), borderColor);
        fieldBackgroundDrawable.setColor(backgroundColor);

        return fieldBackgroundDrawable;
    }

    /**
     * Same shape, radius and stroke width as createButtonBackground, so switching between the
     * error and normal backgrounds changes only the border colour.
     */
    private static GradientDrawable createErrorBackground(Context context, int backgroundColor, int borderColor, boolean isSmooth)
    {
        // Creates the error state drawable
        GradientDrawable fieldBackgroundDrawable = new GradientDrawable();
        fieldBackgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        if (isSmooth) {
            fieldBackgroundDrawable.setCornerRadius(UiUtils.convertDpToPixel(3,context));
        }

        // Add stroke border
        fieldBackgroundDrawable.setStroke(UiUtils.convertDpToPixel(1,context), borderColor);
        fieldBackgroundDrawable.setColor(backgroundColor);

        return fieldBackgroundDrawable;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one, normally the UI thread. The shake ends after 500 ms, and the red border stays for 2500
     * ms. A second call before the delay ends posts another restore; the earlier one still fires
     * on its own schedule.
     */
    public static void animateFieldError(final View field, final int normalBackgroundColor, final int normalBorderColor, final boolean isSmooth) {

        // The error background keeps the field's fill colour and only swaps the border for red.
        setErrorState(field, normalBackgroundColor, Color.RED, isSmooth);

        // Animate field with error motion
        processErrorTranslateAnimationWithView(field);

        // Runnable used to reinit error state after animations
        new Handler().postDelayed(new Runnable() {
            public void run() {
                setNormalState(field, normalBackgroundColor, normalBorderColor, isSmooth);
            }
        }, 2500);

    }


    private static void setErrorState(View field, int normalBackgroundColor, int errorBorderColor, boolean isSmooth) {
        field.setBackground(createErrorBackground(field.getContext(), normalBackgroundColor, errorBorderColor, isSmooth));
    }

    private static void setNormalState(View field, int normalBackgroundColor, int normalBorderColor, boolean isSmooth) {
        field.setBackground(createButtonBackground(field.getContext(), normalBackgroundColor, normalBorderColor, isSmooth));
    }

    private static void processErrorTranslateAnimationWithView(View view) {

        // Init dimensions
        int translateWidth = UiUtils.convertDpToPixel(40, view.getContext());
        int animationTime = 100;

        // Passing true makes every child use the set's interpolator.
        AnimationSet animationSet = new AnimationSet(true);

        // Each leg starts at offset 0 and moves by its own delta. An AnimationSet combines all its
        // children, and a finished child keeps its end offset. The net position therefore runs
        // +40, -40, +40, -40, then 0 dp, each leg taking 100 ms, so the field ends where it
        // started.
        TranslateAnimation anim1 = new TranslateAnimation(0, translateWidth ,0, 0);
        anim1.setDuration(animationTime);
        animationSet.addAnimation(anim1);

        TranslateAnimation anim2 = new TranslateAnimation(0, -2 * translateWidth ,0, 0);
        anim2.setDuration(animationTime);
        anim2.setStartOffset(animationTime);
        animationSet.addAnimation(anim2);

        TranslateAnimation anim3 = new TranslateAnimation(0, 2 * translateWidth ,0, 0);
        anim3.setDuration(animationTime);
        anim3.setStartOffset(2 * animationTime);
        animationSet.addAnimation(anim3);

        TranslateAnimation anim4 = new TranslateAnimation(0, -2 * translateWidth ,0, 0);
        anim4.setDuration(animationTime);
        anim4.setStartOffset(3 * animationTime);
        animationSet.addAnimation(anim4);

        TranslateAnimation anim5 = new TranslateAnimation(0, translateWidth ,0, 0);
        anim5.setDuration(animationTime);
        anim5.setStartOffset(4 * animationTime);
        animationSet.addAnimation(anim5);

        view.startAnimation(animationSet);
    }

    /**
     * dimension is the checkbox side in pixels, used for both the scaled checked bitmap and the
     * unchecked square. onColor is not drawn into either image; CheckBoxStateDrawable applies it
     * as a tint.
     */
    public static StateListDrawable createCheckboxDrawable(Context context, int onColor, int offColor, int dimension) {
        CheckBoxStateDrawable drawable = new CheckBoxStateDrawable(onColor);
        // The checked entry comes before the catch-all empty set, so it wins whenever the view is
        // checked.
        drawable.addState(new int[] { android.R.attr.state_checked },   createFieldCheckboxOnStateDrawable(context, dimension));
        drawable.addState(new int[] { },                                createFieldCheckboxOffStateDrawable(context, offColor, dimension));
        return drawable;
    }

    private static Drawable createFieldCheckboxOnStateDrawable(Context context, int size) {
        // The resource must be a BitmapDrawable or the cast throws; its bitmap is scaled, with
        // filtering, to size by size pixels.
        return new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(((BitmapDrawable) context.getResources().getDrawable(R.drawable.form_checkbox_on)).getBitmap(), size, size, true));
    }

    private static GradientDrawable createFieldCheckboxOffStateDrawable(Context context, int borderColor, int size) {
        // Creates the unchecked state drawable
        GradientDrawable fieldBackgroundDrawable = new GradientDrawable();
        fieldBackgroundDrawable.setShape(GradientDrawable.RECTANGLE);

        // Rounded corners and stroke border
        fieldBackgroundDrawable.setCornerRadius(UiUtils.convertDpToPixel(2,context));
        fieldBackgroundDrawable.setStroke(UiUtils.convertDpToPixel(1,context), borderColor);
        fieldBackgroundDrawable.setColor(Color.WHITE);
        // setSize gives the shape an intrinsic size, so the unchecked square matches the checked
        // bitmap's dimensions.
        fieldBackgroundDrawable.setSize(size, size);

        return fieldBackgroundDrawable;
    }

    /**
     * Delegates to Settings on every call; nothing is cached here.
     */
    public static boolean mustAcceptTerms() {
        return Settings.getGbsettingsLoginShouldacceptterms();
    }


    /**
     * A state list that tints itself with the on colour when it sees the checked state.
     */
    private static class CheckBoxStateDrawable extends StateListDrawable {
        private int mOnColor;

        public CheckBoxStateDrawable(int onColor) {
            mOnColor = onColor;
        }

        @Override
        protected boolean onStateChange(int[] stateSet) {
            // A null array, or an empty one that never enters the loop, leaves the current tint
            // alone. Otherwise each entry is checked in order. state_checked applies the tint with
            // SRC_ATOP, which colours only the drawable's opaque pixels, and any other entry
            // clears it. The tint left in effect is the one set by the last entry.
            if (stateSet != null) {
                for (int stateSetEntry : stateSet) {
                    if (stateSetEntry == android.R.attr.state_checked) {
                        super.setColorFilter(mOnColor, PorterDuff.Mode.SRC_ATOP);
                    }
                    else {
                        super.clearColorFilter();
                    }
                }
            }
            // The superclass then picks the matching checked or unchecked child drawable.
            return super.onStateChange(stateSet);
        }

        /**
         * Reporting stateful makes the hosting view pass its drawable state here, which
         * onStateChange needs in order to see state_checked.
         */
        @Override
        public boolean isStateful() {
            return true;
        }
    }
}
