/* Stand-in for the Tencent RTMP SDK's TXLivePlayer (not served by any registry): plays nothing. It keeps
 * the config given to setConfig and the url given to startPlay, registers the playback with LiveCloud
 * (LiveCloud.playing()) and reports to its ITXLivePlayListener, on the main thread: PLAY_EVT_PLAY_BEGIN
 * (2004) after startPlay, and PLAY_ERR_NET_DISCONNECT (-2301) when the stream goes away (LiveCloud.dropStream(url), or the room
 * pushing it closes); playback then stops. */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

import com.tencent.LiveCloud;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    public static final int PLAY_TYPE_LIVE_RTMP = 0;

    private static final int PLAY_EVT_PLAY_BEGIN = 2004;
    private static final int PLAY_ERR_NET_DISCONNECT = -2301;
    private static final String EVT_MSG = "EVT_MSG";

    private final LiveCloud.StreamListener streamListener = new LiveCloud.StreamListener() {
        @Override
        public void onStreamLost(String url) {
            if (playing && url.equals(playUrl)) {
                playing = false;
                report(PLAY_ERR_NET_DISCONNECT, "stream lost: " + url);
            }
        }
    };

    private TXCloudVideoView playerView;
    private int renderMode;
    private TXLivePlayConfig config;
    private ITXLivePlayListener listener;
    private String playUrl;
    private boolean playing;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    /** 0 when started; -1 for an url that is not rtmp://, -2 for an unknown play type. */
    public int startPlay(String url, int playType) {
        if (playType != PLAY_TYPE_LIVE_RTMP) {
            return -2;
        }
        if (url == null || !url.startsWith("rtmp://")) {
            return -1;
        }
        playUrl = url;
        playing = true;
        LiveCloud.startPlaying(url, streamListener);
        report(PLAY_EVT_PLAY_BEGIN, "play begin: " + url);
        return 0;
    }

    /** Stops playing; the url is kept. */
    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        LiveCloud.stopPlaying(streamListener);
        return 0;
    }

    private void report(final int event, String msg) {
        final Bundle param = new Bundle();
        param.putString(EVT_MSG, msg);
        final String url = playUrl;
        LiveCloud.post(new Runnable() {
            @Override
            public void run() {
                boolean stillCurrent = url.equals(playUrl)
                        && (event == PLAY_ERR_NET_DISCONNECT ? !playing : playing);
                if (listener != null && stillCurrent) {
                    listener.onPlayEvent(event, param);
                }
            }
        });
    }
}
