/*
 * Shows an article's info text over its banner image, styled and positioned from the section's
 * settings. The constructor hands the base banner fragment a section-specific HTML template.
 * onCreateView builds the base view, reads the section's info text pattern, turns escaped newlines
 * into line breaks and fills in article tags. formatInfosFont then styles the text: the whole text
 * gets the subtitle font, and the article title, where found, gets the title font. Finally the
 * text is aligned by the RTL or alignment setting, and the gradient overlay is shown with the
 * configured effect.
 */
package com.obvizo.v2.core.articles.detail.fragments;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.CustomTypefaceSpan;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.data.Settings;

public class ArticleDetailBannerInfosFragment extends ArticleDetailBannerFragment {
	static final String TAG = ArticleDetailBannerInfosFragment.class.getSimpleName();
	
	/**
	 * Holds the info text view from the layout the base class inflates; it is only assigned in
	 * onCreateView.
	 */
	private TextView mTitleOverImage;
	
	//======================================================================================
	// CONSTRUCTORS
	//======================================================================================
	
	public ArticleDetailBannerInfosFragment() {
		super();
	}
	
	public ArticleDetailBannerInfosFragment(String sectionId, GBArticle article, int textSize, int paddingBottom) {
		// The template is looked up per section, with a div wrapping [CONTENT] and the global
		// article template as further arguments to the lookup.
		super(sectionId, article, textSize, paddingBottom, Settings.getGbsettingsSectionDetailHtmltemplatebannerinfos(sectionId, "<div class=\"content\">[CONTENT]</div>", Settings.getGbsettingsArticlehtmltemplate()));
	}
	
	//======================================================================================
	// LIFECYCLE METHODS Of THIS SPECIFIC FRAGMENT
	//======================================================================================
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		GBLog.i(TAG, "onCreateView: ");
		View v = super.onCreateView(inflater, container, savedInstanceState);
		
		// The cast at the layout params below requires this TextView to sit directly in a
		// RelativeLayout.
		mTitleOverImage = (TextView) v.findViewById(R.id.title_over_image);
		
		String infosContentType = Settings.getGbsettingsSectionDetailInfoscontenttype(mSectionId);
		// Escapes are expanded before tag replacement, so a literal backslash-n coming from
		// article values is left as typed.
		infosContentType = infosContentType.replace("\\n", "\n");
		infosContentType = mArticle.replaceTagsInString(infosContentType);
		
		mTitleOverImage.setText( formatInfosFont(infosContentType) );
		final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleOverImage.getLayoutParams();
		// RTL sections always use right gravity pinned to the bottom, ignoring the title and infos
		// alignment setting.
		if (Settings.getGbsettingsSectionsIsrtl(mSectionId)) {
			mTitleOverImage.setGravity(Gravity.RIGHT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		} else {
			// LEFT is the fallback gravity when the alignment setting gives no usable value.
			int gravity = Settings.convertHorizontalSettingsAlignToGravity(Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId), Gravity.LEFT);
			// Centered text is centered in both axes of the parent; left or right text is pinned
			// to the bottom edge.
			if ( gravity == Gravity.CENTER_HORIZONTAL ) {
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			} else {
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			} 
			mTitleOverImage.setGravity(gravity);
		}
		// The params are set again so the added rules take effect.
		mTitleOverImage.setLayoutParams(layoutParams);
		v.findViewById(R.id.image_gradient).setVisibility(View.VISIBLE);
		
		View v2 = v.findViewById(R.id.image_gradient);
		// The configured effect is drawn onto the gradient view that overlays the image.
		UiUtils.generateEffectImageOverlay(Settings.getGbsettingsSectionsDetailEffectimage(mSectionId), v2);
		v2.setVisibility(View.VISIBLE);
		
		return v;
	}
	
	/**
	 * Format the font depending on admin setting. Put title on corresponding titlefont
	 */
	private SpannableStringBuilder formatInfosFont(String infosContentType){
		String title = mArticle.getTitle();
		// The title is found by its first occurrence only. For example, with content "News\nMy
		// Title" and title "My Title", the position is 5, the size is 8, and the title spans cover
		// 5 to 13.
		int infosTitlePositionInfo = (title == null) ? -1 : infosContentType.indexOf(title);
		int infosTitleSize = (title == null) ? 0 : title.length();
		
		AbsoluteSizeSpan infostitleFontSizeSpan = new AbsoluteSizeSpan(Settings.getGbsettingsSectionDetailTitlefontSize(mSectionId), true);
		CustomTypefaceSpan infostitleTypeFaceSpan =  new CustomTypefaceSpan("", DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailTitlefontUrl(mSectionId)));
		ForegroundColorSpan infostitleColorFontSpan = new ForegroundColorSpan(Settings.getGbsettingsSectionDetailTitlefontColor(mSectionId));
		
		AbsoluteSizeSpan infosSubtitleFontSizeSpan = new AbsoluteSizeSpan(Settings.getGbsettingsSectionDetailSubtitlefontSize(mSectionId), true);
		CustomTypefaceSpan infosSubtitleTypeFaceSpan =  new CustomTypefaceSpan("", DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailSubtitlefontUrl(mSectionId)));
		ForegroundColorSpan infosSubtitleColorFontSpan = new ForegroundColorSpan(Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId));
		
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(infosContentType);
		
		// The subtitle spans cover the whole text. The title spans are set afterwards over part of
		// it, so the title styling is applied last where the two overlap.
		spannableStringBuilder.setSpan(infosSubtitleFontSizeSpan, 0,spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableStringBuilder.setSpan(infosSubtitleTypeFaceSpan, 0,spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableStringBuilder.setSpan(infosSubtitleColorFontSpan, 0,spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// The size check matters because indexOf of an empty title returns 0, which would
		// otherwise create zero-length spans.
		if( !( infosTitleSize == 0 ) && ! (infosTitlePositionInfo == -1)){
			spannableStringBuilder.setSpan(infostitleFontSizeSpan, infosTitlePositionInfo, 
					infosTitlePositionInfo + infosTitleSize, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableStringBuilder.setSpan(infostitleTypeFaceSpan, infosTitlePositionInfo, 
					infosTitlePositionInfo + infosTitleSize, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableStringBuilder.setSpan(infostitleColorFontSpan, infosTitlePositionInfo, 
					infosTitlePositionInfo + infosTitleSize, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableStringBuilder;
	}
	
    @Override
    public void onStart() {
        // Only delegates to the base lifecycle, as onStop does.
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
