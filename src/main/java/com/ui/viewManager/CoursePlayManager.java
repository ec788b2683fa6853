/*
 * Plays a list of courses, where each course is a sequence of movements, through three media
 * players: one for the course background track, one for the movement video drawn on a VideoView
 * surface, and one for an optional spoken dub per movement. playMoveMent loads the dub and the
 * video, and each player's start callback calls playCourseMedia, which starts them only when
 * playback is not paused and neither the video nor a pending dub is still loading. A count-type
 * movement advances after its video has ended the set number of times, and a time-type one after a
 * one-second Handler tick has run for the set seconds. In both cases playNextOrProMove moves to
 * the next movement or course and records the ids of finished courses. The pause flag, both
 * indices and the tick are shared by the click listener, the surface callbacks and the player
 * listeners.
 */
package com.ui.viewManager;

import android.content.Context;
import android.media.SoundPool;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidquery.AQuery;

import com.Config;
import com.SolraLixApplication;
import com.entity.course.LiveCourse;
import com.entity.course.LiveMoveMent;
import com.cynolia.hybridh5Pay.tool.WXinPay.MD5Util;
import com.solralix.live.R;
import com.zenvofen.viewInterfaces.CoursePlayView;
import com.tencent.qcloud.suixinbo.media.entity.MediaInfo;
import com.tencent.qcloud.suixinbo.media.entity.MediaType;
import com.tencent.qcloud.suixinbo.media.listener.MediaPlayListener;
import com.tencent.qcloud.suixinbo.media.video.MediaPlayerManager;
import com.tencent.qcloud.suixinbo.media.video.weight.VideoView;
import com.tencent.qcloud.suixinbo.weight.CircleProgressView;
import com.utils.SharePrefrenceUtils;
import com.utils.WebUtils;
import com.utils.course.CourseCardUtils;

import java.io.File;
import java.util.ArrayList;

public class CoursePlayManager {

	/**
	 * Gets playStart when a course list begins and tutorialPlayComplete after the last movement of
	 * the last course; may be null.
	 */
	private CoursePlayView playView;

	private ArrayList<LiveCourse> courses = new ArrayList<LiveCourse>();
	/**
	 * Index into courses; it changes only when next or previous crosses a course boundary, and
	 * playToCourse does not reset it.
	 */
	private int currentCourseIndex;
	/**
	 * Index into the current course's movements; playCourse resets it to 0.
	 */
	private int moveMentindex;

	private LiveCourse currentCourse;

	/**
	 * The caller's own list is stored, so ids added as courses finish show up in the caller's
	 * list.
	 */
	private ArrayList<String> completeIds = new ArrayList<String>();

	private MediaPlayerManager bgMusicManager;
	private MediaPlayerManager movePlayerManager;
	private MediaPlayerManager courseDubManager; 

	/**
	 * Direction codes for playNextOrProMove: previous, next, or restart the current movement.
	 */
	public static int PLAY_VALUE_PRO = 0;
	public static int PLAY_VALUE_NEXT = 1;
	public static int PLAY_VALUE_CURRENT = 2;

	private int bgMusicPlayerStatue = 0;
	public static int PLAYER_STATUE_START = 1;
	public static int PLAYER_STATUE_ERROR = -1;
	/**
	 * 0 means the movement video has not signalled start since playCourseMedia last started it;
	 * playCourseMedia sets it back to 0 after starting.
	 */
	private int movePlayerStatue = 0;
	/**
	 * Starts at -1 so a movement without a dub never blocks playCourseMedia; only a dub being
	 * loaded sets it to 0 until its listener reports start or failure.
	 */
	private int dubPoolStatue = -1;

	/**
	 * Repetition number of a count-type movement, shown as the current part of "current/total".
	 */
	private int loopCount = 1;
	/**
	 * Seconds counted by the tick in a time-type movement.
	 */
	private int loopSeconds = 0;

	private Context context;

	private VideoView videoView;
	private ImageView pauseImg;
	private ImageView nextImg;
	private ImageView proImg;

	private View courseView;
	private CircleProgressView circleProgress;

	private TextView dubText;

	/**
	 * While true, clicks on next and previous are ignored.
	 */
	private boolean isPause;

	/**
	 * Time the current tick was scheduled; with pausePlaySystime it keeps the part of a second
	 * already used when playback resumes.
	 */
	private long playSystime;

	private long pausePlaySystime;

	/**
	 * Bound to the Looper of the thread that builds this manager, so ticks run on that thread.
	 */
	private Handler handler = new Handler();

	/**
	 * Links each player to its listener; the surface listener set in initView gives the video
	 * surface to the movement player once the surface exists.
	 */
	public CoursePlayManager(Context context, VideoView videoView, View courseView, CoursePlayView playView) {
		this.context = context;
		this.courseView = courseView;
		this.playView = playView;
		bgMusicManager = MediaPlayerManager.getInstance();
		movePlayerManager = MediaPlayerManager.getInstance();
		courseDubManager = MediaPlayerManager.getInstance();

		bgMusicManager.setMediaPlayListener(bgMusicPlayListener);
		movePlayerManager.setMediaPlayListener(moveMentPlayListener);
		courseDubManager.setMediaPlayListener(courseDubCompleteListener);

		this.videoView = videoView;
		initView();

	}

	public void initView() {
		AQuery aq = new AQuery(courseView);
		this.dubText = aq.id(R.id.dub_text).getTextView();

		videoView.setSurfaceListener(new VideoView.SurfaceListener() {

					@Override
					public void onSurfaceCreateSuccess() {
						if(movePlayerManager != null){
							movePlayerManager.setSurface(videoView.getSurface());
						}
						LiveMoveMent move = getCurrentMove();
						if(move != null){
							// This toggles pause rather than forcing play: after onSurfaceDestory
							// it resumes, but it would pause a course that was still running.
							pauseOrPlayCourse();
						}
					}

					@Override
					public void onSurfaceDestory() {
						pauseAllMedia();

					}
				});
		pauseImg = aq.id(R.id.pourse_play).getImageView();
		nextImg = aq.id(R.id.next_movement).getImageView();
		proImg = aq.id(R.id.pro_movement).getImageView();
		circleProgress = (CircleProgressView) aq.id(R.id.circle_progress).getView();
		circleProgress.setSourceLineColor(SolraLixApplication.res.getColor(R.color.circle_line_color));
		circleProgress.setSourceCirColor(SolraLixApplication.res.getColor(R.color.titleColorSelected));

		// The play/pause listener sits on the enclosing layout, so a tap anywhere in it toggles.
		aq.id(R.id.pourse_play_layout).clicked(clickListener);
		nextImg.setOnClickListener(clickListener);
		proImg.setOnClickListener(clickListener);
	}

	/**
	 * Uses currentCourseIndex as it stands, so a reused manager continues from the course it last
	 * reached.
	 */
	public void playToCourse(ArrayList<LiveCourse> courses, ArrayList<String> completeIds) {
		this.courses = courses;
		this.completeIds = completeIds;
		if (this.playView != null) {
			playView.playStart();
		}
		playCourse();
	}

	/**
	 * An index outside the list shows a toast and starts nothing.
	 */
	private void playCourse() {
		if (currentCourseIndex >= 0 && currentCourseIndex < courses.size()) {
			currentCourse = courses.get(currentCourseIndex);
			MediaInfo bgInfo = new MediaInfo();
			String bgUrl = Config.AUDIO_BASE + currentCourse.getCourseBgMusic().getAudioId();

			// Media is read from a local cache folder, and each file is named by the MD5 of its
			// remote URL, so the same URL always maps to the same file.
			String bgMusicFileStr = CourseCardUtils.getCourseBgMusicPath(context) + File.separator + getFileMD5Name(bgUrl);

			bgInfo.setUrl(bgMusicFileStr);
			bgInfo.setMediaType(MediaType.MEDIA_TYPE_VOICE);
			bgInfo.setLoopValue(1);
			bgMusicManager.playVoiceMedia(bgInfo);

			moveMentindex = 0;

			playMoveMent();
		} else {
			Toast.makeText(SolraLixApplication.app, "没有相关课程", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Example with 3 movements: NEXT at index 2 gives 3, which is past the end, so the next course
	 * starts or, on the last course, completion is reported. PRO at index 0 gives -1, which
	 * restarts the previous course from its first movement. CURRENT reloads only the video of the
	 * current movement.
	 */
	private void playNextOrProMove(int value) {
		int tmpIndex = moveMentindex;

		if (value == PLAY_VALUE_NEXT || value == PLAY_VALUE_PRO) {
			if (value == PLAY_VALUE_NEXT) {
				tmpIndex++;
			} else {
				tmpIndex--;
			}
			if (tmpIndex >= currentCourse.getMoveMents().size()) {
				int tmpCourseIndex = currentCourseIndex + 1;
				if (tmpCourseIndex >= courses.size()) {
					if (completeIds != null) {
						// On the last course the final course id is recorded and both indices stay
						// unchanged, so nothing more plays.
						completeIds.add(courses.get(courses.size() - 1).getCourseId());
					}
					if (this.playView != null) {
						this.playView.tutorialPlayComplete();
					}
				} else {
					if (completeIds != null) {
						completeIds.add(courses.get(currentCourseIndex).getCourseId());
					}
					currentCourseIndex = tmpCourseIndex;
					playCourse();
				}
			} else {
				if (tmpIndex < 0) {
					int tmpCourseIndex = currentCourseIndex - 1;
					// Going back from the first movement of the first course does nothing.
					if (tmpCourseIndex >= 0) {
						currentCourseIndex = tmpCourseIndex;
						playCourse();
					}
				} else {
					moveMentindex = tmpIndex;
					playMoveMent();
				}
			}
		} else if (value == PLAY_VALUE_CURRENT) {
			LiveMoveMent moveMent = getCurrentMove();
			if (moveMent != null) {
				initMoveToPlayer(moveMent);
			}
		}
	}

	/**
	 * A null movement, for example in a course with no movements, skips ahead with NEXT: index 1
	 * is at least size 0, so the next course starts. Example: a time-type movement with frequency
	 * 30 shows "30\"" and sets the ring max to 30; a count-type one with frequency 10 shows
	 * "1/10".
	 */
	private void playMoveMent() {
		LiveMoveMent moveMent = getCurrentMove();
		if (moveMent != null) {
			loopCount = 1;
			loopSeconds = 0;
			// A tick still pending from the movement left by next or previous must not count here.
			handler.removeCallbacks(timeLoopRunnable);
			initCourseDubPlayer(moveMent);
			
			if (moveMent.getMoveMentType() == LiveMoveMent.MOVE_TYPE_LOOPING_TIME) {
				setCurrentVText(String.valueOf(moveMent.getMovefrequency()), String.valueOf(moveMent.getMovefrequency()),moveMent.getMoveMentType());
			} else if (moveMent.getMoveMentType() == LiveMoveMent.MOVE_TYPE_LOOPING_COUNT) {
				setCurrentVText(String.valueOf(moveMent.getMovefrequency()), String.valueOf(1),moveMent.getMoveMentType());
			} else {
				setCurrentVText(String.valueOf(moveMent.getMovefrequency()), String.valueOf(1),moveMent.getMoveMentType());
			}
			circleProgress.setMaxProgress(moveMent.getMovefrequency());
			circleProgress.setProgress(0);
			initMoveToPlayer(moveMent);
		}else{
			playNextOrProMove(PLAY_VALUE_NEXT);
		}
	}

	private MediaPlayListener moveMentPlayListener = new MediaPlayListener() {
		@Override
		public void playStart(MediaInfo mediaInfo) {
			// Marks the video ready; playback starts only if the dub is also ready.
			super.playStart(mediaInfo);
			movePlayerStatue = PLAYER_STATUE_START;
			playCourseMedia();
		}

		@Override
		public void playPause(MediaInfo mediaInfo) {
			super.playPause(mediaInfo);
		}

		@Override
		public void playEnd(MediaInfo mediaInfo) {
			// Count-type example with frequency 3: the first end gives loopCount 2, ring 2, a
			// replay and "2/3"; the third end reaches 3, fills the ring and advances. Any other
			// type advances as soon as the video ends.
			super.playEnd(mediaInfo);
			LiveMoveMent currentPlayMove = getCurrentMove();
			if (currentPlayMove != null && currentPlayMove.getMoveMentType() == LiveMoveMent.MOVE_TYPE_LOOPING_COUNT) {
				if (loopCount >= currentPlayMove.getMovefrequency()) {
					circleProgress.setProgress(currentPlayMove.getMovefrequency());
					playNextOrProMove(PLAY_VALUE_NEXT);
				} else {
					loopCount++;
					circleProgress.setProgress(loopCount);
					initMoveToPlayer(currentPlayMove);
					setCurrentVText(currentPlayMove.getMovefrequency() + "", loopCount + "",
							currentPlayMove.getMoveMentType());
				}
			} else {
				playNextOrProMove(PLAY_VALUE_NEXT);
			}
		}

		@Override
		public void playFail(MediaInfo mediaInfo, String msg) {
			super.playFail(mediaInfo, msg);
		}

		@Override
		public void videoSizeChangedListener(int width, int height) {
			super.videoSizeChangedListener(width, height);
			if(videoView != null){
				// Passes the new video dimensions to the view so its texture is resized.
				videoView.updateTextureViewSize(1, width, height);
			}
		}
		
	};

	private MediaPlayListener courseDubCompleteListener = new MediaPlayListener() {
		@Override
		public void playStart(MediaInfo mediaInfo) {
			super.playStart(mediaInfo);
			// Marks the dub ready in the same way as the video.
			dubPoolStatue = PLAYER_STATUE_START;
			playCourseMedia();
		}
		@Override
		public void playPause(MediaInfo mediaInfo) {
			super.playPause(mediaInfo);
		}
		@Override
		public void playEnd(MediaInfo mediaInfo) {
			super.playEnd(mediaInfo);
		}
		// A dub that cannot be played no longer holds the movement back.
		@Override
		public void playFail(MediaInfo mediaInfo, String msg) {
			super.playFail(mediaInfo, msg);
			dubPoolStatue = PLAYER_STATUE_ERROR;
			playCourseMedia();
		}
	};

	private SoundPool.OnLoadCompleteListener soundPoolCompleteListner = new SoundPool.OnLoadCompleteListener() {

		@Override
		public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
			// A SoundPool load completion marks the dub ready through the same path.
			dubPoolStatue = PLAYER_STATUE_START;
			playCourseMedia();
		}
	};

	/**
	 * Builds the video request from the cached file and plays it on the current surface. Time-type
	 * movements get loop value 1, the same as the background track; every other type gets 0.
	 */
	private void initMoveToPlayer(LiveMoveMent moveMent) {

		if (moveMent != null) {
			String moveUrl = Config.VIDEO_BASE + moveMent.getVideoId();
			String moveFileUrl = CourseCardUtils.getCourseMovementPath(context) + File.separator + getFileMD5Name(moveUrl);
			MediaInfo moveInfo = new MediaInfo();
			moveInfo.setUrl(moveFileUrl);
			moveInfo.setMediaType(MediaType.MEDIA_TYPE_VIDEO);
			if (moveMent.getMoveMentType() == LiveMoveMent.MOVE_TYPE_LOOPING_COUNT) {
				moveInfo.setLoopValue(0);
			} else if (moveMent.getMoveMentType() == LiveMoveMent.MOVE_TYPE_LOOPING_TIME) {
				moveInfo.setLoopValue(1);
			} else {
				moveInfo.setLoopValue(0);
			}
			movePlayerManager.playVideo(moveInfo,videoView.getSurface());
		}

	}

	private void initCourseDubPlayer(LiveMoveMent moveMent) {
		// An audio id of 0 means the movement has no dub, and a file missing from the cache also
		// loads no dub; in both cases dubPoolStatue is left unchanged.
		if(moveMent.getMoveMentDub().getAudioId() != 0){
			String dubFileStr = getLiveDubFileUrl(moveMent);
			if (!WebUtils.IsEmptyOrNullString(dubFileStr)) {
				// 0 makes playCourseMedia wait until the dub listener reports start or failure.
				dubPoolStatue = 0;
				MediaInfo info = new MediaInfo();
				info.setUrl(dubFileStr);
				info.setMediaType(MediaType.MEDIA_TYPE_VOICE);
				info.setLoopValue(0);
				courseDubManager.playVoiceMedia(info);
			}
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pourse_play_layout:
				pauseOrPlayCourse();
				break;
			case R.id.next_movement:
				if (!isPause) {
					playNextOrProMove(PLAY_VALUE_NEXT);
				}
				break;
			case R.id.pro_movement:
				if (!isPause) {
					playNextOrProMove(PLAY_VALUE_PRO);
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * For time-type movements a pause removes the pending tick and records the time. On resume the
	 * tick is posted again for the rest of its second: a tick scheduled at T and paused at T+400
	 * ms is posted after 600 ms. If the pause time is not later than playSystime, the delay is a
	 * full 1000 ms.
	 */
	private void pauseOrPlayCourse() {
		isPause = !isPause;
		if (isPause) {
			pauseImg.setImageResource(R.drawable.course_start_1);
		} else {
			pauseImg.setImageResource(R.drawable.course_pause_1);
		}
		if (isPause) {
			if (bgMusicManager != null) {
				bgMusicManager.pause();
			}
			if (movePlayerManager != null) {
				
				LiveMoveMent move  = getCurrentMove();
				if(move != null && move.getMoveMentType() == LiveMoveMent.MOVE_TYPE_LOOPING_TIME){
					handler.removeCallbacks(timeLoopRunnable);
					pausePlaySystime = System.currentTimeMillis();
				}
				movePlayerManager.pause();
			}
			if (courseDubManager != null) {
				courseDubManager.pause();
			}
		} else {
			if (bgMusicManager != null) {
				int pauseSeekPosition = bgMusicManager.getCurrentPosition();
				// Each player continues from the position it reports after the pause.
				bgMusicManager.continuePlay(pauseSeekPosition);
			}
			if (movePlayerManager != null) {
				
				LiveMoveMent move = getCurrentMove();
				if(move != null && move.getMoveMentType() == LiveMoveMent.MOVE_TYPE_LOOPING_TIME){
					handler.postDelayed(timeLoopRunnable, 1000 - (pausePlaySystime > playSystime? pausePlaySystime - playSystime : 0));
				}
				
				int movePauseSeekPosition = movePlayerManager.getCurrentPosition();
				movePlayerManager.continuePlay(movePauseSeekPosition);
			}
			if (courseDubManager != null) {
				int moveDubPauseSeekPosition = courseDubManager.getCurrentPosition();
				courseDubManager.continuePlay(moveDubPauseSeekPosition);
			}
		}
	}
	
	/**
	 * Sets the pause directly instead of toggling it, and does not record pausePlaySystime.
	 */
	public void pauseAllMedia(){
		isPause = true;
		pauseImg.setImageResource(R.drawable.course_start_1);
		if (bgMusicManager != null) {
			bgMusicManager.pause();
		}
		if (movePlayerManager != null) {
			
			LiveMoveMent move  = getCurrentMove();
			if(move != null && move.getMoveMentType() == LiveMoveMent.MOVE_TYPE_LOOPING_TIME){
				handler.removeCallbacks(timeLoopRunnable);
			}
			movePlayerManager.pause();
		}
		if (courseDubManager != null) {
			courseDubManager.pause();
		}
	}

	private void playCourseMedia() {
		// Wait until both the movement video and the dub are ready
		if (isPause || movePlayerStatue == 0 || dubPoolStatue == 0) {
			return;
		}
		LiveMoveMent move = getCurrentMove();
		// The first time (volume sign 0), stored volumes that are 0 or below get defaults of 0.7
		// for the dub, 0.5 for the background and 0.6 for the main volume; the sign is then set so
		// the defaults apply only once.
		SharePrefrenceUtils sharePrefrenceUtils = SharePrefrenceUtils.getInstatnce("share_pre_volume");
		float dubVolume = sharePrefrenceUtils.getMoveDubVolume();
		float bgMusciVolume = sharePrefrenceUtils.getBgMusicVolume();
		float mainVolume = sharePrefrenceUtils.getLiveVolume();
		if(sharePrefrenceUtils.getVolumeSign() == 0){
			if(dubVolume <= 0){
				 dubVolume = 0.7f;
				 sharePrefrenceUtils.saveMoveDubVolume(dubVolume);
			}
			
			if(bgMusciVolume <= 0){
				bgMusciVolume = 0.5f;
				sharePrefrenceUtils.saveBgMusicVolume(bgMusciVolume);
			}
			
			if(mainVolume <= 0){
				// The main volume is only saved here and is not applied to any player.
				sharePrefrenceUtils.saveLiveVolume(0.6f);
			}
			sharePrefrenceUtils.saveVolumeSign(1);
		}
		// The dub starts only if the movement has one.
		if (move.getMoveMentDub().getAudioId() != 0 && !courseDubManager.isPlaying()) {
			courseDubManager.setVolume(dubVolume);
			courseDubManager.start();
		}

		if (!movePlayerManager.isPlaying()) {
			// The movement video uses the dub volume.
			movePlayerManager.setVolume(dubVolume);
			movePlayerManager.start();
			if(move != null && move.getMoveMentType() == LiveMoveMent.MOVE_TYPE_LOOPING_TIME){
				// The first tick of a time-type movement fires one second after its video starts.
				playSystime = System.currentTimeMillis();
				handler.postDelayed(timeLoopRunnable, 1000);
			}
			// Reset so the next movement or repetition has to signal start again.
			movePlayerStatue = 0;
		}
		
		if (!bgMusicManager.isPlaying()) {
			bgMusicManager.setVolume(bgMusciVolume);
			bgMusicManager.start();
			bgMusicPlayerStatue = 0;
		}

	}

	/**
	 * Returns the cached dub path, or null when the movement has no dub or the file is not in the
	 * cache.
	 */
	private String getLiveDubFileUrl(LiveMoveMent moveMent) {
		String fileStr = null;
		if (moveMent != null && moveMent.getMoveMentDub() != null && moveMent.getMoveMentDub().getAudioId() != 0) {
			String dubUrl = Config.AUDIO_BASE + moveMent.getMoveMentDub().getAudioId();
			fileStr = CourseCardUtils.getCourseLiveDubPath(context) + File.separator + getFileMD5Name(dubUrl);
			if (!CourseCardUtils.isFileExit(fileStr)) {
				fileStr = null;
			}
		}
		return fileStr;
	}

	private String getFileMD5Name(String url) {
		return MD5Util.MD5Encode(url, null);
	}

	/**
	 * A time-type movement shows the remaining seconds with a double quote, such as "25\""; other
	 * types show "current/total", such as "2/10".
	 */
	public void setCurrentVText(String totel, String current, int movementType) {
		if (this.dubText != null) {
			if (movementType == LiveMoveMent.MOVE_TYPE_LOOPING_TIME) {
				this.dubText.setText(current + "\"");
			} else {
				this.dubText.setText(current + "/" + totel);
			}
		}
	}

	/**
	 * Each tick adds a second and shows the time left. With frequency 30, the thirtieth tick shows
	 * "0\"", fills the ring and advances; earlier ticks post the next tick. If the current
	 * movement is no longer time-type, the tick removes itself and advances.
	 */
	private Runnable timeLoopRunnable = new Runnable() {

		@Override
		public void run() {
			LiveMoveMent move = getCurrentMove();
			if (move != null && move.getMoveMentType() == LiveMoveMent.MOVE_TYPE_LOOPING_TIME) {
				loopSeconds++;
				setCurrentVText(String.valueOf(move.getMovefrequency()), String.valueOf(move.getMovefrequency() >= loopSeconds ? move.getMovefrequency() - loopSeconds : 0), move.getMoveMentType());
				if (loopSeconds >= move.getMovefrequency()) {
					circleProgress.setProgress(move.getMovefrequency());
					if (movePlayerManager != null) {
						playNextOrProMove(PLAY_VALUE_NEXT);
					}
				} else {
					circleProgress.setProgress(loopSeconds);
					if(handler != null){
						handler.removeCallbacks(timeLoopRunnable);
						handler.postDelayed(timeLoopRunnable, 1000);
						playSystime = System.currentTimeMillis();
					}
				}
			} else {
				if(handler != null){
					handler.removeCallbacks(timeLoopRunnable);
				}
				playNextOrProMove(PLAY_VALUE_NEXT);
			}
		}
	};

	/**
	 * Only records that the background has started; its end or failure never affects movements.
	 */
	private MediaPlayListener bgMusicPlayListener = new MediaPlayListener() {
		public void playStart(MediaInfo mediaInfo) {
			super.playStart(mediaInfo);
			bgMusicPlayerStatue = PLAYER_STATUE_START;
		};

		public void playPause(MediaInfo mediaInfo) {
			super.playPause(mediaInfo);
		};

		public void playEnd(MediaInfo mediaInfo) {
			super.playEnd(mediaInfo);
		};

		public void playFail(MediaInfo mediaInfo, String msg) {
			super.playFail(mediaInfo, msg);
		};
	};

	/**
	 * Any exception, such as an index out of range or a missing list, gives null instead of being
	 * thrown.
	 */
	public LiveMoveMent getCurrentMove() {
		LiveMoveMent move = null;
		try {
			move = courses.get(currentCourseIndex).getMoveMents().get(moveMentindex);
		} catch (Exception e) {
		}

		return move;
	}

	/**
	 * Applied at once and saved, so playCourseMedia uses it when the next movement starts.
	 */
	public void setBgMusicVolume(float volume) {
		if (this.bgMusicManager != null) {
			this.bgMusicManager.setVolume(volume);
			SharePrefrenceUtils.getInstatnce("share_pre_volume").saveBgMusicVolume(volume);
		}
	}

	/**
	 * Applied to the dub player at once and saved for playCourseMedia, which also uses it for the
	 * movement video.
	 */
	public void setMoveMentDubVolume(float volume) {
		if (this.courseDubManager != null) {
			this.courseDubManager.setVolume(volume);
			SharePrefrenceUtils.getInstatnce("share_pre_volume").saveMoveDubVolume(volume);
		}
	}

	/**
	 * Stops all three players and the pending tick. The players keep their listeners.
	 */
	public void destory() {
		// The tick is removed first so it cannot advance to another movement after the players
		// stop.
		handler.removeCallbacks(timeLoopRunnable);
		if (bgMusicManager != null) {
			bgMusicManager.stopMedia();
		}
		if (movePlayerManager != null) {
			movePlayerManager.stopMedia();
		}

		if (courseDubManager != null) {
			courseDubManager.stopMedia();
		}
	}
}
