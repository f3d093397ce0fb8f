/*
 * Turns list data into cells for a horizontal list. addListData keeps only GBArticle entries and
 * wraps each in a MinimalIndicator that carries the adapter's mode, then hands them to the base
 * adapter. Each indicator builds its cell with that mode, styles it once in initCell and fills it
 * with the article's data in refreshCell. Its UI parameters are generated from the section's
 * settings and identified by the mode name. The list has one column in a linear layout.
 */
package com.obvizo.v2.core.articles.list.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.CommonConstants.MinimalMode;
import com.obvizo.v2.core.articles.list.views.ArticleListMinimalCell;
import com.obvizo.v2.core.common.adapters.GBBaseAdapterConfigs;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * The articles of a horizontal list, one screen-wide ArticleListMinimalCell each: over the
 * article's picture (PICTURE) or on the list colour (COLOR).
 */
public class ArticleListMinimalRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

	/**
	 * Fixed for the adapter's lifetime and copied into every indicator it creates.
	 */
	private final MinimalMode mMinimalMode;

	public ArticleListMinimalRecyclerAdapter(Context context, GBBaseAdapterConfigs adapterConfigs, String sectionId, MinimalMode minimalMode) {
		super(context, adapterConfigs, sectionId);
		mMinimalMode = minimalMode;
	}

	@Override
	public void addListData(List<Object> listData, boolean cleanListBeforeAdd) {
		// Other entries are dropped, so a list of five objects holding three articles gives three
		// cells.
		List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
		for (Object data : listData) {
			if (data instanceof GBArticle) {
				indicators.add(new MinimalIndicator((GBArticle) data, mMinimalMode));
			}
		}
		addGBListIndicators(indicators, cleanListBeforeAdd);
	}

	@Override
	public int getGBColumnsCount() {
		// A single column: each cell takes the full width.
		return 1;
	}

	@Override
	public GBRecyclerLayoutManagerType getLayoutManagerType() {
		return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
	}

	static class MinimalIndicator extends GBRecyclerViewIndicator<ArticleListMinimalCell, GBArticle, ArticleListMinimalCell.ArticleListMinimalCellUIParams> {

		private final MinimalMode mMode;

		MinimalIndicator(GBArticle article, MinimalMode mode) {
			super(article);
			mMode = mode;
		}

		@Override
		public ArticleListMinimalCell getViewCell(Context context, ViewGroup parentView) {
			// The mode is passed to the cell when it is built, so the cell is laid out for either
			// a picture or a plain colour.
			return new ArticleListMinimalCell(context, mMode);
		}

		@Override
		public void initCell(GBRecyclerViewHolder<ArticleListMinimalCell> viewHolder, ArticleListMinimalCell.ArticleListMinimalCellUIParams uiParameters) {
			viewHolder.getView().initUI(uiParameters);
			// Only COLOR cells get the list colour as their background; PICTURE cells show the
			// article's image instead.
			if (mMode == MinimalMode.COLOR) {
				viewHolder.getView().setBackgroundColor(uiParameters.mCellBackgroundColor);
			}
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<ArticleListMinimalCell> viewHolder, GBBaseRecyclerAdapter adapter,
				ArticleListMinimalCell.ArticleListMinimalCellUIParams uiParameters, int position, int columnPosition) {
			ArticleListMinimalCell cell = viewHolder.getView();
			GBArticle article = getObjectData();
			// A null title becomes "", so the uppercase call cannot fail.
			String title = article.getTitle() == null ? "" : article.getTitle();
			cell.getTitleView().setText(uiParameters.mShowUppercase ? title.toUpperCase() : title);
			// the infos line, then the summary under it, as the section shows them
			StringBuilder subtitle = new StringBuilder();
			// With infos line A and summary B the subtitle is "A\nB"; without infos it is just
			// "B", with no leading newline, and an empty summary is skipped.
			if (uiParameters.mShowInfos) {
				subtitle.append(article.formatSubtitle(uiParameters.mSectionId));
			}
			String summary = article.getSummaryWithCesure(uiParameters.mCesureOffset);
			if (uiParameters.mShowSummary && Utils.isStringValid(summary)) {
				subtitle.append(subtitle.length() > 0 ? "\n" : "").append(summary);
			}
			cell.getSubtitleView().setText(subtitle);
			cell.mAuthor.setText(article.getAuthor());
			cell.mAuthorAvatarView.setAvatarUI(article.getAuthorAvatarUrl(), article.getAuthor());
			// The distance view may be absent from the cell; when the section hides distances it
			// is blanked, so a reused cell keeps no old value.
			if (cell.mDistance != null) {
				cell.mDistance.setText(Settings.getGbsettingsSectionsShowDistance(uiParameters.mSectionId) ? article.getDistanceString() : "");
			}
			// The picture is loaded only when the cell has an icon view, with the parameters'
			// default bitmap as the fallback.
			if (cell.getIconView() != null) {
				DataManager.instance().loadItemImage(article.getLargeThumbnailByDensity(), cell.getIconView(), uiParameters.mDefaultBitmap);
			}
			// The author row needs both the setting and a non-empty author name.
			cell.mAuthorContainer.setVisibility(uiParameters.mShowAuthor && Utils.isStringValid(article.getAuthor()) ? View.VISIBLE : View.GONE);
		}

		@Override
		public String getUIParamsId() {
			// Identifies the UI parameters by mode name, PICTURE or COLOR.
			return mMode.name();
		}

		@Override
		public ArticleListMinimalCell.ArticleListMinimalCellUIParams getUIParameters(String sectionId) {
			// A new parameter set is generated from the section's settings on each call.
			return new ArticleListMinimalCell.ArticleListMinimalCellUIParams().generateParameters(sectionId);
		}
	}
}
