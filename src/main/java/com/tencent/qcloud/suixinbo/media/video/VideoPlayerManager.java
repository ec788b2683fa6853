/*
 * Keeps one lazily created MediaPlayer and the MediaInfo it is tied to, and toggles play, pause
 * and resume for video and voice items. playVideo and playVoiceMedia compare the incoming URL with
 * currentMedia. With the same URL, a playing item is paused and its position saved, and a paused
 * one resumes from its saved progress, or loads again when that progress is zero. A different URL
 * replaces currentMedia and loads it. playMedia builds the player with its listeners once, or
 * resets an existing one, then starts async preparation, and onPrepared starts playback.
 * stopMedia, reset and release drop the player, so the next play builds a new one.
 */
package com.tencent.qcloud.suixinbo.media.video;

import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.tencent.qcloud.suixinbo.media.entity.MediaInfo;
import com.tencent.qcloud.suixinbo.media.entity.MediaType;
import com.tencent.qcloud.suixinbo.media.listener.MediaPlayListener;

/**
 * 视频播放
 * <p>
 * Single shared player for the app. It holds one MediaPlayer and the media it is playing, so
 * only one item plays at a time.
 */
public class VideoPlayerManager {

    private static final String TAG = VideoPlayerManager.class.getSimpleName();
    private MediaPlayer mMediaPlayer;
    /**
     * Created on the first getInstance call, and the check-then-create has no locking.
     */
    private static VideoPlayerManager instance;
    /**
     * Its URL decides whether a play call toggles this item or loads a new one. Its progress holds
     * the paused position in milliseconds.
     */
    private MediaInfo currentMedia;
    /**
     * stopMedia clears this, so no callbacks arrive until setMediaPlayListener is called again.
     */
    private MediaPlayListener mediaPlayListener;

    private VideoPlayerManager() {
    }

    public static VideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new VideoPlayerManager();
        }
        return instance;
    }

    /**
     * Replaces currentMedia without loading anything, so a later play call with the same URL is
     * treated as that item.
     */
    public void setCurrentMediaInfo(MediaInfo currentMediaInfo) {
        this.currentMedia = currentMediaInfo;
    }

    public void setMediaPlayListener(MediaPlayListener playListener) {
        this.mediaPlayListener = playListener;
    }

    /**
     * Example: a first call with URL A loads it. A second call while it plays pauses it and
     * stores, say, 4200 as progress. A third call resumes through continuePlay(4200). Items that
     * are not video are ignored.
     */
    public void playVideo(MediaInfo mediaInfo, Surface surface) {
        if (mediaInfo == null) {
            return;
        }
        if (mediaInfo.getMediaType() == MediaType.MEDIA_TYPE_VIDEO) {
            if (currentMedia != null && mediaInfo.getUrl().equals(currentMedia.getUrl())) {
                if (isPlaying()) {
                    pause();
                    currentMedia.setCurrentProgress(getCurrentPosition());
                } else {
                    // Zero progress means the item was never paused, or completion reset it, so it
                    // is loaded again instead of resumed.
                    if (currentMedia.getCurrentProgress() != 0) {
                        continuePlay(currentMedia.getCurrentProgress());
                    } else {
                        playMedia(surface);
                    }
                }
            } else {
                currentMedia = mediaInfo;
                playMedia(surface);
            }
        }
    }

    /**
     * Same toggle as playVideo for voice items, with a null surface because audio needs none.
     */
    public void playVoiceMedia(MediaInfo mediaInfo) {
        if (mediaInfo == null) {
            return;
        }
        if (mediaInfo.getMediaType() == MediaType.MEDIA_TYPE_VOICE) {
            if (currentMedia != null && mediaInfo.getUrl().equals(currentMedia.getUrl())) {
                if (isPlaying()) {
                    pause();
                    currentMedia.setCurrentProgress(getCurrentPosition());
                } else {
                    if (currentMedia.getCurrentProgress() != 0) {
                        continuePlay(currentMedia.getCurrentProgress());
                    } else {
                        playMedia(null);
                    }
                }
            } else {
                currentMedia = mediaInfo;
                playMedia(null);
            }
        }

    }

    /**
     * currentMedia must be set before this runs, because its URL, loop value and type are read
     * here.
     */
    private void playMedia(Surface surface) {
        try {
            // Listeners are attached only when the player is created, and a reused player keeps
            // them across reset.
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if (mediaPlayListener != null) {
                            mediaPlayListener.playEnd(currentMedia);
                        }
                        // Setting progress to 0 makes the next play of this item load from the
                        // start instead of resuming.
                        currentMedia.setCurrentProgress(0);
                        stop();
                    }
                });
                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int what, int error) {
                        if (mediaPlayListener != null) {
                            mediaPlayListener.playFail(currentMedia, error + "");
                        }
                        stopMedia();
                        return false;
                    }
                });
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        if (mediaPlayListener != null) {
                            mediaPlayListener.playStart(currentMedia);
                        }
                        // Playback starts here, after async preparation finishes, not in playMedia
                        // itself.
                        mMediaPlayer.start();
                    }
                });

            } else {
                mMediaPlayer.reset();
            }
            // Only a loop value of exactly 1 turns on looping, and any other value plays once.
            if (currentMedia.getLoopValue() == 1) {
                mMediaPlayer.setLooping(true);
            } else {
                mMediaPlayer.setLooping(false);
            }

            mMediaPlayer.setDataSource(currentMedia.getUrl());
            mMediaPlayer.prepareAsync();
            // The surface is attached only for video items.
            if (currentMedia.getMediaType() == MediaType.MEDIA_TYPE_VIDEO) {
                mMediaPlayer.setSurface(surface);
            }
        } catch (Exception e) {
            if (mediaPlayListener != null) {
                mediaPlayListener.playFail(currentMedia, String.valueOf(e.getMessage()));
            }
            // reset works in any state; the failed media is forgotten, so the next play loads anew.
            reset();
            currentMedia = null;
        }
    }

    public void setDisplay(SurfaceHolder holder) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    /**
     * Returns 0 when no player exists, which the toggle logic reads as no saved progress.
     */
    public int getCurrentPosition() {
        return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public boolean isLoop() {
        return mMediaPlayer != null && mMediaPlayer.isLooping();

    }

    public void setLoop(boolean loop) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(loop);
        }
    }

    public void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }


    public void start() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    /**
     * stop then reset keeps the player object idle with its listeners. stopMedia, reset and
     * release instead discard it.
     */
    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
        }
    }

    /**
     * Also forgets currentMedia and the listener. The listener is cleared even when no player
     * exists.
     */
    public void stopMedia() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            currentMedia = null;
            mMediaPlayer = null;
        }
        if (mediaPlayListener != null) {
            mediaPlayListener = null;
        }
    }

    /**
     * Starts playback and then seeks to the saved position in milliseconds. It does nothing if the
     * player is missing or already playing.
     */
    public void continuePlay(int currentPosition) {
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            mMediaPlayer.seekTo(currentPosition);
        }
    }

    public void seekToPosition(int position) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(position);
        }
    }

    /**
     * Discards the player but keeps currentMedia and the listener.
     */
    public void reset() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Detaches the player's listeners before releasing it. playMedia attaches fresh ones to the
     * next player it creates.
     */
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnBufferingUpdateListener(null);
            mMediaPlayer.setOnCompletionListener(null);
            mMediaPlayer.setOnVideoSizeChangedListener(null);
            mMediaPlayer.setOnPreparedListener(null);
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

}
