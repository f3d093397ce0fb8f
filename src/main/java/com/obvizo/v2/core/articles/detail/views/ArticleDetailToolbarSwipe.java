/*
 * Builds the swipe-style article-detail toolbar for one section. The constructors inflate a layout
 * into this view, and initUI must run afterwards. initUI fills this view with white and sets the
 * background image view from the section's color and image settings, ignoring the opacity setting.
 * It then creates a ToolbarSwipeItem for every enabled button index. Each item goes into the
 * container, or into a vertical column for the font-size pair, and into the inherited itemsList.
 * Every item receives the listener that initUI also keeps in the inherited mListener.
 */
package com.obvizo.v2.core.articles.detail.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.common.views.toolbars.ToolbarSwipeItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

public class ArticleDetailToolbarSwipe extends AbstractToolbar {
	
	@SuppressWarnings("unused")
	private static final String TAG = ArticleDetailToolbarSwipe.class.getSimpleName();
	/**
	 * Shows the section's configured background drawable; it stays null until initUI finds it by
	 * id.
	 */
	private ImageView background;
	/**
	 * Parent of the button views, which are added in enabled-index order.
	 */
	private ViewGroup itemsContainer;
	
	/**
	 * Inflating with attachToRoot true makes the layout's views children of this toolbar, so
	 * initUI can find them with findViewById.
	 */
	public ArticleDetailToolbarSwipe(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Inflate layout
		LayoutInflater.from(context).inflate(R.layout.article_detail_toolbar_swipe, this, true);
	}
	
	public ArticleDetailToolbarSwipe(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflate layout
		LayoutInflater.from(context).inflate(R.layout.article_detail_toolbar_swipe, this, true);
	}

	public ArticleDetailToolbarSwipe(Context context) {
		super(context);
		// Inflate layout
		LayoutInflater.from(context).inflate(R.layout.article_detail_toolbar_swipe, this, true);
	}
	
	/**
	 * Initialize the toolbar
	 * @param pContext The context
	 * @param pSectionId The id of section
	 */
	public void initUI(Context pContext, String pSectionId, CommonToolbarListener pListener) {
		mListener = pListener;

		//White background color
		setBackgroundColor(Color.WHITE);
		
		background = (ImageView)findViewById(R.id.toolbar_background_swipe);
		itemsContainer = (ViewGroup)findViewById(R.id.toolbar_items_swipe);
		
		//Background: we don't add opacity for swipe toolbar
		int backgroundColor = Settings.getGbsettingsSectionDetailToolbarBackgroundcolor(pSectionId);
		// The color is used as configured, so the section's opacity setting has no effect on this
		// toolbar.
		Drawable backgroundDrawable = DataManager.getDefaultDrawable(Settings.getGbsettingsSectionDetailToolbarBackgroundimageImageUrl(pSectionId), backgroundColor);
		background.setImageDrawable(backgroundDrawable);
		
		//Items
		List<Integer> indexes = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(pSectionId);
		
		// All enabled indexes are handled in order, with no cap on their number.
		for (int i : indexes) {
			SettingsConstants.ToolbarButtonType type = Settings.getGbsettingsSectionDetailToolbarButtonType(pSectionId, i);
			
			switch (type) {
			// Without the bookmark module, the favorite index adds no view.
			case FAVORITE:
				//Add bookmark item if bookmarks are enabled
				if (Settings.isModulePresent(SettingsConstants.ModuleType.BOOKMARK)) {
					String iconUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(pSectionId, i);
					Bitmap icon = DataManager.instance().getSettingsBitmap(iconUrl);
					ToolbarSwipeItem item = new ToolbarSwipeItem(pContext);
					item.initUI(pSectionId, pContext, icon, pListener, CommonToolbarItem.ItemType.FAVORITE);
					itemsList.add(item);
					itemsContainer.addView(item);
				}
				break;
				
			case FONTSIZE:
				//The minus and plus icons are stacked vertically
				LinearLayout ll = new LinearLayout(pContext);
				// Vertical orientation stacks minus above plus, and the gravity centers both
				// within the column.
				ll.setOrientation(LinearLayout.VERTICAL);
				ll.setGravity(Gravity.CENTER_HORIZONTAL);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// The top margin uses the swipe toolbar's own dimension resource, converted to
				// whole pixels.
				params.topMargin = getResources().getDimensionPixelOffset(R.dimen.article_detail_toolbar_swipe_icon_margin_top);
				ll.setLayoutParams(params);
				String iconUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconminusImageImageurl(pSectionId, i);
				Bitmap icon = DataManager.instance().getSettingsBitmap(iconUrl);
				ToolbarSwipeItem item = new ToolbarSwipeItem(pContext);
				item.initUI(pSectionId, pContext, icon, pListener, CommonToolbarItem.ItemType.FONT_MINUS);
				itemsList.add(item);
				ll.addView(item);
				iconUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconplusImageImageurl(pSectionId, i);
				icon = DataManager.instance().getSettingsBitmap(iconUrl);
				item = new ToolbarSwipeItem(pContext);
				item.initUI(pSectionId, pContext, icon, pListener, CommonToolbarItem.ItemType.FONT_PLUS);
				itemsList.add(item);
				ll.addView(item);
				itemsContainer.addView(ll);
				break;
				
			case SHARE:
				// iconUrl, icon and item come from the declarations in the FONTSIZE case. The
				// switch body is one scope, so they are reused here and assigned before being
				// read.
				iconUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(pSectionId, i);
				icon = DataManager.instance().getSettingsBitmap(iconUrl);
				item = new ToolbarSwipeItem(pContext);
				item.initUI(pSectionId, pContext, icon, pListener, CommonToolbarItem.ItemType.SHARE);
				itemsList.add(item);
				itemsContainer.addView(item);
				break;
				
			case COMMENT:
				iconUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(pSectionId, i);
				icon = DataManager.instance().getSettingsBitmap(iconUrl);
				item = new ToolbarSwipeItem(pContext);
				item.initUI(pSectionId, pContext, icon, pListener, CommonToolbarItem.ItemType.COMMENT);
				itemsList.add(item);
				itemsContainer.addView(item);
				break;
				
			
			// Unknown and unhandled types only log a warning and add nothing.
			case UNKNOWN:
				GBLog.w(TAG, "Toolbar button type unknown");
				break;
				
			default:
				GBLog.w(TAG, "Toolbar button type not managed");
				break;
			}
		}
	}	
}
