/*
 * Static helpers for Android screens: they convert between dp and pixels, build GradientDrawable
 * and StateListDrawable backgrounds, tint icons, and recolor, texture, crop or rotate bitmaps with
 * Canvas and PorterDuff modes. They also read the platform nine-patch chunk and compute top
 * paddings from per-section Settings values. Pressed states across the file come from
 * getDarkenColor, either directly or through generateColorStateList, and every dp size goes
 * through convertDpToPixel. Screen sizes are cached in static fields after the first nonzero read
 * and are not read again. Most bitmap helpers draw into a new ARGB_8888 bitmap, while resizeBitmap
 * recycles its input.
 */
package com.obvizo.v2.core.common.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.ExifInterface;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Random;

public class UiUtils {

	/**
	 * Cached screen sizes in pixels; 0 means not read yet (or the last read failed), so the next
	 * getter call tries again.
	 */
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	private static int screenHeightMinusStatusBar = 0;
	private static final String TAG = UiUtils.class.getSimpleName();

	/**
	 * Generate the default separator value between each row.
	 * 
	 * @param c
	 *            The context used for dp conversions.
	 * @param type
	 *            The type of separator. Possible values : PLAIN, DASHED and
	 *            POINT.
	 * @param color
	 *            The color of the separator.
	 * @return The separator drawable.
	 */
	public static Drawable getListSeparator(final Context c,
			final SettingsConstants.SeparatorType type, final int color) {
		// A LINE-shaped GradientDrawable draws only its stroke, so the switch below decides what
		// is visible; a type with no case gets no stroke.
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.LINE);
		int width;
	    if (Utils.hasLollipop_API21()) {
	    	// Lollipop: always a 1 pixel line
	    	width = 1;
	    } else {
			// Hairline stroke
			width = 0;
		}
		switch (type) {
			case PLAIN:
				// Width 0 is the hairline case from the branch above, one device pixel at any
				// density.
				gd.setStroke(width, color);
				break;
			case DASHED:
				// Dash length and gap are both 2dp, so at 480 dpi that is 6 px on and 6 px off.
				gd.setStroke(width, color, convertDpToPixel(2, c),
						convertDpToPixel(2, c));
				break;
			case POINT:
				gd.setStroke(width, color, convertDpToPixel(1, c),
						convertDpToPixel(1, c));
				break;
			default:
				break;
		}
		return gd;
	}

	/**
	 * Convert a dimension in dps into the appropriate value in pixels.
	 * 
	 * @param dp
	 *            The dp value.
	 * @return The pixel value of the dp dimension.
	 */
	public static int convertDpToPixel(final float dp) {
		// Uses the application context, so it can be called where no Activity context is at hand.
		return convertDpToPixel(dp, GBApplication.getAppContext());
	}

	/**
	 * Convert a dimension in dps into the appropriate value in pixels.
	 * 
	 * @param dp
	 *            The dp value.
	 * @param context
	 *            The device context.
	 * @return The pixel value of the dp dimension.
	 */
	public static int convertDpToPixel(final float dp, final Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// densityDpi / 160 is the dp scale, and the result is rounded up: 1.5 dp at 480 dpi gives
		// 4.5, which becomes 5 px; 1 dp at 240 dpi gives 1.5, which becomes 2 px.
		float px = dp * (metrics.densityDpi / 160f);
		return (int) Math.ceil(px);
	}

	/**
	 * Convert a dimension in pixels into the appropriate value in dps.
	 * 
	 * @param px
	 *            The pixel value.
	 * @param context
	 *            The device context.
	 * @return The dp value of the pixel dimension.
	 */
	public static float convertPixelsToDp(float px, final Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Inverse of convertDpToPixel but with no rounding, so a round trip can return a slightly
		// larger dp value than the one given.
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
	}

	public static String colorForCss(final int color) {
		// CSS wants alpha in 0..1, so the 0..255 channel is divided; 0x80FF0000 becomes
		// "rgba(255,0,0,0.5019608)".
		return "rgba(" + Color.red(color) + "," + Color.green(color) + ","
				+ Color.blue(color) + "," + (Color.alpha(color) / 255f) + ")";
	}

	/**
	 * Add opacity interval [ 0 to 1 ] to a given color and return the
	 * corresponding value
	 * 
	 * @param color
	 *            The base color; a transparent color is returned unchanged.
	 * @param opacity
	 *            The opacity to apply.
	 * @return corresponding color
	 */
	public static int addOpacity(final int color, final float opacity) {
		if (color != Color.TRANSPARENT) {
			// The color's own alpha is replaced, not scaled: a half-transparent color with opacity
			// 1 comes back opaque. The cast truncates, so 0.5 gives alpha 127.
			return Color.argb((int) (opacity * 255f), Color.red(color),
					Color.green(color), Color.blue(color));
		}
		return color;
	}

	public static BitmapDrawable addOpacity(final BitmapDrawable d,
			final float opacity) {
		// Stays null for a null drawable or one with no intrinsic size, so callers must handle a
		// null result.
		BitmapDrawable drawable = null;
		if( d != null
				&& d.getIntrinsicWidth() > 0
				&& d.getIntrinsicHeight() > 0) {
			final Bitmap initialBitmap = d.getBitmap();
			Bitmap alphaBitmap = Bitmap.createBitmap(d.getIntrinsicWidth(),
					d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
	
			Canvas canvas = new Canvas(alphaBitmap);
			Paint paint = new Paint();
			// Paint alpha scales every source pixel's alpha while drawing into the empty bitmap;
			// the source bitmap is left as it was.
			paint.setAlpha((int) (opacity * 255f));
			canvas.drawBitmap(initialBitmap, 0, 0, paint);
			drawable = new BitmapDrawable(
					GBApplication.getAppResources(), alphaBitmap);
		}
		return drawable;
	}

	public static String borderTypeForCss(final SettingsConstants.SeparatorType t) {
		// Every separator type maps to "solid"; the switch has only a default branch.
		switch (t) {
			default:
				return "solid";
		}
	}

	public static Point getScreenDimensions(Context c) {
		WindowManager wm = (WindowManager) c
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		Point size = new Point();
		// getSize fills the Point with the default display's width in x and height in y, in
		// pixels.
		display.getSize(size);
		return size;
	}

	public static int getScreenWidth(final Context context) {
		try {
			// Caches only a nonzero result; on an exception the error is logged and 0 is returned,
			// and the next call retries.
			if (screenWidth == 0) {
				screenWidth = UiUtils.getScreenDimensions(context).x;
			}
		} catch (Exception e) {
			GBLog.e(TAG, e.getMessage(), e);
		}

		return screenWidth;
	}

	public static int getScreenHeight(final Context context) {
		try {
			if (screenHeight == 0) {
				screenHeight = UiUtils.getScreenDimensions(context).y;
			}
		} catch (Exception e) {
			GBLog.e(TAG, e.getMessage(), e);
		}

		return screenHeight;
	}

	public static int getScreenDimensionsMinusStatusBarHeight(
			final Context context) {

		return getScreenDimensionsMinusStatusBarHeight(context, true);
	}

	public static int getScreenDimensionsMinusStatusBarHeight(
			final Context context, final boolean withNavbar) {
		// The status bar height is looked up by name in the platform "android" resources; if that
		// dimen is absent the id is 0 and nothing is subtracted.
		if (screenHeightMinusStatusBar == 0) {
			int result = 0;
			int resourceId = context.getResources().getIdentifier(
					"status_bar_height", "dimen", "android");

			if (resourceId > 0) {
				result = context.getResources().getDimensionPixelSize(
						resourceId);
			}

			// Example: a 1920 px screen height and a 72 px status bar cache 1848. This is the only
			// value cached here.
			screenHeightMinusStatusBar = getScreenHeight(context) - result;
		}

		// The navbar height is subtracted on every call when withNavbar is false and is never
		// stored in the cache, so both variants share one cached value.
		return screenHeightMinusStatusBar
				- (withNavbar ? 0 : GBApplication.getAppResources()
						.getDimensionPixelSize(R.dimen.navbar_height));
	}

	/**
	 * Holds the values deserialize reads from a nine-patch chunk: the content paddings, then the
	 * stretch dividers along x and y, then the per-region colors.
	 */
	public static class NinePatchChunk {
		public Rect mPaddings = new Rect();
		public int[] mDivX;
		public int[] mDivY;
		public int[] mColor;

		/**
		 * Fills the whole array in order, moving the buffer forward 4 bytes per entry; a short
		 * buffer throws BufferUnderflowException.
		 */
		static void readIntArray(int[] table, ByteBuffer buffer) {
			final int N = table.length;
			for (int i = 0; i < N; i++) {
				table[i] = buffer.getInt();
			}
		}

		static void checkDivCount(int length) {
			// Divider positions come in start/end pairs, so a count of 0 or an odd count such as 3
			// is rejected, while 2 or 4 passes.
			if (length == 0 || (length & 0x01) != 0) {
				throw new RuntimeException("invalid nine-patch: " + length);
			}
		}
	}

	public static NinePatchChunk deserialize(byte[] data) {
		// The chunk is a raw in-memory structure, so it is read in the device's native byte order
		// rather than ByteBuffer's default big-endian.
		ByteBuffer buffer = ByteBuffer.wrap(data).order(
				ByteOrder.nativeOrder());

		// A zero first byte makes the method return null before anything else is read.
		byte wasSerialized = buffer.get();
		if (wasSerialized == 0)
			return null;

		NinePatchChunk chunk = new NinePatchChunk();
		// The three counts are single bytes read in this order, and they size the arrays that
		// readIntArray fills at the end.
		chunk.mDivX = new int[buffer.get()];
		chunk.mDivY = new int[buffer.get()];
		chunk.mColor = new int[buffer.get()];

		NinePatchChunk.checkDivCount(chunk.mDivX.length);
		NinePatchChunk.checkDivCount(chunk.mDivY.length);

		// skip two unused header fields
		buffer.getInt();
		buffer.getInt();
		// Padding order in the chunk is left, right, top, bottom, unlike the left, top, right,
		// bottom order of the Rect constructor.
		chunk.mPaddings.left = buffer.getInt();
		chunk.mPaddings.right = buffer.getInt();
		chunk.mPaddings.top = buffer.getInt();
		chunk.mPaddings.bottom = buffer.getInt();
		// skip an unused header field
		buffer.getInt();
		// The arrays follow the header in the same order their counts appeared, x dividers first,
		// so these three calls must keep that order.
		NinePatchChunk.readIntArray(chunk.mDivX, buffer);
		NinePatchChunk.readIntArray(chunk.mDivY, buffer);
		NinePatchChunk.readIntArray(chunk.mColor, buffer);

		return chunk;
	}

	public static Drawable getNinePatchColored(final Bitmap bitmap,
			final int color) {
		Drawable drawable;
		final byte[] chunk = bitmap.getNinePatchChunk();
		// The parsed chunk is used only for its paddings; the raw chunk bytes are passed to
		// NinePatchDrawable as they are.
		if (NinePatch.isNinePatchChunk(chunk)) {
			final NinePatchChunk chunkD = UiUtils.deserialize(chunk);
			final NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(
					GBApplication.getAppResources(), bitmap,
					bitmap.getNinePatchChunk(), chunkD.mPaddings, null);
			drawable = ninePatchDrawable;
			// SRC_IN keeps the nine-patch's alpha and replaces every visible pixel with the color,
			// giving a solid-colored shape that still stretches.
			ninePatchDrawable.setColorFilter(new PorterDuffColorFilter(color,
					PorterDuff.Mode.SRC_IN));
		} else {
			// A bitmap without a nine-patch chunk is not used at all; the result is a plain
			// rectangle of the color.
			drawable = new ColorDrawable(color);
		}
		return drawable;
	}

	public static Bitmap createTexturedBitmap(final Bitmap from,
			final Bitmap texture, final Rect dest) {
		Bitmap bitmap;
		try {
			bitmap = Bitmap.createBitmap(from.getWidth(), from.getHeight(),
					Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(bitmap);
			final Paint paint = new Paint();
			// The source is drawn first with a plain paint so its alpha becomes the mask for the
			// texture.
			canvas.drawBitmap(from, 0, 0, paint);
			// With SRC_IN the texture shows only where the source already has pixels; outside dest
			// the source pixels stay as drawn.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			// The texture is stretched to exactly dest's size without filtering, so its aspect
			// ratio is not kept.
			final Bitmap newBitmap = Bitmap.createScaledBitmap(texture,
					dest.width(), dest.height(), false);
			canvas.drawBitmap(newBitmap, null, dest, paint);

		} catch (final Exception e) {
			// Any failure, including a null source or texture or a bad size, gives a logged
			// warning and a null result.
			bitmap = null;
			GBLog.w(TAG, "Impossible to textured bitmap " + e.getMessage());
		}
		return bitmap;
	}

	private static Bitmap createTexturedBitmap(final Bitmap from,
			final Bitmap texture) {
		// The texture covers the whole source bitmap; a null source gives null before any drawing.
		return from != null ? UiUtils.createTexturedBitmap(from, texture,
				new Rect(0, 0, from.getWidth(), from.getHeight())) : null;
	}

	private static Bitmap createColoredBitmap(final Bitmap from,
			final int color, final PorterDuff.Mode mode) {
		Bitmap bitmap;
		try {
			bitmap = Bitmap.createBitmap(from.getWidth(), from.getHeight(),
					Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(bitmap);
			final Paint paint = new Paint();
			// The color filter changes the source while it is drawn; a null source throws inside
			// the try and ends as a null result.
			paint.setColorFilter(new PorterDuffColorFilter(color, mode));
			canvas.drawBitmap(from, 0, 0, paint);

		} catch (final Exception e) {
			bitmap = null;
			GBLog.w(TAG, "Impossible to colored bitmap " + e.getMessage());
		}
		return bitmap;
	}

	public static Bitmap createColoredBitmap(final Bitmap from, final int color) {
		// SRC_IN gives a silhouette: every pixel takes the color and keeps its own alpha.
		return UiUtils.createColoredBitmap(from, color, PorterDuff.Mode.SRC_IN);
	}

	public static Bitmap createPressedBitmap(final Bitmap from) {
		// SRC_ATOP paints black at alpha 100 only over visible pixels, darkening the shape by
		// about 40% while leaving transparent areas clear.
		return UiUtils.createColoredBitmap(from, Color.argb(100, 0, 0, 0),
				PorterDuff.Mode.SRC_ATOP);
	}

	public static Bitmap createDisabledBitmap(final Bitmap from) {
		// MULTIPLY with white at alpha 50 scales every premultiplied channel, alpha included, by
		// about 50/255, so the result is the same image at roughly 20% opacity.
		return UiUtils.createColoredBitmap(from,
				Color.argb(50, 255, 255, 255), PorterDuff.Mode.MULTIPLY);
	}

	public static Bitmap createTexturedOrColoredBitmap(final Bitmap from,
			final Bitmap texture, final int color) {
		// The texture takes priority whenever it is non-null; the color is used only when there is
		// no texture.
		return texture != null ? UiUtils.createTexturedBitmap(from, texture)
				: UiUtils.createColoredBitmap(from, color);
	}

	public static Bitmap resizeBitmap(final Bitmap bm, final int newWidth,
			final int newHeight) {
		final int width = bm.getWidth();
		final int height = bm.getHeight();
		// Width and height are scaled on their own, so the aspect ratio is not kept: 200x100 to
		// 100x100 scales x by 0.5 and y by 1.
		final float scaleWidth = ((float) newWidth) / width;
		final float scaleHeight = ((float) newHeight) / height;
		// CREATE A MATRIX FOR THE MANIPULATION
		final Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);

		// "RECREATE" THE NEW BITMAP
		final Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width,
				height, matrix, false);
		// createBitmap may hand back the source itself
		if (resizedBitmap != bm) {
			// The input is recycled once a new bitmap exists, so callers must use only the
			// returned bitmap after this call.
			bm.recycle();
		}
		return resizedBitmap;
	}

	public static Bitmap adjustOpacity(Bitmap bitmap, int opacity) {
		if (bitmap == null) { return null; }
		// The copy is mutable and the input is not changed.
		Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(mutableBitmap);
		// Only the alpha byte is set and the low 8 bits of opacity are kept, so 256 acts as 0.
		// DST_IN then multiplies each pixel's alpha by opacity/255: 128 roughly halves it.
		int colour = (opacity & 0xFF) << 24;
		canvas.drawColor(colour, PorterDuff.Mode.DST_IN);
		return mutableBitmap;
	}

	/**
	 * Reinit the listview default ambient parameters.
	 * 
	 * @param lv
	 *            The list view to reset.
	 */
	public static void reinitListView(final ListView lv) {
		lv.setCacheColorHint(Color.TRANSPARENT);
		lv.setClipToPadding(false);
		lv.setDivider(null);
		lv.setFadingEdgeLength(0);
		// An empty StateListDrawable has no states to draw, so rows show no selection highlight.
		lv.setSelector(new StateListDrawable());
	}

	public static void reinitRecyclerView(final RecyclerView lv) {
		lv.setClipToPadding(false);
		lv.setFadingEdgeLength(0);
	}

	public static int getDarkenColor(final int pColor) {
		if (pColor == Color.TRANSPARENT) {
			return pColor;
		}
		final float factor = 0.7f;
		float[] hsv = new float[3];
		Color.colorToHSV(pColor, hsv);
		// Only the brightness is scaled, by 0.7: a value of 1.0 becomes 0.7 and hue and saturation
		// stay as they are.
		hsv[2] = hsv[2] * factor;

		// HSVToColor without an alpha argument returns an opaque color, so a translucent input
		// comes back fully opaque; only TRANSPARENT itself is returned as it is.
		return Color.HSVToColor(hsv);
	}

	public static GradientDrawable createOvalBackground(final int backgroundColor) {
		final GradientDrawable ovalBackground = new GradientDrawable();
		ovalBackground.setShape(GradientDrawable.OVAL);
		ovalBackground.setColor(backgroundColor);
		return ovalBackground;
	}

	public static GradientDrawable createOvalBackground(Context c, final int backgroundColor,
			final int borderColor) {
		final GradientDrawable ovalBackground = new GradientDrawable();
		ovalBackground.setShape(GradientDrawable.OVAL);
		ovalBackground.setColor(backgroundColor);
		// The 1dp border is added only for a non-transparent border color; otherwise the oval has
		// no stroke.
		if (borderColor != Color.TRANSPARENT) {
			ovalBackground.setStroke(UiUtils.convertDpToPixel(1, c),
					borderColor);
		}
		return ovalBackground;
	}

	public static GradientDrawable createRoundedBackground(Context c,
														   final int backgroundColor, final int borderColor,
														   boolean isRounded) {
		final GradientDrawable fieldBackgroundDrawable = new GradientDrawable();

		fieldBackgroundDrawable.setShape(GradientDrawable.RECTANGLE);

		if (isRounded) {
			// The 3dp radius is converted with the given context; unlike createOvalBackground, the
			// 1dp stroke below is set even for a transparent border color.
			fieldBackgroundDrawable.setCornerRadius(UiUtils
					.convertDpToPixel(3, c));
		}

		fieldBackgroundDrawable.setStroke(
				UiUtils.convertDpToPixel(1, c),
				borderColor);

		fieldBackgroundDrawable.setColor(backgroundColor);

		return fieldBackgroundDrawable;
	}

	public static GradientDrawable createRectangleBackground(
			final int backgroundColor, final int borderRadius) {
		final GradientDrawable rectangleBackground = new GradientDrawable();
		rectangleBackground.setShape(GradientDrawable.RECTANGLE);
		rectangleBackground.setColor(backgroundColor);
		// The radius is taken as pixels with no dp conversion.
		rectangleBackground.setCornerRadius(borderRadius);

		return rectangleBackground;
	}

	public static Bitmap getCircleBitmap(final Bitmap bitmap) {
		int bitmapSize, bitmapHorizontalOffset, bitmapVerticalOffset;

		bitmapHorizontalOffset = 0;
		bitmapVerticalOffset = 0;
		// The circle's diameter is the shorter side, and the longer side is centered. For 300x200
		// the size is 200 and the horizontal offset is 50.
		bitmapSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
		if (bitmap.getWidth() > bitmap.getHeight()) {
			bitmapHorizontalOffset = (bitmap.getWidth() - bitmap.getHeight()) / 2;
		} else {
			bitmapVerticalOffset = (bitmap.getHeight() - bitmap.getWidth()) / 2;
		}
		final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();

		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.WHITE);
		// A white, anti-aliased circle is drawn first; only its alpha matters, as the mask for the
		// SRC_IN draw below.
		canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2,
				bitmapSize / 2, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// SRC_IN keeps bitmap pixels only inside the circle; the rest of output stays transparent.
		canvas.drawBitmap(bitmap, rect, rect, paint);

		// Cropping to the centered square keeps the circle and drops the transparent side margins;
		// for 300x200 this keeps x from 50 to 250.
		return Bitmap.createBitmap(output, bitmapHorizontalOffset,
				bitmapVerticalOffset, bitmapSize, bitmapSize);
	}

	/**
	 * Hide the soft keyboard. Useful for some android devices.
	 * 
	 * @param activity
	 *            The activity holding the focused view.
	 */
	public static void hideSoftKeyboard(final Activity activity) {
		// With no focused view there is no window token to use, so the method does nothing.
		final View view = activity.getCurrentFocus();
		if (view != null) {
			final InputMethodManager inputMethodManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Sets a color tint on a wrapped version of the drawable
	 * @param d the drawable
	 * @param color the color to tint
	 * @return the wrapped, tinted drawable
	 */
	public static Drawable setTintDrawable(Drawable d, int color) {
        final Drawable wrapDrawable = DrawableCompat.wrap(d);
		DrawableCompat.setTint(wrapDrawable, color);
		return wrapDrawable;
	}

	/**
	 * @return true when the screen density calls for 3x images
	 */
	public static boolean useImages3x() {
		// A density factor of 2.6 or higher selects 3x images: 3.0 and 2.625 qualify, 2.0 does
		// not.
		return GBApplication.getAppContext().getResources()
				.getDisplayMetrics().density >= 2.6f;
	}

	/**
	 * Generate a button background that is darkened in the pressed state
	 * @return the state list background
	 */
	public static StateListDrawable createButtonBackgroundWithPressedState(
			final int backgroundColor, boolean isRounded) {

		final GradientDrawable pressedStatedBackgroundDrawable = new GradientDrawable();

		pressedStatedBackgroundDrawable
				.setShape(GradientDrawable.RECTANGLE);
		if (isRounded) {
			pressedStatedBackgroundDrawable
					.setCornerRadius(UiUtils.convertDpToPixel(3));
		}

		pressedStatedBackgroundDrawable
				.setColor(getDarkenColor(backgroundColor));

		final GradientDrawable fieldBackgroundDrawable = new GradientDrawable();

		fieldBackgroundDrawable.setShape(GradientDrawable.RECTANGLE);

		if (isRounded) {
			fieldBackgroundDrawable.setCornerRadius(UiUtils
					.convertDpToPixel(3));
		}

		fieldBackgroundDrawable.setColor(backgroundColor);


		// StateListDrawable uses the first state set that matches, so the pressed entry has to
		// come before the empty one, which matches every state.
		StateListDrawable stateListDrawable = new StateListDrawable();
		// Leaving the pressed state fades back to the normal background over 100 ms.
		stateListDrawable.setExitFadeDuration(100);
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
				pressedStatedBackgroundDrawable);
		stateListDrawable.addState(new int[] {}, // Empty state for default ->
													// plain background color
				fieldBackgroundDrawable);

		return stateListDrawable;
	}

	public static Drawable generateBackgroundBorder(final Context context,
			int color) {
		final GradientDrawable borderBG = new GradientDrawable();
		// A transparent fill leaves only the 1dp stroke visible.
		borderBG.setColor(Color.TRANSPARENT);
		borderBG.setStroke(UiUtils.convertDpToPixel(1, context), color);

		return borderBG;
	}

	public static int calculateListTopPadding(Context context, String sectionId) {
		// The section's configured top margin plus the category header height, so list content
		// starts below both.
		int marginTop = Settings
				.getGbsettingsSectionsMarginTop(sectionId, true);
		marginTop += getTopCategoryPadding(context, sectionId);
		return marginTop;
	}

	public static int getTopCategoryPadding(Context context, String sectionId) {
		int marginTop = 0;
		// Category headers add space only when subsections are enabled and there are at least two;
		// with one or none the padding is 0.
		if (Settings.getGbsettingsSectionsSubsectionsEnabled(sectionId)
				&& Settings.getGbsettingsSectionsSubsectionsCount(sectionId) > 1) {
			SettingsConstants.CategoryTemplate type = Settings
					.getGbsettingsSectionsCategoriesTemplate(sectionId);
			// Each header template reserves its own dimen height; any other template adds nothing.
			if (type == SettingsConstants.CategoryTemplate.CIRCLEBAND) {
				marginTop += context.getResources().getDimensionPixelSize(
						R.dimen.circleband_height);
			} else if (type == SettingsConstants.CategoryTemplate.PAGER) {
				marginTop += context.getResources().getDimensionPixelSize(
						R.dimen.category_pager_height);
			} else if (type == SettingsConstants.CategoryTemplate.DROPDOWN) {
				marginTop += context.getResources().getDimensionPixelSize(
						R.dimen.categorie_dropdown_top_container_height);
			}
		}

		return marginTop;
	}

	/**
	 * Retrieve the orientation from EXIF orientation returned by ExifInterface
	 * 
	 * @param exifOrientation
	 *            The EXIF orientation value.
	 * @return degree angle to rotate image
	 */
	public static int exifToDegrees(int exifOrientation) {
		// Only the three pure rotations map to angles; the flip and transpose orientations, and
		// any other value, give 0.
		if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
			return 90;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
			return 180;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
			return 270;
		}

		return 0;
	}

	/**
	 * Return if the navbar is transparent
	 * 
	 * @param sectionId
	 *            , id of the section to check
	 * @return True if navbar is transparent, false otherwise
	 */
	public static boolean isNavbarTransparent(String sectionId) {
		SettingsConstants.NavbarEffect navbarEffect = Settings
				.getGbsettingsSectionsNavbarEffect(sectionId);
		int navbarBgColor = Settings
				.getGbsettingsSectionsNavbarBackgroundcolor(sectionId);
		String navbarBgImage = Settings
				.getGbsettingsSectionsNavbarEffectbackgroundimageImageUrl(sectionId);
		// Transparent either by the TRANSPARENT effect, or by having neither a background color
		// nor a background image.
		return navbarEffect == SettingsConstants.NavbarEffect.TRANSPARENT
				|| (navbarBgColor == Color.TRANSPARENT && !Utils
						.isStringNonNull(navbarBgImage));
	}

	/**
	 * Applies the image effect overlay (gradient or translucent black) to a view
	 * 
	 * @param imageEffect
	 *            The image effect type
	 * @param overlayView
	 *            The view which need to have an image effect
	 */
	public static void generateEffectImageOverlay(final int imageEffect,
			final View overlayView) {
		generateEffectImageOverlay(imageEffect, overlayView, false);
	}

	public static void generateEffectImageOverlay(final int imageEffect,
			final View overlayView, boolean isGradientReversed) {
		// Opacity -1 is outside 0..1, so a black overlay made through these overloads uses the 0.4
		// default.
		generateEffectImageOverlay(imageEffect, overlayView,
				isGradientReversed, -1);
	}

	public static void generateEffectImageOverlay(final int imageEffect,
			final View overlayView, boolean isGradientReversed,
			float opacity) {
		if (overlayView != null) {
			switch (imageEffect) {
				case 1: // gradient
					overlayView.setBackground(overlayView.getResources()
							.getDrawable(
									isGradientReversed ? R.drawable.node_list_visuel_gradient_reversed
											: R.drawable.node_list_visuel_gradient));
					break;
				case 2: // black overlay, 0.4 opacity when out of range
					// 0.4 gives an alpha of 102 on black, through the int addOpacity.
					overlayView.setBackgroundColor(addOpacity(
							Color.BLACK,
							(0f <= opacity && opacity <= 1f) ? opacity
									: 0.4f));
					break;
				default:
					// Any other effect value clears the background, so reusing a view removes an
					// earlier overlay.
					overlayView.setBackground(null);
					break;
			}
		}
	}

	public static int generateRandomColor() {
		// A new Random is created on each call, and the alpha is always 255 so the color is
		// opaque.
		Random rnd = new Random();
		return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256),
				rnd.nextInt(256));
	}

	public static Bitmap imageFileRotationFix(final String filePath,
			Bitmap bitmap) {
		if (Utils.isStringNonNull(filePath) && bitmap != null) {
			try {
				ExifInterface exif = new ExifInterface(filePath);

				// A file with no orientation tag reads as ORIENTATION_NORMAL, which gives 0
				// degrees and returns the bitmap unchanged.
				int exifOrientation = exif.getAttributeInt(
						ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);

				final int rotationDegrees = exifToDegrees(exifOrientation);

				if (rotationDegrees != 0 && bitmap != null) {
					Matrix matrix = new Matrix();
					matrix.preRotate(rotationDegrees);
					// The rotated bitmap is a new object with filtering enabled; the input bitmap
					// is not recycled here.
					bitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				}
			} catch (Exception e) {
				// A file that cannot be read as EXIF is logged, and the bitmap passed in is
				// returned as it is.
				GBLog.e(TAG, e.getMessage(), e);
			}
		}

		return bitmap;
	}

	public static Bitmap generateSettingsImageBitmap(final GBSettingsImage gbSettingsIcon,
			final int iconColor) {
		Bitmap settingsBitmap = null;

		if (gbSettingsIcon != null && gbSettingsIcon.isValid()) {
			settingsBitmap = DataManager.instance().getSettingsBitmap(
					gbSettingsIcon.getImageUrl());
			// An image flagged as colored keeps its own colors; any other image becomes a
			// silhouette in iconColor, and a null fetched bitmap stays null because
			// createColoredBitmap catches the failure.
			if (!gbSettingsIcon.isColored()) {
				settingsBitmap = UiUtils.createColoredBitmap(settingsBitmap,
						iconColor);
			}
		}
		return settingsBitmap;
	}

	public static Drawable createIconDrawableColorWithPressedStateForPreLollipop(
			final Drawable iconDrawable, final int iconColor) {
		Drawable drawable = DrawableCompat.wrap(iconDrawable);
		// mutate gives this drawable its own state, so the tint list does not spread to other
		// drawables loaded from the same resource.
		drawable = drawable.mutate();
		DrawableCompat.setTintList(drawable, UiUtils.generateColorStateList(iconColor));
		return drawable;
	}

	/**
	 * Tint the icon, with a darkened tint in the pressed state
	 * @param iconDrawable the icon to tint
	 * @param iconColor the tint color
	 * @return the tinted icon
	 */
	public static Drawable createIconDrawableColorWithPressedState(
			final Drawable iconDrawable, final int iconColor) {
		Drawable drawable = null;
		if (iconDrawable != null) {
			if (Utils.hasLollipop_API21()) {
				final Drawable drawableDefault = DrawableCompat
						.wrap(iconDrawable).mutate();
				// The pressed copy comes from the wrapped drawable's constant state and is mutated
				// as well, so the two tints stay separate.
				final Drawable drawablepressed = drawableDefault
						.getConstantState().newDrawable().mutate();
				DrawableCompat.setTint(drawableDefault, iconColor);
				DrawableCompat.setTint(drawablepressed,
						UiUtils.getDarkenColor(iconColor));
				// Start StateListDrawable creation
				final StateListDrawable stateListDrawable = new StateListDrawable();
				stateListDrawable.addState(
						new int[] { android.R.attr.state_pressed },
						drawablepressed);
				// Pressed is added before the empty state set, which matches everything, so
				// pressed wins while it applies.
				stateListDrawable.addState(new int[] {}, drawableDefault);
				stateListDrawable.setExitFadeDuration(100);
				drawable = stateListDrawable;
			} else {
				drawable = UiUtils.createIconDrawableColorWithPressedStateForPreLollipop(
						iconDrawable, iconColor);
			}
		}
		return drawable;
	}

	public static Bitmap generateColorBitmap(int color) {
		// A 2x2 bitmap filled entirely with the color, its alpha included.
		Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Drawable drawable = new ColorDrawable(color);
		drawable.setBounds(0, 0, 2, 2);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Generate a color state list with two states : darkened color when
	 * pressed, the given color otherwise
	 * 
	 * @param lightColor
	 *            The default color.
	 * @return the color state list
	 */
	public static ColorStateList generateColorStateList(final int lightColor) {
		// States are checked in order, so the pressed entry comes first; the empty set matches any
		// state and gives the normal color.
		final int[][] states = new int[][] {
				new int[] { android.R.attr.state_pressed }, new int[] {} };
		final int[] colors = new int[] { UiUtils.getDarkenColor(lightColor),
				lightColor };
		return new ColorStateList(states, colors);
	}
}
