/*
 * Shows one comment in a list cell: the author name, a date line built from a configurable
 * pattern, the body text and an optional author avatar. Each constructor inflates the comment
 * layout into the base cell's content container. initUI must then run once with a parameters
 * object to look up and style the child views, and only after that can refresh fill them from a
 * GBComment. CommentsListCellUIParameters reads per-section settings for fonts, background colour
 * and opacity, the date pattern and avatar visibility, and the same object is meant for both
 * initUI and refresh.
 */
package com.obvizo.v2.core.comments.standard.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.content.GBComment;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class CommentListCell extends CommonCell2{

	private AuthorDefaultAvatarView 	mAuthorAvatar;
	private GBTextView 					mAuthor;
	private GBTextView 					mDate;
	private GBTextView 					mBody;
	
	public CommentListCell(Context context) {
		super(context);
		// Relies on the base constructor having created a view with id cell_content; attachToRoot
		// true makes the inflated layout its child.
		ViewGroup container = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.comment_list_cell, container, true);
	}
	
	public CommentListCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewGroup container = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.comment_list_cell, container, true);
	}

	public CommentListCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewGroup container = (ViewGroup) findViewById(R.id.cell_content);
		 LayoutInflater inflater = LayoutInflater.from(context);
		 inflater.inflate(R.layout.comment_list_cell, container, true);
	}
	
	public void initUI(CommentsListCellUIParameters uiParams){
		// Child views are looked up here rather than in the constructors, so refresh needs initUI
		// to have run first or its fields are still null.
		super.initUI(uiParams.mBorderColor, uiParams.mDividerType, uiParams.mDividerColor);
		/*Init views*/
		mAuthorAvatar = (AuthorDefaultAvatarView) findViewById(R.id.comment_author_avatar);
		mAuthor = (GBTextView) findViewById(R.id.comment_author);
		mDate = (GBTextView) findViewById(R.id.comment_date);
		mBody = (GBTextView) findViewById(R.id.comment_body);
		
		/*Init UI*/
		setBackgroundColor(uiParams.mListBackgroundColor);
		
		mAuthor.setGBSettingsFont(uiParams.mAuthorFont);
		mDate.setGBSettingsFont(uiParams.mDateFont);
		mBody.setGBSettingsFont(uiParams.mTextFont);
		// When mIsRtl is false the gravity defined by the layout is left untouched.
		if(uiParams.mIsRtl){
			mAuthor.setGravity(Gravity.RIGHT);
			mDate.setGravity(Gravity.RIGHT);
			mBody.setGravity(Gravity.RIGHT);
		}
		// GONE takes the avatar out of the layout entirely, and refresh skips loading it under the
		// same flag.
		if (uiParams.mShowThumb){
			mAuthorAvatar.setVisibility(View.VISIBLE);
		}
		else{
			mAuthorAvatar.setVisibility(View.GONE);
		}
		
		/*Init layout parameters*/
		Resources res = getResources();
		int titleTopMargin = res.getDimensionPixelOffset(R.dimen.comment_cell_padding_top);
		int titleBottomMargin = res.getDimensionPixelOffset(R.dimen.comment_cell_padding_bottom);
		// Horizontal padding is zero; only the top and bottom come from resources.
		setCustomPadding(0, titleTopMargin, 0, titleBottomMargin);
		
		showDivider(true);
	}
	
	public void refresh(GBComment comment, CommentsListCellUIParameters uiParams){
		mAuthor.setText(comment.getAuthor());
		// [DATE] becomes the short locale date and [HOUR] the short locale time of the same
		// timestamp. If parsing fails both become empty, so a pattern "[DATE] at [HOUR]" shows "
		// at ".
		mDate.setText(uiParams.mCommentPattern.replace("[DATE]", formatDate(comment.getDate(), true)).replace("[HOUR]", formatDate(comment.getDate(), false)));
		mBody.setText(comment.getContent());
		if (uiParams.mShowThumb){
			mAuthorAvatar.setAvatarUI(comment.getAuthorAvatarUrl(), comment.getAuthor());
		}
	}
	
	private String formatDate(String dateString, boolean isDate){
		String result = "";
		try {
			// Every "Z" is stripped before trying the shared format list. An unparseable date or
			// any exception, including a null dateString, yields an empty string.
			Date date = Utils.parseDate(dateString.replace("Z", ""), CommonConstants.FORMATERS);
			if (date != null){
				if (isDate){
					result = DateFormat.getDateInstance(DateFormat.SHORT , Locale.getDefault()).format(date);
				}
				else{
					result = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault()).format(date);
				}
			}
		} catch (Exception e) {}
		return result;
	}
	
	
	/*** UI PARAMETRES ***/
	
	public static class CommentsListCellUIParameters extends CommonListCellBaseUIParameters{
		
		/**
		 * Template that may contain the [DATE] and [HOUR] tokens replaced in refresh.
		 */
		public String 				mCommentPattern;
		/**
		 * Holds the section colour with the configured opacity already merged in.
		 */
		public int 					mListBackgroundColor;
		
		public GBSettingsFont 		mAuthorFont;
		public GBSettingsFont 		mDateFont;
		public GBSettingsFont 		mTextFont;
	

		@Override
		public CommonListCellBaseUIParameters generateParameters(String sectionId){
			super.generateParameters(sectionId);
			mCommentPattern = Settings.getGbsettingsSectionCommentsDate(sectionId);
			
			mListBackgroundColor = Settings.getGbsettingsSectionCommentsListbackgroundcolor(sectionId);
			float opacity = Settings.getGbsettingsSectionCommentsListbackgroundopacity(sectionId);
			// The separate opacity setting is folded into the colour value, so initUI needs only
			// one int.
			mListBackgroundColor = UiUtils.addOpacity(mListBackgroundColor, opacity);
			
			mAuthorFont = Settings.getGbsettingsSectionCommentsAuthorfont(sectionId);
			mDateFont = Settings.getGbsettingsSectionCommentsDatefont(sectionId);
			mTextFont = Settings.getGbsettingsSectionCommentsTextfont(sectionId);
			
			// Assigned after the base call, so this section setting wins over anything the base
			// step set.
			mShowThumb = Settings.getGbsettingsSectionCommentsShowthumb(sectionId);
			
			// Returns itself so creation and generation can be chained.
			return this;
		}
	}
}
