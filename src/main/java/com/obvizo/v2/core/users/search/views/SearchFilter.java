/*
 * A one-line search field built in code inside a horizontal row; each constructor runs init, so
 * the view works whether made in code or from a layout. initUI has to be called next: it sets the
 * listener and the section colours. Until then a search key is consumed but reaches nobody.
 */
package com.obvizo.v2.core.users.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.data.Settings;

/**
 * The search field of a users search, in the colours of the section's navbar search bar; its
 * search key tells the listener the words typed.
 */
public class SearchFilter extends LinearLayout {

	public interface OnSearchListener {
		void onSearch(String keywords);
	}

	private EditText mField;
	/**
	 * Set by initUI; null before, and then searches go nowhere.
	 */
	private OnSearchListener mListener;

	public SearchFilter(Context context) {
		super(context);
		init();
	}

	public SearchFilter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SearchFilter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		// The same padding on all four sides from a dimension resource.
		int padding = getResources().getDimensionPixelOffset(R.dimen.search_row_padding);
		setPadding(padding, padding, padding, padding);
		mField = new EditText(getContext());
		// A fixed id lets the system save and restore the typed text with the view hierarchy.
		mField.setId(R.id.search_field);
		mField.setSingleLine(true);
		// Makes the keyboard's action key a search key, which arrives as IME_ACTION_SEARCH.
		mField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		mField.setHint(Languages.getSearchPlaceholder());
		mField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A search is the keyboard's search action or a hardware Enter on key-down only,
				// so one Enter press sends one search and not two.
				boolean search = actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN);
				if (search && mListener != null)
					mListener.onSearch(v.getText().toString().trim());
				// Returning true only for searches lets other editor actions go on to the default
				// handling.
				return search;
			}
		});
		// Width 0 with weight 1 makes the field fill the row's width.
		addView(mField, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
	}

	public void initUI(String sectionId, OnSearchListener listener) {
		mListener = listener;
		int tint = Settings.getGbsettingsSectionsNavbarSearchbarTintcolor(sectionId);
		mField.setTextColor(tint);
		// The hint uses the text tint at half opacity, so it reads fainter than typed text.
		mField.setHintTextColor(UiUtils.addOpacity(tint, 0.5f));
		setBackgroundColor(Settings.getGbsettingsSectionsNavbarBackgroundcolor(sectionId));
	}

	public String getKeywords() {
		// The same trimmed text a search sends.
		return mField.getText().toString().trim();
	}
}
