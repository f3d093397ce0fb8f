/*
 * Paints a menu background view: a valid image URL takes priority and is drawn through the data
 * manager's settings drawable. Otherwise the effect type picks the plain color, the color at 0.9
 * opacity, or a blurred app background. With no URL and a null effect type, or with a null view,
 * nothing is changed.
 */
package com.obvizo.v2.core.roots;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.BlurBuilderV2;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;

public class BrowsingUtils {

	public static void setMenuBackgroundEffect(Context context, ViewGroup viewBackground, int bgColor, String backgroundImageUrl, BrowsingSettings.BrowsingBgEffectType bgEffectType) {
		if(viewBackground != null) {

			// .... Background url
			if(Utils.isStringValid(backgroundImageUrl)) {
				viewBackground.setBackground(DataManager.instance().getSettingsDrawable(backgroundImageUrl));

				// .... Background effect
			} else if(bgEffectType != null) {
				switch (bgEffectType) {
					case NONE: // ... None
						viewBackground.setBackgroundColor(bgColor);
						break;
					case OPACITY: // ... Opacity
						viewBackground.setBackgroundColor(UiUtils.addOpacity(bgColor, 0.9f));
						break;
					case BLUR: // ... Blur

						// ... Blurred app background only when an activity is available
						if (context instanceof Activity) {

							// ... Insert overlay view
							ViewGroup bgOverlay = (ViewGroup) viewBackground.findViewById(R.id.root_menu_background_overlay_color);
							// Finding the overlay by its id first means repeated calls reuse one
							// overlay child instead of stacking new ones.
							if (bgOverlay == null) {
								bgOverlay = new FrameLayout(context);
								bgOverlay.setId(R.id.root_menu_background_overlay_color);
								viewBackground.addView(bgOverlay);

								// ... Set size to fit parent
								ViewGroup.LayoutParams lpBgOverlay = bgOverlay.getLayoutParams();
								// addView gave the new child default layout params, so
								// getLayoutParams is not null here.
								lpBgOverlay.width = ViewGroup.LayoutParams.MATCH_PARENT;
								lpBgOverlay.height = ViewGroup.LayoutParams.MATCH_PARENT;
								bgOverlay.setLayoutParams(lpBgOverlay);
							}

							// ... Set blur background
							Bitmap blurredBackgroundBitmap = BlurBuilderV2.getAppBackgroundBlurred(context, 25.0f);
							BitmapDrawable bg = new BitmapDrawable(context.getResources(), blurredBackgroundBitmap);
							// The blurred bitmap becomes the view's own background, and the
							// overlay child draws the translucent color on top of it.
							viewBackground.setBackground(bg);

							// ... Set overlay opacity
							bgOverlay.setBackgroundColor(UiUtils.addOpacity(bgColor, 0.9f));

						} else {
							// Without an activity, BLUR falls back to the same color at 0.9
							// opacity as OPACITY.
							viewBackground.setBackgroundColor(UiUtils.addOpacity(bgColor, 0.9f));
						}
						break;
				}
			}
		}
	}
}
