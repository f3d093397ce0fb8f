/*
 * Builds a list with exactly one row. The configs turn off the first cell and the search row, so
 * the GoneFishingIndicator added in the constructor sits at adapter position 0. Its UI parameters
 * are just the section id, which the adapter caches and hands to initCell, and initCell paints the
 * cell from the section's settings.
 */
package com.obvizo.v2.core.common.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.views.cells.GoneFishingCell;
import com.obvizo.v2.data.Settings;

import java.util.Collections;
import java.util.List;

/**
 * The list of a section whose service is closed: its only row is a GoneFishingCell in the
 * section's list colours.
 */
public class GoneFishingRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

	public GoneFishingRecyclerAdapter(Activity activity, String sectionId) {
		super(activity, new GBBaseAdapterConfigs.Builder().setUseFirstCell(false).setSearchEnabled(false).build(), sectionId);
		// addListData ignores its data, so this indicator stays the only row; clearing first is
		// harmless on the still empty list.
		addGBListIndicators(Collections.singletonList(new GoneFishingIndicator(sectionId)), true);
	}

	@Override
	public void addListData(List<Object> listData, boolean cleanListBeforeAdd) {
	}

	@Override
	public int getGBColumnsCount() {
		return 1;
	}

	@Override
	public GBRecyclerLayoutManagerType getLayoutManagerType() {
		return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
	}

	private static class GoneFishingIndicator extends GBRecyclerViewIndicator<GoneFishingCell, String, String> {

		GoneFishingIndicator(String sectionId) {
			super(sectionId);
		}

		@Override
		public GoneFishingCell getViewCell(Context context, ViewGroup parentView) {
			return new GoneFishingCell(context);
		}

		@Override
		public void initCell(GBRecyclerViewHolder<GoneFishingCell> viewHolder, String sectionId) {
			// The colours are read only when the cell is made.
			viewHolder.getView().initUI(viewHolder.getView().getContext(), Settings.getGbsettingsSectionsListbackgroundcolor(sectionId),
					Settings.getGbsettingsSectionsBordercolor(sectionId), sectionId);
		}

		/**
		 * Nothing to rebind, since the cell does not change with its position.
		 */
		@Override
		public void refreshCell(GBRecyclerViewHolder<GoneFishingCell> viewHolder, GBBaseRecyclerAdapter adapter, String sectionId, int position, int columnPosition) {
		}

		@Override
		public String getUIParamsId() {
			// The adapter keys view types and cached parameters by class name plus this id. Every
			// instance shares one key, so the parameters come from the first one asked.
			return "gonefishing";
		}

		@Override
		public String getUIParameters(String sectionId) {
			return sectionId;
		}
	}
}
