/*
 * Builds the classic article-detail toolbar for one section from its settings. The constructors
 * inflate a layout into this view, and initUI must run afterwards because it looks up the
 * background image and the item container inside that layout. initUI tints the background with the
 * section's color and opacity. It then walks at most four enabled button indexes in order,
 * creating ClassicToolbarItem views and adding each one both to the container and to the inherited
 * itemsList. Every item receives the same listener that initUI also stores in the inherited
 * mListener.
 */
package com.obvizo.v2.core.articles.detail.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.ClassicToolbarItem;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

public class ArticleDetailClassicToolbar extends AbstractToolbar {

	@SuppressWarnings("unused")
	private static final String TAG = ArticleDetailClassicToolbar.class.getSimpleName();
	
	/**
	 * Shows the section's background drawable; it stays null until initUI finds it by id.
	 */
	private ImageView background;
	/**
	 * Parent of the button views, which are added in enabled-index order; the font-size pair is
	 * added as one row.
	 */
	private ViewGroup itemsContainer;
	
	/**
	 * Inflating with attachToRoot true makes the layout's views children of this toolbar, which is
	 * what lets initUI find them with findViewById.
	 */
	public ArticleDetailClassicToolbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Inflate layout
		LayoutInflater.from(context).inflate(R.layout.article_detail_toolbar, this, true);
	}
	
	public ArticleDetailClassicToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflate layout
		LayoutInflater.from(context).inflate(R.layout.article_detail_toolbar, this, true);
	}

	public ArticleDetailClassicToolbar(Context context) {
		super(context);
		// Inflate layout
		LayoutInflater.from(context).inflate(R.layout.article_detail_toolbar, this, true);
	}
	
	/**
	 * Initialize the toolbar
	 * @param pContext The context
	 * @param pSectionId The id of section
	 */
	public void initUI(Context pContext, String pSectionId, CommonToolbarListener pListener) {
		// Stored in the inherited field and also handed to every item created below.
		mListener = pListener;
		
		background = (ImageView)findViewById(R.id.toolbar_background);
		itemsContainer = (ViewGroup)findViewById(R.id.toolbar_items);
		
		//Background
		int backgroundColor = Settings.getGbsettingsSectionDetailToolbarBackgroundcolor(pSectionId);
		// The section's opacity setting is merged into the color before the drawable is built from
		// it.
		backgroundColor = UiUtils.addOpacity(backgroundColor, Settings.getGbsettingsSectionDetailToolbarOpacity(pSectionId));
		// The drawable is built from the configured background image URL together with the tinted
		// color.
		Drawable backgroundDrawable = DataManager.getDefaultDrawable(Settings.getGbsettingsSectionDetailToolbarBackgroundimageImageUrl(pSectionId), backgroundColor);
		background.setImageDrawable(backgroundDrawable);
		
		//Items
		List<Integer> indexes = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(pSectionId);
		// Keeps only the first four enabled indexes, so [0, 2, 3, 5, 6] becomes [0, 2, 3, 5]. The
		// cap counts indexes, not views, so a FONTSIZE entry still yields two items.
		while (indexes.size() > 4) {
			indexes.remove(indexes.size() - 1); //Remove last item
		}
		
		for (int i : indexes) {
			SettingsConstants.ToolbarButtonType type = Settings.getGbsettingsSectionDetailToolbarButtonType(pSectionId, i);
			
			switch (type) {
			// If the bookmark module is absent, the favorite index adds nothing but still used one
			// of the four slots, so fewer than four buttons can appear.
			case FAVORITE:
				//Add bookmark item if bookmarks are enabled
				if (Settings.isModulePresent(SettingsConstants.ModuleType.BOOKMARK)) {
					String iconUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(pSectionId, i);
					Bitmap icon = DataManager.instance().getSettingsBitmap(iconUrl);
					ClassicToolbarItem item = new ClassicToolbarItem(pContext);
					item.initUI(pSectionId, pContext, icon, pListener, CommonToolbarItem.ItemType.FAVORITE);
					itemsList.add(item);
					itemsContainer.addView(item);
				}
				break;
				
			case FONTSIZE:
				//The plus and minus icons should be on the same line
				LinearLayout ll = new LinearLayout(pContext);
				// Weight 1f lets a LinearLayout parent give this pair one share of the space. The
				// new LinearLayout keeps its default horizontal orientation, so minus sits before
				// plus on one line.
				ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
				// Font size reads separate minus and plus icon settings for the same index instead
				// of the single icon URL the other buttons use.
				String iconUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconminusImageImageurl(pSectionId, i);
				Bitmap icon = DataManager.instance().getSettingsBitmap(iconUrl);
				ClassicToolbarItem item = new ClassicToolbarItem(pContext);
				item.initUI(pSectionId, pContext, icon, pListener, CommonToolbarItem.ItemType.FONT_MINUS);
				itemsList.add(item);
				ll.addView(item);
				iconUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconplusImageImageurl(pSectionId, i);
				icon = DataManager.instance().getSettingsBitmap(iconUrl);
				item = new ClassicToolbarItem(pContext);
				item.initUI(pSectionId, pContext, icon, pListener, CommonToolbarItem.ItemType.FONT_PLUS);
				itemsList.add(item);
				ll.addView(item);
				itemsContainer.addView(ll);
				break;
				
			case SHARE:
				// iconUrl, icon and item were declared in the FONTSIZE case. The whole switch body
				// is one scope, so this case and COMMENT reuse them, assigning each before reading
				// it.
				iconUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(pSectionId, i);
				icon = DataManager.instance().getSettingsBitmap(iconUrl);
				item = new ClassicToolbarItem(pContext);
				item.initUI(pSectionId, pContext, icon, pListener, CommonToolbarItem.ItemType.SHARE);
				itemsList.add(item);
				itemsContainer.addView(item);
				break;
				
			case COMMENT:
				iconUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(pSectionId, i);
				icon = DataManager.instance().getSettingsBitmap(iconUrl);
				item = new ClassicToolbarItem(pContext);
				item.initUI(pSectionId, pContext, icon, pListener, CommonToolbarItem.ItemType.COMMENT);
				itemsList.add(item);
				itemsContainer.addView(item);
				break;
				
			
			// Unknown and unhandled types only log a warning and add no view for that index.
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
