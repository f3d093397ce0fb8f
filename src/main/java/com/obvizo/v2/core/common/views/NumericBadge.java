/*
 * Shows a positive count and hides itself otherwise, starting hidden. initButtonUI sets the style,
 * and setNumber caps large counts: BADGE shows "+99" above 99, SIMPLE shows "+999" above 999.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.obvizo.fusao.R;

public class NumericBadge extends TextView{

	NumToolbarType mType = NumToolbarType.SIMPLE;
	
	public static enum NumToolbarType {SIMPLE, BADGE}
	
	public NumericBadge(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setVisibility(View.GONE);
	}
	
	public NumericBadge(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(View.GONE);
	}

	public NumericBadge(Context context) {
		super(context);
		setVisibility(View.GONE);
	}

	/**
	 * Only BADGE gets the badge background; SIMPLE keeps the current background.
	 */
	public void initButtonUI(NumToolbarType numType, int textColor){
		mType = numType;
		setTextColor(textColor);

		switch (numType) {
			case BADGE:
				setBackgroundResource(R.drawable.badge_shape);
				break;
			default:
				break;
		}
	}

	/**
	 * Zero or a negative count hides the view. Example: BADGE with 150 shows "+99", while SIMPLE
	 * with 150 shows "150". The text size is set in pixels because the dimension is read already
	 * converted to pixels.
	 */
	public void setNumber(int cpt){
		if(cpt > 0){
			setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.badge_text_size));
			int padding = getResources().getDimensionPixelOffset(R.dimen.badge_padding);
			setPadding(padding, 0, padding, 0);

			if(mType == NumToolbarType.BADGE){
				setText(cpt>99 ? "+99" : cpt+"");
			}else{
				setText(cpt>999 ? "+999" : cpt+"");
			}
			setVisibility(View.VISIBLE);
		}else{
			setVisibility(View.GONE);
		}
	}
}
