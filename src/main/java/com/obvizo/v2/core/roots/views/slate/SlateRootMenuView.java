package com.obvizo.v2.core.roots.views.slate;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseAdapterConfigs;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.views.GBRecyclerView;
import com.obvizo.v2.core.roots.BrowsingMenuControllerHelper;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.BrowsingUtils;
import com.obvizo.v2.core.roots.adapters.SlateMenuRecyclerAdapter;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.indicators.common.CommonListGapIndicator;
import com.obvizo.v2.core.roots.views.AbsRootMenuView;

import java.util.ArrayList;
import java.util.List;

/** The Slate Menu, whose items are listed vertically in a recycler view.
 */
public class SlateRootMenuView extends AbsRootMenuView implements View.OnClickListener {
	/** The recycler view that contains all the entire menu items. */
	private GBRecyclerView mRecyclerView;
	/** The special container used when footer is not in floating mode. */
	private LinearLayout mFooterContainer;
	/** The root layout. */
	private ViewGroup mBackgroundView;
	/** The cross view (close). */
	private ImageView mImageCrossClose;
	/** The recycler view adapter. */
	private SlateMenuRecyclerAdapter mGBRecyclerAdapter;

	/** The duration of the fading transition (showing and hiding the menu). */
	private static long SLIDING_ANIMATION_DURATION = 200;

	public SlateRootMenuView(Context context) {
		super(context);
	}

	public SlateRootMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlateRootMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void initUI() {
		// Inflating view from xml
		LayoutInflater.from(getContext()).inflate(R.layout.browsing_root_slate_menu, this, true);

		// Referencing childs from xml
		mRecyclerView = (GBRecyclerView) findViewById(R.id.root_menu_recyclerview);
		mFooterContainer = (LinearLayout) findViewById(R.id.root_menu_footer_container);
		mBackgroundView = (ViewGroup) findViewById(R.id.root_menu_background);
		mImageCrossClose = (ImageView) findViewById(R.id.iv_root_menu_cross);

		// Setting the adapter on the recyclerview
		mRecyclerView.setGBAdapter(getRecyclerViewAdapter());
		mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		// Adding listeners
		mImageCrossClose.setOnClickListener(this);

		// Setting the visual props
		mImageCrossClose.setColorFilter(BrowsingSettings.getGBSettingsRootBrowsingCloseiconcolor(BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE), PorterDuff.Mode.MULTIPLY);
	}

	/** Create and configure the recycler adapter (or return it if already
	 * created).
	 *
	 * @return The adapter of the recycler view
	 */
	protected SlateMenuRecyclerAdapter getRecyclerViewAdapter() {
		// Created on first call and then reused, so initUI, onAddingIndicators and
		// onRefreshUIElements all work on the same adapter. Once initUI has run this never returns
		// null.
		if (mGBRecyclerAdapter == null) {
			mGBRecyclerAdapter = new SlateMenuRecyclerAdapter(getContext(), new GBBaseAdapterConfigs.Builder()
							.setFirstCell(null)
							.setLayoutManagerOrientation(LinearLayout.VERTICAL)
							.setSearchEnabled(false)
							.setUseFirstCell(false)
							.build(),
					"");
			// Stable ids are set here, right after creation and before initUI hands the adapter to
			// the recycler view. RecyclerView.Adapter refuses this change once observers are
			// registered.
			mGBRecyclerAdapter.setHasStableIds(true);

		}
		return mGBRecyclerAdapter;
	}

	@Override
	public void onShowMenu() {
		// Configuring the background, then fading the menu in
		BrowsingSettings.BrowsingBgEffectType effectType = BrowsingSettings.getGBSettingsRootBrowsingBackgroundeffect(getGBBrowsingModeType());
		BrowsingUtils.setMenuBackgroundEffect(getContext(), mBackgroundView, BrowsingSettings.getGBSettingsRootBrowsingBackgroundcolor(getGBBrowsingModeType()), BrowsingSettings.getGBSettingsRootBrowsingBackgroundimage(getGBBrowsingModeType()).getImageUrl(), effectType);
		mFooterContainer.setBackgroundColor(BrowsingSettings.getGBSettingsRootBrowsingFooterBackgroundcolor(getGBBrowsingModeType()));

		// setAnimation only attaches the fade; it plays on the next draw. Attaching it before the
		// visibility change makes the first visible frame start at alpha 0.
		final Animation backgroundAnimation = new AlphaAnimation(0, 1);
		backgroundAnimation.setInterpolator(new DecelerateInterpolator());
		backgroundAnimation.setDuration(SLIDING_ANIMATION_DURATION);
		SlateRootMenuView.this.setAnimation(backgroundAnimation);

		// Showing the menu
		SlateRootMenuView.this.setVisibility(VISIBLE);

		// Starting recyclerview child animation
		mRecyclerView.showRecyclerChildsWithAnim(R.anim.slate_menu_in, false);

		// Starting footer container animation once the recycler animation is over
        Animation slateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slate_menu_in);
        // The footer reuses the children's entry animation, delayed by its own duration, so it
        // begins when the rows finish. For example, a 300 ms animation starts at 300 ms and ends
        // at 600 ms.
        long recyclerAnimationDuration = slateAnimation.getDuration();
        slateAnimation.setStartOffset(recyclerAnimationDuration);
        mFooterContainer.startAnimation(slateAnimation);
	}

	/**
	 * The fade-out must be attached before the view turns GONE. A parent keeps drawing a child
	 * that turned GONE only while it still carries an animation, so swapping the two steps would
	 * hide the menu at once.
	 */
	@Override
	public void onHiddingMenu() {
		// Animate the menu with a fading effect
		final Animation animation = new AlphaAnimation(1, 0);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setDuration(SLIDING_ANIMATION_DURATION);
		SlateRootMenuView.this.setAnimation(animation);

		// Hiding the menu
		SlateRootMenuView.this.setVisibility(GONE);
	}

	/**
	 * Recycler order is: header, gap, body, then gap and footer when the footer floats. A
	 * non-floating footer goes into mFooterContainer instead, outside the scrolling list.
	 */
	@Override
	protected void onAddingIndicators(List<GBBaseBrowsingElementIndicator> listHeaderIndicators, List<GBBaseBrowsingElementIndicator> listBodyIndicators, List<GBBaseBrowsingElementIndicator> listFooterIndicators, List<GBBaseBrowsingElementIndicator> listRootIndicators) {
		List<GBRecyclerViewIndicator> listRecyclerIndicators = new ArrayList<>();

		// Adding header indicators and gap if enabled
		if (BrowsingSettings.getGBSettingsRootBrowsingHeaderEnabled(BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE)) {
			listRecyclerIndicators.addAll(listHeaderIndicators);
			listRecyclerIndicators.add(new CommonListGapIndicator(getResources().getDimensionPixelSize(R.dimen.browsing_slate_gap_height)));
		}

		// Adding body indicators
		listRecyclerIndicators.addAll(listBodyIndicators);

		// Adding footer indicators and gap if enabled and floating, else put in footer container
		if (BrowsingSettings.getGBSettingsRootBrowsingFooterEnabled(BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE) && !listFooterIndicators.isEmpty()) {
			if (BrowsingSettings.getGBSettingsRootBrowsingFooterFloating(BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE)) {
				listRecyclerIndicators.add(new CommonListGapIndicator(getResources().getDimensionPixelSize(R.dimen.browsing_slate_gap_height)));
				listRecyclerIndicators.addAll(listFooterIndicators);
				mFooterContainer.setVisibility(GONE);
			} else {
				mFooterContainer.setVisibility(VISIBLE);
				// Each indicator contributes a static view, added below any views already in the
				// container.
				for (GBBaseBrowsingElementIndicator gbBaseBrowsingElementIndicator : listFooterIndicators) {
					mFooterContainer.addView(gbBaseBrowsingElementIndicator.getStaticView(getContext()));

				}
			}
		} else {
			mFooterContainer.setVisibility(GONE);
		}

		getRecyclerViewAdapter().addListData(listRecyclerIndicators, true);
		refreshUIElements();
	}

	@Override
	protected void onRefreshUIElements() {
		if (getRecyclerViewAdapter() != null) {
			getRecyclerViewAdapter().notifyDataSetChanged();
		}
	}

	@Override
	protected BrowsingSettings.GBBrowsingModeType getGBBrowsingModeType() {
		return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE;
	}

	@Override
	public void onClick(View v) {
		// Only the close cross is wired to this listener, so any other view is ignored.
		if (v == mImageCrossClose) {
			// Hide the menu
			BrowsingMenuControllerHelper.sendHideMenuAction(getContext());
		}
	}
}
