/*
 * Shows the comments of one item in a scrolling list, with an empty-state panel, a round button
 * that opens CommentPostActivity, pull-to-refresh and load-more paging, and a navbar that can
 * slide away as the list scrolls. onCreate reads the extras packed by startActivity and styles
 * every view from per-section Settings. onResume asks DataManager for comments; the answer comes
 * back through itemsRetrieved or itemsNotRetrieved, which update mComments, push it to the adapter
 * and switch between the list and the empty panel. Refresh, load-more and a successful post each
 * request comments again. The scroll listener sizes the navbar and the strip under it from the
 * bottom edge of a blank first cell.
 */
package com.obvizo.v2.core.comments.standard.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.comments.standard.adapters.CommentListClassicRecyclerAdapter;
import com.obvizo.v2.core.common.activities.GBNavbarActivity;
import com.obvizo.v2.core.common.adapters.GBBaseAdapterConfigs;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBRecyclerView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.navbar.CommonNavbarButton;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBComment;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The activity is its own swipe-layout callback and data listener, so each fetch passes this and
 * every answer returns to itemsRetrieved or itemsNotRetrieved.
 */
public class CommentListActivity extends GBNavbarActivity
                                    implements SwipeRefreshLayout.Callbacks, IDataManager.ItemsListener
{	
	private GBRecyclerView 						mCommentsList;
	private CommentListClassicRecyclerAdapter	mCommentListClassicRecyclerAdapter;
	private RelativeLayout						mEmptyContainer;
	private SwipeRefreshLayout					mSwipeLayout;
	/**
	 * True only when the section's navbar effect is HIDE; it gates moving and scaling the navbar
	 * in the scroll listener.
	 */
	private boolean 							mNavbarDisparition;
	private int                                 mNavbarHeight;
	/**
	 * Set on the first user drag and never reset here; onScrolled ignores every event before that,
	 * so scroll callbacks caused by layout alone do not resize the navbar.
	 */
	private boolean                             mUserScrolled;
	
	/**
	 * Blank view given to the adapter as its first cell; its bottom edge measures how far the list
	 * has scrolled out from under the navbar.
	 */
	public View 	       mFirstCell;
	private ImageView      mUnderNavBar;
	private View           mUnderNavBarRef;
	/**
	 * Last vertical scale handed to the navbar animation, starting at 1 for full height, so each
	 * animation starts where the previous one ended.
	 */
	private float          mPreviousScaleY = 1f;
	
	/**
	 * Comments gathered across all pages so far; the adapter is always handed the whole list.
	 */
	private List<GBComment> mComments = new ArrayList<GBComment>(0);
	private String          commentsUrl;
	private String     	    postCommentUrl;
	private String          itemId;
	private String     	    itemTitle;
	/**
	 * Next-page URL from the latest answer; null turns load-more off, otherwise onLoadMore fetches
	 * it.
	 */
	protected String        nextPage;
	
	/**
	 * The extra keys must match the ones read back in onCreate; the bottom-to-top slide is undone
	 * by the top-to-bottom slide on close and back.
	 */
	public static void startActivity( Activity activity, String menuSectionId, String commentsEndpoint, String postcommentsEndpoint, String itemId, String itemTitle)
	{
		Intent listIntent = new Intent( activity, CommentListActivity.class );
		listIntent.putExtra( "sectionId", menuSectionId );
		listIntent.putExtra( "commentsUrl", commentsEndpoint );
		listIntent.putExtra( "postCommentUrl", postcommentsEndpoint );
		listIntent.putExtra( "itemId", itemId );
		listIntent.putExtra( "itemTitle", itemTitle );
		activity.startActivity( listIntent );
		activity.overridePendingTransition( R.anim.swipe_in_bottom_to_top, R.anim.stay_animation);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Assumes launch through startActivity; without extras getExtras returns null and the
		// reads below throw.
		Bundle i = getIntent().getExtras();
		commentsUrl = i.getString("commentsUrl");
		postCommentUrl = i.getString("postCommentUrl");
		itemId = i.getString("itemId");
		itemTitle = i.getString("itemTitle");
		
		// Create the content
		getLayoutInflater().inflate(R.layout.comment_list_activity, mContent, true);
		
		// Create the Navbar
		mNavBar.setTitle( Languages.getCommentsTitle(), true );
		
		/// Navbar effect
        mNavbarDisparition = Settings.getGbsettingsSectionsNavbarEffect( mSectionId ) == SettingsConstants.NavbarEffect.HIDE;
        
		// Navbar height in pixels, the upper bound for every scroll-driven size below.
		mNavbarHeight = getResources().getDimensionPixelOffset( R.dimen.navbar_height );
		
		mNavBar.addLeftButton( CommonNavbarButton.createCloseButton( this, mSectionId ), new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
				overridePendingTransition( 0, R.anim.swipe_out_top_to_bottom);
			}
		});
		
		// Left and right margins go on the swipe layout, top and bottom on the list padding; the
		// empty panel takes all four, with the navbar height added on top so it sits below the
		// navbar.
		int paddingLeft = Settings.getGbsettingsSectionsMarginLeft( mSectionId, true );
        int paddingTop = Settings.getGbsettingsSectionsMarginTop( mSectionId, true );
        int paddingRight = Settings.getGbsettingsSectionsMarginRight( mSectionId, true );
        int paddingBottom = Settings.getGbsettingsSectionsMarginBottom( mSectionId, true );

		mEmptyContainer = (RelativeLayout) findViewById(R.id.comments_empty);
		int backgroundColor = Settings.getGbsettingsSectionCommentsListbackgroundcolor(mSectionId);
		// One colour with the section's opacity applied, shared by the empty panel and the content
		// view.
		backgroundColor =  UiUtils.addOpacity( backgroundColor, Settings.getGbsettingsSectionCommentsListbackgroundopacity( mSectionId ) );
		mEmptyContainer.setBackgroundColor(backgroundColor);
	    RelativeLayout.LayoutParams emptyParams = (RelativeLayout.LayoutParams) mEmptyContainer.getLayoutParams();
        emptyParams.setMargins( paddingLeft, paddingTop + getResources().getDimensionPixelOffset( 
                R.dimen.navbar_height ), paddingRight, paddingBottom );
        mEmptyContainer.setLayoutParams( emptyParams );
		
		GBTextView tvTitle = (GBTextView) findViewById(R.id.comment_nocontent_title);
		tvTitle.setGBSettingsFont(Settings.getGbsettingsSectionCommentsAuthorfont(mSectionId));
		tvTitle.setTextSize( TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize( R.dimen.comments_empty_title_textsize) );
		tvTitle.setText(Languages.getNoComments());
		
		GBTextView tvMessage = (GBTextView) findViewById(R.id.comment_nocontent_message);
		tvMessage.setGBSettingsFont(Settings.getGbsettingsSectionCommentsTextfont(mSectionId));
		tvMessage.setTextSize( TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize( R.dimen.comments_empty_message_textsize) );
		tvMessage.setText(Languages.getFirstToComment());

		mContent.setBackgroundColor(backgroundColor);
		
		ImageButton newCommentBtn = (ImageButton) findViewById(R.id.new_comment_button);
        // Oval background in the post-bar colour; the tinted write icon sits in a
        // StateListDrawable whose only entry has an empty state set, so it matches every state.
        ShapeDrawable bg = new ShapeDrawable();
        bg.setShape(new OvalShape());
        bg.getPaint().setColor( Settings.getGbsettingsSectionCommentsPostbarbackgroundcolor( mSectionId ) );
        newCommentBtn.setBackground(bg);
		
         final StateListDrawable stateListDrawable = new StateListDrawable();
         stateListDrawable.addState(new int[] {}, new BitmapDrawable(getResources(),UiUtils.createColoredBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.write_button), 
                 Settings.getGbsettingsSectionCommentsPostbariconcolor(mSectionId))));
         newCommentBtn.setImageDrawable(stateListDrawable);
		 
		// Posting is offered only when a valid post URL was passed; otherwise the button takes no
		// space.
		if (Utils.isStringValid(postCommentUrl))
		{
			newCommentBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Request code 0 is the value onActivityResult checks for.
					startCommentPostActivity(postCommentUrl, itemId, itemTitle, mSectionId, 0);
				}
			});
		}
		else
		{
			newCommentBtn.setVisibility(View.GONE);
		}
		
		 // Background picture
        mUnderNavBar = (ImageView) findViewById( R.id.under_navbar );
        String imageUrl = Settings.getGbsettingsSectionsBackgroundimageImageurl( mSectionId );
        final Drawable backgroundPicture = DataManager.getDefaultDrawable( imageUrl, Settings.getGbsettingsBackgroundcolor());
        mUnderNavBar.setImageDrawable( backgroundPicture );

        // Background picture's position
        if ( imageUrl != null )
        {
            mUnderNavBar.setScaleType( ImageView.ScaleType.MATRIX );
            Matrix matrix = mUnderNavBar.getImageMatrix();
            float scale = (float) getResources().getDisplayMetrics().widthPixels / (float) mUnderNavBar.getDrawable().getIntrinsicWidth();
            matrix.setScale( scale, scale );
            mUnderNavBar.setImageMatrix( matrix );
        }
        
        // Height for under navbar
        mUnderNavBar.getLayoutParams().height = getResources().getDimensionPixelSize( R.dimen.navbar_height );
		
		 // Top ref view 
	    mFirstCell = new View(this);
	    // Same view as mFirstCell under a second name, used by the scroll listener.
	    mUnderNavBarRef = mFirstCell;
		
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
		mSwipeLayout.initUI(mSectionId, SettingsConstants.CategoryTemplate.NONE, 
		        Settings.getGbsettingsNavbarPulltorefresh(), 
				Settings.getGbsettingsLoadmoreTextcolor());
		mSwipeLayout.setCallbacks(this);
		
		mCommentsList = (GBRecyclerView) findViewById(R.id.list);

        mSwipeLayout.setPadding( paddingLeft, 0, paddingRight, 0 );
        mCommentsList.setPadding( 0, paddingTop, 0, paddingBottom );
		
		// The first cell gets the navbar's height so the first comment starts below the navbar.
		mCommentListClassicRecyclerAdapter = new CommentListClassicRecyclerAdapter(this, new GBBaseAdapterConfigs.Builder().setFirstCell(mFirstCell).setCustomFirstCellHeight( mNavbarHeight ).setSearchEnabled( false ).build(), mSectionId);
		mCommentsList.setAdapter(mCommentListClassicRecyclerAdapter);
		
		//Case of navbar hide on scroll
        mCommentsList.addOnScrollListener( new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged( RecyclerView view, int scrollState )
            {
                if ( scrollState == RecyclerView.SCROLL_STATE_DRAGGING && !mUserScrolled )
                {
                    mUserScrolled = true;
                }
            }


            @Override
            public void onScrolled( RecyclerView recyclerView, int dx, int dy )
            {
                if ( mUserScrolled )
                {
                    // Once the first cell is off screen the strip collapses (the negative height
                    // is clamped to 0) and, with HIDE, the navbar is pushed fully above the top.
                    if ( !mUnderNavBarRef.isShown() )
                    {
                        setUnderNavbarMargin( -mNavbarHeight );
                        if (mNavbarDisparition == true)
                            setNavbarMargin( 0 );
                    }
                    else
                    {
                        // Otherwise the first cell's bottom is clamped to 0..mNavbarHeight; with a
                        // 150px navbar and a bottom of 90 the strip is 90px, the navbar's top
                        // margin is -60 and scaleY is 0.6.
                        int underNavBarBottom = mUnderNavBarRef.getBottom();
                        setUnderNavbarMargin( underNavBarBottom > mNavbarHeight ? mNavbarHeight : underNavBarBottom < 0 ? 0 : underNavBarBottom);

                        if ( mNavbarDisparition == true )
                        {
                            int navBarHeight = underNavBarBottom < 0 ? 0 : underNavBarBottom;
                            navBarHeight = (navBarHeight > mNavbarHeight) ? mNavbarHeight : navBarHeight;

                            setNavbarMargin( navBarHeight );

                            // navBarHeight is already non-negative and at most mNavbarHeight, so
                            // the scale stays within 0..1.
                            float scaleY = Math.abs( navBarHeight ) / (float) mNavbarHeight;
                            scaleY = scaleY > 1 ? 1 : scaleY;

                            mNavBar.setAspectScaleAnim( mPreviousScaleY, scaleY );

                            mPreviousScaleY = scaleY;
                            // Gets the raw, unclamped bottom edge, which may be negative or above
                            // the navbar height.
                            mNavBar.checkNavBarLayout( underNavBarBottom );
                        }
                    }
                }
            }

        });
	}

	/**
	 * A successful return from CommentPostActivity (request code 0) fetches the comments again
	 * with the same flag as onRefresh.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Update list after posting a comment
		if (requestCode == 0 && resultCode == RESULT_OK)
		{
			DataManager.instance().getComments(this, commentsUrl, true);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * The counter in GBApplication is shared by all activities that call it; tracking starts only
	 * if it is not already running.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		GBApplication.incrementCounter();
		
		if (StatsManager.getInstance().getIfStatManagerIsTracking() == false)
			StatsManager.getInstance().startTracking();
		StatsManager.getInstance().startTrackingExternStats(this);	
		
	}
	
	@Override
	public void onResume()
	{
		//track the screen
		StatsManager.getInstance().trackPageView("ListComment");
		
		// Runs on every resume; visibility is set from the current list before the answer arrives,
		// so the first display shows the empty panel until data come in.
		DataManager.instance().getComments(this, commentsUrl, false);
		
		mSwipeLayout.setVisibility(mComments.isEmpty() ? View.INVISIBLE : View.VISIBLE);
		mEmptyContainer.setVisibility(mComments.isEmpty() ? View.VISIBLE : View.INVISIBLE);
		
		FacebookManager.getInstance().activateInstallTracker(this);
		
		super.onResume();
	}
	
	/**
	 * When the shared counter reaches 0 global tracking stops; external stats always stop for this
	 * activity.
	 */
	@Override
	public void onStop()
	{
        GBApplication.decrementCounter();
        if (GBApplication.getCounterStateForBackground() == 0 )
        {
            StatsManager.getInstance().stopTracking();
        }
        StatsManager.getInstance().stopTrackingExternStats(this);
		super.onStop();
	}

	@Override
    public void onBackPressed()
    {
		finish();
		overridePendingTransition( 0, R.anim.swipe_out_top_to_bottom);
    }

	/**
	 * A refresh answer replaces the list, a load-more answer appends to it, and any other answer
	 * replaces it unless the container is flagged isLoadMore; 20 shown plus a load-more page of 10
	 * gives 30.
	 */
	@Override
    public void itemsRetrieved(IDataManager.ItemsContainer container)
    {
        if ( mSwipeLayout.isRefreshing() )
        {
        	mSwipeLayout.setRefreshing( false );
        	mComments.clear();
        }
        else if ( mSwipeLayout.isLoadingMore() )
        {
        	mSwipeLayout.setLoadingMore( false );
        }
        else if ( !container.isLoadMore )
        {
            mComments.clear();
        }
        
        nextPage = container.nextPage;        
        mSwipeLayout.setLoadMoreEnabled( nextPage != null );
        
        // Unchecked double cast; the items are taken to be GBComment objects without any check.
        mComments.addAll( (Collection<? extends GBComment>) (Collection) container.items );
        // The adapter always gets the whole accumulated list, not just the new page.
        mCommentListClassicRecyclerAdapter.addListData( mComments, true );
        mSwipeLayout.setVisibility(mComments.isEmpty() ? View.INVISIBLE : View.VISIBLE);
		mEmptyContainer.setVisibility(mComments.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }

	/**
	 * A failed fetch only stops the spinners; the list, nextPage and visibility are left as they
	 * were.
	 */
	@Override
    public void itemsNotRetrieved()
    {
        if ( mSwipeLayout.isRefreshing() )
        {
            mSwipeLayout.setRefreshing( false );
        }
        else if ( mSwipeLayout.isLoadingMore() )
        {
            mSwipeLayout.setLoadingMore( false );
        }
    }

	@Override
    public void onRefresh()
    {
		// A refresh always restarts from the first-page URL.
		DataManager.instance().getComments( this, commentsUrl, true );
    }
    

    @Override
    public void onLoadMore()
    {
    	// Reached only while load-more is enabled, which itemsRetrieved allows only when nextPage
    	// is non-null.
    	DataManager.instance().getComments( this, nextPage, true );
    }
    
    /**
     * Despite its name, this sets the strip's height, clamped to 0..mNavbarHeight; -150 becomes 0.
     */
    protected void setUnderNavbarMargin(int margin)
    {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mUnderNavBar.getLayoutParams();
        params.height = (margin < 0) ? 0 : (margin > mNavbarHeight) ? mNavbarHeight : margin;
        mUnderNavBar.setLayoutParams( params );
    }
    
    /**
     * Maps 0 to a top margin of -mNavbarHeight, which hides the navbar above the top, and
     * mNavbarHeight to 0, which shows it fully; callers clamp the input.
     */
    protected void setNavbarMargin( int margin )
    {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mNavBar.getLayoutParams();
        params.topMargin = margin - mNavbarHeight;
        mNavBar.setLayoutParams( params );
    }

	/**
	 * The same extra keys and slide-in animation as startActivity; the result comes back to
	 * onActivityResult under requestCode.
	 */
	private void startCommentPostActivity(String postCommentUrl, String itemId, String itemTitle, String menuSectionId, int requestCode)
	{
		Intent postIntent = new Intent( this, CommentPostActivity.class );
		postIntent.putExtra( "sectionId", menuSectionId);
		postIntent.putExtra( "postCommentUrl", postCommentUrl);
		postIntent.putExtra( "itemId", itemId);
		postIntent.putExtra( "itemTitle", itemTitle);
		startActivityForResult( postIntent, requestCode );
		overridePendingTransition( R.anim.swipe_in_bottom_to_top, R.anim.stay_animation);
	}
	
}
