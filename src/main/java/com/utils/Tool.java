package com.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.Config;
import com.SolraLixApplication;
import com.solralix.live.BuildConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers for sizes, media files and strings.
 */
public class Tool {

	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Folder for the camera's photos, on external storage (its parent exists).
	 */
	public static String getMediaPath(Context context) {
		File base = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (base == null) {
			base = context.getFilesDir();
		}
		base.mkdirs();
		return new File(base, Config.EXTERNALPICPATH).getPath();
	}

	public static String makeFilenameByTime(long timestamp) {
		return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date(timestamp));
	}

	/**
	 * Options holding the picture's bounds, read without decoding it.
	 */
	public static BitmapFactory.Options validatePictureSize(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		return opts;
	}

	/**
	 * Decodes the picture, subsampled by powers of two until it fits maxWidth x maxHeight.
	 */
	public static Bitmap loadLocalBitmapBySize(String path, int maxWidth, int maxHeight, BitmapFactory.Options opts) {
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= maxWidth && opts.outHeight / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * Saves the bitmap as a JPEG in the cache folder; answers its path, or null when it cannot be written.
	 */
	public static String saveBitmap(Bitmap bitmap, int quality) {
		File file = new File(SolraLixApplication.app.getCacheDir(), makeFilenameByTime(System.currentTimeMillis()) + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.close();
			return file.getPath();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getVersionCode() {
		return BuildConfig.VERSION_NAME;
	}

	public static boolean IsEmptyOrNullString(String s) {
		return WebUtils.IsEmptyOrNullString(s);
	}
}
