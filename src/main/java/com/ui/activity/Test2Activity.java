/*
 * A background Service that plays one audio file at a time. Each start command reads filePath and
 * fileType from its intent, releases any player already present and plays the new file through a
 * fresh MediaPlayer once asynchronous preparation finishes. fileType 1 plays at full player volume
 * and any other value plays at 0.15. The service binds to nothing, and onDestroy releases the
 * current player.
 */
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
 * A Service despite its name; each start command releases the previous MediaPlayer and creates a
 * new one that plays filePath asynchronously.
 */
public class Test2Activity extends Service {

	private SurfaceView surfaceView,surfaceView2;
	private MediaPlayer mediaPlayer;
	private MediaPlayer mediaPlayer2;
	/**
	 * Both values are kept from the latest start command; playFile and setVolume read fileType
	 * from this field.
	 */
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
		// A sticky restart brings a null intent, which carries nothing to play.
		if (intent != null) {
			filePath = intent.getStringExtra("filePath");
			fileType = intent.getIntExtra("fileType", 0);
			playFile(filePath);
		}
		// The service keeps the default return value of the base class Service.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
	}

	private void playFile(String filePath) {
		// A player already present is released first, so starting a new file stops the one that
		// was playing.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// prepareAsync returns before preparation ends, so playback begins in this callback
		// instead of right after the call.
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
					mediaPlayer.release();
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
			// If setDataSource or prepareAsync fails, the player is released and gets no volume.
			mediaPlayer.release();
			if(mediaPlayer!=null){
				Log.i("sno", "eeeeeeeeeeeeerrormediaPlayer!=null");
			}
			e.printStackTrace();
			return;
		}

		// The volume is set right after prepareAsync, which can be before onPrepared has fired.
		if (fileType == 1) {
			// MediaPlayer volume runs from 0.0 to 1.0: 20 and 3 on a scale of 20.
			mediaPlayer.setVolume(1f, 1f);
		}else{
			mediaPlayer.setVolume(0.15f, 0.15f);
		}
	}

	/**
	 * Changes the device volume rather than the player volume, in the opposite direction to
	 * playFile: fileType 1 lowers it and any other value raises it.
	 */
	public void setVolume() {
		AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (fileType == 1) {
			mAudioManager.adjustVolume(AudioManager.ADJUST_LOWER, 10);
		}else{
			mAudioManager.adjustVolume(AudioManager.ADJUST_RAISE, 10);
		}
	}
}
