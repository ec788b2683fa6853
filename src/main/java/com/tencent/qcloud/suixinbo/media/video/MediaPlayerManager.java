package com.tencent.qcloud.suixinbo.media.video;

import android.media.MediaPlayer;
import android.view.Surface;

import com.tencent.qcloud.suixinbo.media.entity.MediaInfo;
import com.tencent.qcloud.suixinbo.media.entity.MediaType;
import com.tencent.qcloud.suixinbo.media.listener.MediaPlayListener;

/**
 * One independent player (video or sound) around an android.media.MediaPlayer. Unlike
 * VideoPlayerManager every getInstance() call builds a new manager, so a screen can run several
 * players at once (background music, movement video and dub), each with its own listener.
 *
 * A prepared media is reported through playStart but not started: the owner calls start() when
 * all its players are ready. start() before preparation is remembered and done once prepared.
 */
public class MediaPlayerManager {

    private MediaPlayer mMediaPlayer;
    private MediaInfo currentMedia;
    private MediaPlayListener mediaPlayListener;
    private Surface surface;
    /** Last volume asked for, below 0 while never set. Applied to every new media as well. */
    private float volume = -1f;

    private boolean preparing;
    private boolean prepared;
    /** start() came while still preparing; start once prepared. */
    private boolean pendingStart;

    private MediaPlayerManager() {
    }

    /**
     * Returns a new, independent player on every call.
     */
    public static MediaPlayerManager getInstance() {
        return new MediaPlayerManager();
    }

    /**
     * Kept for the life of this manager, also across stopMedia().
     */
    public void setMediaPlayListener(MediaPlayListener playListener) {
        this.mediaPlayListener = playListener;
    }

    /**
     * Loads the media from its beginning and draws it on the surface. A null surface keeps the
     * last one given here or through setSurface (none yet is fine: setSurface attaches it later).
     */
    public void playVideo(MediaInfo mediaInfo, Surface surface) {
        if (mediaInfo == null) {
            return;
        }
        if (surface != null) {
            this.surface = surface;
        }
        currentMedia = mediaInfo;
        playMedia();
    }

    /**
     * Loads the media from its beginning, sound only.
     */
    public void playVoiceMedia(MediaInfo mediaInfo) {
        if (mediaInfo == null) {
            return;
        }
        currentMedia = mediaInfo;
        playMedia();
    }

    private void playMedia() {
        preparing = false;
        prepared = false;
        pendingStart = false;
        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setOnPreparedListener(preparedListener);
                mMediaPlayer.setOnCompletionListener(completionListener);
                mMediaPlayer.setOnErrorListener(errorListener);
                mMediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
            } else {
                mMediaPlayer.reset();
            }
            mMediaPlayer.setLooping(currentMedia.getLoopValue() == 1);
            mMediaPlayer.setDataSource(currentMedia.getUrl());
            if (currentMedia.getMediaType() == MediaType.MEDIA_TYPE_VIDEO) {
                mMediaPlayer.setSurface(surface);
            }
            if (volume >= 0) {
                mMediaPlayer.setVolume(volume, volume);
            }
            preparing = true;
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            MediaInfo failed = currentMedia;
            releasePlayer();
            if (mediaPlayListener != null) {
                mediaPlayListener.playFail(failed, String.valueOf(e.getMessage()));
            }
        }
    }

    private final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            preparing = false;
            prepared = true;
            if (mediaPlayListener != null) {
                mediaPlayListener.playStart(currentMedia);
            }
            // The listener may have started, stopped or replaced the media meanwhile.
            if (pendingStart && mMediaPlayer == mediaPlayer && prepared && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
            pendingStart = false;
        }
    };

    /**
     * Only reached when not looping. The player is stopped and the progress cleared before
     * playEnd, so the listener can play the same media again from there.
     */
    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            MediaInfo ended = currentMedia;
            if (ended != null) {
                ended.setCurrentProgress(0);
            }
            prepared = false;
            pendingStart = false;
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
            }
            if (mediaPlayListener != null) {
                mediaPlayListener.playEnd(ended);
            }
        }
    };

    /**
     * The broken player is released (the next play builds a new one); the listener is kept.
     */
    private final MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            MediaInfo failed = currentMedia;
            if (mMediaPlayer == mediaPlayer) {
                releasePlayer();
            }
            if (mediaPlayListener != null) {
                mediaPlayListener.playFail(failed, what + ":" + extra);
            }
            return true;
        }
    };

    private final MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
            if (width > 0 && height > 0 && mediaPlayListener != null) {
                mediaPlayListener.videoSizeChangedListener(width, height);
            }
        }
    };

    /**
     * Remembers the surface for later videos and moves the current video onto it.
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
        if (mMediaPlayer != null && currentMedia != null && currentMedia.getMediaType() == MediaType.MEDIA_TYPE_VIDEO) {
            try {
                mMediaPlayer.setSurface(surface);
            } catch (Exception e) {
            }
        }
    }

    public boolean isPlaying() {
        try {
            return mMediaPlayer != null && mMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * Position in milliseconds, 0 when nothing is prepared.
     */
    public int getCurrentPosition() {
        if (mMediaPlayer != null && prepared) {
            try {
                return mMediaPlayer.getCurrentPosition();
            } catch (IllegalStateException e) {
            }
        }
        return 0;
    }

    /**
     * Starts a prepared media; while preparing, it starts as soon as it is prepared. Does nothing
     * when no media is loaded or the media has ended.
     */
    public void start() {
        if (mMediaPlayer == null) {
            return;
        }
        if (prepared) {
            if (!mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
            }
        } else if (preparing) {
            pendingStart = true;
        }
    }

    public void pause() {
        pendingStart = false;
        if (mMediaPlayer != null && prepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            if (currentMedia != null) {
                currentMedia.setCurrentProgress(mMediaPlayer.getCurrentPosition());
            }
            if (mediaPlayListener != null) {
                mediaPlayListener.playPause(currentMedia);
            }
        }
    }

    /**
     * Only acts on a prepared media that is not playing: starts it and jumps to the position.
     */
    public void continuePlay(int currentPosition) {
        if (mMediaPlayer != null && prepared && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            mMediaPlayer.seekTo(currentPosition);
        }
    }

    /**
     * Both channels, 0..1. Kept for the media played later.
     */
    public void setVolume(float volume) {
        this.volume = volume;
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setVolume(volume, volume);
            } catch (IllegalStateException e) {
            }
        }
    }

    /**
     * Stops and frees the player and forgets the media. The listener, surface and volume are kept,
     * so the manager can play again.
     */
    public void stopMedia() {
        releasePlayer();
        currentMedia = null;
    }

    private void releasePlayer() {
        preparing = false;
        prepared = false;
        pendingStart = false;
        if (mMediaPlayer != null) {
            MediaPlayer player = mMediaPlayer;
            mMediaPlayer = null;
            try {
                player.release();
            } catch (Exception e) {
            }
        }
    }
}
