/*
 * The root menu for the old-grid browsing mode: a paged grid of body indicators with an optional
 * header and footer, page dots and a close cross. initUI builds the params and inflates the
 * layout. It then wires the pager to an OldGridPagerAdapter sized from the icon-count setting, and
 * adjusts heights and margins for the 4-icon and short-screen cases. onAddingIndicators fills the
 * adapter, header and footer, then calls refreshUIElements. onRefreshUIElements notifies the
 * adapter and rebuilds the dots, whose colors are then updated as the pager scrolls. onShowMenu
 * and onHiddingMenu fade the whole view in and out.
 */
package com.obvizo.v2.core.roots.views.oldgrid;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.CustomViewPager;
import com.obvizo.v2.core.roots.BrowsingMenuControllerHelper;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.BrowsingSettings.BrowsingBgEffectType;
import com.obvizo.v2.core.roots.BrowsingSettings.GBBrowsingModeType;
import com.obvizo.v2.core.roots.BrowsingUtils;
import com.obvizo.v2.core.roots.adapters.OldGridPagerAdapter;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem.BrowsingElementLocation;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.AbsRootMenuView;

import java.util.List;

public class OldGridRootMenuView extends AbsRootMenuView implements OnClickListener {

	private CustomViewPager mCustomViewPager;
	private FrameLayout mHeaderContainer;
	private LinearLayout mFooterContainer;
	private LinearLayout mDotsContainer;
	private ViewGroup mBackgroundView;
	private ImageView mImageCrossClose;

	/**
	 * These params are built once in initUI for the ROOT location. Their header and footer flags
	 * decide in onAddingIndicators whether those containers are shown.
	 */
	private OldGridBaseElementUIParams mUIParams;

	private OldGridPagerAdapter mPagerAdapter;

	/**
	 * The duration in milliseconds shared by the fade-in and fade-out animations.
	 */
	private static long SLIDING_ANIMATION_DURATION = 300;

	public OldGridRootMenuView(Context context) {
		super(context);
	}

	public OldGridRootMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OldGridRootMenuView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initUI() {

		mUIParams = new OldGridBaseElementUIParams()
				.generateParameters(getGBBrowsingModeType(),
						BrowsingElementLocation.ROOT);

		LayoutInflater.from(getContext()).inflate(
				R.layout.browsing_root_oldgrid_menu, this, true);

		mCustomViewPager = (CustomViewPager) findViewById(R.id.root_menu_viewpager);
		mDotsContainer = (LinearLayout) findViewById(R.id.root_menu_dots_container);
		mFooterContainer = (LinearLayout) findViewById(R.id.root_menu_footer_container);
		mHeaderContainer = (FrameLayout) findViewById(R.id.root_menu_header_container);
		mBackgroundView = (ViewGroup) findViewById(R.id.root_menu_background);
		mImageCrossClose = (ImageView) findViewById(R.id.iv_root_menu_cross);

		// This must come after the pager lookup, because it reads and replaces the pager's layout
		// params.
		setupViewPagerHeight();

		mImageCrossClose.setOnClickListener(this);
		// SRC_IN keeps the cross icon's shape (its alpha) and replaces its color with the
		// configured close-icon color.
		mImageCrossClose.setColorFilter(
				BrowsingSettings
						.getGBSettingsRootBrowsingCloseiconcolor(getGBBrowsingModeType()),
				PorterDuff.Mode.SRC_IN);

		// The adapter receives the same icon-count setting that selects the small configuration in
		// setupViewPagerHeight and in the check below.
		mPagerAdapter = new OldGridPagerAdapter(
				BrowsingSettings
						.getGBSettingsRootBrowsingNbicons(GBBrowsingModeType.BROWSING_MODE_OLDGRID));

		mCustomViewPager.setAdapter(mPagerAdapter);
		mCustomViewPager.addOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// ViewPager reports the leftmost visible page here. When swiping from page 0 to
				// page 1, the dot moves only once page 1 has fully settled. When swiping back, it
				// moves to 0 as soon as the scroll begins.
				setPageDotSelection(position);
			}

			@Override
			public void onPageSelected(int position) {
			}
		});

		// This mirrors the logo view's rule: the icon count is not 4 and the screen is shorter
		// than the threshold dimension. When both hold, the header's top margin is lowered to the
		// small-config value.
		if (BrowsingSettings
				.getGBSettingsRootBrowsingNbicons(GBBrowsingModeType.BROWSING_MODE_OLDGRID) != 4) {
			// lower the header margin on short screens
			if (UiUtils
					.getScreenHeight(getContext()) < getResources()
					.getDimensionPixelSize(
							R.dimen.browsing_old_grid_small_config_thresold)) {
				RelativeLayout.LayoutParams headerContainerParams = (RelativeLayout.LayoutParams) mHeaderContainer
						.getLayoutParams();
				headerContainerParams.topMargin = getResources()
						.getDimensionPixelOffset(
								R.dimen.browsing_old_grid_top_margin_small_config);
				// The changed margin takes effect only once the modified params are set back on
				// the header.
				mHeaderContainer.setLayoutParams(headerContainerParams);
			}
		}
	}

	@Override
	public void onShowMenu() {
		// The background settings are read again on every show, so the current color, image and
		// effect are applied each time.
		final BrowsingBgEffectType effectType = BrowsingSettings
				.getGBSettingsRootBrowsingBackgroundeffect(getGBBrowsingModeType());

		BrowsingUtils.setMenuBackgroundEffect(getContext(), mBackgroundView,
				BrowsingSettings
						.getGBSettingsRootBrowsingBackgroundcolor(getGBBrowsingModeType()),
				BrowsingSettings
						.getGBSettingsRootBrowsingBackgroundimage(getGBBrowsingModeType())
						.getImageUrl(),
				effectType);

		// The fade-in goes from alpha 0 to 1 and slows down toward the end.
		Animation animFadeIn = new AlphaAnimation(0, 1);
		animFadeIn.setInterpolator(new DecelerateInterpolator());
		animFadeIn.setDuration(SLIDING_ANIMATION_DURATION);
		setAnimation(animFadeIn);
		setVisibility(VISIBLE);
	}

	@Override
	public void onHiddingMenu() {
		// The fade-out goes from alpha 1 to 0 and speeds up toward the end.
		Animation animFadeOut = new AlphaAnimation(1, 0);
		animFadeOut.setInterpolator(new AccelerateInterpolator());
		animFadeOut.setDuration(SLIDING_ANIMATION_DURATION);
		setAnimation(animFadeOut);
		setVisibility(GONE);
	}

	@Override
	protected void onAddingIndicators(
			List<GBBaseBrowsingElementIndicator> listHeaderIndicators,
			List<GBBaseBrowsingElementIndicator> listBodyIndicators,
			List<GBBaseBrowsingElementIndicator> listFooterIndicators,
			List<GBBaseBrowsingElementIndicator> listRootIndicators) {

		// Body indicators go to the pager adapter, which lays them out across pages.
		mPagerAdapter.refreshIndicators(listBodyIndicators);

		if (mUIParams.mHeaderEnabled) {
			// Each header indicator provides its own view through getStaticView. These views are
			// appended to whatever the container already holds.
			for (GBBaseBrowsingElementIndicator defaultIndicatorView : listHeaderIndicators) {
				mHeaderContainer.addView(defaultIndicatorView
						.getStaticView(getContext()));
			}
			mHeaderContainer.setVisibility(VISIBLE);
		} else {
			mHeaderContainer.setVisibility(GONE);
		}

		if (mUIParams.mFooterEnabled) {
			for (GBBaseBrowsingElementIndicator footerIndicatorView : listFooterIndicators) {
				mFooterContainer.addView(footerIndicatorView
						.getStaticView(getContext()));
			}
			mFooterContainer.setVisibility(VISIBLE);
		} else {
			mFooterContainer.setVisibility(GONE);
		}
		// This runs last, after the adapter and containers have received the new indicators.
		refreshUIElements();
	}

	@Override
	protected GBBrowsingModeType getGBBrowsingModeType() {
		return GBBrowsingModeType.BROWSING_MODE_OLDGRID;
	}

	@Override
	protected void onRefreshUIElements() {
		// The adapter exists only once initUI has run.
		if (mPagerAdapter != null) {
			mPagerAdapter.notifyDataSetChanged();
		}
		initPageDotsUI();
	}

	@Override
	public void onClick(View v) {
		if (v == mImageCrossClose) {
			// The cross does not hide the menu directly. It sends a hide action through
			// BrowsingMenuControllerHelper.
			BrowsingMenuControllerHelper.sendHideMenuAction(getContext());
		}
	}

	// PRIVATE FUNCTIONS
	private void setupViewPagerHeight() {
		// An icon count of 4 is the small configuration: the pager gets the small height
		// dimension. Any other count keeps the height from the layout.
		if (BrowsingSettings
				.getGBSettingsRootBrowsingNbicons(GBBrowsingModeType.BROWSING_MODE_OLDGRID) == 4) {// IS SMALL CONFIG ?
			ViewGroup.LayoutParams params = mCustomViewPager
					.getLayoutParams();
			params.height = getResources().getDimensionPixelSize(
					R.dimen.browsing_old_grid_pager_small_height);
			mCustomViewPager.setLayoutParams(params);
		}
	}

	private void initPageDotsUI() {
		mDotsContainer.removeAllViews();

		// With 3 pages this builds 3 dots. With 0 or 1 page the container is emptied and hidden.
		if (mPagerAdapter.getCount() > 1) { // display dots only if more than
											// one page
			ImageView imageDot;
			ShapeDrawable circle;
			LinearLayout.LayoutParams llParams;

			final int nbPages = mPagerAdapter.getCount();
			final int margin = getResources().getDimensionPixelOffset(
					R.dimen.browsing_old_grid_dots_pager_spacing);
			final int size = getResources().getDimensionPixelOffset(
					R.dimen.browsing_old_grid_dots_pager_diameter);

			for (int i = 0; i < nbPages; i++) {
				llParams = new LinearLayout.LayoutParams(size, size);
				// Only the left margin separates dots, and the first dot has none. For example, 3
				// dots of 8 px with 4 px spacing span 8 × 3 + 4 × 2 = 32 px.
				llParams.setMargins(i == 0 ? 0 : margin, 0, 0, 0);
				imageDot = new ImageView(getContext());
				imageDot.setLayoutParams(llParams);

				// Each dot gets its own ShapeDrawable, so setPageDotSelection can recolor each
				// one's paint independently. The intrinsic size gives the ImageView something to
				// measure.
				circle = new ShapeDrawable(new OvalShape());
				circle.setIntrinsicHeight(size);
				circle.setIntrinsicWidth(size);

				imageDot.setImageDrawable(circle);
				mDotsContainer.addView(imageDot);
			}
			// The dots are colored right away for the current page, because onPageScrolled fires
			// only when the pager actually scrolls.
			setPageDotSelection(mCustomViewPager.getCurrentItem());
			mDotsContainer.setVisibility(VISIBLE);
		} else {
			mDotsContainer.setVisibility(GONE);
		}
	}

	private void setPageDotSelection(int newIndex) {
		// Exactly one dot, the one matching newIndex, gets the "on" color, and every other dot
		// gets the "off" color. An index outside the range, such as -1, leaves all dots "off".
		for (int i = 0; i < mDotsContainer.getChildCount(); i++) {
			ImageView iv = (ImageView) mDotsContainer.getChildAt(i);
			ShapeDrawable circle = (ShapeDrawable) iv.getDrawable();
			int color = (i != newIndex) ? BrowsingSettings
					.getGBSettingsRootBrowsingPagerOff(GBBrowsingModeType.BROWSING_MODE_OLDGRID)
					: BrowsingSettings
							.getGBSettingsRootBrowsingPagerOn(GBBrowsingModeType.BROWSING_MODE_OLDGRID);
			circle.getPaint().setColor(color);
			// Changing the paint color does not redraw the drawable by itself, so each dot is
			// invalidated to show its new color.
			iv.invalidate();
		}
	}

}
