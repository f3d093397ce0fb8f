/*
 * Shows one search result row (a title, an optional subtitle line and a thumbnail icon) inside the
 * content area supplied by CommonCell2. Each constructor inflates the same row layout. initUI must
 * then run once to look up the views and apply fonts, sizes, colours and alignment; after that,
 * refresh can bind any number of items in turn. refresh picks the subtitle text and image source
 * from the item's type string and hands the image reference, target view and default bitmap to
 * DataManager.loadItemImage.
 */
package com.obvizo.v2.core.search.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.data.SettingsConstants;

public class ResultSearchCell extends CommonCell2
{
	public ImageView			       mIcon;
	protected TextView		    mTitle, mSubtitle;
  /**
   * Only the article branch of refresh reads these two flags and mCesureOffset, which is passed
   * unchanged to the article's summary builder.
   */
  protected boolean			     mShowInfos, mShowSummary;
  protected int              mCesureOffset;

	public ResultSearchCell(Context context)
  {
    super(context);
		LayoutInflater.from(context).inflate(R.layout.result_search_cell, mContent, true);
	}

	public ResultSearchCell(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.result_search_cell, mContent, true);
	}

	public ResultSearchCell(Context context, AttributeSet attrs)
  {
    super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.result_search_cell, mContent, true);
	}

	public void initUI(Typeface titleFont, int titleSize, int titleColor, Typeface detailFont,
                     int detailSize, int detailColor, int backgroundColor, int borders, SettingsConstants.SeparatorType separatorType,
                     int separatorColor, boolean showInfos, boolean showSummary, int cesureOffset, boolean isRightToLeftSupported)
  {
    super.initUI(borders, separatorType, separatorColor);

    addCommonPadding();

    // The views are found only here, so calling refresh on a cell whose initUI has not run fails
    // on a null mTitle.
    mTitle = (TextView) findViewById(R.id.search_title);
		mSubtitle = (TextView) findViewById(R.id.search_infos);
    mIcon = (ImageView) findViewById(R.id.search_icon_left);

    setBackgroundColor(backgroundColor);
    mTitle.setTextColor(titleColor);
    mTitle.setTypeface(titleFont);
    mTitle.setTextSize(titleSize);
    mSubtitle.setTextColor(detailColor);
    mSubtitle.setTypeface(detailFont);
    mSubtitle.setTextSize(detailSize);

    // When both flags are true, refresh shows the infos line and never the summary.
    this.mShowInfos = showInfos;
    this.mShowSummary = showSummary;
    this.mCesureOffset = cesureOffset;

    // Gravity changes only when right-to-left is supported; passing false leaves whatever gravity
    // the layout defines.
    if (isRightToLeftSupported)
    {
      mTitle.setGravity(Gravity.RIGHT);
      mSubtitle.setGravity(Gravity.RIGHT);
    }
  }

	public void refresh(GBItem item, Bitmap defaultIcon, String sectionIndex)
  {
    // The title is set for every item. For a type string matching none of the branches below, the
    // subtitle text and icon keep the values bound for the previous item.
    mTitle.setText(item.getTitle());
		// Each branch casts the item to the class matching its type string, so an item whose type
		// string disagrees with its class throws ClassCastException.
		if (item.getType().equals("article"))
    {
			GBArticle article = (GBArticle) item;
			// With both flags false the subtitle is set to GONE, so the row takes no space for it.
			if (mShowInfos)
      {
        mSubtitle.setText(article.formatSubtitle(sectionIndex));
				mSubtitle.setVisibility(View.VISIBLE);
			}
      else if (mShowSummary)
      {
        mSubtitle.setText(article.getSummaryWithCesure(mCesureOffset));
        mSubtitle.setVisibility(View.VISIBLE);
      }
      else
      {
				mSubtitle.setVisibility(View.GONE);
			}

      DataManager.instance().loadItemImage(((GBArticle) item).getThumbnail(), mIcon, defaultIcon);
		}
    else if (item.getType().equals("sound"))
    {
      // The sound, video, photo and maps branches set only the subtitle text and leave its
      // visibility as it was last set, for example GONE after an article with both flags off.
      mSubtitle.setText(((GBSound) item).formatSubtitle(sectionIndex));
      DataManager.instance().loadItemImage(((GBSound) item).getThumbnail(), mIcon, defaultIcon);
    }
    else if (item.getType().equals("video"))
    {
      mSubtitle.setText(((GBVideo) item).formatSubtitle(sectionIndex));
      DataManager.instance().loadItemImage(((GBVideo) item).getThumbnail(), mIcon, defaultIcon);
    }
    else if (item.getType().equals("photo"))
    {
      // Photos show the posted-on string, and their icon comes from the square image's URL rather
      // than a thumbnail getter.
      mSubtitle.setText(item.getPostedOnString());
      DataManager.instance().loadItemImage(((GBPhoto) item).getPhotoImageSquare().getUrl() , mIcon, defaultIcon);
    }
    else if (item.getType().equals("maps"))
    {
      mSubtitle.setText(((GBMaps) item).getAddress());
      DataManager.instance().loadItemImage(((GBMaps) item).getThumbnail(), mIcon, defaultIcon);
    }
	}
}
