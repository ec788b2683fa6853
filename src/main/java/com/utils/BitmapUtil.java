package com.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.Config;

/**
 * Picture URLs of the image server, and bitmap shaping.
 */
public class BitmapUtil {

	/**
	 * URL of picture mid scaled to width x height in the given format.
	 */
	public static String getPicUrl(String mid, int width, int height, String ext) {
		return Config.IMAGE_BASE + mid + "?w=" + width + "&h=" + height + "&ext=" + ext;
	}

	public static String getPicUrl(String mid, int width, String ext) {
		return Config.IMAGE_BASE + mid + "?w=" + width + "&ext=" + ext;
	}

	/**
	 * URL of picture mid cropped to width x height, at the given JPEG-style quality.
	 */
	public static String getTailorPicUrl(String mid, int width, int height, int quality, String ext) {
		return getPicUrl(mid, width, height, ext) + "&crop=1&q=" + quality;
	}

	/**
	 * A new bitmap with the corners of src rounded by radius pixels; null for a null src.
	 */
	public static Bitmap toRoundCorner(Bitmap src, int radius) {
		if (src == null) {
			return null;
		}
		Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(src, rect, rect, paint);
		return out;
	}
}
