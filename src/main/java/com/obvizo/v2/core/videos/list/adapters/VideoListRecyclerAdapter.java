/*
 * Turns a list page's videos into cells of the section's list template. addListData keeps only the
 * videos and makes an indicator for each, or one slideshow indicator holding all of them, then
 * passes them to the base adapter. Each indicator builds its cell, sets it up once with UI
 * parameters in initCell, and fills it on each bind in refreshCell, mostly through the shared
 * fill. The two grid templates use a two-column grid layout whose span lookup makes the GRID_UNE
 * top video and an odd last video take the whole row; every other template is one column.
 */
package com.obvizo.v2.core.videos.list.adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.CommonConstants.MinimalMode;
import com.obvizo.v2.core.common.adapters.GBBaseAdapterConfigs;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.fragments.SearchMulticatListFragment;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.views.VideoListClassicCell;
import com.obvizo.v2.core.videos.list.views.VideoListClassicUneCell;
import com.obvizo.v2.core.videos.list.views.VideoListGridCell;
import com.obvizo.v2.core.videos.list.views.VideoListGridUneCell1;
import com.obvizo.v2.core.videos.list.views.VideoListGridUneCell2;
import com.obvizo.v2.core.videos.list.views.VideoListGridUneCell3;
import com.obvizo.v2.core.videos.list.views.VideoListMinimalCell;
import com.obvizo.v2.core.videos.list.views.VideoListSlideshowCell1;
import com.obvizo.v2.core.videos.list.views.VideoListVisuelsCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.TemplateType;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos of a list page in the cells of the section's list template: classic rows (the
 * default), a top video over classic rows (CLASSIC_UNE), two columns (GRID), a full-width top video
 * over two columns, the odd last one across the row (GRID_UNE), visual cards (VISUELS), one
 * slideshow of all the videos (SLIDESHOW, its taps told to the listener), screen-wide cells over the
 * pictures or on the list colour (MINIMAL_PHOTOS, MINIMAL_COLOR).
 */
public class VideoListRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

	/**
	 * Fixed at construction; it chooses the indicators, the column count and the layout manager.
	 */
	private final TemplateType mTemplate;
	/**
	 * Null when built with the horizontal-list constructor.
	 */
	private final VideoListSlideshowCell1.SlideshowListener mSlideshowListener;

	public VideoListRecyclerAdapter(SearchMulticatListFragment fragment, String sectionId, TemplateType template,
			VideoListSlideshowCell1.SlideshowListener slideshowListener) {
		// The base adapter is built from the list fragment and the section.
		super(fragment, sectionId);
		mTemplate = template;
		mSlideshowListener = slideshowListener;
	}

	/** For a horizontal list (the minimal templates). */
	public VideoListRecyclerAdapter(Context context, GBBaseAdapterConfigs configs, String sectionId, TemplateType template) {
		// No slideshow listener is taken here, so a slideshow made by this adapter gets a null
		// listener.
		super(context, configs, sectionId);
		mTemplate = template;
		mSlideshowListener = null;
	}

	@Override
	public void addListData(List<Object> listData, boolean cleanListBeforeAdd) {
		// Objects other than videos are dropped, so indexes and count below are over videos only;
		// for example [video, other, video] gives videos 0 and 1 with count 2.
		List<GBVideo> videos = new ArrayList<>();
		for (Object data : listData) {
			if (data instanceof GBVideo) {
				videos.add((GBVideo) data);
			}
		}
		List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
		if (mTemplate == TemplateType.VIDEO_LIST_SLIDESHOW) {
			// No videos means no slideshow row is made.
			if (!videos.isEmpty()) {
				// The slideshow indicator gets its own copy of the videos, typed as GBItem for the
				// slideshow cell.
				indicators.add(new SlideshowIndicator(new ArrayList<GBItem>(videos), mSlideshowListener));
			}
		} else {
			for (int i = 0; i < videos.size(); i++) {
				// The count is passed so that GRID_UNE can tell which video is the last.
				indicators.add(createIndicator(videos.get(i), i, videos.size()));
			}
		}
		// cleanListBeforeAdd decides whether these cells replace the rows or follow them.
		addGBListIndicators(indicators, cleanListBeforeAdd);
	}

	/** The cell of the video at this index among the count videos. */
	private GBRecyclerViewIndicator createIndicator(GBVideo video, int index, int count) {
		switch (mTemplate) {
			case VIDEO_LIST_CLASSIC_UNE:
				// Only the first video gets the large top cell; the rest are classic rows.
				return index == 0 ? new ClassicUneIndicator(video) : new ClassicIndicator(video);
			case VIDEO_LIST_GRID:
				return new GridIndicator(video);
			case VIDEO_LIST_GRID_UNE:
				// after the top video, pairs; an odd last one takes the whole row
				if (index == 0) {
					return new GridUne1Indicator(video);
				}
				// Example with 4 videos: 0 is the top cell, 1 and 2 a pair, and 3 (last, odd)
				// spans the row; with 3 videos, 1 and 2 are the pair and nothing spans.
				return index == count - 1 && index % 2 == 1 ? new GridUne3Indicator(video) : new GridUne2Indicator(video);
			case VIDEO_LIST_VISUELS:
				return new VisuelsIndicator(video);
			case VIDEO_LIST_MINIMAL_PHOTOS:
				return new MinimalIndicator(video, MinimalMode.PICTURE);
			case VIDEO_LIST_MINIMAL_COLOR:
				return new MinimalIndicator(video, MinimalMode.COLOR);
			default:
				// Classic rows also cover VIDEO_LIST_CLASSIC and any other template.
				return new ClassicIndicator(video);
		}
	}

	private boolean isGrid() {
		// The grid layout applies to both GRID and GRID_UNE; VISUELS and the others stay one
		// column.
		return mTemplate == TemplateType.VIDEO_LIST_GRID || mTemplate == TemplateType.VIDEO_LIST_GRID_UNE;
	}

	@Override
	public int getGBColumnsCount() {
		// Must match the spans used in getLayoutManager, where a full row is 2.
		return isGrid() ? 2 : 1;
	}

	@Override
	public GBRecyclerLayoutManagerType getLayoutManagerType() {
		return isGrid() ? GBRecyclerLayoutManagerType.GRID_LAYOUT : GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
	}

	/** In GRID_UNE the top video and the odd last one span both columns too. */
	@Override
	public RecyclerView.LayoutManager getLayoutManager(boolean createNew) {
		// The base adapter builds the manager from getLayoutManagerType, which is a grid only for
		// the grid templates, so only they get the lookup.
		RecyclerView.LayoutManager manager = super.getLayoutManager(createNew);
		if (manager instanceof GridLayoutManager) {
			((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					// The position is shifted by the difference between all rows and the indicator
					// rows, so it indexes the indicators.
					GBRecyclerViewIndicator indicator = getGBRecycleViewIndicator(position - (getItemCount() - getGBItemsCount()));
					// Rows with no indicator, the top cell and the odd last cell span 2; every
					// other cell takes 1. Example, GRID_UNE with 4 videos and no other rows: spans
					// 2, 1, 1, 2.
					return indicator == null || indicator instanceof GridUne1Indicator || indicator instanceof GridUne3Indicator ? 2 : 1;
				}
			});
		}
		return manager;
	}

	/**
	 * Shows the video's title, its infos line, its thumbnail and its duration (cells whose video
	 * item is DURATION have a duration view); a null view is left out.
	 */
	static void fill(GBVideo video, CommonListCellBaseUIParameters params, TextView title, TextView infos, ImageView thumb, String thumbUrl,
			TextView duration) {
		// The title is always set, so every caller passes a title view.
		title.setText(video.getTitle());
		if (infos != null) {
			// The infos line is formatted from the video according to the section's settings.
			infos.setText(video.formatSubtitle(params.mSectionId));
		}
		if (thumb != null) {
			// Which thumbnail is shown is up to the caller (medium or large size); params supplies
			// the placeholder bitmap.
			DataManager.instance().loadItemImage(thumbUrl, thumb, params.mDefaultBitmap);
		}
		if (duration != null) {
			// A positive length is read as seconds by formatElapsedTime, so 125 shows "02:05";
			// otherwise the video's own duration string is used.
			String text = video.getLength() > 0 ? DateUtils.formatElapsedTime(video.getLength()) : video.getDuration();
			duration.setText(text);
			// A blank text hides the duration view instead of leaving an empty label.
			duration.setVisibility(Utils.isStringValid(text) ? View.VISIBLE : View.GONE);
		}
	}

	/** Without infos the infos line takes no room (cells that keep its room hide it themselves). */
	static void hideInfosWhenOff(CommonListCellBaseUIParameters params, TextView infos) {
		// This only hides; it is called from initCell, which runs when a cell is set up.
		if (!params.mShowInfos) {
			infos.setVisibility(View.GONE);
		}
	}

	/** A video in a cell of the template; cells of one indicator class share their parameters. */
	abstract static class VideoIndicator<V extends View, U> extends GBRecyclerViewIndicator<V, GBVideo, U> {

		VideoIndicator(GBVideo video) {
			super(video);
		}

		@Override
		public String getUIParamsId() {
			// Every video indicator shares this id, except MinimalIndicator, which overrides it.
			return "video";
		}
	}

	static class ClassicIndicator extends VideoIndicator<VideoListClassicCell, VideoListClassicCell.VideoListClassicUIParameters> {

		ClassicIndicator(GBVideo video) {
			super(video);
		}

		@Override
		public VideoListClassicCell getViewCell(Context context, ViewGroup parentView) {
			return new VideoListClassicCell(context);
		}

		@Override
		public void initCell(GBRecyclerViewHolder<VideoListClassicCell> viewHolder, VideoListClassicCell.VideoListClassicUIParameters uiParameters) {
			viewHolder.getView().initUI(uiParameters);
			// The subtitle is hidden after initUI so that initUI can't show it again.
			hideInfosWhenOff(uiParameters, viewHolder.getView().getSubtitle());
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<VideoListClassicCell> viewHolder, GBBaseRecyclerAdapter adapter,
				VideoListClassicCell.VideoListClassicUIParameters uiParameters, int position, int columnPosition) {
			VideoListClassicCell cell = viewHolder.getView();
			// When the section hides thumbnails, null is passed so fill loads no image; the icon
			// view is left as it is.
			fill(getObjectData(), uiParameters, cell.getTitle(), cell.getSubtitle(), uiParameters.mShowThumb ? cell.getIcon() : null,
					getObjectData().getMediumThumbnailByDensity(), cell.getDuration());
		}

		@Override
		public VideoListClassicCell.VideoListClassicUIParameters getUIParameters(String sectionId) {
			// Parameters are built from the section's settings for this cell type.
			return new VideoListClassicCell.VideoListClassicUIParameters().generateParameters(sectionId);
		}
	}

	static class ClassicUneIndicator extends VideoIndicator<VideoListClassicUneCell, VideoListClassicUneCell.VideoListClassicUneUIParameters> {

		ClassicUneIndicator(GBVideo video) {
			super(video);
		}

		@Override
		public VideoListClassicUneCell getViewCell(Context context, ViewGroup parentView) {
			return new VideoListClassicUneCell(context);
		}

		@Override
		public void initCell(GBRecyclerViewHolder<VideoListClassicUneCell> viewHolder, VideoListClassicUneCell.VideoListClassicUneUIParameters uiParameters) {
			// Set up the cell first; the infos view is hidden afterwards.
			viewHolder.getView().initUI(uiParameters);
			// without infos the cell keeps no subtitle view
			if (!uiParameters.mShowInfos) {
				// The infos view is looked up by id here, not through getSubtitle.
				viewHolder.getView().findViewById(R.id.article_infos).setVisibility(View.GONE);
			}
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<VideoListClassicUneCell> viewHolder, GBBaseRecyclerAdapter adapter,
				VideoListClassicUneCell.VideoListClassicUneUIParameters uiParameters, int position, int columnPosition) {
			VideoListClassicUneCell cell = viewHolder.getView();
			// The top cell uses the large thumbnail; classic rows use the medium one.
			fill(getObjectData(), uiParameters, cell.getTitle(), cell.getSubtitle(), cell.getIcon(), getObjectData().getLargeThumbnailByDensity(),
					cell.getDuration());
		}

		@Override
		public VideoListClassicUneCell.VideoListClassicUneUIParameters getUIParameters(String sectionId) {
			return new VideoListClassicUneCell.VideoListClassicUneUIParameters().generateParameters(sectionId);
		}
	}

	/** Two per row, the section's left margin between them. */
	static class GridIndicator extends VideoIndicator<VideoListGridCell, VideoListGridCell.VideoListGridCellUIParameters> {

		GridIndicator(GBVideo video) {
			super(video);
		}

		@Override
		public VideoListGridCell getViewCell(Context context, ViewGroup parentView) {
			return new VideoListGridCell(context);
		}

		@Override
		public void initCell(GBRecyclerViewHolder<VideoListGridCell> viewHolder, VideoListGridCell.VideoListGridCellUIParameters uiParameters) {
			// Hides the subtitle once per cell when the section has infos turned off.
			viewHolder.getView().initUI(uiParameters);
			hideInfosWhenOff(uiParameters, viewHolder.getView().getSubtitle());
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<VideoListGridCell> viewHolder, GBBaseRecyclerAdapter adapter,
				VideoListGridCell.VideoListGridCellUIParameters uiParameters, int position, int columnPosition) {
			VideoListGridCell cell = viewHolder.getView();
			fill(getObjectData(), uiParameters, cell.getTitle(), cell.getSubtitle(), cell.getIcon(), getObjectData().getMediumThumbnailByDensity(),
					cell.getDuration());
			// Example with mMarginLeft 20: half is 10, a left-column cell gets 10 on its right and
			// a right-column cell 10 on its left, giving 20 between them.
			int half = uiParameters.mMarginLeft / 2;
			// Positions 0 and 1 form the first row and get no top padding; later rows get
			// mMarginLeft above them.
			cell.setPadding(columnPosition == 0 ? 0 : half, position < 2 ? 0 : uiParameters.mMarginLeft, columnPosition == 0 ? half : 0, 0);
		}

		@Override
		public VideoListGridCell.VideoListGridCellUIParameters getUIParameters(String sectionId) {
			return new VideoListGridCell.VideoListGridCellUIParameters().generateParameters(sectionId);
		}
	}

	static class GridUne1Indicator extends VideoIndicator<VideoListGridUneCell1, VideoListGridUneCell1.VideoListGridUneCell1UIParameters> {

		GridUne1Indicator(GBVideo video) {
			super(video);
		}

		@Override
		public VideoListGridUneCell1 getViewCell(Context context, ViewGroup parentView) {
			return new VideoListGridUneCell1(context);
		}

		@Override
		public void initCell(GBRecyclerViewHolder<VideoListGridUneCell1> viewHolder, VideoListGridUneCell1.VideoListGridUneCell1UIParameters uiParameters) {
			// The top cell needs no margins or infos handling beyond initUI.
			viewHolder.getView().initUI(uiParameters);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<VideoListGridUneCell1> viewHolder, GBBaseRecyclerAdapter adapter,
				VideoListGridUneCell1.VideoListGridUneCell1UIParameters uiParameters, int position, int columnPosition) {
			VideoListGridUneCell1 cell = viewHolder.getView();
			// The top cell spans both columns and uses the large thumbnail.
			fill(getObjectData(), uiParameters, cell.getTitle(), cell.getSubtitle(), cell.getIcon(), getObjectData().getLargeThumbnailByDensity(),
					cell.getDuration());
		}

		@Override
		public VideoListGridUneCell1.VideoListGridUneCell1UIParameters getUIParameters(String sectionId) {
			return new VideoListGridUneCell1.VideoListGridUneCell1UIParameters().generateParameters(sectionId);
		}
	}

	/** The pairs after the top video: the space above them, the section's left margin between them. */
	static class GridUne2Indicator extends VideoIndicator<VideoListGridUneCell2, VideoListGridUneCell2.VideoListGridUneCell2UIParameters> {

		GridUne2Indicator(GBVideo video) {
			super(video);
		}

		@Override
		public VideoListGridUneCell2 getViewCell(Context context, ViewGroup parentView) {
			return new VideoListGridUneCell2(context);
		}

		@Override
		public void initCell(GBRecyclerViewHolder<VideoListGridUneCell2> viewHolder, VideoListGridUneCell2.VideoListGridUneCell2UIParameters uiParameters) {
			viewHolder.getView().initUI(uiParameters);
			// Every pair cell gets the top space, which separates its row from the row above.
			viewHolder.getView().showTopSpace(true);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<VideoListGridUneCell2> viewHolder, GBBaseRecyclerAdapter adapter,
				VideoListGridUneCell2.VideoListGridUneCell2UIParameters uiParameters, int position, int columnPosition) {
			VideoListGridUneCell2 cell = viewHolder.getView();
			fill(getObjectData(), uiParameters, cell.getTitle(), cell.getSubtitle(), cell.getIcon(), getObjectData().getMediumThumbnailByDensity(),
					cell.getDuration());
			// after the top video, the odd positions start the rows
			int half = uiParameters.mMarginLeft / 2;
			cell.setCustomPadding(position % 2 == 1 ? 0 : half, 0, position % 2 == 1 ? half : 0, 0);
		}

		@Override
		public VideoListGridUneCell2.VideoListGridUneCell2UIParameters getUIParameters(String sectionId) {
			return new VideoListGridUneCell2.VideoListGridUneCell2UIParameters().generateParameters(sectionId);
		}
	}

	static class GridUne3Indicator extends VideoIndicator<VideoListGridUneCell3, VideoListGridUneCell3.VideoListGridUneCell3UIParameters> {

		GridUne3Indicator(GBVideo video) {
			super(video);
		}

		@Override
		public VideoListGridUneCell3 getViewCell(Context context, ViewGroup parentView) {
			return new VideoListGridUneCell3(context);
		}

		@Override
		public void initCell(GBRecyclerViewHolder<VideoListGridUneCell3> viewHolder, VideoListGridUneCell3.VideoListGridUneCell3UIParameters uiParameters) {
			viewHolder.getView().initUI(uiParameters);
			// The lone last cell gets the same top space as the pairs.
			viewHolder.getView().showTopSpace(true);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<VideoListGridUneCell3> viewHolder, GBBaseRecyclerAdapter adapter,
				VideoListGridUneCell3.VideoListGridUneCell3UIParameters uiParameters, int position, int columnPosition) {
			VideoListGridUneCell3 cell = viewHolder.getView();
			// Even spanning the row, this cell uses the medium thumbnail like the pairs.
			fill(getObjectData(), uiParameters, cell.getTitle(), cell.getSubtitle(), cell.getIcon(), getObjectData().getMediumThumbnailByDensity(),
					cell.getDuration());
		}

		@Override
		public VideoListGridUneCell3.VideoListGridUneCell3UIParameters getUIParameters(String sectionId) {
			return new VideoListGridUneCell3.VideoListGridUneCell3UIParameters().generateParameters(sectionId);
		}
	}

	static class VisuelsIndicator extends VideoIndicator<VideoListVisuelsCell, VideoListVisuelsCell.VideoListVisuelsUIParameters> {

		VisuelsIndicator(GBVideo video) {
			super(video);
		}

		@Override
		public VideoListVisuelsCell getViewCell(Context context, ViewGroup parentView) {
			return new VideoListVisuelsCell(context);
		}

		@Override
		public void initCell(GBRecyclerViewHolder<VideoListVisuelsCell> viewHolder, VideoListVisuelsCell.VideoListVisuelsUIParameters uiParameters) {
			viewHolder.getView().initUI(uiParameters);
			hideInfosWhenOff(uiParameters, viewHolder.getView().getSubtitle());
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<VideoListVisuelsCell> viewHolder, GBBaseRecyclerAdapter adapter,
				VideoListVisuelsCell.VideoListVisuelsUIParameters uiParameters, int position, int columnPosition) {
			VideoListVisuelsCell cell = viewHolder.getView();
			fill(getObjectData(), uiParameters, cell.getTitle(), cell.getSubtitle(), cell.getIcon(), getObjectData().getLargeThumbnailByDensity(),
					cell.getDuration());
			// The first card sits flush with the top; each later card gets a space above it.
			cell.showTopSpace(position > 0);
		}

		@Override
		public VideoListVisuelsCell.VideoListVisuelsUIParameters getUIParameters(String sectionId) {
			return new VideoListVisuelsCell.VideoListVisuelsUIParameters().generateParameters(sectionId);
		}
	}

	/** The slideshow row: one page and one dot per video. */
	static class SlideshowIndicator extends GBRecyclerViewIndicator<VideoListSlideshowCell1, List<GBItem>,
			VideoListSlideshowCell1.VideoListSlideshowCell1UIParameters> {

		/**
		 * Told about slideshow taps; may be null.
		 */
		private final VideoListSlideshowCell1.SlideshowListener mListener;

		SlideshowIndicator(List<GBItem> videos, VideoListSlideshowCell1.SlideshowListener listener) {
			super(videos);
			mListener = listener;
		}

		@Override
		public VideoListSlideshowCell1 getViewCell(Context context, ViewGroup parentView) {
			return new VideoListSlideshowCell1(context);
		}

		@Override
		public void initCell(GBRecyclerViewHolder<VideoListSlideshowCell1> viewHolder, VideoListSlideshowCell1.VideoListSlideshowCell1UIParameters uiParameters) {
			// The listener is given once, when the cell is set up, not on each refresh.
			viewHolder.getView().initUI(uiParameters, mListener);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<VideoListSlideshowCell1> viewHolder, GBBaseRecyclerAdapter adapter,
				VideoListSlideshowCell1.VideoListSlideshowCell1UIParameters uiParameters, int position, int columnPosition) {
			// The cell gets the whole video list on each refresh, one page per video.
			viewHolder.getView().refresh(getObjectData());
		}

		@Override
		public String getUIParamsId() {
			// Its own id, so the slideshow does not share the "video" parameters.
			return "slideshow";
		}

		@Override
		public VideoListSlideshowCell1.VideoListSlideshowCell1UIParameters getUIParameters(String sectionId) {
			return new VideoListSlideshowCell1.VideoListSlideshowCell1UIParameters().generateParameters(sectionId);
		}
	}

	/**
	 * A screen-wide video: over its picture (PICTURE) or on the list colour (COLOR), in the minimal
	 * fonts, its title in capitals when the section asks so.
	 */
	static class MinimalIndicator extends VideoIndicator<VideoListMinimalCell, CommonListCellBaseUIParameters> {

		private final MinimalMode mMode;

		MinimalIndicator(GBVideo video, MinimalMode mode) {
			super(video);
			mMode = mode;
		}

		@Override
		public VideoListMinimalCell getViewCell(Context context, ViewGroup parentView) {
			VideoListMinimalCell cell = new VideoListMinimalCell(context, mMode);
			// Each cell is one screen wide, so a horizontal list shows one video per screen width;
			// the height follows the list.
			cell.setLayoutParams(new RecyclerView.LayoutParams(UiUtils.getScreenWidth(context), ViewGroup.LayoutParams.MATCH_PARENT));
			return cell;
		}

		@Override
		public void initCell(GBRecyclerViewHolder<VideoListMinimalCell> viewHolder, CommonListCellBaseUIParameters p) {
			// Text colours come from the minimal fonts that getUIParameters put in the parameters;
			// the cell background colour is passed in two places.
			viewHolder.getView().initUI(p.mShowInfos, p.mShowSummary, p.mShowThumb, p.mTitleFont, p.mTitleFont.getColor(), p.mSubtitleFont,
					p.mSubtitleFont.getColor(), p.mCellBackgroundColor, p.mCesureOffset, p.mSectionId, p.mCellBackgroundColor);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<VideoListMinimalCell> viewHolder, GBBaseRecyclerAdapter adapter,
				CommonListCellBaseUIParameters p, int position, int columnPosition) {
			// Read from the settings on each refresh rather than kept in the parameters.
			boolean uppercase = Settings.getGbsettingsSectionsMinimalShowuppercase(p.mSectionId);
			if (mMode == MinimalMode.PICTURE) {
				// PICTURE draws the video over its picture; any other mode draws on the cell
				// background colour.
				viewHolder.getView().instantiatePictureModeCell(getObjectData(), uppercase);
			} else {
				viewHolder.getView().instantiateColorModeCell(getObjectData(), uppercase, p.mCellBackgroundColor);
			}
		}

		@Override
		public String getUIParamsId() {
			// The mode's name as id keeps PICTURE and COLOR parameters apart from each other and
			// from the "video" ones.
			return mMode.name();
		}

		/** The section's values with the minimal fonts and infos setting. */
		@Override
		public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
			// Starts from the section's common list values, then replaces the fonts and infos
			// setting with the minimal ones.
			CommonListCellBaseUIParameters params = new CommonListCellBaseUIParameters().generateParameters(sectionId);
			params.mTitleFont = Settings.getGbsettingsSectionsMinimalTitlefont(sectionId);
			params.mSubtitleFont = Settings.getGbsettingsSectionsMinimalSubtitlefont(sectionId);
			params.mShowInfos = Settings.getGbsettingsSectionsMinimalShowinfos(sectionId);
			return params;
		}
	}
}
