/* Stand-in for the Tencent IM SDK's TIMMessage (not served by any registry): a list of elements; once
 * sent it carries its sender (identifier and profile), its conversation and whether the holder sent it. */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {

    private final List<TIMElem> elements;
    private String sender;
    private TIMUserProfile senderProfile;
    private TIMConversation conversation;
    private boolean self;

    public TIMMessage() {
        elements = new ArrayList<>();
    }

    /** 0 when added, non-zero for a null element. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public long getElementCount() {
        return elements.size();
    }

    /** The element at i, or null out of range. */
    public TIMElem getElement(int i) {
        return i >= 0 && i < elements.size() ? elements.get(i) : null;
    }

    /** True if the holder of this message is the one who sent it. */
    public boolean isSelf() {
        return self;
    }

    /** The sender's identifier (null before the message is sent). */
    public String getSender() {
        return sender;
    }

    /** The sender's profile as it was when sent, or null if the sender never set one. */
    public TIMUserProfile getSenderProfile() {
        return senderProfile;
    }

    /** The conversation as seen by the holder (for a received C2C message, the peer is the sender). */
    public TIMConversation getConversation() {
        return conversation;
    }

    void stamp(String sender, TIMUserProfile profile, TIMConversation conversation, boolean self) {
        this.sender = sender;
        this.senderProfile = profile;
        this.conversation = conversation;
        this.self = self;
    }

    /** The copy handed to the listener of identity, seeing it in conversation seen. */
    TIMMessage copyFor(String identity, TIMConversation seen) {
        TIMMessage m = new TIMMessage();
        m.elements.addAll(elements);
        m.stamp(sender, senderProfile, seen, identity.equals(sender));
        return m;
    }
}
