/* Stand-in for the Tencent IM SDK's TIMConversation (not served by any registry): a group or C2C
 * conversation; sendMessage hands the message to LiveCloud, which passes it to the listeners of the
 * receivers in this process. */
package com.tencent;

public class TIMConversation {

    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /** The group id, or the other user's identifier. */
    public String getPeer() {
        return peer;
    }

    /**
     * Sends msg as the logged-in identity. Fails (6014) when nobody is logged in, (10007) for a group
     * the sender is not in. The callback comes first, the deliveries to the listeners after it.
     */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        final int code = LiveCloud.accept(LiveCloud.loginId(), msg, this);
        LiveCloud.post(new Runnable() {
            @Override
            public void run() {
                if (code != 0) {
                    cb.onError(code, "send failed");
                } else {
                    cb.onSuccess(msg);
                }
            }
        });
        if (code == 0) {
            LiveCloud.deliver(msg);
        }
    }
}
