package com.obvizo.v2.core.common.views.categories;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.data.Settings;

/**
 * Band of the subsections as icons over their titles (the ICON_CIRCLEBAND template), opened under
 * the navbar from its title. The selected one is drawn in the selected colour of the categories'
 * font (its icon too, unless the icon keeps its own colours).
 */
public class CategorieIconCircleBand extends CircleBand {

	public CategorieIconCircleBand(Context context) {
		super(context);
	}

	public CategorieIconCircleBand(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CategorieIconCircleBand(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected View createItemView(Context context, int index) {
		LinearLayout item = new LinearLayout(context);
		item.setOrientation(LinearLayout.VERTICAL);
		item.setGravity(Gravity.CENTER);
		int padding = getResources().getDimensionPixelOffset(R.dimen.categories_item_padding);
		item.setPadding(padding, 0, padding, 0);

		GBSettingsImage icon = Settings.getGbsettingsSectionsSubsectionsIconImage(mSectionId, index);
		ImageView iconView = new ImageView(context);
		iconView.setImageBitmap(DataManager.instance().getSettingsBitmap(icon.getImageUrl()));
		// an icon that keeps its own colours is not tinted
		iconView.setTag(icon.isColored());
		int size = getResources().getDimensionPixelSize(R.dimen.categorie_iconcircleband_icon_size);
		item.addView(iconView, new LinearLayout.LayoutParams(size, size));

		GBTextView title = (GBTextView) super.createItemView(context, index);
		item.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return item;
	}

	@Override
	protected void styleItem(View item, boolean selected) {
		ViewGroup group = (ViewGroup) item;
		ImageView icon = (ImageView) group.getChildAt(0);
		GBTextView title = (GBTextView) group.getChildAt(1);
		title.useSelectedColor(selected);
		if (!((Boolean) icon.getTag()))
			icon.setColorFilter(selected ? mTitleFont.getSelectedColor() : mTitleFont.getColor());
	}
}
