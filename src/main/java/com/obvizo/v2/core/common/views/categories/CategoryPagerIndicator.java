package com.obvizo.v2.core.common.views.categories;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obvizo.v2.core.common.views.GBTextView;

/**
 * Band of the subsections' titles over a pager (the PAGER category template): the title of the
 * page shown is underlined and takes the selected colour.
 */
public class CategoryPagerIndicator extends CircleBand {

	public CategoryPagerIndicator(Context context) {
		super(context);
	}

	public CategoryPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CategoryPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void styleItem(View item, boolean selected) {
		super.styleItem(item, selected);
		GBTextView title = (GBTextView) item;
		title.setPaintFlags(selected ? title.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG : title.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
	}
}
