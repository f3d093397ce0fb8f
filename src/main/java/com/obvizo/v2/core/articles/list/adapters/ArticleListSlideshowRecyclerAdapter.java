/*
 * Builds a list page from one slideshow row followed by plain rows. Entries before slidesCount
 * become pages, packed into a single SlideshowIndicator placed ahead of the other rows. The whole
 * batch then goes to the base adapter in one call. It reuses ArticleListRecyclerAdapter's
 * NativeAdIndicator, its ArticleIndicator base and its fill helper, and always lays out one linear
 * column.
 */
package com.obvizo.v2.core.articles.list.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.v2.core.articles.list.views.ArticleListSlideshowCell1Page;
import com.obvizo.v2.core.articles.list.views.ArticleListSlideshowCell2;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.fragments.SearchMulticatListFragment;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.views.CommonListSlideshowCell;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.ads.GBNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * A slideshow list: its first entries (the section's slideshow count) as the pages of one
 * CommonListSlideshowCell, whose taps go to the listener with the page's position; the other
 * articles as ArticleListSlideshowCell2 rows. A native ad takes its place among either.
 */
public class ArticleListSlideshowRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

	/**
	 * Handed to each SlideshowIndicator, which passes it to the slideshow cell in initCell.
	 */
	private final CommonListSlideshowCell.OnSlideshowClickListener mListener;

	public ArticleListSlideshowRecyclerAdapter(SearchMulticatListFragment fragment, String sectionId, CommonListSlideshowCell.OnSlideshowClickListener listener) {
		super(fragment, sectionId);
		mListener = listener;
	}

	@Override
	public void addListData(List<Object> listData, boolean cleanListBeforeAdd) {
		// Bounded by the list size. With 10 entries and a count of 5, entries 0 to 4 become pages;
		// with 3 entries, all 3 do and no plain rows follow. The count covers all entries, ads
		// included, and a count of zero or below gives no slideshow.
		int slidesCount = Math.min(listData.size(), Settings.getGbsettingsSectionsSlideshowCount(mSectionId));
		List<GBRecyclerViewIndicator> slides = new ArrayList<>();
		List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
		// i counts every entry, so an entry that is neither an ad nor an article gets no row yet
		// still uses up a slide position.
		for (int i = 0; i < listData.size(); i++) {
			Object data = listData.get(i);
			// An ad goes to the same side as an article at its index would, so an ad among the
			// first entries becomes a slideshow page.
			if (data instanceof GBNativeAd) {
				(i < slidesCount ? slides : indicators).add(new ArticleListRecyclerAdapter.NativeAdIndicator((GBNativeAd) data));
			} else if (data instanceof GBArticle) {
				(i < slidesCount ? slides : indicators).add(i < slidesCount ? new SlideIndicator((GBArticle) data) : new RowIndicator((GBArticle) data));
			}
		}
		// No slideshow row is added when no entry fell in the slide range. Otherwise it goes to
		// index 0, ahead of this batch's rows.
		if (!slides.isEmpty()) {
			indicators.add(0, new SlideshowIndicator(slides, mListener));
		}
		addGBListIndicators(indicators, cleanListBeforeAdd);
	}

	@Override
	public int getGBColumnsCount() {
		// One column in a linear layout, so the slideshow and each row take the full width.
		return 1;
	}

	@Override
	public GBRecyclerLayoutManagerType getLayoutManagerType() {
		return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
	}

	/** The slideshow row: its pages are the indicators it holds. */
	static class SlideshowIndicator extends GBRecyclerViewIndicator<CommonListSlideshowCell, List<GBRecyclerViewIndicator>,
			CommonListSlideshowCell.CommonSlideshowCellUIParameters> {

		private final CommonListSlideshowCell.OnSlideshowClickListener mListener;

		SlideshowIndicator(List<GBRecyclerViewIndicator> slides, CommonListSlideshowCell.OnSlideshowClickListener listener) {
			super(slides);
			mListener = listener;
		}

		@Override
		public CommonListSlideshowCell getViewCell(Context context, ViewGroup parentView) {
			return new CommonListSlideshowCell(context);
		}

		@Override
		public void initCell(GBRecyclerViewHolder<CommonListSlideshowCell> viewHolder, CommonListSlideshowCell.CommonSlideshowCellUIParameters uiParameters) {
			// The listener is set once, when the cell is set up, together with the section's
			// slideshow parameters.
			viewHolder.getView().initUI(mListener, uiParameters);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<CommonListSlideshowCell> viewHolder, GBBaseRecyclerAdapter adapter,
				CommonListSlideshowCell.CommonSlideshowCellUIParameters uiParameters, int position, int columnPosition) {
			// On each refresh the cell gets the full list of page indicators held as this row's
			// data.
			viewHolder.getView().addIndicators(getObjectData());
		}

		@Override
		public String getUIParamsId() {
			// An id of its own, apart from the "article" id that the pages and rows share.
			return "slideshow";
		}

		@Override
		public CommonListSlideshowCell.CommonSlideshowCellUIParameters getUIParameters(String sectionId) {
			return new CommonListSlideshowCell.CommonSlideshowCellUIParameters().generateParameters(sectionId);
		}
	}

	/** One page of the slideshow: the article's picture under its title and infos. */
	static class SlideIndicator extends ArticleListRecyclerAdapter.ArticleIndicator<ArticleListSlideshowCell1Page,
			ArticleListSlideshowCell1Page.ArticleListSlideshowCell1PageUIParameters> {

		SlideIndicator(GBArticle article) {
			super(article);
		}

		@Override
		public ArticleListSlideshowCell1Page getViewCell(Context context, ViewGroup parentView) {
			return new ArticleListSlideshowCell1Page(context);
		}

		@Override
		public void initCell(GBRecyclerViewHolder<ArticleListSlideshowCell1Page> viewHolder, ArticleListSlideshowCell1Page.ArticleListSlideshowCell1PageUIParameters uiParameters) {
			viewHolder.getView().initUI(uiParameters);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<ArticleListSlideshowCell1Page> viewHolder, GBBaseRecyclerAdapter adapter,
				ArticleListSlideshowCell1Page.ArticleListSlideshowCell1PageUIParameters uiParameters, int position, int columnPosition) {
			ArticleListSlideshowCell1Page cell = viewHolder.getView();
			// A null thumb view makes fill skip the small thumbnail. The page's large picture is
			// loaded below on every refresh, with no mShowThumb check.
			ArticleListRecyclerAdapter.fill(getObjectData(), uiParameters, cell.getTitleTextView(), cell.getSubtitleTextView(), null);
			DataManager.instance().loadItemImage(getObjectData().getLargeThumbnailByDensity(), cell.getSlideshowImage(), uiParameters.mDefaultBitmap);
		}

		@Override
		public ArticleListSlideshowCell1Page.ArticleListSlideshowCell1PageUIParameters getUIParameters(String sectionId) {
			return new ArticleListSlideshowCell1Page.ArticleListSlideshowCell1PageUIParameters().generateParameters(sectionId);
		}
	}

	/** An article after the slideshow. */
	static class RowIndicator extends ArticleListRecyclerAdapter.ArticleIndicator<ArticleListSlideshowCell2, ArticleListSlideshowCell2.ArticleListClassicCellUIParams> {

		RowIndicator(GBArticle article) {
			super(article);
		}

		@Override
		public ArticleListSlideshowCell2 getViewCell(Context context, ViewGroup parentView) {
			return new ArticleListSlideshowCell2(context);
		}

		@Override
		public void initCell(GBRecyclerViewHolder<ArticleListSlideshowCell2> viewHolder, ArticleListSlideshowCell2.ArticleListClassicCellUIParams uiParameters) {
			viewHolder.getView().initUI(uiParameters);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<ArticleListSlideshowCell2> viewHolder, GBBaseRecyclerAdapter adapter,
				ArticleListSlideshowCell2.ArticleListClassicCellUIParams uiParameters, int position, int columnPosition) {
			ArticleListSlideshowCell2 cell = viewHolder.getView();
			// Filled the same way as the main adapter's classic row: title, infos and small icon.
			ArticleListRecyclerAdapter.fill(getObjectData(), uiParameters, cell.getTitleView(), cell.getSubtitleView(), cell.getIconView());
		}

		@Override
		public ArticleListSlideshowCell2.ArticleListClassicCellUIParams getUIParameters(String sectionId) {
			return new ArticleListSlideshowCell2.ArticleListClassicCellUIParams().generateParameters(sectionId);
		}
	}
}
