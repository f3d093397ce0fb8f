package com.obvizo.v2.core.common.activities;

import android.app.Activity;
import android.os.Bundle;

import com.obvizo.v2.core.common.views.cells.GoneFishingCell;
import com.obvizo.v2.data.Settings;

/**
 * What the app shows instead of its content while its settings say that it is not active: the
 * settings' disabled image over the app's background colour.
 */
public class GoneFishingActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		GoneFishingCell cell = new GoneFishingCell(this);
		cell.initUI(this, Settings.getGbsettingsBackgroundcolor(), 0, null);
		setContentView(cell);
	}
}
