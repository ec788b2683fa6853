/* Stand-in for the Tencent IM SDK's TIMConversationType (not served by any registry). */
package com.tencent;

public enum TIMConversationType {
    /** One-to-one, the peer is a user identifier. */
    C2C,
    /** Group, the peer is a group id. */
    Group
}
