package com.obvizo.v2.core.common.views.navbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;

public class GBBottomSheetCell extends LinearLayout {

	/**
	 * Instantiates a new GB bottom sheet cell.
	 *
	 * @param context the context
	 */
	public GBBottomSheetCell(Context context) {
		super(context);
		inflateViews();
	}

	/**
	 * Instantiates a new GB bottom sheet cell.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public GBBottomSheetCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateViews();
	}

	/**
	 * Instantiates a new GB bottom sheet cell.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 * @param defStyleAttr the def style attr
	 */
	public GBBottomSheetCell(Context context, AttributeSet attrs,
                             int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflateViews();
	}

	/**
	 * Inflate views.
	 */
	private void inflateViews() {
		setOrientation(LinearLayout.HORIZONTAL);
		// The row layout is inflated straight into this horizontal cell.
		inflate(getContext(), R.layout.bottom_sheet_button, this);

	}

	/**
	 * Ini ui.
	 *
	 * @param action the action
	 */
	public void iniUI(GBNavbarElement action) {
		ImageView imageView = (ImageView) findViewById(R.id.icon);
		GBTextView titleView = (GBTextView) findViewById(R.id.title);

		if (action.getIcon() != null)
			imageView.setImageBitmap(DataManager.instance().getSettingsBitmap(action.getIcon().getImageUrl()));

		if (action.getIcon() != null && !action.getIcon().isColored()) {
			imageView.setColorFilter(action.getIconColor());
		}
		titleView.setGBSettingsFont(action.getTitleFont());
		titleView.setText(action.getTitle());

		if (action.getBackgroundColor() == 0)
			setBackground(UiUtils.createButtonBackgroundWithPressedState(Color.WHITE, false));
		else
			setBackground(UiUtils.createButtonBackgroundWithPressedState(action.getBackgroundColor(), false));
	}

	/**
	 * Ini ui cancel button.
	 *
	 * @param action the action
	 */
	public void iniUICancelButton(GBNavbarElement action) {
		ImageView imageView = (ImageView) findViewById(R.id.icon);
		GBTextView titleView = (GBTextView) findViewById(R.id.title);

		imageView.setImageDrawable(getResources().getDrawable(R.drawable.cross));
		imageView.setColorFilter(action.getIconColor());

		titleView.setGBSettingsFont(action.getTitleFont());
		titleView.setText(Languages.getCancel());

		if (action.getBackgroundColor() == 0)
			setBackground(UiUtils.createButtonBackgroundWithPressedState(Color.WHITE, false));
		else
			setBackground(UiUtils.createButtonBackgroundWithPressedState(action.getBackgroundColor(), false));
	}

}
