/*
 * Builds a grid "une" cell by inflating article_list_gridune_cell_1 into the base cell's content
 * area, then styling it from an ArticleListGridUneCell1UIParams built for one section. The child
 * views are looked up only inside initUI, so every getter returns null until initUI has run.
 * Callers are expected to call initUI first and then fill the title, subtitle, icon and
 * call-to-action through the getters.
 */
package com.obvizo.v2.core.articles.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;

public class ArticleListGridUneCell1 extends CommonCell2
{
    protected GBTextView mTitle;
    protected GBTextView mSubtitle;


    protected RelativeLayout mTextContainer;
    public ImageView mIcon;
    private GBTextView mCta;
    private View mCtaContainer;

    /**
     * Each constructor inflates into mContent, so the CommonCell2 constructor must already have
     * created that container; the layout is attached at once because the last argument is true.
     */
    public ArticleListGridUneCell1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.article_list_gridune_cell_1, mContent, true);
    }

    public ArticleListGridUneCell1(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.article_list_gridune_cell_1, mContent, true);
    }

    public ArticleListGridUneCell1(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.article_list_gridune_cell_1, mContent, true);
    }

    /***
     * Les getter avec les Views pour pouvoir les mettre à jour en detail.
     */
    public GBTextView getTitle()
    {
        return mTitle;
    }
    public GBTextView getSubtitle()
    {
        return mSubtitle;
    }
    public ImageView getIconView()
    {
        return mIcon;
    }

    public GBTextView getCtaView()
    {
        return mCta;
    }

    public View getCtaContainerView()
    {
        return mCtaContainer;
    }

    /**
     * Fonction a utiliser pour initialiser la vue. les parametres se font à partir de la classe {@link ArticleListGridUneCell1UIParams}
     * @param params
     */
    public void initUI(ArticleListGridUneCell1UIParams params)
    {
        // Border and divider are applied by the base class first; only then are the background
        // colour and the fixed minimum height set on the same mContent.
        super.initUI(params.mBorderColor, params.mDividerType, params.mDividerColor);
        mContent.setBackgroundColor(params.mCellBackgroundColor);

        mContent.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.article_gridune_nothumb_h));

        // The lookups happen here rather than in the constructors, so initUI must run before any
        // getter or before setPadding callers touch these fields.
        mTitle = (GBTextView) findViewById(R.id.article_title);
        mSubtitle = (GBTextView) findViewById(R.id.article_subtitle);
        mTextContainer = (RelativeLayout) findViewById(R.id.text_container);
        mIcon = (ImageView) findViewById(R.id.article_icon);
        mCtaContainer = findViewById(R.id.article_cta_container);
        mCta = (GBTextView) findViewById(R.id.article_cta);

        // Only right-to-left sections change alignment; otherwise title and subtitle keep the
        // gravity from the layout.
        if(params.mIsRtl)
        {
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);

        }

        // GONE rather than INVISIBLE, so with thumbnails off the icon takes no space and the text
        // fills the cell.
        mIcon.setVisibility(params.mShowThumb? View.VISIBLE : View.GONE);

        // The text and call-to-action containers get the same colour as mContent so the whole cell
        // reads as one background.
        mTextContainer.setBackgroundColor(params.mCellBackgroundColor);
        mCtaContainer.setBackgroundColor(params.mCellBackgroundColor);

        // These are the section's une fonts from the params subclass, not the base title and
        // subtitle fonts.
        mTitle.setGBSettingsFont(params.mUneTitleFont);
        mSubtitle.setGBSettingsFont(params.mUneSubtitleFont);
    }

    /**
     * This overload ignores grid position: with a 5px internal margin it gives 10 on the left, top
     * and right and 5 at the bottom.
     */
    public void setPadding()
    {
        int margin = getResources().getDimensionPixelSize(R.dimen.article_grid_internal_margin);
        setPadding(2*margin, 2*margin, 2*margin, margin);
    }

    public static class ArticleListGridUneCell1UIParams extends CommonListCellBaseUIParameters {
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;

        /**
         * super runs first so the inherited fields are filled before the une fonts are added;
         * returning this lets a caller chain new
         * ArticleListGridUneCell1UIParams().generateParameters(sectionId).
         */
        @Override
        public ArticleListGridUneCell1UIParams generateParameters(String sectionId) {
            super.generateParameters(sectionId);
            mUneTitleFont = Settings.getGbsettingsSectionsUnefont(sectionId);
            mUneSubtitleFont = Settings.getGbsettingsSectionsUneSubtitlefont(sectionId);

            return this;
        }
    }


}
