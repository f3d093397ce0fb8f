package com.obvizo.v2.core.common.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Blurred pictures of what the app shows, for menus drawn over it.
 */
public class BlurBuilderV2 {

	/** Drawn at this fraction of the screen's size: the blur costs less and looks the same. */
	private static final float SCALE = 0.4f;

	/** The activity's window as it is drawn now, blurred (radius in pixels of the reduced picture). */
	public static Bitmap getAppBackgroundBlurred(Context context, float radius) {
		View root = ((Activity) context).getWindow().getDecorView();
		int width = Math.max(1, Math.round(root.getWidth() * SCALE));
		int height = Math.max(1, Math.round(root.getHeight() * SCALE));
		Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		canvas.scale(SCALE, SCALE);
		root.draw(canvas);
		return Blur.fastblur(context, picture, Math.round(radius));
	}
}
