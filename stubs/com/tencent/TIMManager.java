/* Stand-in for the Tencent IM SDK's TIMManager (not served by any registry): conversations and the
 * new-message listeners (kept by LiveCloud under the identity logged in when they are added). */
package com.tencent;

public class TIMManager {

    private static final TIMManager INSTANCE = new TIMManager();

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    public void addMessageListener(TIMMessageListener listener) {
        LiveCloud.addListener(LiveCloud.loginId(), listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        LiveCloud.removeListener(listener);
    }
}
