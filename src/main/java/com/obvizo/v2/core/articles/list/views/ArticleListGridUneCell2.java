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

/**
 * Same rule as the first grid "une" cell: the view fields stay null until initUI has run.
 */
public class ArticleListGridUneCell2 extends CommonCell2
{
    protected GBTextView mTitle;
    protected GBTextView mSubtitle;


    protected RelativeLayout mTextContainer;
    public ImageView mIcon;
    private GBTextView mCta;
    private View mCtaContainer;

    public ArticleListGridUneCell2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.article_list_gridune_cell_2, mContent, true);
    }

    public ArticleListGridUneCell2(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.article_list_gridune_cell_2, mContent, true);
    }

    public ArticleListGridUneCell2(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.article_list_gridune_cell_2, mContent, true);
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
     * Fonction a utiliser pour initialiser la vue. les parametres se font à partir de la classe {@link ArticleListGridUneCell2.ArticleListGridUne2UIParams}
     * @param params
     */
    public void initUI(ArticleListGridUne2UIParams params)
    {
        super.initUI(params.mBorderColor, params.mDividerType, params.mDividerColor);
        mContent.setBackgroundColor(params.mCellBackgroundColor);

        int height = getResources().getDimensionPixelSize(R.dimen.article_grid_thumb_h);
        // With a thumbnail, the minimum height is 1.7 times the grid thumb height, truncated, so
        // 100px gives 170px. Without a thumbnail it stays 100px.
        mContent.setMinimumHeight(params.mShowThumb? (int)(height*1.7F): height);

        mTitle = (GBTextView) findViewById(R.id.article_title);
        mSubtitle = (GBTextView) findViewById(R.id.article_subtitle);
        mTextContainer = (RelativeLayout) findViewById(R.id.text_container);
        mIcon = (ImageView) findViewById(R.id.article_icon);
        mCtaContainer = findViewById(R.id.article_cta_container);
        mCta = (GBTextView) findViewById(R.id.article_cta);


        if(params.mIsRtl)
        {
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);

        }

        mIcon.setVisibility(params.mShowThumb? View.VISIBLE : View.GONE);

        mTitle.setGBSettingsFont(params.mTitleFont);
        mSubtitle.setGBSettingsFont(params.mSubtitleFont);
    }

    /**
     * Every side starts at the internal margin. columnPosition 0 doubles the left side and 1 doubles
     * the right; any other value doubles neither.
     */
    public void setPaddingByPosition(int position, int columnPosition, int rows)
    {
        int padding = getResources().getDimensionPixelSize(R.dimen.article_grid_internal_margin);

        int parity = rows&1; // Parité du nombre d'éléments
        // An even rows count gives rows-1 and an odd one gives rows-2, so rows 6 gives 5 and rows
        // 7 also gives 5. Positions at or past that value get a doubled bottom padding.
        int dernLigne = parity==0? rows-1 :rows-2; // Position de la ligne en commencant par 0 et basant la pagination sur 2 items/ligne

        // With a 5px margin, position 5 at columnPosition 0 with rows 6 gets 10, 5, 5, 10.
        setPadding(columnPosition==0? 2*padding: padding, padding,columnPosition==1? 2*padding: padding, position>=dernLigne? 2*padding: padding);
    }

    public static class ArticleListGridUne2UIParams extends CommonListCellBaseUIParameters {

        @Override
        public ArticleListGridUne2UIParams generateParameters(String sectionId) {
            super.generateParameters(sectionId);
            return this;
        }
    }


}
