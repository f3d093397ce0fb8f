/*
 * A search bar made of an inflated text field and a clear icon, which reports focus changes and
 * submitted queries to one OnSearchListener. Each constructor inflates the layout and finds both
 * child views. initUI must then run before the bar is used, because it installs the listener, the
 * colours and all input handlers. An Enter release or a call to executeSearch sends the trimmed
 * text only when it is non-empty, then hides the keyboard. The text watcher shows the clear icon
 * while the field holds text. Tapping the icon empties the field, refocuses it and forces the soft
 * keyboard open.
 */
package com.obvizo.v2.core.searchv4.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.searchv4.UtilsSearch;
import com.obvizo.v2.data.Settings;

public class NavbarSearchView extends RelativeLayout implements View.OnClickListener {

	/**
	 * Set by initUI. Every callback checks it for null, so the bar still works without a listener.
	 */
	private OnSearchListener mOnSearchListener;
	
	private EditText mEditText;
	private ImageView mCrossImage;
	
	public NavbarSearchView(Context pContext) {
		super(pContext);
		inflateLayout();
	}
	
	public NavbarSearchView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		inflateLayout();
	}
	
	public NavbarSearchView(Context pContext, AttributeSet pAttrs, int pDefStyle) {
		super(pContext, pAttrs, pDefStyle);
		inflateLayout();
	}
	
	/**
	 * All three constructors share this. It attaches the layout to this view, so findViewById can
	 * reach the field and the icon right away.
	 */
	private void inflateLayout() {
		LayoutInflater.from(getContext()).inflate(R.layout.search_navbar_view, this, true);
		mEditText = (EditText) findViewById(R.id.et_search_navbar);
		mCrossImage = (ImageView) findViewById(R.id.iv_search_cross);
	}
	
	public void initUI(String pSection, final OnSearchListener pListener) {
		mOnSearchListener = pListener;
		
		// This one section tint colours the text, the hint and the clear icon.
		int color = Settings.getGbsettingsSectionsNavbarSearchbarTintcolor(pSection);
		// The hint uses the same tint with 0.2 passed as its opacity.
		int hintColor = UiUtils.addOpacity(color, 0.2f); 
		
		// Losing focus hides the keyboard. Both gaining and losing focus are forwarded to the
		// listener.
		mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean pHasFocus) {
				if(!pHasFocus) {
					UtilsSearch.hideKeyboard(v);
				}
				if(mOnSearchListener != null) {
					mOnSearchListener.onSearchFocusChanged(pHasFocus);
				}
			}
		});

		// Tapping a field that already has focus causes no focus change, so the click reports the
		// current focus state again.
		mEditText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View pView) {
				if(mOnSearchListener != null) {
					mOnSearchListener.onSearchFocusChanged(pView.hasFocus());
				}
			}
		});
		
		mEditText.setHintTextColor(hintColor);
		mEditText.setHint(Languages.getSearchPlaceholder());
		mEditText.setTextColor(color);
		mEditText.setOnKeyListener(new OnKeyListener() {
			@Override
    		public boolean onKey(View pView, int pKeyCode, KeyEvent pEvent) {
				boolean processed = false;
    			// Only ACTION_UP triggers a search, so one Enter press (down, then up) searches
    			// once. Every other key returns false and reaches the field normally.
    			if(pKeyCode == KeyEvent.KEYCODE_ENTER && pEvent.getAction() == KeyEvent.ACTION_UP) {
    				executeSearch();
    				processed = true;
    			}
				return processed;
    		}
		});
		mEditText.addTextChangedListener(new TextWatcher(){
		      public void afterTextChanged(Editable pEditable) {
		          // This checks the raw text, not the trimmed text. Whitespace-only input
		          // therefore still shows the icon, even though executeSearch ignores it.
		          if (pEditable.toString().isEmpty()) {
		        	  mCrossImage.setVisibility(View.INVISIBLE);
		          }
		          else {
		        	  mCrossImage.setVisibility(View.VISIBLE);
		          }
		      }
		      @Override
		      public void beforeTextChanged(CharSequence pS, int pStart, int pCount,int pAfter){
		      }
		      @Override
		      public void onTextChanged(CharSequence pS, int pStart,int pBefore, int pCount) {
		      }
		});
		
		// The bar itself handles clicks, and onClick acts only when the clicked view is the icon.
		mCrossImage.setOnClickListener(this);
		mCrossImage.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
		// The icon starts hidden, and the watcher shows it on the next edit that leaves text.
		mCrossImage.setVisibility(View.INVISIBLE);
	}
	
	public void executeSearch() {
		// getSearchedText trims, so input such as "  " sends nothing. The keyboard is hidden only
		// after a search is sent.
		if(mOnSearchListener != null && !this.getSearchedText().isEmpty()) {
			mOnSearchListener.onSearchPressed(this.getSearchedText());
			UtilsSearch.hideKeyboard(this);
		}
	}
	
	@Override
	public void onClick(View pView) {
		if(pView == mCrossImage) {
			// Clearing the text fires the watcher, which hides the icon again.
			mEditText.setText("");
			mEditText.requestFocus();
            mEditText.setSelected(true);
			((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
			// Focus is reported as true directly, because requestFocus on a field that already has
			// focus triggers no focus callback.
			if(mOnSearchListener != null) {
				mOnSearchListener.onSearchFocusChanged(true);
			}
		}
	}
	
	public String getSearchedText() {
		return mEditText.getText().toString().trim();
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		if(mOnSearchListener != null) {
			// When a hardware keyboard becomes hidden, the listener is told focus was lost, but
			// the field's own focus is not changed.
			if(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
				mOnSearchListener.onSearchFocusChanged(false);
			}
		}
	}
	
	/**
	 * pString must be non-null, because its length is used to place the caret after the last
	 * character.
	 */
	public void setSearchKeyword(String pString) {
		mEditText.setText(pString);
		mEditText.setSelection(pString.length());
	}
	
	public EditText getEditText() {
		return mEditText;
	}
	
//****************************************************************//	
//                     listener
//****************************************************************//	
	
	public interface OnSearchListener
	{
		public void onSearchFocusChanged(boolean focused);
		public void onSearchPressed(String pKeywords);
	}
	
}
