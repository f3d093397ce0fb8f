package com.obvizo.v2.core.common.views.navbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Navbar view that inflates common_navbar into itself. Child views are only looked up in initUI,
 * so initUI must run before any method that touches the title, containers, border or background.
 */
public class CommonNavbar extends RelativeLayout {
	
       
	private static final String TAG = CommonNavbar.class.getSimpleName();
	
	
	/** Background & Navbar objects */
	
	private ImageView mBackground;	
	
	private String backgroundImage;

	private int backgroundColor;
    
	public SettingsConstants.NavbarEffect mNavbarEffect = SettingsConstants.NavbarEffect.NONE;
	
	/**
	 * Only stores the flag. Changing it does not change any view's visibility.
	 */
	private boolean navBarIsVisible = true;
	
	/** Title of the navbar. Either the ImageView or the TextView **/
	private boolean titleImageMode = false;
	private GBTextView mTitle;
	private ImageView mTitleImage;

	/** Buttons' container. The container is a linearlayout centered to left or right with its params*/

	private  LinearLayout mButtonsLeftContainer ;
	private  LinearLayout mButtonsRightContainer;

	/** Just an included layout **/
	private RelativeLayout container;

	private int navbarHeight;
	
	
	private View mBottomBorder;
	private String mSectionId ;	
	// Arrow to the right of title
	private ImageView mCircleBandArrow;
	
	/**
	 * Only inflates the layout. All child fields stay null until initUI.
	 */
	public CommonNavbar(Context context) {
		super(context);    
		
	    LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.common_navbar, this, true);
	}
	
	public CommonNavbar(Context context, AttributeSet attrs) {
		super(context, attrs);
				  
	    LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.common_navbar, this, true);
		
	}
	
	
	public CommonNavbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
				  
	    LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.common_navbar, this, true);    	
	}
	
    
    /** 
     * Initializes the UI depending on sections setting gb_settings.json. 
     * sectionId is used to identify the section or not
     * @param sectionId
     * */
    
    public void initUI(String sectionId, int initialSubsectionIndex, boolean shouldDisplayNavigationToolbar){
   		
    	// A null sectionId selects the root "other" settings. Any other value selects that
    	// section's settings.
    	if(sectionId == null){
			initUIForTabbarOther();
    	}else{
			initNavbarUI(sectionId, initialSubsectionIndex);
    	}	
    	
    	// displayNavigationToolbar() clears the right container first, so buttons added before
    	// initUI are removed.
    	if (shouldDisplayNavigationToolbar){
    		 displayNavigationToolbar();
    	}
    }
	
	public void setIsVisible(boolean value){
		navBarIsVisible = value;
	}
	public boolean getIsVisible(){
		return navBarIsVisible;
	}
	
	/**
	 * Initializes the UI depending on the corresponding section in gb_settings.json
	 * @param sectionId the ID of the section in  gb_settings.json
	 */
	private void initNavbarUI(String sectionId, final int initialSubsectionIndex){
		mSectionId = sectionId;
        GBLog.i(TAG, "initUI");
        mBackground = (ImageView)findViewById(R.id.template_navbar_banner);     
        
		mTitle = (GBTextView) findViewById(R.id.template_navbar_title);
		mTitleImage = (ImageView) findViewById(R.id.template_navbar_title_image);
		mButtonsLeftContainer = (LinearLayout)findViewById(R.id.template_navbar_buttons_left);
   		mButtonsRightContainer =  (LinearLayout)findViewById(R.id.template_navbar_buttons_right);	
   		container = (RelativeLayout) findViewById(R.id.containerNavBar);	
   		
		mCircleBandArrow = (ImageView) findViewById(R.id.template_navbar_arrow);
     	
		backgroundColor = Settings.getGbsettingsSectionsNavbarBackgroundcolor(sectionId);			
		RelativeLayout.LayoutParams params;	
		
		navbarHeight = getResources().getDimensionPixelSize(R.dimen.navbar_height);
		mNavbarEffect = Settings.getGbsettingsSectionsNavbarEffect(sectionId);
		
	    
		// SET TITLE OR LOGO
		mTitle.setGBSettingsFont(Settings.getGbsettingsSectionsNavbarTitlefont(sectionId));
		mTitle.setIncludeFontPadding(false);
		final String titleImageUrl = Settings.getGbsettingsSectionsNavbarTitleimageImageUrl(sectionId);
		
		// Text mode when showTitle is set. Otherwise image mode only with a non-empty image URL.
		// With neither, both views keep their layout visibility. titleImageMode later decides
		// which view receives the click listener and how refreshNavbarTitle behaves.
		if (Settings.getGbsettingsSectionsNavbarShowTitle(mSectionId)) { 
			
			titleImageMode = false;
			mTitle.setVisibility(View.VISIBLE);
			mTitleImage.setVisibility(View.INVISIBLE);
			
			String title ;
			SettingsConstants.CategoryTemplate categorieTemplate = Settings.getGbsettingsSectionsCategoriesTemplate(sectionId);		
			// Normal Navbar
			// Dropdown/circleband templates display the section title
			if (categorieTemplate == SettingsConstants.CategoryTemplate.CIRCLEBAND || categorieTemplate == SettingsConstants.CategoryTemplate.DROPDOWN
				|| !Settings.getGbsettingsSectionsSubsectionsEnabled(sectionId) || Settings.getGbsettingsSectionsSubsectionsCount(sectionId)<=1 || initialSubsectionIndex == -1){
				
				// The section title is used for circleband and dropdown templates, when
				// subsections are off, when there is at most one subsection, or when the index is
				// -1. In all other cases the title comes from the initial subsection.
				title = Settings.getGbsettingsSectionsNavbarTitle(sectionId);		
			} else {
				// Subheaders CategoriesTemplate
				title = Settings.getGbsettingsSectionsSubsectionsTitle(sectionId, initialSubsectionIndex);
			}
			// The text is only replaced when Utils.isStringNonNull accepts the title. Otherwise
			// the previous text stays.
			if(Utils.isStringNonNull(title))
				mTitle.setText(title);
			
			
		} else { if (titleImageUrl != null && !"".equals(titleImageUrl)) {
			titleImageMode = true;
			mTitle.setVisibility(View.INVISIBLE);
			mTitleImage.setVisibility(View.VISIBLE);
			mTitleImage.setImageDrawable(DataManager.instance().getSettingsDrawable(titleImageUrl));     			
		}
		}
		if(Settings.getGbsettingsSectionsNavbarHorizontalalign(sectionId) == SettingsConstants.HorizontalAlign.LEFT){
			alignLogoAndTitleToLeft();
		}
			

		// The navbar must already have RelativeLayout.LayoutParams, meaning it sits in a
		// RelativeLayout and has its params. Otherwise this cast or the next line fails.
		params = (RelativeLayout.LayoutParams) getLayoutParams();
		params.height =  navbarHeight;	
		
		
		setLayoutParams(params);
		
		// Background banner image		
			GBLog.i(TAG , "isImage");		   
			backgroundImage = Settings.getGbsettingsSectionsNavbarEffectbackgroundimageImageUrl(sectionId);
		    GBLog.i(TAG , "backgroundImage "+backgroundImage);

		    mBackground.setImageDrawable(DataManager.getDefaultDrawableRecized(backgroundImage, backgroundColor, 0,40, 640, 88));

		setNavbarEffect(Settings.getGbsettingsSectionsNavbarEffect(sectionId), sectionId); // Specific for Navbar transparency effect
		initBottomBorder();
	}
	
	private void initBottomBorder(){
		mBottomBorder = findViewById(R.id.bottom_border);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBottomBorder.getLayoutParams();
		params.height=Settings.getGbsettingsSectionsNavbarBorderheight(mSectionId);
		mBottomBorder.setLayoutParams(params);
		mBottomBorder.setBackgroundColor(Settings.getGbsettingsSectionsNavbarBorderColor(mSectionId));
	}
	
	
	/**
	 * Initializes the UI depending on gb_settings.json > root > other
	 */
    public void initUIForTabbarOther(){
        RelativeLayout.LayoutParams params;
		mBackground = (ImageView)findViewById(R.id.template_navbar_banner);  
		
		mTitle = (GBTextView) findViewById(R.id.template_navbar_title);
		mTitleImage = (ImageView) findViewById(R.id.template_navbar_title_image);

		mButtonsLeftContainer = (LinearLayout)findViewById(R.id.template_navbar_buttons_left);
   		mButtonsRightContainer =  (LinearLayout)findViewById(R.id.template_navbar_buttons_right);	
   		container = (RelativeLayout) findViewById(R.id.containerNavBar);	
   		mCircleBandArrow = (ImageView) findViewById(R.id.template_navbar_arrow);
        
		backgroundColor = Settings.getGbsettingsRootOtherNavbarBackgroundcolor();
		navbarHeight = getResources().getDimensionPixelSize(R.dimen.navbar_height);
		mNavbarEffect = Settings.getGbsettingsRootOtherNavbarEffect();
		
		mTitle.setGBSettingsFont(Settings.getGbsettingsRootOtherNavbarTitlefont());

		
		final String titleImageUrl = Settings.getGbsettingsRootOtherNavbarTitleimageImageUrl();
		
		
		if (Settings.getGbsettingsSectionsNavbarShowTitle(mSectionId)) { 
			
			titleImageMode = false;
			mTitle.setVisibility(View.VISIBLE);
			mTitleImage.setVisibility(View.INVISIBLE);
			String title = Settings.getGbsettingsRootOtherNavbarTitle();
			if(Utils.isStringNonNull(title))
				mTitle.setText(title);
		} else { if (Utils.isStringValid(titleImageUrl)) {
			titleImageMode = true;
			mTitle.setVisibility(View.INVISIBLE);
			mTitleImage.setVisibility(View.VISIBLE);
			mTitleImage.setImageDrawable(DataManager.instance().getSettingsDrawable(titleImageUrl));     			
		}
		}
		if(Settings.getGbsettingsSectionsNavbarHorizontalalign(null) == SettingsConstants.HorizontalAlign.LEFT){
			alignLogoAndTitleToLeft();
		}
			
		params = (RelativeLayout.LayoutParams) getLayoutParams();
		params.height =  navbarHeight;	
		
		setLayoutParams(params);

		// Background banner image		
			GBLog.i(TAG , "isImage");		   
			backgroundImage = Settings.getGbsettingsRootOtherNavbarEffectbackgroundimageImageUrl();
		    GBLog.i(TAG , "backgroundImage "+backgroundImage);

		    mBackground.setImageDrawable(DataManager.getDefaultDrawableRecized(backgroundImage, backgroundColor, 0,40, 640, 88));

		setNavbarEffect(Settings.getGbsettingsRootOtherNavbarEffect(), null);
		
		initBottomBorder();
	}
    
    public void setBackgroundOverlayColor(int overlay){
    	// The colour is set on the inner container, which sits on top of the background image.
    	container.setBackgroundColor(overlay);
    }
     
    
	/**
	 * Add a button to the right navbar container
	 * @param button a configured CommonNavbarButton
	 * @param listener The click listener for the button
	 */
	public void addRightButton(CommonNavbarButton button, OnClickListener listener){
		mButtonsRightContainer.addView(button);
		button.setOnClickListener(listener);
	}
	/**
	 * Add a view to the left navbar container
	 * @param viewToAdd the view to add
	 */
	public void addLeftView(View viewToAdd){
		mButtonsLeftContainer.addView(viewToAdd);
	}
	public void removeRightButtons(){
		mButtonsRightContainer.removeAllViews();
	}
	
	/**
	 * Add a button to the left navbar container
	 * @param button a configured CommonNavbarButton
	 * @param listener The click listener for the button
	 */
	public void addLeftButton(CommonNavbarButton button, OnClickListener listener){

		mButtonsLeftContainer.addView(button);
		button.setOnClickListener(listener);
	}
	public void removeLeftButtons(){
		mButtonsLeftContainer.removeAllViews();
	}
	
	/**
	 * Add a toolbar to the right navbar container
	 * @param toolbar the toolbar to add
	 * @param navbarIsTitleVisible whether the title text stays visible
	 * @param navbarIsTitleImageVisible whether the title image stays visible
	 */
	
	public void addToolbar(AbstractToolbar toolbar, boolean navbarIsTitleVisible, boolean navbarIsTitleImageVisible){
		
		// GONE frees the title's space for the toolbar. INVISIBLE would keep it reserved.
		mTitle.setVisibility(navbarIsTitleVisible ? View.VISIBLE : View.GONE);
		mTitleImage.setVisibility(navbarIsTitleImageVisible ? View.VISIBLE : View.GONE);
		
		mButtonsRightContainer.addView(toolbar);		
	}
    
	/**
	 * Get the TextView of the navbar.
	 */
	public TextView getTitle(){
		return mTitle;
	}
	
	public ImageView getTitleImage (){
		return mTitleImage; 
	}
	
	/**
	 * Updates the navbar's title with the section's title or the subsection's title according to the Options in gb_settings>section>categories>navbartitle. 
	 * <p><br>
	 * The title will be sectionTitle if the section is a normal template 
	 * OR  if the gb_settings>section>categories>navbartitle is CATEGORIES_ONLY, the subsection's title will also be displayed
	 * @param sectionId - To identify if we are in a section
	 * @param subSectionIndex - To identify if we are in a subsection
	 */
	public void refreshNavbarTitle(String sectionId, int subSectionIndex){
		
		GBLog.i(TAG, "refreshNavbarTitle");
		String title = "";
		if(!titleImageMode){
			SettingsConstants.CategoryTemplate categoryTemplate = Settings.getGbsettingsSectionsCategoriesTemplate(sectionId);
			if(categoryTemplate == SettingsConstants.CategoryTemplate.CIRCLEBAND || // CircleBand template keeps the section title
				 !Settings.getGbsettingsSectionsSubsectionsEnabled(sectionId) ||  subSectionIndex == -1 || Settings.getGbsettingsSectionsSubsectionsCount(sectionId)<=1)
				title = Settings.getGbsettingsSectionsNavbarTitle(sectionId);
			else 
				// Subheader categoryTemplate
				switch (Settings.getGbsettingsSectionsCategoriesNavbartitle(sectionId)) {
				
				// LOGO_CATEGORIES shows the section title on subsection 0 and the subsection's own
				// title from index 1 on.
				case LOGO_CATEGORIES:
					if (subSectionIndex == 0){
						title = Settings.getGbsettingsSectionsNavbarTitle(sectionId);	
						}
					else { title = Settings.getGbsettingsSectionsSubsectionsTitle (sectionId,subSectionIndex);
						}
					
					break;
				case CATEGORIES_ONLY:
					title = Settings.getGbsettingsSectionsSubsectionsTitle (sectionId,subSectionIndex);
					break;
				default:
					title = Settings.getGbsettingsSectionsNavbarTitle(sectionId);
					break;
				}
		}//end if
		else {  // titleImageMode ON
			SettingsConstants.CategoryTemplate categoryTemplate = Settings.getGbsettingsSectionsCategoriesTemplate(sectionId);
			// In image mode these cases keep the current logo and visibility untouched.
			if(categoryTemplate == SettingsConstants.CategoryTemplate.CIRCLEBAND || // CircleBand template keeps the title image
			   !Settings.getGbsettingsSectionsSubsectionsEnabled(sectionId) ||  subSectionIndex == -1 || Settings.getGbsettingsSectionsSubsectionsCount(sectionId)<=1)
				//avoid changing anything
				;
				else
			// Subheader categoryTemplate STyle
				switch (Settings.getGbsettingsSectionsCategoriesNavbartitle(sectionId)) {
			
				// In image mode, subsection 0 shows the logo and later subsections switch to text
				// with the subsection title.
				case LOGO_CATEGORIES:
					if (subSectionIndex == 0){
						mTitleImage.setVisibility(View.VISIBLE);
						mTitle.setVisibility(View.INVISIBLE);
						}
					else { 	mTitleImage.setVisibility(View.INVISIBLE);
							mTitle.setVisibility(View.VISIBLE);
							
							title = Settings.getGbsettingsSectionsSubsectionsTitle (sectionId,subSectionIndex);
						}
					break;
				// CATEGORIES_ONLY always switches from logo to text.
				case CATEGORIES_ONLY:
					mTitleImage.setVisibility(View.INVISIBLE);
					mTitle.setVisibility(View.VISIBLE);
					title = Settings.getGbsettingsSectionsSubsectionsTitle (sectionId,subSectionIndex);
				default:
					break;
				}
		}
		
		if(Utils.isStringNonNull(title))
			mTitle.setText(title);
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Returning true consumes every touch that reaches the navbar itself, so it never falls
		// through to views underneath. Child buttons still get their clicks first through normal
		// dispatch.
		return true;
	}
	
	public void setNavbarEffect(SettingsConstants.NavbarEffect ne, String sectionsId){
		
		mNavbarEffect = ne;
		switch(ne){
		case TRANSPARENT:
			float opacity = Settings.getGbsettingsSectionsNavbarOpacity(mSectionId);
		    // The alpha applies to the background image only. Title, buttons and border stay
		    // opaque.
		    mBackground.setAlpha(opacity);
		break;	
		default: 
			break;
		}		
	}
	
	public View getContainer(){
		return container;
	}
	
	/**
	 * Applies the correct visibility to the container of the navbar and its left & right button containers
	 * @param visible
	 */
	public void setContainerVisible(boolean visible){
		// INVISIBLE rather than GONE keeps the space, so surrounding layout does not move when the
		// navbar content is hidden.
		final int newVisibility = visible ? View.VISIBLE: View.INVISIBLE;
		container.setVisibility(newVisibility);
		mButtonsLeftContainer.setVisibility(newVisibility);
		mButtonsRightContainer.setVisibility(newVisibility);
	}

	public ImageView getBackgroundImage(){
		return mBackground;
	}
	
	public int getNavBarHeight(){
		return navbarHeight;
	}
	
	public void forceNavBarLayoutInvisible(){
		setContainerVisible(false);
		getBackgroundImage().setVisibility(View.INVISIBLE);
		mBottomBorder.setVisibility(View.INVISIBLE);
	}

	public void forceNavBarLayoutVisible(){
		setContainerVisible(true);
		getBackgroundImage().setVisibility(View.VISIBLE);
		mBottomBorder.setVisibility(View.VISIBLE);
	}	
	

	public void checkNavBarLayout(int refBottom){
		GBLog.i(TAG, "checkNavBarLayout ");
		// A negative refBottom hides the navbar layers. Zero or any positive value shows them.
		if (refBottom<0) {
			forceNavBarLayoutInvisible();
		} else {
			forceNavBarLayoutVisible();
		}
	}
	
	public void setAspectScaleAnim(float aspectbefore, float aspectafter){			
		ViewGroup v = container;
		Animation anim;	
		int size = v.getChildCount();
		
		for(int i=0; i < size; i++){
			View child = v.getChildAt(i);
			if(child.getVisibility() == View.VISIBLE){
				AnimationSet ds = new AnimationSet(true);	
				// Default pivot is the horizontal centre and the bottom edge, so children shrink
				// toward the bottom line of the navbar.
				anim = new ScaleAnimation(aspectbefore, aspectafter, aspectbefore, aspectafter, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
				//For right alignment, we need to pivot the animation at the right side. That said, left alignment at the left side so it seems 
				// like it touches the left border
				if((child.getId() == mTitleImage.getId() && isLogoAlignedToLeft()) // title image is left aligned
						|| (child.getId() == mTitle.getId() && isTitleAlignedToLeft() )){ // title is left aligned
					// A left-aligned title or logo pivots on its left edge so it stays against the
					// left border while scaling.
					anim = new ScaleAnimation(aspectbefore, aspectafter, aspectbefore, aspectafter, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f);
					
				} else if(child.getId() == mButtonsRightContainer.getId()){
					// The right buttons pivot on their right edge so they stay against the right
					// border.
					anim = new ScaleAnimation(aspectbefore, aspectafter, aspectbefore, aspectafter, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1.0f);

				}
				ds.addAnimation(anim);
				// Alpha uses the same from/to values as the scale, so the factors must lie in
				// 0..1. At 0 the child is both collapsed and fully transparent.
				anim = new AlphaAnimation(aspectbefore, aspectafter);
				ds.addAnimation(anim); 
				
				setAnim(ds, 0, child);
			}
		}
		// The bottom border only shows when the animation ends at full size (1).
		mBottomBorder.setVisibility(aspectafter==1 ? View.VISIBLE : View.INVISIBLE);
	}
	
	private void alignLogoToLeft(){
		RelativeLayout.LayoutParams mTitleImageParams = (RelativeLayout.LayoutParams)mTitleImage.getLayoutParams();
		// A value of 0 removes the centering rule. CENTER_VERTICAL is set with a non-zero value.
		// FIT_START then draws the logo against its left edge.
		mTitleImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL,0);
		mTitleImageParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
		mTitleImageParams.addRule(RelativeLayout.RIGHT_OF, mButtonsLeftContainer.getId());
		mTitleImageParams.addRule(RelativeLayout.LEFT_OF, mButtonsRightContainer.getId());
		mTitleImage.setLayoutParams(mTitleImageParams);
		mTitleImage.setScaleType(ImageView.ScaleType.FIT_START);
	}
	
	private boolean isLogoAlignedToLeft(){
		return Settings.getGbsettingsSectionsNavbarHorizontalalign(mSectionId) == SettingsConstants.HorizontalAlign.LEFT;
	}
	
	private void alignLogoAndTitleToLeft(){
		alignLogoToLeft();
		alignTitleToLeft();
	}
	
	private void alignTitleToLeft(){
		RelativeLayout.LayoutParams mTitleParams = (RelativeLayout.LayoutParams)mTitle.getLayoutParams();
		// WRAP_CONTENT keeps the left-gravity text right next to the left buttons.
		mTitleParams.width=ViewGroup.LayoutParams.WRAP_CONTENT;
		mTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL,0);
		mTitleParams.addRule(RelativeLayout.RIGHT_OF, mButtonsLeftContainer.getId());
		mTitleParams.addRule(RelativeLayout.LEFT_OF, mButtonsRightContainer.getId());
		mTitle.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		mTitle.setLayoutParams(mTitleParams);
	}
	
	//sometimes Horizontal align is Left but we ignore it if the title is to be displayed in center
	private boolean isTitleAlignedToLeft(){
		// centerTitle() sets CENTER gravity, so after setTitle(..., true) the title is treated as
		// centred for animation pivots even when the setting says LEFT.
		return Settings.getGbsettingsSectionsNavbarHorizontalalign(mSectionId) == SettingsConstants.HorizontalAlign.LEFT && mTitle.getGravity() != Gravity.CENTER ;
	}
	
	private void setAnim(Animation anim, int duration, View view){
		anim.setFillEnabled(true);
		// fillAfter keeps the end state once the animation finishes. With the duration of 0 passed
		// here, the change applies at once.
		anim.setFillAfter(true);
		anim.setDuration(duration);
		view.startAnimation(anim);	
	}


	public void setNavbarTransparent() {
		mTitle.setText("");
		mTitleImage.setImageDrawable(null);
		mBackground.setBackgroundColor(Color.TRANSPARENT);
        mBackground.setImageDrawable(null);
		mBottomBorder.setVisibility(View.INVISIBLE);
	}
	public boolean isNavbarTranslucent() {
		// Counts as translucent when the background colour has alpha below 255 (for example
		// 0x80FFFFFF has alpha 128), or when the effect is TRANSPARENT.
		return (Color.alpha(backgroundColor)<255) || (mNavbarEffect==SettingsConstants.NavbarEffect.TRANSPARENT);				
		}

	public void setClickListener(OnClickListener onClickListener) {
		if(titleImageMode){
			mTitleImage.setOnClickListener(onClickListener);
		}else{
			mTitle.setOnClickListener(onClickListener);
		}
	}
	
	/**
	 * Display the small arrow circle to the right of title
	 * @param status
	 */
	public void showCircleBandArrow(boolean status) {
		if (status) {
			// The arrow bitmap is rebuilt and tinted with the global navbar title font colour each
			// time it is shown.
			mCircleBandArrow.setImageBitmap(UiUtils.createColoredBitmap(DataManager.instance().getBitmapFromResources(R.drawable.circleband_arrow), Settings.getGbsettingsNavbarTitlefontColor()));
			mCircleBandArrow.setVisibility(View.VISIBLE);
		} else {
			mCircleBandArrow.setVisibility(View.GONE);
		}
	}
	
	public ImageView getCircleBandArrow() {
		return mCircleBandArrow;
	}

	private void showTitleText(){
		mTitle.setVisibility(View.VISIBLE);
		mTitleImage.setVisibility(View.GONE);
	}
	
	/**
	 * set title
	 * @param title the title to be displayed
	 * @param adjustCenter whether center the text (call method after {@code addRightButton})
	 */
	public void setTitle(String title, boolean adjustCenter){
		if(Utils.isStringNonNull(title))
			mTitle.setText(title);
		if(adjustCenter &&  Settings.getGbsettingsSectionsNavbarHorizontalalign(mSectionId) != SettingsConstants.HorizontalAlign.LEFT){
			RelativeLayout.LayoutParams mTitleParams = (RelativeLayout.LayoutParams)mTitle.getLayoutParams();
			// Anchors the title after the left buttons so centerTitle() can measure their width.
			// With LEFT alignment, alignTitleToLeft() has already added this rule.
			mTitleParams.addRule(RelativeLayout.RIGHT_OF, R.id.template_navbar_buttons_left);
			mTitle.setLayoutParams(mTitleParams);
		}
		showTitleText();
		if(adjustCenter){
			centerTitle();
		}
	}
	
	/**
	 * centers the title to the navbar
	 */
	private void centerTitle(){
		// Deferred with post() so getLeft() is read after the pending layout pass has placed the
		// title next to the left buttons. Read earlier, it would still hold the old position.
		mTitle.post(new Runnable() {
			
			@Override
			public void run() {
				RelativeLayout.LayoutParams mTitleParams = (RelativeLayout.LayoutParams)mTitle.getLayoutParams();
				mTitleParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
				// Runs after layout, so getLeft() is the width taken by whatever sits left of the
				// title (the RIGHT_OF rule puts it after the left buttons). Using the same value
				// as the right margin gives equal insets, so CENTER gravity puts the text in the
				// middle of the whole navbar. For example, a left edge at 120 px gives a right
				// margin of 120 px, and the text spans from 120 to width minus 120.
				mTitleParams.rightMargin=mTitle.getLeft();
				// Clearing LEFT_OF lets the MATCH_PARENT title reach past the right buttons. The
				// right margin set above keeps it symmetric.
				mTitleParams.addRule(RelativeLayout.LEFT_OF, 0);
				mTitle.setGravity(Gravity.CENTER);
				mTitle.setLayoutParams(mTitleParams);
			}
		});
	}
	/**
	 * Right buttons container containing buttons in {@code addRightButton}
	 * @return
	 */
	public LinearLayout getmButtonsRightContainer() {
		return mButtonsRightContainer;
	}
	
	private void displayNavigationToolbar(){	
		
		// Removes any existing right buttons so only the navigation toolbar remains.
		mButtonsRightContainer.removeAllViews();
		NavigationToolbar navigationToolbar =  new NavigationToolbar(getContext());		
		navigationToolbar.initUI(mSectionId);
		mButtonsRightContainer.addView(navigationToolbar);
	}
	
	/**
	 * To be called when the left button is shown, so that it does not hide the 
	 * title/titleImage
	 */
	public void notifyLeftButtonShown(){
		// Text is checked before the image, so the margin goes to whichever one is visible, with
		// text taking priority.
		View titleView = null;
		if(mTitle.getVisibility() == View.VISIBLE){
			titleView = mTitle;
		}else if (mTitleImage.getVisibility() == View.VISIBLE){
			titleView = mTitleImage;
		}
		if(titleView!=null){
			LayoutParams layoutParams = (LayoutParams) titleView.getLayoutParams();
			layoutParams.leftMargin=getResources().getDimensionPixelOffset(R.dimen.navbar_titleimage_margin);
			titleView.setLayoutParams(layoutParams);
		}
	}
}
