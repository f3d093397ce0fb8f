/*
 * Builds the Android-style article-detail toolbar for one section and animates it in and out. The
 * constructors inflate a layout into this view. initUI must run before toggleToolbar, because it
 * locates the item container that toggleToolbar animates. initUI sets that container's background
 * from the section's color, opacity and image settings. It then creates a ToolbarAndroidItem for
 * every enabled button index, with no cap on their count, adding each item to the container and to
 * the inherited itemsList. toggleToolbar checks whether the container is currently shown to choose
 * between the out and in animations.
 */
package com.obvizo.v2.core.articles.detail.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.common.views.toolbars.ToolbarAndroidItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

@SuppressWarnings("deprecation")
public class ArticleDetailToolbarAndroid extends AbstractToolbar {
	
	@SuppressWarnings("unused")
	private static final String TAG = ArticleDetailToolbarAndroid.class.getSimpleName();
	
	/**
	 * Holds the button views and also carries the toolbar background; it is the view that
	 * toggleToolbar shows and hides.
	 */
	private ViewGroup itemsContainer;
	
	/**
	 * Inflating with attachToRoot true makes the layout's views children of this toolbar, so
	 * initUI can find the container by id.
	 */
	public ArticleDetailToolbarAndroid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Inflate layout
		LayoutInflater.from(context).inflate(R.layout.article_detail_toolbar_android, this, true);
	}
	
	public ArticleDetailToolbarAndroid(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflate layout
		LayoutInflater.from(context).inflate(R.layout.article_detail_toolbar_android, this, true);
	}

	public ArticleDetailToolbarAndroid(Context context) {
		super(context);
		// Inflate layout
		LayoutInflater.from(context).inflate(R.layout.article_detail_toolbar_android, this, true);
	}
	
	/**
	 * Initialize the toolbar
	 * @param pContext The context
	 * @param pSectionId The id of section
	 */
	public void initUI(Context pContext, String pSectionId, CommonToolbarListener pListener) {
		mListener = pListener;
			
		// There is no separate background image view here; the background drawable is set directly
		// on this container.
		itemsContainer = (ViewGroup)findViewById(R.id.toolbar_items_swipe);
		
		//Background
		int backgroundColor = Settings.getGbsettingsSectionDetailToolbarBackgroundcolor(pSectionId);
		// The section's opacity is merged into the color before the drawable is built from the
		// image URL and color.
		backgroundColor = UiUtils.addOpacity(backgroundColor, Settings.getGbsettingsSectionDetailToolbarOpacity(pSectionId));
		Drawable backgroundDrawable = DataManager.getDefaultDrawable(Settings.getGbsettingsSectionDetailToolbarBackgroundimageImageUrl(pSectionId), backgroundColor);
		itemsContainer.setBackground(backgroundDrawable);
		
		//Items
		List<Integer> indexes = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(pSectionId);
		
		// Every enabled index is handled in order. No limit on the number of buttons is applied,
		// unlike the four-button cap of the classic toolbar.
		for (int i : indexes) {
			SettingsConstants.ToolbarButtonType type = Settings.getGbsettingsSectionDetailToolbarButtonType(pSectionId, i);
			
			switch (type) {
			// When the bookmark module is absent, the favorite index produces no view.
			case FAVORITE:
				//Add bookmark item if bookmarks are enabled
				if (Settings.isModulePresent(SettingsConstants.ModuleType.BOOKMARK)) {
					String iconUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(pSectionId, i);
					Bitmap icon = DataManager.instance().getSettingsBitmap(iconUrl);
					ToolbarAndroidItem item = new ToolbarAndroidItem(pContext);
					item.initUI(pSectionId, pContext, icon, pListener, CommonToolbarItem.ItemType.FAVORITE);
					itemsList.add(item);
					itemsContainer.addView(item);
				}
				break;
				
			case FONTSIZE:
				//The minus and plus icons are stacked vertically
				LinearLayout ll = new LinearLayout(pContext);
				// Vertical orientation stacks minus above plus, and the gravity centers both
				// horizontally within the column.
				ll.setOrientation(LinearLayout.VERTICAL);
				ll.setGravity(Gravity.CENTER_HORIZONTAL);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// The top margin comes from a dimension resource converted to whole pixels, which
				// offsets the stacked pair from the top of the container.
				params.topMargin = getResources().getDimensionPixelOffset(R.dimen.article_detail_toolbar_android_icon_margin_top);
				ll.setLayoutParams(params);
				String iconUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconminusImageImageurl(pSectionId, i);
				Bitmap icon = DataManager.instance().getSettingsBitmap(iconUrl);
				ToolbarAndroidItem item = new ToolbarAndroidItem(pContext);
				item.initUI(pSectionId, pContext, icon, pListener, CommonToolbarItem.ItemType.FONT_MINUS);
				itemsList.add(item);
				ll.addView(item);
				iconUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconplusImageImageurl(pSectionId, i);
				icon = DataManager.instance().getSettingsBitmap(iconUrl);
				item = new ToolbarAndroidItem(pContext);
				item.initUI(pSectionId, pContext, icon, pListener, CommonToolbarItem.ItemType.FONT_PLUS);
				itemsList.add(item);
				ll.addView(item);
				itemsContainer.addView(ll);
				break;
				
			case SHARE:
				// iconUrl, icon and item were declared in the FONTSIZE case. The switch body is
				// one scope, so later cases reuse them and assign each before reading it.
				iconUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(pSectionId, i);
				icon = DataManager.instance().getSettingsBitmap(iconUrl);
				item = new ToolbarAndroidItem(pContext);
				item.initUI(pSectionId, pContext, icon, pListener, CommonToolbarItem.ItemType.SHARE);
				itemsList.add(item);
				itemsContainer.addView(item);
				break;
				
			case COMMENT:
				iconUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(pSectionId, i);
				icon = DataManager.instance().getSettingsBitmap(iconUrl);
				item = new ToolbarAndroidItem(pContext);
				item.initUI(pSectionId, pContext, icon, pListener, CommonToolbarItem.ItemType.COMMENT);
				itemsList.add(item);
				itemsContainer.addView(item);
				break;
				
			
			// Unknown and unhandled types only log a warning and add nothing to the container or
			// to itemsList.
			case UNKNOWN:
				GBLog.w(TAG, "Toolbar button type unknown");
				break;
				
			default:
				GBLog.w(TAG, "Toolbar button type not managed");
				break;
			}
		}
		
	}
	
	/**
	 * This fonction show or hide the toolbar 
	 * @param context Application context to call android engine 
	 */
	public void toggleToolbar(Context context)
	{
		// isShown is true only when the container and all of its ancestors are visible and
		// attached. A hidden parent therefore also leads to the show branch.
		if (itemsContainer.isShown())
		{
			Animation toolbarAnimation = AnimationUtils.loadAnimation(context, R.anim.toolbar_article_detail_android_animation_out);
			// The container is set to GONE only when the out animation ends, so it stays visible
			// and drawn while that animation plays.
			toolbarAnimation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					itemsContainer.setVisibility(View.GONE);
				}
			} );
			
			// reset rewinds the freshly loaded animation, and clearAnimation cancels any animation
			// still running on the container before the new one starts.
			toolbarAnimation.reset();
			itemsContainer.clearAnimation();
			itemsContainer.startAnimation(toolbarAnimation);
		} else {
			Animation toolbarAnimation = AnimationUtils.loadAnimation(context, R.anim.toolbar_article_detail_android_animation_in);
			toolbarAnimation.reset();
			itemsContainer.clearAnimation();
			// The container must be VISIBLE before the in animation starts; a GONE view is not
			// drawn, so the animation would not be seen.
			itemsContainer.setVisibility(View.VISIBLE);
			itemsContainer.startAnimation(toolbarAnimation);
		}

	}
}
