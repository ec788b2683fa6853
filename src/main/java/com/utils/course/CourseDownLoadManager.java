/*
 * Gathers the media files that a list of courses needs, fetches the ones not yet on disk and
 * reports progress to an optional view. downLoadCourse first fills downLoadUrlMap through
 * getDownLoadUrl, then hands each entry to downLoadFile. downLoadFile answers through a
 * LoadFileView callback, either at once or after a background download. That callback counts
 * completed files against the total taken from the map and reports progress, failure or overall
 * completion. The view is shared state: it is set to null after a failure, after full completion
 * or by onDestory, which silences any later callbacks.
 */
package com.utils.course;

import android.content.Context;

import androidquery.AQuery;
import androidquery.callback.AjaxCallback;
import androidquery.callback.AjaxStatus;

import com.Config;
import com.SolraLixApplication;
import com.entity.course.LiveCourse;
import com.entity.course.LiveMoveMent;
import com.entity.course.LiveMusic;
import com.cynolia.hybridh5Pay.tool.WXinPay.MD5Util;
import com.zenvofen.viewInterfaces.DownLoadTutorialView;
import com.utils.WebUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CourseDownLoadManager {
	private Context courseContext;
	/**
	 * Keys are download URLs and values are target file paths, so the same URL used by several
	 * courses collapses into one entry that is fetched and counted once.
	 */
	private HashMap<String, String> downLoadUrlMap = new HashMap<String , String>();
	private DownLoadTutorialView tutorialView;
	private int downCompletecourseCount;
	private int downLoadCounts;

	public CourseDownLoadManager(Context context , DownLoadTutorialView tutorialV){
		courseContext = context;
		tutorialView = tutorialV;
	}
	
	public void downLoadCourse(ArrayList<LiveCourse> downLoadCourses) {
		if (downLoadCourses != null && downLoadCourses.size() > 0) {
			getDownLoadUrl(downLoadCourses);
			// The total is taken after the map is filled. For example, two courses that share one
			// background music and have one movement video each give 3 entries.
			downLoadCounts = downLoadUrlMap.size();
			if (tutorialView != null) {
				tutorialView.downLoadCourseStarting(downLoadCounts);
			}
			Iterator<Map.Entry<String, String>> iterator = downLoadUrlMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				String downloadUrl = entry.getKey();
				final String targetFileName = entry.getValue();
				// For files already on disk the callback runs synchronously inside this loop, so
				// the count can reach the total before the loop ends.
				downLoadFile(downloadUrl, targetFileName, new LoadFileView() {
					
					@Override
					public void loadFileComplete(int statue) {
						// Files already on disk (100) count as complete the same way as fresh
						// downloads (200); a 400 is not counted and is reported as a failure.
						if (statue == 200 || statue == 100) {
							downCompletecourseCount++;
							if (tutorialView != null) {
								tutorialView.downLoadCourseComplete(downLoadCounts, downCompletecourseCount);
							}
							
						} else if (tutorialView != null) {
							tutorialView.downLoadCourseFaild();
							tutorialView = null;
						}
						
						// The view is cleared after the final report so completion fires once; if
						// any file fails, the count never reaches the total and only the failure
						// is reported.
						if (downCompletecourseCount >= downLoadCounts) {
							if (tutorialView != null) {
								tutorialView.downLoadTurtorialComplete();
								tutorialView = null;
							}
						}
					}
				});
			}
			// Courses without any media file have nothing to wait for.
			if (downLoadCounts == 0 && tutorialView != null) {
				tutorialView.downLoadTurtorialComplete();
			}
		}else {
			// A null or empty course list counts as finished right away.
			if (tutorialView != null) {
				tutorialView.downLoadTurtorialComplete();
			}
		}
	}
	
	private void getDownLoadUrl(ArrayList<LiveCourse> downLoadCourses){
		if (downLoadCourses != null && downLoadCourses.size() > 0) {
			for (int i = 0; i< downLoadCourses.size(); i++) {
				LiveCourse course = downLoadCourses.get(i);
				
				//////课程的背景音乐
				LiveMusic bgMusic = course.getCourseBgMusic();
				// An audio id of 0 is treated as no music, so no file is queued for it.
				if (bgMusic != null && bgMusic.getAudioId() != 0) {
					String bgMusicDownLoadUrl = Config.AUDIO_BASE + bgMusic.getAudioId();
					// The file name is the MD5 of the full URL, so the same URL always maps to the
					// same file, and a later run finds it through checkFileExist and skips it.
					String bgMusicFileUrl = CourseCardUtils.getCourseBgMusicPath(courseContext) + File.separator+getFileMD5Name(bgMusicDownLoadUrl);
					downLoadUrlMap.put(bgMusicDownLoadUrl, bgMusicFileUrl);
					
				}
				
				////////课程的动作和跟练
				if (course.getMoveMents() != null && course.getMoveMents().size() >0) {
					for (int j = 0; j < course.getMoveMents().size(); j++) {
						
						LiveMoveMent moveMent = course.getMoveMents().get(j);
						// Null movements and a video id of 0 are skipped. The dub is checked on
						// its own, so one movement adds zero, one or two files.
						if (moveMent != null && moveMent.getVideoId() != 0) {
							String downLoadMoveUrl =Config.VIDEO_BASE + moveMent.getVideoId();
							String moveFileUrl = CourseCardUtils.getCourseMovementPath(courseContext) + File.separator + getFileMD5Name(downLoadMoveUrl);
							downLoadUrlMap.put(downLoadMoveUrl, moveFileUrl);
						}
						
						if (moveMent != null && moveMent.getMoveMentDub() != null && moveMent.getMoveMentDub().getAudioId() != 0) {
							String downLoadDubUrl = Config.AUDIO_BASE + moveMent.getMoveMentDub().getAudioId();
							String dubFileUrl = CourseCardUtils.getCourseLiveDubPath(courseContext) + File.separator + getFileMD5Name(downLoadDubUrl);
							downLoadUrlMap.put(downLoadDubUrl, dubFileUrl);
						}
					}
				}
				
			}
		}
	}
	
	private void downLoadFile(final String sourceUrl , final String targetFileName ,final LoadFileView loadFileView ){
		// Every call answers loadFileView with one status: 400 at once for a missing URL or path,
		// 100 at once for an existing file, or 200 or 400 when the download finishes.
		if (WebUtils.IsEmptyOrNullString(sourceUrl) || WebUtils.IsEmptyOrNullString(targetFileName)) {
			loadFileView.loadFileComplete(400);
			return;
		}
		
		// The existence check runs on the calling thread before any work is scheduled, so files
		// already present never use the executor.
		boolean isFileExit = checkFileExist(targetFileName);
		
		if (isFileExit) {
			loadFileView.loadFileComplete(100);
		}else {
			// The download is started from the application's shared executor instead of the
			// caller's thread.
			SolraLixApplication.executorService.execute(new Runnable() {
				
				@Override
				public void run() {
					AQuery aquery = new AQuery(courseContext);
					File targetFile	= new File(targetFileName);
					// No file returned (network or server error) is reported as a 400.
					aquery.download(sourceUrl, targetFile, new AjaxCallback<File>(){

						@Override
						public void callback(String url, File file, AjaxStatus status) {
							// The call to super keeps AQuery's default callback handling before
							// the result is reported.
							super.callback(url, file, status);
							if (file != null) {
								loadFileView.loadFileComplete(200);
							} else {
								loadFileView.loadFileComplete(400);
							}
						}

					});
				}
			});
			
		}
		
	}
	
	public String getFileMD5Name(String fileUrl){
		// The name is built by MD5Util from the URL text alone, so it has no file extension.
		return MD5Util.MD5Encode(fileUrl, null);
	}
	
	public boolean checkFileExist(String fileMD5url){
		return CourseCardUtils.isFileExit(fileMD5url);
	}
	
	/**
	 * Downloads already running still finish and update the count, but nothing is reported once
	 * the view is cleared.
	 */
	public void onDestory(){
		if (tutorialView != null) {
			tutorialView = null;
		}
	}
	
	// statue: 100 already on disk, 200 downloaded, 400 invalid url or path or a failed download
	public interface LoadFileView{
		public void loadFileComplete(int statue);
	}

}
