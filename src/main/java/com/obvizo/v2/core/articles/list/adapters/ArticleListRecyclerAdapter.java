/*
 * Turns a page of mixed entries into cell indicators chosen by the section's template and hands
 * them to the base adapter in one batch. Ads become NativeAdIndicator rows. Each article becomes
 * the template's cell class, picked from its position among the articles only. Each indicator
 * builds its cell view and sets it up once from parameters generated for the section. It then
 * fills the view on every refresh, mostly through the static fill helper, which the slideshow
 * adapter's pages and rows also use. The grid templates switch to two columns, and a span lookup
 * lets the top article and ads span both.
 */
package com.obvizo.v2.core.articles.list.adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.articles.list.views.ArticleListCheckboardLeftImage;
import com.obvizo.v2.core.articles.list.views.ArticleListCheckboardRightImage;
import com.obvizo.v2.core.articles.list.views.ArticleListClassicCell;
import com.obvizo.v2.core.articles.list.views.ArticleListClassicCellLaProvence;
import com.obvizo.v2.core.articles.list.views.ArticleListClassicUneCell;
import com.obvizo.v2.core.articles.list.views.ArticleListGridCell;
import com.obvizo.v2.core.articles.list.views.ArticleListGridUneCell1;
import com.obvizo.v2.core.articles.list.views.ArticleListGridUneCell2;
import com.obvizo.v2.core.articles.list.views.ArticleListVisuelsCell;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.fragments.SearchMulticatListFragment;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.TemplateType;
import com.obvizo.v2.data.ads.GBNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * The articles of a list page in the cells of the section's list template: classic rows
 * (ARTICLE_LIST_CLASSIC, and the default), a top article over classic rows (CLASSIC_UNE), two
 * columns (GRID), a full-width top article over two columns (GRID_UNE), rows alternating the image
 * side (CHECKERBOARD), visual cards (VISUELS). A native ad of the list gets its own row.
 */
public class ArticleListRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

	/**
	 * Fixed at construction. It picks each article's cell class in createIndicator and, through
	 * isGrid, the column count and layout manager type. It must not be null, since a switch on a
	 * null enum throws a NullPointerException.
	 */
	private final TemplateType mTemplate;

	public ArticleListRecyclerAdapter(SearchMulticatListFragment fragment, String sectionId, TemplateType template) {
		super(fragment, sectionId);
		mTemplate = template;
	}

	@Override
	public void addListData(List<Object> listData, boolean cleanListBeforeAdd) {
		List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
		// Counts articles only, so ads and other entries do not shift it. For [ad, A, B] under
		// CHECKERBOARD, A gets 0 (image left) and B gets 1 (image right). Under CLASSIC_UNE, A is
		// still the top article.
		int index = 0;
		for (Object data : listData) {
			// Entries that are neither a native ad nor an article get no row.
			if (data instanceof GBNativeAd) {
				indicators.add(new NativeAdIndicator((GBNativeAd) data));
			} else if (data instanceof GBArticle) {
				indicators.add(createIndicator((GBArticle) data, index++));
			}
		}
		// All rows of the page go to the base adapter in one call, with the clean flag passed
		// through as given.
		addGBListIndicators(indicators, cleanListBeforeAdd);
	}

	/** The cell of the article at this index among the articles. */
	private GBRecyclerViewIndicator createIndicator(GBArticle article, int index) {
		// ARTICLE_LIST_CLASSIC and every template without its own case fall to the default classic
		// row.
		switch (mTemplate) {
			case ARTICLE_LIST_CLASSIC_UNE:
				// Only the first article becomes the large top cell; every later article is a
				// classic row.
				return index == 0 ? new ClassicUneIndicator(article) : new ClassicIndicator(article);
			case ARTICLE_LIST_GRID:
				return new GridIndicator(article);
			case ARTICLE_LIST_GRID_UNE:
				// Index 0 gets the full-width top cell, which the span lookup in getLayoutManager
				// widens; later articles fill the two columns.
				return index == 0 ? new GridUne1Indicator(article) : new GridUne2Indicator(article);
			case ARTICLE_LIST_CHECKERBOARD:
				// Even indices put the image left and odd ones right (0, 2, 4 left; 1, 3 right),
				// so sides alternate down the list.
				return index % 2 == 0 ? new CheckerboardLeftIndicator(article) : new CheckerboardRightIndicator(article);
			case ARTICLE_LIST_VISUELS:
				return new VisuelsIndicator(article);
			default:
				// The La Provence group gets its own classic row; every other app gets
				// ClassicIndicator.
				return Settings.isLaProvenceGroup() ? new ClassicLaProvenceIndicator(article) : new ClassicIndicator(article);
		}
	}

	/**
	 * Both the column count and the layout manager type go through this one test, so they always
	 * agree.
	 */
	private boolean isGrid() {
		return mTemplate == TemplateType.ARTICLE_LIST_GRID || mTemplate == TemplateType.ARTICLE_LIST_GRID_UNE;
	}

	@Override
	public int getGBColumnsCount() {
		return isGrid() ? 2 : 1;
	}

	@Override
	public GBRecyclerLayoutManagerType getLayoutManagerType() {
		return isGrid() ? GBRecyclerLayoutManagerType.GRID_LAYOUT : GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
	}

	/** In GRID_UNE the top article and the ads span both columns too. */
	@Override
	public RecyclerView.LayoutManager getLayoutManager(boolean createNew) {
		// The span lookup is set only on a GridLayoutManager; a linear manager is returned as the
		// base made it.
		RecyclerView.LayoutManager manager = super.getLayoutManager(createNew);
		if (manager instanceof GridLayoutManager) {
			((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					// Turns the adapter position into an index in the indicator list by taking off
					// the rows the base counts beyond its own items. With one such row, position 3
					// maps to index 2.
					int index = position - (getItemCount() - getGBItemsCount());
					GBRecyclerViewIndicator indicator = getGBRecycleViewIndicator(index);
					// A position with no indicator, the GRID_UNE top article and any ad take both
					// columns. Every other cell takes one of the two, which keeps the top cell and
					// ad rows full width.
					return indicator == null || indicator instanceof GridUne1Indicator || indicator instanceof NativeAdIndicator ? 2 : 1;
				}
			});
		}
		return manager;
	}

	/**
	 * Shows the article's title, its infos line (when the section shows infos) and its thumbnail
	 * (when the section shows thumbs); a null view is left out.
	 */
	static void fill(GBArticle article, CommonListCellBaseUIParameters params, TextView title, TextView infos, ImageView thumb) {
		if (title != null) {
			title.setText(article.getTitle());
		}
		if (infos != null) {
			// Visibility is set on every refresh, so a reused view follows the section's setting
			// whatever its earlier state.
			infos.setVisibility(params.mShowInfos ? View.VISIBLE : View.GONE);
			infos.setText(article.formatSubtitle(params.mSectionId));
		}
		// With thumbs off, nothing is loaded and the view's visibility is left as it is;
		// ClassicLaProvenceIndicator hides its own icon in initCell. Callers that show a large
		// picture pass null here and load it themselves.
		if (thumb != null && params.mShowThumb) {
			DataManager.instance().loadItemImage(article.getThumbnail(), thumb, params.mDefaultBitmap);
		}
	}

	/** The summary (cut at the section's length) when the section shows summaries. */
	static void fillSummary(GBArticle article, CommonListCellBaseUIParameters params, TextView summary) {
		// The summary is cut at the section's offset. With summaries off, or no valid cut text,
		// the view is hidden and its text cleared, so a reused cell keeps no earlier article's
		// summary.
		boolean show = params.mShowSummary && Utils.isStringValid(article.getSummaryWithCesure(params.mCesureOffset));
		summary.setVisibility(show ? View.VISIBLE : View.GONE);
		summary.setText(show ? article.getSummaryWithCesure(params.mCesureOffset) : "");
	}

	/** A native ad: the network's view in a row of the list. */
	public static class NativeAdIndicator extends GBRecyclerViewIndicator<FrameLayout, GBNativeAd, String> {

		public NativeAdIndicator(GBNativeAd ad) {
			super(ad);
		}

		@Override
		public FrameLayout getViewCell(Context context, ViewGroup parentView) {
			// An empty full-width frame whose height follows the ad; the ad view itself is put in
			// on each refresh. RecyclerView.LayoutParams fits the frame as a direct row of the
			// list.
			FrameLayout cell = new FrameLayout(context);
			cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return cell;
		}

		@Override
		public void initCell(GBRecyclerViewHolder<FrameLayout> viewHolder, String uiParameters) {
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<FrameLayout> viewHolder, GBBaseRecyclerAdapter adapter, String uiParameters, int position, int columnPosition) {
			// The ad has a single view, and getAdView must not return null, since its parent is
			// read below.
			View adView = getObjectData().getAdView();
			// Clears any ad that an earlier bind left in this reused frame.
			viewHolder.getView().removeAllViews();
			// A view can have only one parent, and addView throws an IllegalStateException if it
			// already has one. So the ad view is first taken out of any frame that showed it
			// before.
			if (adView.getParent() instanceof ViewGroup) {
				((ViewGroup) adView.getParent()).removeView(adView);
			}
			viewHolder.getView().addView(adView);
		}

		@Override
		public String getUIParamsId() {
			// Distinct from the ids of the article and slideshow indicators.
			return "nativead";
		}

		@Override
		public String getUIParameters(String sectionId) {
			return sectionId;
		}
	}

	/** An article in a cell of the template; cells of one indicator class share their parameters. */
	abstract static class ArticleIndicator<V extends View, U extends CommonListCellBaseUIParameters> extends GBRecyclerViewIndicator<V, GBArticle, U> {

		ArticleIndicator(GBArticle article) {
			super(article);
		}

		@Override
		public String getUIParamsId() {
			// Every article indicator subclass in this document returns this same id, including
			// the slideshow adapter's pages and rows.
			return "article";
		}
	}

	/**
	 * The classic row: title, infos and small icon through fill. It serves the default template
	 * outside the La Provence group and every article of CLASSIC_UNE after the first.
	 */
	static class ClassicIndicator extends ArticleIndicator<ArticleListClassicCell, ArticleListClassicCell.ArticleListClassicCellUIParams> {

		ClassicIndicator(GBArticle article) {
			super(article);
		}

		@Override
		public ArticleListClassicCell getViewCell(Context context, ViewGroup parentView) {
			return new ArticleListClassicCell(context);
		}

		@Override
		public void initCell(GBRecyclerViewHolder<ArticleListClassicCell> viewHolder, ArticleListClassicCell.ArticleListClassicCellUIParams uiParameters) {
			viewHolder.getView().initUI(uiParameters);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<ArticleListClassicCell> viewHolder, GBBaseRecyclerAdapter adapter,
				ArticleListClassicCell.ArticleListClassicCellUIParams uiParameters, int position, int columnPosition) {
			ArticleListClassicCell cell = viewHolder.getView();
			fill(getObjectData(), uiParameters, cell.getTitleView(), cell.getSubtitleView(), cell.getIconView());
		}

		@Override
		public ArticleListClassicCell.ArticleListClassicCellUIParams getUIParameters(String sectionId) {
			// The parameters are generated from the section's settings on each call.
			return new ArticleListClassicCell.ArticleListClassicCellUIParams().generateParameters(sectionId);
		}
	}

	/** The classic row of the La Provence group's apps: its views are looked up here. */
	static class ClassicLaProvenceIndicator extends ArticleIndicator<ArticleListClassicCellLaProvence, CommonListCellBaseUIParameters> {

		ClassicLaProvenceIndicator(GBArticle article) {
			super(article);
		}

		@Override
		public ArticleListClassicCellLaProvence getViewCell(Context context, ViewGroup parentView) {
			return new ArticleListClassicCellLaProvence(context);
		}

		@Override
		public void initCell(GBRecyclerViewHolder<ArticleListClassicCellLaProvence> viewHolder, CommonListCellBaseUIParameters uiParameters) {
			ArticleListClassicCellLaProvence cell = viewHolder.getView();
			// This cell's initUI takes the parameter fields one by one instead of the parameters
			// object.
			cell.initUI(uiParameters.mBorderColor, uiParameters.mDividerType, uiParameters.mDividerColor, uiParameters.mSectionId, uiParameters.mCellBackgroundColor);
			cell.addCommonPadding();
			// The icon's visibility is set once here, because fill only loads an image and never
			// hides the view.
			cell.findViewById(R.id.article_icon).setVisibility(uiParameters.mShowThumb ? View.VISIBLE : View.GONE);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<ArticleListClassicCellLaProvence> viewHolder, GBBaseRecyclerAdapter adapter,
				CommonListCellBaseUIParameters uiParameters, int position, int columnPosition) {
			View cell = viewHolder.getView();
			// The views are looked up by id on each refresh; the casts need these ids to be a
			// TextView, a TextView and an ImageView in the cell's layout.
			fill(getObjectData(), uiParameters, (TextView) cell.findViewById(R.id.article_title), (TextView) cell.findViewById(R.id.article_infos),
					(ImageView) cell.findViewById(R.id.article_icon));
		}

		@Override
		public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
			return new CommonListCellBaseUIParameters().generateParameters(sectionId);
		}
	}

	/**
	 * The top article of CLASSIC_UNE, shown with a large picture.
	 */
	static class ClassicUneIndicator extends ArticleIndicator<ArticleListClassicUneCell, ArticleListClassicUneCell.ArticleListClassicUneCellUIParams> {

		ClassicUneIndicator(GBArticle article) {
			super(article);
		}

		@Override
		public ArticleListClassicUneCell getViewCell(Context context, ViewGroup parentView) {
			return new ArticleListClassicUneCell(context);
		}

		@Override
		public void initCell(GBRecyclerViewHolder<ArticleListClassicUneCell> viewHolder, ArticleListClassicUneCell.ArticleListClassicUneCellUIParams uiParameters) {
			viewHolder.getView().initUI(uiParameters);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<ArticleListClassicUneCell> viewHolder, GBBaseRecyclerAdapter adapter,
				ArticleListClassicUneCell.ArticleListClassicUneCellUIParams uiParameters, int position, int columnPosition) {
			ArticleListClassicUneCell cell = viewHolder.getView();
			// A null thumb view makes fill skip the small thumbnail. The large density-matched
			// picture is loaded below instead, under the same mShowThumb rule.
			fill(getObjectData(), uiParameters, cell.getTitleView(), cell.getSubtitleView(), null);
			if (uiParameters.mShowThumb) {
				DataManager.instance().loadItemImage(getObjectData().getLargeThumbnailByDensity(), cell.getThumbnailImage(), uiParameters.mDefaultBitmap);
			}
		}

		@Override
		public ArticleListClassicUneCell.ArticleListClassicUneCellUIParams getUIParameters(String sectionId) {
			return new ArticleListClassicUneCell.ArticleListClassicUneCellUIParams().generateParameters(sectionId);
		}
	}

	/**
	 * Each article of ARTICLE_LIST_GRID, placed in one of two columns.
	 */
	static class GridIndicator extends ArticleIndicator<ArticleListGridCell, ArticleListGridCell.ArticleListGridCellUIParams> {

		GridIndicator(GBArticle article) {
			super(article);
		}

		@Override
		public ArticleListGridCell getViewCell(Context context, ViewGroup parentView) {
			return new ArticleListGridCell(context);
		}

		@Override
		public void initCell(GBRecyclerViewHolder<ArticleListGridCell> viewHolder, ArticleListGridCell.ArticleListGridCellUIParams uiParameters) {
			viewHolder.getView().initUI(uiParameters);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<ArticleListGridCell> viewHolder, GBBaseRecyclerAdapter adapter,
				ArticleListGridCell.ArticleListGridCellUIParams uiParameters, int position, int columnPosition) {
			ArticleListGridCell cell = viewHolder.getView();
			fill(getObjectData(), uiParameters, cell.getTitle(), cell.getSubtitle(), cell.getIconView());
			// Padding is worked out from the position, the column the base adapter passes in and
			// the adapter's item count.
			cell.setPaddingByPosition(position, columnPosition, adapter.getGBItemsCount());
		}

		@Override
		public ArticleListGridCell.ArticleListGridCellUIParams getUIParameters(String sectionId) {
			return new ArticleListGridCell.ArticleListGridCellUIParams().generateParameters(sectionId);
		}
	}

	/**
	 * The full-width top cell of GRID_UNE; the span lookup gives it both columns.
	 */
	static class GridUne1Indicator extends ArticleIndicator<ArticleListGridUneCell1, ArticleListGridUneCell1.ArticleListGridUneCell1UIParams> {

		GridUne1Indicator(GBArticle article) {
			super(article);
		}

		@Override
		public ArticleListGridUneCell1 getViewCell(Context context, ViewGroup parentView) {
			return new ArticleListGridUneCell1(context);
		}

		@Override
		public void initCell(GBRecyclerViewHolder<ArticleListGridUneCell1> viewHolder, ArticleListGridUneCell1.ArticleListGridUneCell1UIParams uiParameters) {
			viewHolder.getView().initUI(uiParameters);
			// Its padding is set once here, unlike the grid cells, whose padding is recomputed
			// from their position on each refresh.
			viewHolder.getView().setPadding();
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<ArticleListGridUneCell1> viewHolder, GBBaseRecyclerAdapter adapter,
				ArticleListGridUneCell1.ArticleListGridUneCell1UIParams uiParameters, int position, int columnPosition) {
			ArticleListGridUneCell1 cell = viewHolder.getView();
			// As in ClassicUneIndicator, fill skips the small thumbnail and the large picture is
			// loaded below under mShowThumb.
			fill(getObjectData(), uiParameters, cell.getTitle(), cell.getSubtitle(), null);
			if (uiParameters.mShowThumb) {
				DataManager.instance().loadItemImage(getObjectData().getLargeThumbnailByDensity(), cell.getIconView(), uiParameters.mDefaultBitmap);
			}
		}

		@Override
		public ArticleListGridUneCell1.ArticleListGridUneCell1UIParams getUIParameters(String sectionId) {
			return new ArticleListGridUneCell1.ArticleListGridUneCell1UIParams().generateParameters(sectionId);
		}
	}

	/** The two-column cells after the top article: their column counts from the first of them. */
	static class GridUne2Indicator extends ArticleIndicator<ArticleListGridUneCell2, ArticleListGridUneCell2.ArticleListGridUne2UIParams> {

		GridUne2Indicator(GBArticle article) {
			super(article);
		}

		@Override
		public ArticleListGridUneCell2 getViewCell(Context context, ViewGroup parentView) {
			return new ArticleListGridUneCell2(context);
		}

		@Override
		public void initCell(GBRecyclerViewHolder<ArticleListGridUneCell2> viewHolder, ArticleListGridUneCell2.ArticleListGridUne2UIParams uiParameters) {
			viewHolder.getView().initUI(uiParameters);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<ArticleListGridUneCell2> viewHolder, GBBaseRecyclerAdapter adapter,
				ArticleListGridUneCell2.ArticleListGridUne2UIParams uiParameters, int position, int columnPosition) {
			ArticleListGridUneCell2 cell = viewHolder.getView();
			fill(getObjectData(), uiParameters, cell.getTitle(), cell.getSubtitle(), cell.getIconView());
			// Positions are shifted down by one to leave out the full-width top cell at position
			// 0. The column comes from the parity of the shifted position. With 5 items, position
			// 1 gives (0, 0, 4), position 2 gives (1, 1, 4) and position 3 gives (2, 0, 4).
			cell.setPaddingByPosition(position - 1, (position - 1) % 2, adapter.getGBItemsCount() - 1);
		}

		@Override
		public ArticleListGridUneCell2.ArticleListGridUne2UIParams getUIParameters(String sectionId) {
			return new ArticleListGridUneCell2.ArticleListGridUne2UIParams().generateParameters(sectionId);
		}
	}

	/**
	 * Articles at even indices of CHECKERBOARD, with the image on the left.
	 */
	static class CheckerboardLeftIndicator extends ArticleIndicator<ArticleListCheckboardLeftImage, ArticleListCheckboardLeftImage.ArticleListCheckboardLeftImageUIParams> {

		CheckerboardLeftIndicator(GBArticle article) {
			super(article);
		}

		@Override
		public ArticleListCheckboardLeftImage getViewCell(Context context, ViewGroup parentView) {
			return new ArticleListCheckboardLeftImage(context);
		}

		@Override
		public void initCell(GBRecyclerViewHolder<ArticleListCheckboardLeftImage> viewHolder, ArticleListCheckboardLeftImage.ArticleListCheckboardLeftImageUIParams uiParameters) {
			viewHolder.getView().initUI(uiParameters);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<ArticleListCheckboardLeftImage> viewHolder, GBBaseRecyclerAdapter adapter,
				ArticleListCheckboardLeftImage.ArticleListCheckboardLeftImageUIParams uiParameters, int position, int columnPosition) {
			ArticleListCheckboardLeftImage cell = viewHolder.getView();
			fill(getObjectData(), uiParameters, cell.getTitle(), cell.getSubtitle(), cell.getIcon());
		}

		@Override
		public ArticleListCheckboardLeftImage.ArticleListCheckboardLeftImageUIParams getUIParameters(String sectionId) {
			return new ArticleListCheckboardLeftImage.ArticleListCheckboardLeftImageUIParams().generateParameters(sectionId);
		}
	}

	/**
	 * Articles at odd indices of CHECKERBOARD, with the image on the right.
	 */
	static class CheckerboardRightIndicator extends ArticleIndicator<ArticleListCheckboardRightImage, ArticleListCheckboardRightImage.ArticleListCheckerboardRightImageUIParameters> {

		CheckerboardRightIndicator(GBArticle article) {
			super(article);
		}

		@Override
		public ArticleListCheckboardRightImage getViewCell(Context context, ViewGroup parentView) {
			return new ArticleListCheckboardRightImage(context);
		}

		@Override
		public void initCell(GBRecyclerViewHolder<ArticleListCheckboardRightImage> viewHolder, ArticleListCheckboardRightImage.ArticleListCheckerboardRightImageUIParameters uiParameters) {
			viewHolder.getView().initUI(uiParameters);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<ArticleListCheckboardRightImage> viewHolder, GBBaseRecyclerAdapter adapter,
				ArticleListCheckboardRightImage.ArticleListCheckerboardRightImageUIParameters uiParameters, int position, int columnPosition) {
			ArticleListCheckboardRightImage cell = viewHolder.getView();
			fill(getObjectData(), uiParameters, cell.getTitle(), cell.getSubtitle(), cell.getIcon());
		}

		@Override
		public ArticleListCheckboardRightImage.ArticleListCheckerboardRightImageUIParameters getUIParameters(String sectionId) {
			return new ArticleListCheckboardRightImage.ArticleListCheckerboardRightImageUIParameters().generateParameters(sectionId);
		}
	}

	/**
	 * The visual card of VISUELS: large picture, title, infos, summary and author line.
	 */
	static class VisuelsIndicator extends ArticleIndicator<ArticleListVisuelsCell, ArticleListVisuelsCell.ArticleListVisuelsCellUIParams> {

		VisuelsIndicator(GBArticle article) {
			super(article);
		}

		@Override
		public ArticleListVisuelsCell getViewCell(Context context, ViewGroup parentView) {
			return new ArticleListVisuelsCell(context);
		}

		@Override
		public void initCell(GBRecyclerViewHolder<ArticleListVisuelsCell> viewHolder, ArticleListVisuelsCell.ArticleListVisuelsCellUIParams uiParameters) {
			viewHolder.getView().initUI(uiParameters);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<ArticleListVisuelsCell> viewHolder, GBBaseRecyclerAdapter adapter,
				ArticleListVisuelsCell.ArticleListVisuelsCellUIParams uiParameters, int position, int columnPosition) {
			ArticleListVisuelsCell cell = viewHolder.getView();
			GBArticle article = getObjectData();
			// The thumb is passed as null because the card always loads the large picture below,
			// whatever mShowThumb says.
			fill(article, uiParameters, cell.getTitleView(), cell.getSubtitleView(), null);
			fillSummary(article, uiParameters, cell.getSummaryView());
			DataManager.instance().loadItemImage(article.getLargeThumbnailByDensity(), cell.getIconView(), uiParameters.mDefaultBitmap);
			// The author line shows only when the section allows it and the author string is
			// valid. Its text and avatar are still set either way.
			cell.getAuthorContainer().setVisibility(uiParameters.mShowAuthor && Utils.isStringValid(article.getAuthor()) ? View.VISIBLE : View.GONE);
			cell.getAuthorText().setText(article.getAuthor());
			// The avatar gets both the picture address and the author's name.
			cell.getAuthorAvatar().setAvatarUI(article.getAuthorAvatarUrl(), article.getAuthor());
		}

		@Override
		public ArticleListVisuelsCell.ArticleListVisuelsCellUIParams getUIParameters(String sectionId) {
			return new ArticleListVisuelsCell.ArticleListVisuelsCellUIParams().generateParameters(sectionId);
		}
	}
}
