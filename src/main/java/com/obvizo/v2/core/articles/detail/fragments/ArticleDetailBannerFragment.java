package com.obvizo.v2.core.articles.detail.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.data.Settings;

/**
 * An article's page with its picture as a banner under the navbar: the title over the picture,
 * the infos line under it, then the body, the article's content put in the html template's
 * [CONTENT] and shown at the text size of the detail screen (updateFontSize changes it). The
 * bottom padding keeps the end of the body clear of the screen's toolbar.
 */
public class ArticleDetailBannerFragment extends Fragment {

	protected String mSectionId;
	protected GBArticle mArticle;
	protected int mTextSize;
	private int mPaddingBottom;
	private String mHtmlTemplate;
	private WebView mBody;

	public ArticleDetailBannerFragment() {
		recoverBundle(getArguments());
	}

	/**
	 * @param htmlTemplate the body's template around [CONTENT]; null: the app's article template
	 */
	public ArticleDetailBannerFragment(String sectionId, GBArticle article, int textSize, int paddingBottom, String htmlTemplate) {
		Bundle b = new Bundle();
		b.putString("section_id", sectionId);
		b.putSerializable("article", article);
		b.putInt("text_size", textSize);
		b.putInt("padding_bottom", paddingBottom);
		b.putString("html_template", htmlTemplate);
		setArguments(b);
		recoverBundle(b);
	}

	private void recoverBundle(Bundle b) {
		if (b != null) {
			mSectionId = b.getString("section_id");
			mArticle = (GBArticle) b.getSerializable("article");
			mTextSize = b.getInt("text_size");
			mPaddingBottom = b.getInt("padding_bottom");
			mHtmlTemplate = b.getString("html_template");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		recoverBundle(getArguments());
	}

	/** Whether the page starts with the banner (the classic page has none). */
	protected boolean hasBanner() {
		return true;
	}

	/** The space left over the page for the navbar. */
	protected int getTopPadding() {
		return getResources().getDimensionPixelSize(R.dimen.navbar_height);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.article_detail_fragment, container, false);
		v.findViewById(R.id.article_detail_container).setPadding(0, getTopPadding(), 0, mPaddingBottom);
		v.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId),
				Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId)));

		GBTextView title = (GBTextView) v.findViewById(R.id.article_title);
		GBTextView infos = (GBTextView) v.findViewById(R.id.article_infos);
		TextView titleOverImage = (TextView) v.findViewById(R.id.title_over_image);
		infos.setGBSettingsFont(Settings.getGbsettingsSectionDetailSubtitlefont(mSectionId));
		infos.setText(mArticle.formatSubtitleWithInfosContentType(Settings.getGbsettingsSectionDetailInfoscontenttype(mSectionId).replace("\\n", "\n")));
		// the banner-infos page shows them over the picture instead
		infos.setVisibility(this instanceof ArticleDetailBannerInfosFragment ? View.GONE : View.VISIBLE);
		if (hasBanner()) {
			title.setVisibility(View.GONE);
			titleOverImage.setText(mArticle.getTitle());
			titleOverImage.setTextColor(Settings.getGbsettingsSectionDetailTitlefontColor(mSectionId));
			DataManager.instance().loadItemImage(mArticle.getLargeThumbnailByDensity(), (ImageView) v.findViewById(R.id.banner), null);
		} else {
			v.findViewById(R.id.banner_container).setVisibility(View.GONE);
			title.setGBSettingsFont(Settings.getGbsettingsSectionDetailTitlefont(mSectionId));
			title.setText(mArticle.getTitle());
		}

		mBody = (WebView) v.findViewById(R.id.article_body);
		mBody.setWebViewClient(new CustomWebViewClient());
		mBody.setBackgroundColor(0);
		mBody.getSettings().setDefaultFontSize(mTextSize);
		mBody.loadDataWithBaseURL(mArticle.getUrl(), getBodyHtml(), "text/html", "UTF-8", null);
		return v;
	}

	/** The template (its tags filled with the article's values) with the content in [CONTENT]. */
	private String getBodyHtml() {
		String template = Utils.isStringValid(mHtmlTemplate) ? mHtmlTemplate : Settings.getGbsettingsArticlehtmltemplate();
		if (!template.contains("[CONTENT]")) {
			template = "<div class=\"content\">[CONTENT]</div>";
		}
		String content = mArticle.getContent() == null ? "" : mArticle.getContent();
		return mArticle.replaceTagsInString(template).replace("[CONTENT]", content);
	}

	/** Shows the body at this text size. */
	public void updateFontSize(int textSize) {
		mTextSize = textSize;
		if (mBody != null) {
			mBody.getSettings().setDefaultFontSize(textSize);
		}
	}
}
