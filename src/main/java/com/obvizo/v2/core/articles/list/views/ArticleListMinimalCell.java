/*
 * Renders a full-width "minimal" article cell in one of two layouts chosen by MinimalMode at
 * construction: a picture layout with a background image and effect overlay, or a colour layout
 * without them. initUI then resolves the child views, applies section fonts, alignment, author
 * visibility and subtitle visibility from an ArticleListMinimalCellUIParams. Those params are
 * produced by generateParameters, which reads every value from Settings for one section id. Views
 * are only resolved in initUI, so the public fields and getters are null until it has run.
 */
package com.obvizo.v2.core.articles.list.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.CommonConstants.MinimalMode;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.MinimalArticlesParams;

public class ArticleListMinimalCell extends CommonCell2 {
    public GBTextView mTitle;
    public GBTextView mSubtitle;
    public LinearLayout mAuthorContainer;
    public AuthorDefaultAvatarView mAuthorAvatarView;
    public GBTextView mAuthor;
    public GBTextView mDistance;
    /**
     * Set once in inflateCell and read again in initUI; it decides both the inflated layout and
     * whether mIcon and mOverlay exist.
     */
    private MinimalMode mMinimalMode;
    private String mSectionId;

    protected boolean mShowThumb;
    protected boolean mShowSummary;
    protected boolean mShowInfos;
    protected int mCesureOffset;

    public ImageView mIcon;
    public View mOverlay;

    public ArticleListMinimalCell(Context context, final MinimalMode minimalMode) {
        super(context);
        inflateCell(context, minimalMode);
    }

    /**
     * Without an explicit mode the cell uses COLOR, so it never has a background image or overlay.
     */
    public ArticleListMinimalCell(Context context) {
        super(context);
        inflateCell(context,MinimalMode.COLOR);
    }

    private void inflateCell(Context context, final MinimalMode minimalMode)
    {
        mMinimalMode = minimalMode;
        // PICTURE maps to the picture layout; any other MinimalMode value falls to the colour-mode
        // layout.
        int layout = mMinimalMode == MinimalMode.PICTURE ?  R.layout.article_list_minimal_cell : R.layout.article_list_minimal_colormode_cell;
        LayoutInflater.from(context).inflate(layout, mContent, true);
        // FOCUS_AFTER_DESCENDANTS lets child views take focus first; the cell itself is focused
        // only when no descendant wants it.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    public void initUI(final ArticleListMinimalCellUIParams params) {
        super.initUI(params.mBorderColor, params.mDividerType, params.mDividerColor);
        // The cast requires mContent to sit in a FrameLayout; its width is forced to the screen
        // width, so the cell never follows the parent's measured width.
        final FrameLayout.LayoutParams lpFrameContainerParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        lpFrameContainerParams.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(lpFrameContainerParams);
        this.invalidate();

        mSectionId = params.mSectionId;
        mTitle = (GBTextView) findViewById(R.id.minimal_title);
        mSubtitle = (GBTextView) findViewById(R.id.minimal_subtitle);

        mAuthorContainer = (LinearLayout) findViewById(R.id.author_container);
        mAuthorAvatarView = (AuthorDefaultAvatarView) findViewById(R.id.minimal_author_avatar);
        mAuthor = (GBTextView) findViewById(R.id.minimal_author);
        // mOverlay and mIcon are assigned only in PICTURE mode; in any other mode they stay null
        // and getIconView returns null.
        if(mMinimalMode == MinimalMode.PICTURE) {
            mOverlay = findViewById(R.id.minimal_overlay);
            mIcon = (ImageView) findViewById(R.id.minimal_background);
            // The overlay effect comes straight from the section setting, and the overlay is made
            // visible whatever that effect is.
            UiUtils.generateEffectImageOverlay(Settings.getGbsettingsSectionsMinimalEffectimage(mSectionId), mOverlay);
            mOverlay.setVisibility(View.VISIBLE);
        }

        if (params.mIsRtl) {
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }

        mShowThumb = params.mShowThumb;
        mShowInfos = params.mShowInfos;
        mShowSummary = params.mShowSummary;
        mCesureOffset = params.mCesureOffset;

        mTitle.setGBSettingsFont(params.mTitleFont);
        mSubtitle.setGBSettingsFont(params.mSubtitleFont);

        mAuthor.setGBSettingsFont(params.mAuthorFont);
        if(params.mShowAuthor)
            mAuthorContainer.setVisibility(View.VISIBLE);
        else
            mAuthorContainer.setVisibility(View.GONE);

        // The one gravity value is split: with Gravity.CENTER (0x11) the infos container gets
        // CENTER_VERTICAL (0x10) and the texts get CENTER_HORIZONTAL (0x01), which also selects
        // the vertical author branch below.
        LinearLayout linearLayoutMinimalInfosContainer = (LinearLayout) findViewById(R.id.minimal_infos_container);
        linearLayoutMinimalInfosContainer.setGravity(params.mContentAlignGravity & Gravity.VERTICAL_GRAVITY_MASK);
        mTitle.setGravity(params.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        mSubtitle.setGravity(params.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);

        // Centred content stacks avatar above name with a top margin; any other horizontal gravity
        // puts them side by side with a left margin of common_padding.
        if ((params.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
            mAuthorContainer.setOrientation(LinearLayout.VERTICAL);
            mAuthorContainer.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams)mAuthor.getLayoutParams();
            lineParams.topMargin = getResources().getDimensionPixelSize(R.dimen.common_padding);
            mAuthor.setLayoutParams(lineParams);
        } else {
            mAuthorContainer.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams)mAuthor.getLayoutParams();
            lineParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.common_padding);
            mAuthor.setLayoutParams(lineParams);
        }

        // mDistance is resolved and styled only when this group check is true; otherwise it stays
        // null.
        if(Settings.isLaProvenceGroup()) {

            mDistance = (GBTextView) findViewById(R.id.minimal_distance_subtitle);

            mDistance.setGBSettingsFont(params.mSubtitleFont);
            mDistance.setGravity(params.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        }

        // Infos & Summary
        if(!mShowInfos && !mShowSummary)
            mSubtitle.setVisibility(View.GONE);
        else
            mSubtitle.setVisibility(View.VISIBLE);
    }

    public GBTextView getTitleView()
    {
        return mTitle;
    }

    public GBTextView getSubtitleView()
    {
        return mSubtitle;
    }

    public ImageView getIconView()
    {
        return mIcon;
    }

    /**
     * Section-level settings for the minimal cell, filled by generateParameters and passed to
     * initUI.
     */
    public static class ArticleListMinimalCellUIParams extends CommonListCellBaseUIParameters {
        public MinimalArticlesParams mMinimalParams[];
        public GBSettingsFont mAuthorFont;
        public boolean mShowUppercase;
        public boolean mShowAuthor;
        public int mEffectImage;
        public int mContentAlignGravity;

        @Override
        public ArticleListMinimalCellUIParams generateParameters(String sectionId) {
            super.generateParameters(sectionId);
            mShowUppercase = Settings.getGbsettingsSectionsMinimalShowuppercase(sectionId);

            int count = Settings.getGbsettingsSectionsMinimalArticleparamsCount(sectionId);
            mMinimalParams = new MinimalArticlesParams[count];
            for (int i=0;i<count;++i) {
                mMinimalParams[i] = Settings.getGbsettingsSectionsMinimalArticleparamsClass(mSectionId, i);
            }
            mAuthorFont = Settings.getGbsettingsSectionsAuthorfont(sectionId);
            mShowInfos = Settings.getGbsettingsSectionsMinimalShowinfos(sectionId);
            mShowAuthor = Settings.getGbsettingsSectionsShowauthor(sectionId);
            mEffectImage = Settings.getGbsettingsSectionsMinimalEffectimage(mSectionId);
            mContentAlignGravity = Settings.getGbsettingsSectionMinimalContentAlignGravity(mSectionId, 1);

            // Assigned after super, so these minimal-mode fonts are the ones initUI applies to
            // title and subtitle.
            mTitleFont = Settings.getGbsettingsSectionsMinimalTitlefont(sectionId);
            mSubtitleFont = Settings.getGbsettingsSectionsMinimalSubtitlefont(sectionId);

            return this;
        }
    }
}
