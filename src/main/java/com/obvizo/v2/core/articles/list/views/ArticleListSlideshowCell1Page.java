/*
 * Draws one page of an article slideshow: a screen-wide cell with an image, an effect overlay, a
 * title, a subtitle, an infos container and a call-to-action. Unlike the other cells, the child
 * views are resolved in every constructor, so the getters are valid as soon as the cell exists.
 * initUI then applies fonts, the overlay effect and either centred or bottom-start alignment from
 * an ArticleListSlideshowCell1PageUIParameters. Those parameters are read from Settings for one
 * section id.
 */
package com.obvizo.v2.core.articles.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class ArticleListSlideshowCell1Page extends CommonCell2 {

    private GBTextView mTitleTextView, mSubtitleTextView;
    private LinearLayout mInfosContainer;
    private ImageView mSlideshowImage;
    private FrameLayout mOverlayEffectView;
    private GBTextView mCtaView;

    public ArticleListSlideshowCell1Page(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView();
    }

    public ArticleListSlideshowCell1Page(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView();
    }

    public ArticleListSlideshowCell1Page(Context context) {
        super(context);
        inflateView();
    }

    /**
     * Inflates the page layout into the base cell's cell_content container and caches its
     * children; each constructor calls it after super, so the container must already exist.
     */
    private void inflateView()
    {
        ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);

        LayoutInflater.from(getContext()).inflate(R.layout.article_list_slideshow_cell_1_page,vg, true);
        mSlideshowImage = (ImageView) findViewById(R.id.slideshow_image);
        mOverlayEffectView = (FrameLayout) findViewById(R.id.cell_overlay_effect);
        mTitleTextView = (GBTextView) findViewById(R.id.cell_title);
        mSubtitleTextView = (GBTextView) findViewById(R.id.cell_subtitle);
        mInfosContainer = (LinearLayout) findViewById(R.id.cell_infos_container);
        mCtaView = (GBTextView) findViewById(R.id.article_cta);
    }

    public void initUI(final ArticleListSlideshowCell1PageUIParameters uiParameters)
    {
        // This base overload takes the whole params object rather than separate border and divider
        // values.
        super.initUI(uiParameters);
        // The width is forced to the screen width so each page fills exactly one screen in the
        // slideshow.
        ViewGroup.LayoutParams lpParams = mContent.getLayoutParams();
        lpParams.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(lpParams);

        mTitleTextView.setGBSettingsFont(uiParameters.mUneTitleFont);
        mSubtitleTextView.setGBSettingsFont(uiParameters.mUneSubtitleFont);

        // mEffectImage must have been set by generateParameters before initUI, since its int
        // effect is read here without a check.
        UiUtils.generateEffectImageOverlay(uiParameters.mEffectImage.getIntImageEffect(), mOverlayEffectView);

        // In the centred case the infos block also has to clear the navbar space.
        if(uiParameters.mCenterTitleAndInfos)
        {
            int paddingTop= 0;
            // Top padding is the navbar height only when the navbar is transparent and the section
            // has at most one subsection; in every other case it stays 0, and the bottom padding
            // is reset to 0 either way.
            if(Settings.getGbsettingsSectionsNavbarEffect(uiParameters.mSectionId) == SettingsConstants.NavbarEffect.TRANSPARENT&&
                Settings.getGbsettingsSectionsSubsectionsCount(uiParameters.mSectionId)<=1)
            {
                paddingTop = getResources().getDimensionPixelSize(R.dimen.navbar_height);
            }
            mInfosContainer.setPadding(mInfosContainer.getPaddingLeft(), paddingTop, mInfosContainer.getPaddingRight(), 0);
            mTitleTextView.setGravity(Gravity.CENTER);
            mSubtitleTextView.setGravity(Gravity.CENTER);
            mInfosContainer.setGravity(Gravity.CENTER);
        }
        else
        {
            // Non-centred pages anchor title, subtitle and infos at the bottom-start corner, which
            // follows layout direction.
            mTitleTextView.setGravity(Gravity.BOTTOM | Gravity.START);
            mSubtitleTextView.setGravity(Gravity.BOTTOM | Gravity.START);
            mInfosContainer.setGravity(Gravity.BOTTOM | Gravity.START);
        }
    }

    public GBTextView getTitleTextView() {
        return mTitleTextView;
    }

    public GBTextView getSubtitleTextView() {
        return mSubtitleTextView;
    }

    public ImageView getSlideshowImage()
    {
        return mSlideshowImage;
    }

    public GBTextView getCtaView()
    {
        return mCtaView;
    }
    /**
     * Holds the une fonts, overlay colour, effect and centring flag for slideshow pages of one
     * section.
     */
    public static class ArticleListSlideshowCell1PageUIParameters extends CommonListCellBaseUIParameters {
        // Si le titre est centré, il s'occupe de l'espace de navbar => Remontée de l'état des articles
        public boolean mCenterTitleAndInfos;
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public int mUneOverlayColor; // float param ==> etranger à la classe de base
        public SettingsConstants.EffectImage mEffectImage;
        @Override
        public ArticleListSlideshowCell1PageUIParameters generateParameters(String sectionId) {
            super.generateParameters(sectionId);
            mUneTitleFont = Settings.getGbsettingsSectionsUnefont(sectionId);
            mUneSubtitleFont = Settings.getGbsettingsSectionsUneSubtitlefont(sectionId);
            mCenterTitleAndInfos = Settings.getGbsettingsSectionCenterTitleAndInfos(sectionId);

            // The overlay colour is the section's une background colour combined with its une
            // opacity through UiUtils.addOpacity.
            float opacity = Settings.getGbsettingsSectionsUneopacity(sectionId);
            int color = Settings.getGbsettingsSectionsUnebackgroundcolor(sectionId);
            mUneOverlayColor = UiUtils.addOpacity(color, opacity);
            mEffectImage = Settings.getGbsettingsSectionsEffectImage(sectionId);
            return this;
        }
    }
}
