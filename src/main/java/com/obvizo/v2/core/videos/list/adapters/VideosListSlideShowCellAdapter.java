package com.obvizo.v2.core.videos.list.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of VideoListSlideshowCell1's pager: one per video, its thumbnail across the page and its
 * title (in the section's title font) at the bottom.
 */
public class VideosListSlideShowCellAdapter extends PagerAdapter {

	private final String mSectionId;
	private final List<GBItem> mItems = new ArrayList<>();

	public VideosListSlideShowCellAdapter(String sectionId) {
		mSectionId = sectionId;
	}

	/** The videos to show from now on (notifyDataSetChanged makes the pager show them). */
	public void refresh(List<GBItem> items) {
		mItems.clear();
		mItems.addAll(items);
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GBItem video = mItems.get(position);
		FrameLayout page = new FrameLayout(container.getContext());
		ImageView thumbnail = new ImageView(container.getContext());
		thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
		page.addView(thumbnail, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		DataManager.instance().loadItemImage(video.getLargeThumbnailByDensity(), thumbnail, null);

		GBTextView title = new GBTextView(container.getContext());
		title.setGBSettingsFont(Settings.getGbsettingsSectionsTitlefont(mSectionId));
		title.setText(video.getTitle());
		int padding = container.getResources().getDimensionPixelSize(R.dimen.common_padding);
		// the dots sit under the title
		title.setPadding(padding, padding, padding, 3 * padding);
		page.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/** Pages are made again when the videos change. */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
