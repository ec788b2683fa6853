/* Stand-in for the Tencent AV SDK's TIMAvManager (not served by any registry): only its nested types
 * for pushing a room's stream (the encoding asked for, and the urls answered). */
package com.tencent.av;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TIMAvManager {

    private TIMAvManager() {
    }

    /** How the pushed stream is encoded. */
    public enum StreamEncode {
        RTMP
    }

    /** One url of a pushed stream. */
    public static class LiveUrl {
        private final String url;

        public LiveUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    /** The answer to a push: the urls the stream can be played from. */
    public static class StreamRes {
        private final List<LiveUrl> urls;

        public StreamRes(List<LiveUrl> urls) {
            this.urls = Collections.unmodifiableList(new ArrayList<>(urls));
        }

        public List<LiveUrl> getUrls() {
            return urls;
        }
    }
}
