/*
 * Shows the bookmarked items of one section in a ListView, with an empty-state panel, a floating
 * edit button and a banner ad slot. onCreateView styles everything from the section's Settings,
 * and onResume reloads the favorites map from DataManager. onResume then refreshes visibility and
 * the adapter and creates or refreshes the banner. The adapter reports delete taps through
 * onDeleteTap. Removing a bookmark fades its row and records where the other rows were. It then
 * reloads the data, and just before the next draw slides the rows from their old positions to
 * their new ones. The list stays disabled until that slide ends.
 */
package com.obvizo.v2.core.bookmarks.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.bookmarks.activities.BookmarkDetailActivity;
import com.obvizo.v2.core.bookmarks.adapters.BookmarkListClassicAdapter;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.downloads.GBDownloadManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.ads.AdsBannerManager;
import com.obvizo.v2.data.ads.AdsManagerListener;
import com.obvizo.v2.data.ads.GBNativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bookmark fragment to display an editable list of standard list items as a standard ListView
 *
 */
public class BookmarkListClassic extends SimpleNavbarFragment implements BookmarkListClassicAdapter.BookmarkRemoveItemListener, AdsManagerListener {

	private final static String TAG = BookmarkListClassic.class.getSimpleName();
    private AdsBannerManager bannerManager;
    private RelativeLayout emptyContainer;

	// ##################################################################
    // VARIABLES
    // ##################################################################

    private BookmarkListClassicAdapter mAdapter;
    /**
     * Favorites snapshot from DataManager, keyed by item. It is replaced after every reload: at
     * construction, in onCreateView, in onResume and after each deletion. Its key order sets the
     * item order sent to the detail screen.
     */
    private Map<GBItem,String> mFavoritesMap;
    private ListView favoritesList;
    private ImageButton mEditButton;
    /**
     * Item id to a row's top pixel before a deletion. animateOtherViews fills it, and its pre-draw
     * listener reads it and then clears it.
     */
    HashMap<Long, Integer> mItemIdTopMap =  new HashMap <Long, Integer>();

    // ##################################################################
    // CONSTRUCTORS
    // ##################################################################

    public BookmarkListClassic() {
		// Empty constructor required for fragment subclasses
    	super();
    	// Loads the map at construction so getFavoritesList has data before any view exists.
    	mFavoritesMap = DataManager.instance().getFavorites();
	}

	public BookmarkListClassic(String pSectionId, int pSubsectionIndex) {
		super(pSectionId, pSubsectionIndex);
		mFavoritesMap = DataManager.instance().getFavorites();
	}

	// ##################################################################
    // LIFECYCLE
    // ##################################################################

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = super.onCreateView(inflater, container, savedInstanceState);

		// The fragment layout goes into the content area of the navbar fragment. Because it sits
		// under v, the lookups on v below find its views.
		inflater.inflate(R.layout.bookmark_list_classic_fragment, getContentView(), true);

	    // Load values
	    int marginLeft = Settings.getGbsettingsSectionsMarginLeft(this.mSectionId, true);
	    // The navbar height is added so content starts below the navbar. For example, a section
	    // top margin of 10 and a navbar of 48 give 58.
	    int marginTop = Settings.getGbsettingsSectionsMarginTop(this.mSectionId, true) + getResources().getDimensionPixelOffset(R.dimen.navbar_height);
	    int marginRight = Settings.getGbsettingsSectionsMarginRight(this.mSectionId, true);
	    int marginBottom = Settings.getGbsettingsSectionsMarginBottom(this.mSectionId, true);

        emptyContainer = (RelativeLayout) v.findViewById(R.id.bookmarks_empty);

        float opacity = Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId);
        this.emptyContainer.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(this.mSectionId), opacity));

        // The empty panel takes all four margins. The list below takes only the side margins and
        // gets its top and bottom spacing as padding instead.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        this.emptyContainer.setLayoutParams(layoutParams);

        // Sets the border color
        int borderColor = Settings.getGbsettingsSectionsBordercolor(this.mSectionId);
        v.findViewById(R.id.cell_border_top).setBackgroundColor(borderColor);
        v.findViewById(R.id.cell_border_left).setBackgroundColor(borderColor);
        v.findViewById(R.id.cell_border_right).setBackgroundColor(borderColor);
        v.findViewById(R.id.cell_border_bottom).setBackgroundColor(borderColor);

        // If the frame is empty, show the default text
        GBTextView tv = (GBTextView) v.findViewById(R.id.bookmark_nocontent_text);
        tv.setGBSettingsFont(Settings.getGbsettingsSectionsSubtitlefont(this.mSectionId));
        tv.setText(Settings.getGbsettingsSectionsEmptytext(this.mSectionId));
        
        ImageView noContentIcon = (ImageView) v.findViewById(R.id.bookmark_nocontent_icon);
        noContentIcon.setColorFilter(Settings.getGbsettingsSectionsSubtitlefontColor(this.mSectionId));
        
        // Init list
        this.favoritesList = (ListView) v.findViewById(R.id.boorkmarks_list);
        UiUtils.reinitListView(this.favoritesList);
        
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(marginLeft, 0, marginRight, 0);
        this.favoritesList.setLayoutParams(layoutParams);
        
        // The bottom padding is the floating-button dimension plus the section's bottom margin, so
        // the last row can scroll clear of that extra space.
        this.favoritesList.setPadding(0, marginTop, 0, getResources().getDimensionPixelOffset(R.dimen.floatingbutton_list_bottom_padding) + marginBottom);
        
        this.mEditButton = (ImageButton) v.findViewById(R.id.edit_button);
        // Reloaded here so the list shows the favorites as they are now, not as they were at
        // construction.
        mFavoritesMap = DataManager.instance().getFavorites();
        // The fragment is passed both as the fragment and as the remove listener, so the adapter's
        // delete taps come back to onDeleteTap.
        this.mAdapter = new BookmarkListClassicAdapter(BookmarkListClassic.this, this.getActivity(), this.mSectionId, this);
        this.favoritesList.setAdapter(this.mAdapter);
        this.favoritesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Activity currentActivity = getActivity();
				
				final Intent intent = new Intent(currentActivity, BookmarkDetailActivity.class);
				
				// The id list follows the map's key order and is sent along with the tapped list
				// position. The detail screen therefore opens the right item only if the adapter
				// lists items in that same key order.
				ArrayList<GBItem> itemsList = new ArrayList<GBItem>(mFavoritesMap.keySet());
				
				ArrayList<String> ids = new ArrayList<String>();
				for(GBItem item : itemsList) {
					ids.add(item.getId());
				}

				intent.putStringArrayListExtra("items_ids", ids);
				intent.putExtra("selectedItem",position);
				intent.putExtra("sectionIndex",mSectionId);

				Activity listActivity = getActivity(); 

				GBLog.w(TAG,listActivity.getClass().getName());

				listActivity.startActivity(intent);
				getActivity().overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);				
			}
		});
		customizeFloatingButton();
        return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		
        this.mFavoritesMap = DataManager.instance().getFavorites();

		// Visibility is refreshed from the freshly loaded map before the adapter is told to
		// redraw.
		refreshLayoutComponents();
		
		((BookmarkListClassicAdapter) this.favoritesList.getAdapter()).notifyDataSetChanged();

        // The first resume creates the banner manager with this fragment as its listener. Later
        // resumes only refresh the existing banner.
        if (bannerManager == null)
			bannerManager = new AdsBannerManager(getActivity(), this, false, mSectionId);
		else
			bannerManager.refreshBanner(getActivity());
	}
	
	// ##################################################################
    // PRIVATE METHODS
    // ##################################################################

	private void refreshLayoutComponents() {
		
		// Show/hide lists
        this.favoritesList.setVisibility(this.mFavoritesMap.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        this.emptyContainer.setVisibility(this.mFavoritesMap.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        this.mEditButton.setVisibility(this.mFavoritesMap.size()>0 ? View.VISIBLE : View.GONE);
   		this.mEditButton.setSelected(this.mAdapter.isEditMode());
	}

    // ##################################################################
    // PUBLIC METHODS
    // ##################################################################
    
    public List<GBItem> getFavoritesList() {
		// Returns a new list of the map's keys; changing it does not change the map.
		return new ArrayList<GBItem>(mFavoritesMap.keySet());
	}
    
	@Override
	public void onAdExists(View adView) {
		// Clears any earlier ad so the slot holds only the newest banner.
		mAdView.removeAllViews();
		mAdView.addView(adView);
		mAdView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAdFailed() {
		mAdView.setVisibility(View.GONE);
	}

	@Override
	public void onAdExists(GBNativeAd pad) {
		// Do nothing
	}
	
	@Override
	public void onDeleteTap(GBItem itemToUnbookmark, View viewToDelete) {
		// Items that are downloaded or still downloading ask whether to drop the bookmark or only
		// the cached file. The dismiss listener reloads the list after any choice, including
		// cancel, unless a deletion animation is running, which reloads the list itself.
		if (GBDownloadManager.instance().isItemDownloadedOrDownloading(itemToUnbookmark)) {
			AlertDialog alert = buildAlertDialogToRemovePodcast(getActivity(), itemToUnbookmark, viewToDelete).create();
			alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (!favoritesList.isEnabled())
						return;
					mFavoritesMap = DataManager.instance().getFavorites();
					mAdapter.notifyDataSetChanged(); 
					refreshLayoutComponents();
				}
			});
			alert.show();
		} else {
			// The bookmark is deleted before the fade starts, so the reload at the end of the
			// animation no longer includes it.
			DataManager.instance().deleteFavorite(itemToUnbookmark);
			animateAlphaDeletion(viewToDelete);
		}
	}

	/**
	 * The negative button removes both the bookmark and the downloaded file, then animates the row
	 * away. The positive button removes only the cached file and keeps the bookmark. In that case
	 * no animation runs, and the dismiss listener reloads the list.
	 */
	private AlertDialog.Builder buildAlertDialogToRemovePodcast(Context context, final GBItem itemToUnbookmark, final View viewToDelete) {
		AlertDialog.Builder adb = new AlertDialog.Builder(context);
		adb.setCancelable(true);
		adb.setMessage(Languages.getRemoveFileOrFavorite());
		adb.setNegativeButton(Languages.getFavorites(), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				DataManager.instance().deleteFavorite(itemToUnbookmark);
				GBDownloadManager.instance().deleteItemFromDownloadsDirectory(itemToUnbookmark);
				animateAlphaDeletion(viewToDelete);
				dialog.dismiss();
			}
		});
		adb.setPositiveButton(Languages.getFileInCache(), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				GBDownloadManager.instance().deleteItemFromDownloadsDirectory(itemToUnbookmark);
				dialog.dismiss();
			}
		});
		return adb;
	}

    private void animateAlphaDeletion(final View v) {
		// The disabled list blocks taps while rows are moving and tells the dialog's dismiss
		// listener to skip its reload. It is enabled again in the pre-draw step of
		// animateOtherViews.
		favoritesList.setEnabled(false);
		final AlphaAnimation anim = new AlphaAnimation(1.0F, 0.0F);
		// The 150 ms fade matches the duration moveView uses for the slide that follows.
		anim.setDuration(150);
		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationEnd(Animation animation) {
				animateOtherViews(favoritesList, v);
			}
		});
		v.startAnimation(anim);
	}

	private void animateOtherViews(final ListView listview, final View viewToRemove) {
		// Records the top of every visible row except the one being removed, keyed by the
		// adapter's item id at firstVisiblePosition + i. This must happen before the data reload
		// at the end of this method, or the recorded tops would already be the new ones.
		int firstVisiblePosition = listview.getFirstVisiblePosition();
		for (int i = 0; i < listview.getChildCount(); ++i) {
			View child = listview.getChildAt(i);
			int position = firstVisiblePosition + i;
			long itemId = mAdapter.getItemId(position);
			if (child != viewToRemove)
				mItemIdTopMap.put(itemId, child.getTop());
		}
		final ViewTreeObserver observer = listview.getViewTreeObserver();
		observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				// Removed at once, so the listener runs only for the first layout after the
				// reload.
				observer.removeOnPreDrawListener(this);
				boolean firstAnimation = true;
				int firstVisiblePosition = listview.getFirstVisiblePosition();
				for (int i = 0; i < listview.getChildCount(); ++i) {
					final View child = listview.getChildAt(i);
					int position = firstVisiblePosition + i;
					long itemId = mAdapter.getItemId(position);
					Integer startTop = mItemIdTopMap.get(itemId);
					int top = child.getTop();
					// A row with no recorded top was not on screen before, so it is treated as
					// coming from one row lower, or one row higher for the first child. For
					// example, a height of 100, a divider of 2, a top of 400 and i = 3 give
					// startTop 502 and a slide of 102 pixels.
					if (startTop == null) {
						int childHeight = child.getHeight() + listview.getDividerHeight();
						startTop = top + (i > 0 ? childHeight : -childHeight);
					}
					// delta is the old top minus the new top, so each row starts where it was and
					// slides to its new place. An old top of 200 and a new top of 100 give delta
					// 100: the row starts 100 pixels lower and moves up.
					final int delta = startTop - top;
					if (delta != 0) {
						// Only the first moving row carries the action that re-enables the list.
						// All slides use the same 150 ms, so they finish together.
						final Runnable enableListAction = firstAnimation ? new Runnable() {
							@Override
							public void run() {
								favoritesList.setEnabled(true);
							}
						} : null;
						firstAnimation = false;
						moveView(child, 0.f, 0.f, delta, 0.f, enableListAction);
					}
				}
				// No view moved, so no animation will re-enable the list
				if (firstAnimation) {
					favoritesList.setEnabled(true);
				}
				// Cleared so the next deletion starts from an empty map.
				mItemIdTopMap.clear();
				// Returning true lets this frame draw with the new layout.
				return true;
			}
		});
		// The reload runs at once, before the pre-draw listener fires, so the listener sees the
		// new layout.
		mFavoritesMap = DataManager.instance().getFavorites();
		mAdapter.notifyDataSetChanged();
		refreshLayoutComponents();
	}

	private void moveView(View view, float startX, float endX, float startY, float endY, Runnable endAction) {
    	view.animate().setDuration(150);

		// Each axis is animated only when its start and end differ. The end action is attached to
		// the first animator started and then set to null, so it runs once. Calls from
		// animateOtherViews change only Y.
		if (startX != endX) {
			ObjectAnimator anim = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, startX, endX);
			anim.setDuration(150);
			anim.start();
			setAnimatorEndAction(anim, endAction);
			endAction = null;
		}
		if (startY != endY) {
			ObjectAnimator anim = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, startY, endY);
			anim.setDuration(150);
			anim.start();
			setAnimatorEndAction(anim, endAction);
		}
	}

	private void setAnimatorEndAction(Animator animator, final Runnable endAction) {
    	// A null action attaches no listener.
    	if (endAction != null) {
    		animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					endAction.run();
				}
			});
    	}
	}

	/**
	 * Gives the edit button an oval background in the section's button colour. Its icon is a state
	 * list: the cross icon while selected and the pencil icon otherwise, both tinted with the
	 * section's icon colour.
	 */
	private void customizeFloatingButton() {
		ShapeDrawable sd = new ShapeDrawable();
    	sd.setShape(new OvalShape());
    	sd.getPaint().setColor(Settings.getGbsettingsSectionsSeebuttonbackgroundcolor(this.mSectionId));
    	this.mEditButton.setBackground(sd);
    	

    	StateListDrawable sld = new StateListDrawable();
    	sld.addState(new int[]{android.R.attr.state_selected}, new BitmapDrawable(getResources(), 
    			UiUtils.createColoredBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.cross)
    					,Settings.getGbsettingsSectionsSeebuttoniconcolor(this.mSectionId))));
    	// The empty state set matches any state, and a StateListDrawable uses the first state that
    	// matches. So this default must be added after the selected state.
    	sld.addState(new int[]{}, new BitmapDrawable(getResources(),
    			UiUtils.createColoredBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.write_button)
    					,Settings.getGbsettingsSectionsSeebuttoniconcolor(this.mSectionId))));
    	this.mEditButton.setImageDrawable(sld);
    	this.mEditButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles edit mode, redraws the rows for the new mode, then updates the button's
				// selected icon.
				mAdapter.toggleEditMode();
				mAdapter.notifyDataSetChanged();
				refreshLayoutComponents();
			}
		});
    }
	
}
