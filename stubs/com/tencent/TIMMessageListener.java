/* Stand-in for the Tencent IM SDK's TIMMessageListener (not served by any registry): told on the main
 * thread of the messages that reach the identity that was logged in when it was added. */
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    /** The return value is not used by the stand-in (every listener gets every message). */
    boolean onNewMessages(List<TIMMessage> msgs);
}
