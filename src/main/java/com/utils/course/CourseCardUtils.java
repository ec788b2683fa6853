/*
 * Builds the folder paths where course media files are stored and checks whether a given file
 * exists. Paths sit under a fixed folder on external storage while it is mounted, otherwise under
 * the app cache directory, with separate course subfolders for movements, background music and
 * dubs.
 */
package com.utils.course;

import android.content.Context;
import android.os.Environment;

import com.utils.WebUtils;

import java.io.File;

public class CourseCardUtils {
	public static boolean checkSDCard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	private static String getCourseBaseFilePath(Context context){
		// The storage state is read again on every call, so paths built before and after a mount
		// change can point to different roots.
		if (checkSDCard()) {
			return Environment.getExternalStorageDirectory().getPath() + File.separator + "com.solralix.live";
		}
		return context.getCacheDir().getAbsolutePath();
	}
	
	private static String getCourseFilePath(Context context){
		return getCourseBaseFilePath(context) +"/course";
	}
	
	public static String getCourseMovementPath(Context context){
		return getCourseFilePath(context) + "/moveMents";
	}
	
	public static String getCourseBgMusicPath(Context context){
		return getCourseFilePath(context) + "/liveMusics";
	}
	
	public static String getCourseLiveDubPath(Context context){
		return getCourseFilePath(context) + "/liveDubs";
	}
	
	
	public static boolean isFileExit(String fileStr){
		boolean isFileExit = false;
		// A null or empty path returns false without touching the file system.
		if (!WebUtils.IsEmptyOrNullString(fileStr)) {
			File file = new File(fileStr);
			if (file.exists()) {
				isFileExit = true;
			}
		}
		return isFileExit;
	}

}
