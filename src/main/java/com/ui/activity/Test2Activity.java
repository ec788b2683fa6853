package com.ui.activity;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.SurfaceView;

import com.entity.dLog;

import java.io.InputStream;

/**
 * A Service despite its name; each start command creates a new MediaPlayer that plays filePath
 * asynchronously.
 */
public class Test2Activity extends Service {

	private SurfaceView surfaceView,surfaceView2;
	private MediaPlayer mediaPlayer;
	private MediaPlayer mediaPlayer2;
	private String filePath;
	private int fileType;
	private  byte[] mBuffer;
	private  InputStream mFile;
	private  AudioTrack mTrack;
	private  short mLen;
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// If the service is restarted with a null intent, this line throws a NullPointerException.
		filePath = intent.getStringExtra("filePath");
		fileType = intent.getIntExtra("fileType", 0);
		initData1(filePath);
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initData1(String filePath) {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mediaPlayer.start();
			}
		});
		try {
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					dLog.e("listener","complete");
					mediaPlayer.stop();
					return;
				}
			});

			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mediaPlayer, int what, int error) {
					dLog.e("listener",error+"");
					return false;
				}
			});
		}
		catch(Exception e){
			// If setDataSource or prepareAsync fails, the player is released, and the setVolume
			// call below then runs on the released player.
			mediaPlayer.release();
			if(mediaPlayer!=null){
				Log.i("sno", "eeeeeeeeeeeeerrormediaPlayer!=null");
			}
			e.printStackTrace();
		}

		if (fileType == 1) {
			// MediaPlayer volume is meant to run from 0.0 to 1.0, so 20 and 3 lie above that
			// range.
			mediaPlayer.setVolume(20, 20);
		}else{
			mediaPlayer.setVolume(3, 3);
		}
	}

	public void setVolume() {
		AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (fileType == 1) {
			// adjustVolume takes a flags argument as its second parameter, so the 10 here is
			// treated as flags, not as a step count.
			mAudioManager.adjustVolume(AudioManager.ADJUST_LOWER, 10);
		}else{
			mAudioManager.adjustVolume(AudioManager.ADJUST_RAISE, 10);
		}
	}
}
