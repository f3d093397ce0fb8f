/*
 * Checks how HomeListAdapter places six widget items in a two-column grid by their span widths.
 * The span sizes come from the GridLayoutManager's lookup and the columns from getColumnPosition.
 * Position 0 is the first cell, so 7 positions are read for 6 items. A failed refresh afterwards
 * must keep the items already loaded.
 */
package com.obvizo.v2.core.home.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;

import com.obvizo.v2.core.common.adapters.GBBaseAdapterConfigs;
import com.obvizo.v2.core.widgets.GBWidgetItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The rows of the home list: each item takes its span width of a row of two columns. */
@RunWith(RobolectricTestRunner.class)
public class HomeListAdapterTest
{
	@Test
	public void itemsFillTheRowsByTheirSpanWidths()
	{
		HomeListAdapter adapter = new HomeListAdapter(Robolectric.setupActivity(Activity.class),
				new GBBaseAdapterConfigs.Builder().setCustomFirstCellHeight(0).build(), "home");
		List<GBWidgetItem> items = new ArrayList<>();
		// A span width of 1f fills a row of two columns, and 0.5f takes one column.
		for (float span : new float[]{1f, 0.5f, 0.5f, 0.5f, 1f, 0.5f})
			items.add(new GBWidgetItem.Builder("w", 51).setSpanWidth(span).build());
		adapter.onDataRefreshedSuccess(items, true);

		GridLayoutManager grid = (GridLayoutManager) adapter.getLayoutManager(true);
		// Item index i sits at adapter position i + 1, after the first cell.
		int[] spans = new int[7];
		int[] columns = new int[6];
		for (int position = 0; position < 7; position++)
			spans[position] = grid.getSpanSizeLookup().getSpanSize(position);
		for (int index = 0; index < 6; index++)
			columns[index] = adapter.getColumnPosition(index + 1, index);

		// the first cell, then: full | half half | half (its row left open) | full | half
		assertEquals("[2, 2, 1, 1, 1, 2, 1]", java.util.Arrays.toString(spans));
		assertEquals("[0, 0, 1, 0, 0, 0]", java.util.Arrays.toString(columns));

		// The error arrives after a successful load, and the 6 items must still be counted.
		adapter.onDataRefreshedError();
		assertEquals(6, adapter.getGBItemsCount());
	}
}
