/*
 * A vertical, centered LinearLayout that inflates the classic-link layout into itself when
 * constructed. Once initUI is called, it exposes the title text view and icon image view through
 * its getters.
 */
package com.obvizo.v2.core.roots.views.oldgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.views.GBTextView;

public class OldGridBrowsingEClassicLinkView extends LinearLayout {

	private GBTextView viewTextTitle;
	private ImageView viewIcon;
	
	public OldGridBrowsingEClassicLinkView(Context context) {
		super(context);
		inflateUI();
	}
	public OldGridBrowsingEClassicLinkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateUI();
	}
	public OldGridBrowsingEClassicLinkView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateUI();
	}
	
	/**
	 * Each constructor calls this, so the child views exist before initUI looks them up. Attaching
	 * to this (the true flag) makes the inflated layout a child of this view.
	 */
	private void inflateUI() {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		LayoutInflater.from(getContext()).inflate(R.layout.browsing_oldgrid_classic_link, this, true);
	}
	
	/**
	 * The getters return null until this has run, because the two fields are only filled here.
	 */
	public void initUI(OldGridBaseElementUIParams uiParams) {
		viewTextTitle = (GBTextView) findViewById(R.id.tv_browsing_element_title);
		viewIcon = (ImageView) findViewById(R.id.iv_browsing_element_icon);
	}

	public GBTextView getViewTextTitle() {
		return viewTextTitle;
	}
	public ImageView getViewIcon() {
		return viewIcon;
	}
	
}
