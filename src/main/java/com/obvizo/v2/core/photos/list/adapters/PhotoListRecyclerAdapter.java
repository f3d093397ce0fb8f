/*
 * Fills a photo list with cells of the template given at construction. addListData keeps only
 * GBPhoto items and, through createIndicator, wraps each in the indicator class for that template.
 * The base adapter then asks the indicator for a cell, styles it with the section's parameters in
 * initCell, and fills it with the photo's data in refreshCell. The template also sets the layout:
 * a three-column grid for PHOTO_LIST_GRID and one linear column for every other template.
 */
package com.obvizo.v2.core.photos.list.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.fragments.SearchMulticatListFragment;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.photos.list.views.PhotoListClassicCell;
import com.obvizo.v2.core.photos.list.views.PhotoListEdgeToEdgeCell;
import com.obvizo.v2.core.photos.list.views.PhotoListGridCell;
import com.obvizo.v2.core.photos.list.views.PhotoListInstagramCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.TemplateType;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of a list page in the cells of the section's template: rows with the square photo,
 * its title and date (PHOTO_LIST_CLASSIC), photos across the screen with their date and title
 * (EDGE_TO_EDGE), square photos three a row (GRID), cards with the square photo, its title, date and
 * round buttons (INSTAGRAM).
 */
public class PhotoListRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

	/**
	 * Only the GRID template uses more than one column.
	 */
	private static final int GRID_COLUMNS = 3;

	/**
	 * Fixed for the adapter's life; the indicator class, the column count and the layout manager
	 * type are all read from it, so they stay consistent.
	 */
	private final TemplateType mTemplate;

	public PhotoListRecyclerAdapter(SearchMulticatListFragment fragment, String sectionId, TemplateType template) {
		super(fragment, sectionId);
		mTemplate = template;
	}

	@Override
	public void addListData(List<Object> listData, boolean cleanListBeforeAdd) {
		List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
		for (Object data : listData) {
			// Non-photo items are dropped and get no cell.
			if (data instanceof GBPhoto) {
				indicators.add(createIndicator((GBPhoto) data));
			}
		}
		addGBListIndicators(indicators, cleanListBeforeAdd);
	}

	private GBRecyclerViewIndicator createIndicator(GBPhoto photo) {
		// mTemplate must not be null, since switching on a null enum throws NullPointerException;
		// any template other than the three named cases, PHOTO_LIST_CLASSIC included, gets classic
		// rows.
		switch (mTemplate) {
			case PHOTO_LIST_EDGE_TO_EDGE:
				return new EdgeToEdgeIndicator(photo);
			case PHOTO_LIST_GRID:
				return new GridIndicator(photo);
			case PHOTO_LIST_INSTAGRAM:
				return new InstagramIndicator(photo);
			default:
				return new ClassicIndicator(photo);
		}
	}

	@Override
	public int getGBColumnsCount() {
		// For example, GRID gives 3 columns and EDGE_TO_EDGE gives 1; this must stay in step with
		// getLayoutManagerType below.
		return mTemplate == TemplateType.PHOTO_LIST_GRID ? GRID_COLUMNS : 1;
	}

	@Override
	public GBRecyclerLayoutManagerType getLayoutManagerType() {
		return mTemplate == TemplateType.PHOTO_LIST_GRID ? GBRecyclerLayoutManagerType.GRID_LAYOUT : GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
	}

	/** A photo in a cell of the template; cells of one indicator class share their parameters. */
	abstract static class PhotoIndicator<V extends ViewGroup, U> extends GBRecyclerViewIndicator<V, GBPhoto, U> {

		PhotoIndicator(GBPhoto photo) {
			super(photo);
		}

		@Override
		public String getUIParamsId() {
			return "photo";
		}
	}

	/** The row's views are looked up here: the cell class only lays them out. */
	static class ClassicIndicator extends PhotoIndicator<PhotoListClassicCell, CommonListCellBaseUIParameters> {

		ClassicIndicator(GBPhoto photo) {
			super(photo);
		}

		@Override
		public PhotoListClassicCell getViewCell(Context context, ViewGroup parentView) {
			return new PhotoListClassicCell(context);
		}

		@Override
		public void initCell(GBRecyclerViewHolder<PhotoListClassicCell> viewHolder, CommonListCellBaseUIParameters p) {
			// The title and date views are found by id, so the classic cell must hold photo_title
			// and photo_date as GBTextView, or the casts fail.
			PhotoListClassicCell cell = viewHolder.getView();
			// Border, divider, section and background come from the shared parameters; the title
			// font comes from the parameters, but the date font is read straight from the section
			// settings.
			cell.initUI(p.mBorderColor, p.mDividerType, p.mDividerColor, p.mSectionId, p.mCellBackgroundColor);
			((GBTextView) cell.findViewById(R.id.photo_title)).setGBSettingsFont(p.mTitleFont);
			((GBTextView) cell.findViewById(R.id.photo_date)).setGBSettingsFont(Settings.getGbsettingsSectionsDatefont(p.mSectionId));
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<PhotoListClassicCell> viewHolder, GBBaseRecyclerAdapter adapter,
				CommonListCellBaseUIParameters p, int position, int columnPosition) {
			// Runs on each binding and rewrites the title, date and image from the bound photo, so
			// a recycled row never keeps the previous photo's text.
			PhotoListClassicCell cell = viewHolder.getView();
			((GBTextView) cell.findViewById(R.id.photo_title)).setText(getObjectData().getTitle());
			((GBTextView) cell.findViewById(R.id.photo_date)).setText(getObjectData().getPostedOnString());
			// Classic rows load the thumbnail URL into photo_icon, which must be an ImageView.
			DataManager.instance().loadItemImage(getObjectData().getThumbnail(), (ImageView) cell.findViewById(R.id.photo_icon), p.mDefaultBitmap);
		}

		@Override
		public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
			// Each call builds a new parameters object from the section's settings; the
			// edge-to-edge, grid and Instagram indicators do the same with their own types.
			return new CommonListCellBaseUIParameters().generateParameters(sectionId);
		}
	}

	static class EdgeToEdgeIndicator extends PhotoIndicator<PhotoListEdgeToEdgeCell, PhotoListEdgeToEdgeCell.PhotoListEdgeToEdgeCellUIParameters> {

		EdgeToEdgeIndicator(GBPhoto photo) {
			super(photo);
		}

		@Override
		public PhotoListEdgeToEdgeCell getViewCell(Context context, ViewGroup parentView) {
			return new PhotoListEdgeToEdgeCell(context);
		}

		@Override
		public void initCell(GBRecyclerViewHolder<PhotoListEdgeToEdgeCell> viewHolder, PhotoListEdgeToEdgeCell.PhotoListEdgeToEdgeCellUIParameters p) {
			// The edge-to-edge cell styles itself from its own parameters type, with no lookups
			// here.
			viewHolder.getView().initUI(p);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<PhotoListEdgeToEdgeCell> viewHolder, GBBaseRecyclerAdapter adapter,
				PhotoListEdgeToEdgeCell.PhotoListEdgeToEdgeCellUIParameters p, int position, int columnPosition) {
			PhotoListEdgeToEdgeCell cell = viewHolder.getView();
			cell.getTitleView().setText(getObjectData().getTitle());
			cell.getDateView().setText(getObjectData().getPostedOnString());
			// Edge-to-edge cells load the full photo URL; the classic, grid and Instagram cells
			// load the thumbnail.
			DataManager.instance().loadItemImage(getObjectData().getUrlPhoto(), cell.getImageView(), p.mDefaultBitmap);
		}

		@Override
		public PhotoListEdgeToEdgeCell.PhotoListEdgeToEdgeCellUIParameters getUIParameters(String sectionId) {
			return new PhotoListEdgeToEdgeCell.PhotoListEdgeToEdgeCellUIParameters().generateParameters(sectionId);
		}
	}

	static class GridIndicator extends PhotoIndicator<PhotoListGridCell, PhotoListGridCell.PhotoListGridCellUIParameters> {

		GridIndicator(GBPhoto photo) {
			super(photo);
		}

		@Override
		public PhotoListGridCell getViewCell(Context context, ViewGroup parentView) {
			return new PhotoListGridCell(context);
		}

		@Override
		public void initCell(GBRecyclerViewHolder<PhotoListGridCell> viewHolder, PhotoListGridCell.PhotoListGridCellUIParameters p) {
			viewHolder.getView().initUI(p);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<PhotoListGridCell> viewHolder, GBBaseRecyclerAdapter adapter,
				PhotoListGridCell.PhotoListGridCellUIParameters p, int position, int columnPosition) {
			// Grid cells show only the thumbnail; no title or date is set.
			DataManager.instance().loadItemImage(getObjectData().getThumbnail(), viewHolder.getView().getImageView(), p.mDefaultBitmap);
		}

		@Override
		public PhotoListGridCell.PhotoListGridCellUIParameters getUIParameters(String sectionId) {
			return new PhotoListGridCell.PhotoListGridCellUIParameters().generateParameters(sectionId);
		}
	}

	/** The card's buttons stay hidden (nothing shows them) and have no listener. */
	static class InstagramIndicator extends PhotoIndicator<PhotoListInstagramCell, PhotoListInstagramCell.PhotoListInstagramCellUIParams> {

		InstagramIndicator(GBPhoto photo) {
			super(photo);
		}

		@Override
		public PhotoListInstagramCell getViewCell(Context context, ViewGroup parentView) {
			return new PhotoListInstagramCell(context);
		}

		@Override
		public void initCell(GBRecyclerViewHolder<PhotoListInstagramCell> viewHolder, PhotoListInstagramCell.PhotoListInstagramCellUIParams p) {
			viewHolder.getView().initUI(p, null);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<PhotoListInstagramCell> viewHolder, GBBaseRecyclerAdapter adapter,
				PhotoListInstagramCell.PhotoListInstagramCellUIParams p, int position, int columnPosition) {
			PhotoListInstagramCell cell = viewHolder.getView();
			cell.getTitleView().setText(getObjectData().getTitle());
			cell.getDateView().setText(getObjectData().getPostedOnString());
			// The thumbnail goes into the card's icon view, with the section's default bitmap.
			DataManager.instance().loadItemImage(getObjectData().getThumbnail(), cell.getIconView(), p.mDefaultBitmap);
		}

		@Override
		public PhotoListInstagramCell.PhotoListInstagramCellUIParams getUIParameters(String sectionId) {
			return new PhotoListInstagramCell.PhotoListInstagramCellUIParams().generateParameters(sectionId);
		}
	}
}
