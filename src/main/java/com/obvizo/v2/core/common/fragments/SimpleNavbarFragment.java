package com.obvizo.v2.core.common.fragments;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.categories.CategorieDropdown;
import com.obvizo.v2.core.common.views.categories.CategorieIconCircleBand;
import com.obvizo.v2.core.common.views.categories.CategoryPagerIndicator;
import com.obvizo.v2.core.common.views.categories.CircleBand;
import com.obvizo.v2.core.common.views.navbar.CommonNavbar;
import com.obvizo.v2.core.common.views.navbar.CommonNavbarButton;
import com.obvizo.v2.core.common.views.sorting.SortingTab;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.BrowsingMenuControllerHelper;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.users.search.views.SearchFilter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Base fragment that puts a navbar and a background strip (mUnderNavbar) over the content and
 * resizes both as the list scrolls. The strip spans the navbar plus any category or sorting bar.
 */
public abstract class SimpleNavbarFragment extends Fragment implements AbsListView.OnScrollListener
{

	private static final String TAG = SimpleNavbarFragment.class.getSimpleName();

	protected boolean mUseCloseButton = false;

	protected String mSectionId;
	protected int mSubsectionIndex;
	
	public CategoryPagerIndicator mCategoryPagerIndicator;

	protected View mRootView;
	public SettingsConstants.CategoryTemplate mCategoryTemplate;
	public CommonNavbar mNavbar;	
	public CircleBand mCircleBand;
	public SortingTab mSortingTab;
	public CategorieIconCircleBand mCategorieIconCircleBand;
	public CategorieDropdown mCategorieDropdown;
	public SearchFilter mSearchFilter;
	public SettingsConstants.NavbarEffect mNavBarEffect;
	protected boolean mIsSearchFilterShown;
	private ViewGroup mContent;
	protected ViewGroup mAdView;
	protected String mSortingName;
	public ImageView mUnderNavbar;
	public ImageView mFirstCell; 
	protected View mUnderNavBarRef;
	private CommonNavbarButton mBackButton;
	protected CommonNavbarButton mHomeButton;
	protected CommonNavbarButton mMenuButton;
	protected boolean mShowBackButton;
	protected boolean mShowHomeButton;
	protected boolean mShowMenuButton;
	protected boolean mIsIconCircleShown = false;
	protected boolean mProfileIconAlreadySet = false;
	protected boolean mNavbarDisparition;
	protected boolean mUserScrolled;
	protected int mUnderNavbarHeight;
	protected int mNavbarHeight;
	protected int mCircleHeight;
	protected float mPreviousScaleY = 1;
	protected boolean mLocalCategoryEnabled = true; //just set to false under HUD

	/**
	 * default constructor. Just here to help Android handle
	 * fragment recreation.
	 */
	public SimpleNavbarFragment() {
		// Arguments are normally attached only after construction, so this usually sees null.
		// onCreate reads the arguments again.
		recoverBundle(this.getArguments());

		// Runs after recoverBundle, so any index read here is replaced by 0.
		mSubsectionIndex = 0;
	}

	/**
	 * Main Constructor.
	 * This constructor add parameters to the fragment, and 
	 * sets as arguments of the fragment, allowing android to
	 * destroy the fragment without losing data.
	 * 
	 * @param sectionId 
	 * @param subsectionIndex
	 */
	public SimpleNavbarFragment(String sectionId, int subsectionIndex)
	{
		// The keys "sectionId" and "subsection_index" must match the ones read in recoverBundle.
		Bundle b = createOrGetBundle();
		b.putString("sectionId", sectionId);
		b.putInt("subsection_index", subsectionIndex);
		// The bundle keeps the index as passed, so a negative value comes back negative when
		// onCreate reads it. Only the field below gets the fallback to 0.
		this.setArguments(b);

		// negative indexes fall back to the first subsection
		if (subsectionIndex >= 0) 
			mSubsectionIndex = subsectionIndex;
		else
			mSubsectionIndex = 0;
	}

	/**
	 * Recover the data once passed in the c'tor and stored in the fragment 
	 * arguments.
	 * @param b
	 */
	protected void recoverBundle (Bundle b) {
		if (b != null) {
			mSectionId = b.getString("sectionId");
			// A missing key gives -1, not 0.
			mSubsectionIndex = b.getInt("subsection_index", -1);
		}
	}

	/**
	 * Return the argument objet after having created it if necessary.
	 * This can be used in subclasses to be ensured to have this argument
	 * un onCreate to perform more parameters and initialization before Android generates
	 * the fragment.
	 */
	public Bundle createOrGetBundle ()
	{
		Bundle b = this.getArguments();
		if (b == null) {
			b = new Bundle();
		}
		return b;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Arguments hold the section keys and survive recreation. The fields are set before super.onCreate runs.
		recoverBundle(getArguments());
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		GBLog.i(TAG,"onCreateView");

		// Inflated with no parent, so the layout params of the root are not taken from the
		// container.
		mRootView = inflater.inflate(R.layout.simple_navbar_fragment, null, false);

		// prepare animated navbar (title + transparency effect)
		mNavbar = (CommonNavbar)mRootView.findViewById(R.id.navbar);
		mNavbar.initUI(mSectionId, mSubsectionIndex, true);

		// for transparent navbar effect and circle band
		// imageview has equal height as navbar height,
		// under it, act as view for background (text/picto/pager...)
		// it won't play with content
		mUnderNavbar = (ImageView)mRootView.findViewById(R.id.under_navbar);
		// Temporary height. setUnderNavbarHeight at the end of this method replaces it with navbar
		// plus category height.
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)mUnderNavbar.getLayoutParams();
		p.height = mNavbar.getNavBarHeight();
		mUnderNavbar.setLayoutParams(p);

		String url = Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId);
		mUnderNavbar.setImageDrawable(DataManager.getDefaultDrawable(url, Settings.getGbsettingsBackgroundcolor()));
		if(url!=null) {
			//image width must match screen width & height must match its own width:
			mUnderNavbar.setScaleType(ImageView.ScaleType.MATRIX);
			Matrix matrix = mUnderNavbar.getImageMatrix();
			// Scales by screen width on both axes so the aspect ratio is kept. For example, a 540
			// px wide image on a 1080 px screen gets scale 2.0.
			float imageScale = (float)getResources().getDisplayMetrics().widthPixels / (float)mUnderNavbar.getDrawable().getIntrinsicWidth();
			matrix.setScale(imageScale, imageScale);
			mUnderNavbar.setImageMatrix(matrix);	
		}

		// create an empty ImageView instance.
		// this will be set in inherited instances
		// with Listview, the value is inflated by scrollable content
		// With WebView, the value is inflated by 'dummy' view
		mFirstCell = new ImageView(getActivity());
		// Until a subclass replaces this reference, the view is not attached. isShown() is then
		// false, and the scroll handlers keep the strip collapsed.
		mUnderNavBarRef = mFirstCell;

		// mUseCloseButton must be set before this point (see showCloseButton) to get a close
		// button here.
		if (mUseCloseButton)
			mBackButton = CommonNavbarButton.createCloseButton(getActivity(), mSectionId);
		else 
			mBackButton = CommonNavbarButton.createBackButton(getActivity(), mSectionId);
		mNavbar.addLeftButton(mBackButton, onBackClickListener);
		// All three left buttons start hidden. The block below only ever shows one of them.
		mBackButton.setVisibility(View.GONE); // needs to be before the check below.

		// hamburger menu button, toggles the browsing menu
		mMenuButton = CommonNavbarButton.createMenuButton(getActivity(), mSectionId);
		mNavbar.addLeftButton(mMenuButton, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BrowsingMenuControllerHelper.sendToggleMenuVisibilityAction(getContext());
			}
		});
		mMenuButton.setVisibility(View.GONE); // needs to be before the check below.

		// home button, closes the current activity
		mHomeButton = CommonNavbarButton.createMenuButton(getActivity(), mSectionId);
		mNavbar.addLeftButton(mHomeButton, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		// See below.
		mHomeButton.setVisibility(View.GONE);

		// Priority order: an explicit back button, then the HomeRootActivity rule, then the menu
		// button.
		if (mShowBackButton) 
			showBackButton(true);
		else if (getActivity() instanceof HomeRootActivity) {
			// back button when navigating deeper and useBackbuttonmenu is off, home button otherwise
			if (GBApplication.getNavigationDepth() > 1 && !Settings.getGbsettingsSectionsUsebackbuttonmenu(mSectionId)) {
				showBackButton(true);
				// Recorded so that showCloseButton can reapply it to the replacement button.
				mShowBackButton = true;
			}
			else {
				showHomeButton(true);
			}
		}
		else if (BrowsingMenuControllerHelper.hasBrowsingModeMenuButton()
				|| Settings.getGbsettingsRootType() == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE
				|| mShowMenuButton 
				|| Settings.getGbsettingsRootType() == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_LITTLE_SWIPE) {
			showMenuButton(true);
		}

		// top category view.
		mCircleBand = (CircleBand)mRootView.findViewById(R.id.circleband);
		mCategoryPagerIndicator = (CategoryPagerIndicator) mRootView.findViewById(R.id.category_pager_indicator);
		mCategorieIconCircleBand = (CategorieIconCircleBand)mRootView.findViewById(R.id.categorie_iconcircleband);
		mCategorieDropdown = (CategorieDropdown) mRootView.findViewById(R.id.categorie_dropdown);
		mSearchFilter = (SearchFilter) mRootView.findViewById(R.id.search_filter);

		// Set the background image or plain color
		ImageView background = (ImageView) mRootView.findViewById(R.id.main_background);
		Drawable mainDrawable  = DataManager.getDefaultDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId), Settings.getGbsettingsSectionsBackgroundcolor(mSectionId));
		background.setImageDrawable(mainDrawable);

		mContent = (ViewGroup) mRootView.findViewById(R.id.main_content);

		mAdView = (ViewGroup) mRootView.findViewById(R.id.ad_view);

		// Do we have subsections?
		mProfileIconAlreadySet = false;
		if (mLocalCategoryEnabled)
		{
			// A single subsection counts as no subsections, so no category bar is shown.
			boolean lSubSectionsEnabled =  Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId) && Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1;
			if (lSubSectionsEnabled) {
				mCategoryTemplate = Settings.getGbsettingsSectionsCategoriesTemplate(mSectionId);
			}
			else {
				// in case where there is only one subsection
				// or subsections are disabled.
				mCategoryTemplate = SettingsConstants.CategoryTemplate.NONE;
			}
		}
		else {
			mCategoryTemplate = SettingsConstants.CategoryTemplate.NONE;
		}


		// will be used to scroll...
		mNavbarHeight = getResources().getDimensionPixelOffset(R.dimen.navbar_height);
		computeUnderNavbarHeight();
		setUnderNavbarHeight();

		return mRootView;
	}

	public ViewGroup getContentView()
	{
		return mContent;
	}

	// Attention, peut s'appeler avant que le onCreateView soit appelé. 
	// In that case the button doesn't exist yet, so mShowBackButton is stored
	// and applied in onCreateView.
	public void showBackButton(boolean show)
	{
		// Once the button exists, mShowBackButton is not updated here. The navbar is notified only
		// when a button is shown.
		if (mBackButton != null) mBackButton.setVisibility((show ? View.VISIBLE : View.GONE));
		else mShowBackButton = show;

		if (show && mNavbar != null) mNavbar.notifyLeftButtonShown();
	}

	public void showMenuButton(boolean show)
	{
		if (mMenuButton != null) mMenuButton.setVisibility((show ? View.VISIBLE : View.GONE));
		else mShowMenuButton = show;

		if (show && mNavbar != null) mNavbar.notifyLeftButtonShown();
	}

	public void showHomeButton(boolean show)
	{
		if (mHomeButton != null) mHomeButton.setVisibility((show ? View.VISIBLE : View.GONE));
		else mShowHomeButton = show;

		if (show && mNavbar != null) mNavbar.notifyLeftButtonShown();
	}

	/**
	 * Before onCreateView, this only records the flag. After it, the old back button is hidden and
	 * the stored back-button visibility is applied to the new close button.
	 */
	public void showCloseButton(boolean show) {
		mUseCloseButton = show;
		if (mBackButton != null && show) {
			mBackButton.setVisibility(View.GONE);
			mBackButton = CommonNavbarButton.createCloseButton(getActivity(), mSectionId);
			mNavbar.addLeftButton(mBackButton, onBackClickListener);
			showBackButton(mShowBackButton);
		}
	}

	protected void expandIconCircle() {
		mIsIconCircleShown = true;
		mCategorieIconCircleBand.setVisibility(View.VISIBLE);

		// The arrow turns about its own centre. setFillAfter keeps it flipped after the 300 ms.
		RotateAnimation rotateAnim = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,  RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnim.setDuration(300);
		rotateAnim.setFillAfter(true);
		mNavbar.getCircleBandArrow().startAnimation(rotateAnim);

		// Scales Y from 0 to 1 around the top-left pixel, so the band grows downward.
		ScaleAnimation scaleAnim = new ScaleAnimation(1f, 1f, 0f, 1f, 0f, 0f);
		scaleAnim.setDuration(300);
		mCategorieIconCircleBand.startAnimation(scaleAnim);	

	}

	protected void collapseIconCircle() {
		mIsIconCircleShown = false;
		RotateAnimation rotateAnim = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,  RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnim.setDuration(300);
		rotateAnim.setFillAfter(true);
		mNavbar.getCircleBandArrow().startAnimation(rotateAnim);

		ScaleAnimation scaleAnim = new ScaleAnimation(1f, 1f, 1f, 0f, 0f, 0f);
		scaleAnim.setDuration(300);
		mCategorieIconCircleBand.startAnimation(scaleAnim);
		// Set to GONE right after the collapse animation starts.
		mCategorieIconCircleBand.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Extra height below the navbar. For example, a navbar of 150 + pager 120 + sorting tab 90
	 * gives 360. ICON_CIRCLEBAND and NONE add 0, and the sorting tab counts only with more than
	 * one sorting target.
	 */
	protected void computeUnderNavbarHeight() {
		if (mCategoryTemplate == SettingsConstants.CategoryTemplate.CIRCLEBAND) {
			mCircleHeight = getResources().getDimensionPixelOffset(R.dimen.circleband_height);
		}
		else if (mCategoryTemplate == SettingsConstants.CategoryTemplate.PAGER) {
			mCircleHeight = getResources().getDimensionPixelOffset(R.dimen.category_pager_height);
		}
		else if (mCategoryTemplate == SettingsConstants.CategoryTemplate.DROPDOWN) {
			mCircleHeight = getResources().getDimensionPixelOffset(R.dimen.categorie_dropdown_top_container_height);
		}
		else {
			mCircleHeight = 0;
		}
		if (Settings.getGbsettingsSectionsSortingTargetsEnabled(mSectionId).size() > 1)
			mCircleHeight += getResources().getDimensionPixelOffset(R.dimen.sorting_tab_height);
		mUnderNavbarHeight = mNavbarHeight + mCircleHeight;
	}

	protected void setUnderNavbarHeight() {
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)mUnderNavbar.getLayoutParams();
		p.height = mUnderNavbarHeight;
		mUnderNavbar.setLayoutParams(p);	
	}

	/**
	 * Sets the strip height, not a margin, clamped to [0, mUnderNavbarHeight]. A negative value
	 * collapses it to 0.
	 */
	protected void setUnderNavbarMargin(int pTop) {
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)mUnderNavbar.getLayoutParams();
		if (pTop < 0) pTop = 0;
		else if (pTop > mUnderNavbarHeight) pTop = mUnderNavbarHeight;
		p.height = pTop;
		mUnderNavbar.setLayoutParams(p);	
	}

	protected void setNavbarMargin(int pTop) {
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)mNavbar.getLayoutParams();
		// pTop runs from 0 to mNavbarHeight. With navbar 150, pTop 150 gives margin 0 (fully
		// shown), 60 gives -90, and 0 gives -150 (off screen).
		p.topMargin = pTop - mNavbarHeight;
		mNavbar.setLayoutParams(p);	
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Set only on a touch scroll and never cleared here. Scroll callbacks before the first
		// touch are ignored.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
			mUserScrolled = true;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
	                     int visibleItemCount, int totalItemCount) {
		if (mUserScrolled) {
			if (mUnderNavBarRef.isShown()) {
				// The bottom edge of the reference view drives both the strip and the navbar.
				int bottom = mUnderNavBarRef.getBottom();
				int top = bottom;
				if (top > mUnderNavbarHeight)
					top = mUnderNavbarHeight;
				if (top < 0)
					top = 0;
				setUnderNavbarMargin(top);
				if (mNavbarDisparition) {
					// The navbar starts moving only once the category part is scrolled away.
					// Example: bottom 300, mCircleHeight 210, navbar 150 gives navBarTop 90,
					// margin -60, scale 0.6.
					int navBarTop = bottom - mCircleHeight;
					if (navBarTop < 0)
						navBarTop = 0;
					if (navBarTop > mNavbarHeight)
						navBarTop = mNavbarHeight;
					setNavbarMargin(navBarTop);
					// navBarTop is already clamped to [0, mNavbarHeight], so the scale stays in
					// [0, 1].
					float pScaleY = Math.abs((float)navBarTop)/(float)mNavbarHeight;
					if (pScaleY > 1)
						pScaleY = 1f;
					mNavbar.setAspectScaleAnim(mPreviousScaleY, pScaleY);
					mPreviousScaleY = pScaleY;
					mNavbar.checkNavBarLayout(bottom);
				}
			}
			else {
				// The reference view is off screen, so the strip collapses to 0.
				// setNavbarMargin(0) moves the navbar fully above the top.
				setUnderNavbarMargin(-mUnderNavbarHeight);
				if (mNavbarDisparition) {
					setNavbarMargin(0);
				}
			}
		}
	}

	/**
	 * Same logic as onScroll for RecyclerView; keep both in sync.
	 */
	protected RecyclerView.OnScrollListener getOnScrollListener() {
		return new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView view, int scrollState) {
				// The AbsListView touch-scroll constant and RecyclerView's dragging state are both
				// 1.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
					mUserScrolled = true;
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				if (mUserScrolled) {
					if (mUnderNavBarRef.isShown()) {
						int bottom = mUnderNavBarRef.getBottom();
						int top = bottom;
						if (top > mUnderNavbarHeight)
							top = mUnderNavbarHeight;
						if (top < 0)
							top = 0;
						setUnderNavbarMargin(top);
						if (mNavbarDisparition) {
							int navBarTop = bottom - mCircleHeight;
							if (navBarTop < 0)
								navBarTop = 0;
							if (navBarTop > mNavbarHeight)
								navBarTop = mNavbarHeight;
							setNavbarMargin(navBarTop);
							float pScaleY = Math.abs((float)navBarTop)/(float)mNavbarHeight;
							if (pScaleY > 1)
								pScaleY = 1f;
							mNavbar.setAspectScaleAnim(mPreviousScaleY, pScaleY);
							mPreviousScaleY = pScaleY;
							mNavbar.checkNavBarLayout(bottom);
						}
					}
					else {
						setUnderNavbarMargin(-mUnderNavbarHeight);
						if (mNavbarDisparition) {
							setNavbarMargin(0);
						}
					}
				}
			}
		};
	}

	//region - Listeners
	private View.OnClickListener onBackClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			GBLog.d(TAG, "Back button clicked in fragment!");

			// when shown in a HomeRootActivity or a DetailSwipeActivity,
			// we will close the activity fully.

			if (getActivity() instanceof HomeRootActivity) {
				// These checks run before the RootActivity test, so these activities are finished
				// rather than popped.
				getActivity().finish();
				return;
			}

			if (getActivity() instanceof DetailSwipeActivity) {
				getActivity().finish();
				return;
			}

			// under a RootActivity, pop the fragment stack instead of closing the activity
			if (getActivity() instanceof RootActivity)
				((RootActivity)getActivity()).popFragments();
			else
				getActivity().finish();
		}
	};
	//endregion
}
