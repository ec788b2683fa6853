/* Stand-in for the Tencent cloud side that the iLive, IM (TIM) and RTMP SDKs talk to (not served by any
 * registry). One process-wide, in-memory "server": who is logged in on this process, the AV rooms, the IM
 * groups, the user profiles, the message listeners of the identities logged in here, the log of sent
 * messages, and the RTMP streams pushed and played. The SDK stand-ins call it; a test may read it
 * (room(int), sentMessages(), groupMembers(String), profile(String), playing()) and act as the
 * far side (openRoom, setCamera, sendAs, dropStream). reset() starts a clean cloud and clean SDK singletons. */
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LiveCloud {

    /** Code for "not logged in" (IM side). */
    public static final int ERR_NOT_LOGGED_IN = 6014;
    /** Code for "not a member of the group". */
    public static final int ERR_NOT_GROUP_MEMBER = 10007;
    /** Code for "already a member of the group". */
    public static final int ERR_ALREADY_GROUP_MEMBER = 10013;
    /** Code for a message without a receiver. */
    public static final int ERR_INVALID_RECEIVER = 6011;

    /** Base of the RTMP urls handed out for pushed rooms. */
    public static final String RTMP_BASE = "rtmp://127.0.0.1/live/";

    private static int sGeneration;
    private static String sLoginId;

    private static final Map<Integer, Room> sRooms = new LinkedHashMap<>();
    private static final List<RoomObserver> sRoomObservers = new ArrayList<>();

    private static final Map<String, Set<String>> sGroups = new HashMap<>();
    private static final Map<String, TIMUserProfile> sProfiles = new HashMap<>();
    private static final List<Registration> sListeners = new ArrayList<>();
    private static final List<TIMMessage> sSent = new ArrayList<>();

    private static final List<Playback> sPlaying = new ArrayList<>();

    private LiveCloud() {
    }

    /** Runs r on the main thread, after the current work (every SDK callback goes through here). */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Throws away every room, group, profile, listener, message and stream, and the login. */
    public static synchronized void reset() {
        sGeneration++;
        sLoginId = null;
        sRooms.clear();
        sRoomObservers.clear();
        sGroups.clear();
        sProfiles.clear();
        sListeners.clear();
        sSent.clear();
        sPlaying.clear();
    }

    /** Bumped by reset(); SDK singletons with state rebuild themselves when it changes. */
    public static synchronized int generation() {
        return sGeneration;
    }

    // ------------------------------------------------------------------ session

    /** The identity logged in on this process, or null. */
    public static synchronized String loginId() {
        return sLoginId;
    }

    /** Used by the login manager stand-in. */
    public static synchronized void setLoginId(String id) {
        sLoginId = id;
    }

    // ------------------------------------------------------------------ AV rooms

    /** An AV room: its number, the identity that created it, who is in it, whose camera is on. */
    public static final class Room {
        private final int id;
        private final String hostId;
        private final Set<String> members = new LinkedHashSet<>();
        private final Set<String> cameras = new LinkedHashSet<>();
        private String pushUrl;

        Room(int id, String hostId) {
            this.id = id;
            this.hostId = hostId;
        }

        public int getId() {
            return id;
        }

        public String getHostId() {
            return hostId;
        }

        public synchronized Set<String> getMembers() {
            return new LinkedHashSet<>(members);
        }

        public synchronized Set<String> getCameras() {
            return new LinkedHashSet<>(cameras);
        }

        /** The RTMP url handed out by startPushStream, or null while nobody pushes. */
        public synchronized String getPushUrl() {
            return pushUrl;
        }
    }

    /** Told (on the main thread) about camera changes and the closing of rooms. */
    public interface RoomObserver {
        void onCameraChanged(Room room, String userId, boolean on);

        void onRoomClosed(Room room);
    }

    public static synchronized void addRoomObserver(RoomObserver o) {
        if (!sRoomObservers.contains(o)) {
            sRoomObservers.add(o);
        }
    }

    public static synchronized void removeRoomObserver(RoomObserver o) {
        sRoomObservers.remove(o);
    }

    /** Creates room id for hostId; null if a room with that number exists already. */
    public static synchronized Room createRoom(int id, String hostId) {
        if (sRooms.containsKey(id)) {
            return null;
        }
        Room room = new Room(id, hostId);
        sRooms.put(id, room);
        return room;
    }

    /** Puts userId into room id; null if nobody created that room. */
    public static synchronized Room joinRoom(int id, String userId) {
        Room room = sRooms.get(id);
        if (room == null) {
            return null;
        }
        synchronized (room) {
            room.members.add(userId);
        }
        return room;
    }

    /** Takes userId out of room id. When the creator leaves, the room closes and its stream ends. */
    public static synchronized void leaveRoom(int id, String userId) {
        final Room room = sRooms.get(id);
        if (room == null) {
            return;
        }
        setCamera(id, userId, false);
        synchronized (room) {
            room.members.remove(userId);
        }
        if (userId != null && userId.equals(room.hostId)) {
            sRooms.remove(id);
            String url = room.getPushUrl();
            if (url != null) {
                dropStream(url);
            }
            for (final RoomObserver o : new ArrayList<>(sRoomObservers)) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        o.onRoomClosed(room);
                    }
                });
            }
        }
    }

    /** Turns userId's camera in room id on or off; observers hear of real changes only. */
    public static synchronized void setCamera(int id, final String userId, final boolean on) {
        final Room room = sRooms.get(id);
        if (room == null || userId == null) {
            return;
        }
        boolean changed;
        synchronized (room) {
            if (on && !room.members.contains(userId)) {
                return;
            }
            changed = on ? room.cameras.add(userId) : room.cameras.remove(userId);
        }
        if (!changed) {
            return;
        }
        for (final RoomObserver o : new ArrayList<>(sRoomObservers)) {
            post(new Runnable() {
                @Override
                public void run() {
                    o.onCameraChanged(room, userId, on);
                }
            });
        }
    }

    /** Starts the RTMP stream of room id and answers its url; null if there is no such room. */
    public static synchronized String startPush(int id) {
        Room room = sRooms.get(id);
        if (room == null) {
            return null;
        }
        synchronized (room) {
            room.pushUrl = RTMP_BASE + id;
            return room.pushUrl;
        }
    }

    /** Test hook (the far side): a host on another device opens room id with the camera on. */
    public static synchronized Room openRoom(int id, String hostId) {
        Room room = createRoom(id, hostId);
        if (room == null) {
            return null;
        }
        joinRoom(id, hostId);
        setCamera(id, hostId, true);
        return room;
    }

    public static synchronized Room room(int id) {
        return sRooms.get(id);
    }

    // ------------------------------------------------------------------ IM

    private static final class Registration {
        final String identity;
        final TIMMessageListener listener;

        Registration(String identity, TIMMessageListener listener) {
            this.identity = identity;
            this.listener = listener;
        }
    }

    static synchronized void addListener(String identity, TIMMessageListener l) {
        for (Registration r : sListeners) {
            if (r.listener == l) {
                return;
            }
        }
        sListeners.add(new Registration(identity, l));
    }

    static synchronized void removeListener(TIMMessageListener l) {
        for (int i = sListeners.size() - 1; i >= 0; i--) {
            if (sListeners.get(i).listener == l) {
                sListeners.remove(i);
            }
        }
    }

    private static synchronized boolean isRegistered(Registration reg) {
        return sListeners.contains(reg);
    }

    /** Adds id to the group (a group comes into being with its first member). 0 or an error code. */
    static synchronized int joinGroup(String groupId, String id) {
        if (id == null) {
            return ERR_NOT_LOGGED_IN;
        }
        Set<String> members = sGroups.get(groupId);
        if (members == null) {
            members = new LinkedHashSet<>();
            sGroups.put(groupId, members);
        }
        return members.add(id) ? 0 : ERR_ALREADY_GROUP_MEMBER;
    }

    /** Removes id from the group. 0 or an error code. */
    static synchronized int quitGroup(String groupId, String id) {
        if (id == null) {
            return ERR_NOT_LOGGED_IN;
        }
        Set<String> members = sGroups.get(groupId);
        return members != null && members.remove(id) ? 0 : ERR_NOT_GROUP_MEMBER;
    }

    static synchronized TIMUserProfile profileForUpdate(String id) {
        TIMUserProfile p = sProfiles.get(id);
        if (p == null) {
            p = new TIMUserProfile(id);
            sProfiles.put(id, p);
        }
        return p;
    }

    /**
     * Checks that sender may send msg into conv, stamps the sender, profile and conversation on it and
     * logs it. Answers 0 or an error code.
     */
    static synchronized int accept(String sender, TIMMessage msg, TIMConversation conv) {
        if (sender == null) {
            return ERR_NOT_LOGGED_IN;
        }
        String peer = conv.getPeer();
        if (peer == null || peer.length() == 0) {
            return ERR_INVALID_RECEIVER;
        }
        if (conv.getType() == TIMConversationType.Group) {
            Set<String> members = sGroups.get(peer);
            if (members == null || !members.contains(sender)) {
                return ERR_NOT_GROUP_MEMBER;
            }
        }
        TIMUserProfile p = sProfiles.get(sender);
        msg.stamp(sender, p == null ? null : p.copy(), conv, true);
        sSent.add(msg);
        return 0;
    }

    /**
     * Hands msg (accepted before) to the listeners: a group message to every listener whose identity
     * is in the group (the sender's own included, flagged isSelf()), a C2C message to the listeners of
     * the addressee. Each gets its own copy, seen from its side.
     */
    static synchronized void deliver(TIMMessage msg) {
        TIMConversation conv = msg.getConversation();
        String sender = msg.getSender();
        Set<String> members = conv.getType() == TIMConversationType.Group ? sGroups.get(conv.getPeer()) : null;
        for (final Registration reg : sListeners) {
            if (reg.identity == null) {
                continue;
            }
            TIMConversation seen;
            if (conv.getType() == TIMConversationType.Group) {
                if (members == null || !members.contains(reg.identity)) {
                    continue;
                }
                seen = conv;
            } else {
                if (!reg.identity.equals(conv.getPeer())) {
                    continue;
                }
                seen = new TIMConversation(TIMConversationType.C2C, sender);
            }
            final TIMMessage copy = msg.copyFor(reg.identity, seen);
            post(new Runnable() {
                @Override
                public void run() {
                    if (isRegistered(reg)) {
                        reg.listener.onNewMessages(Collections.singletonList(copy));
                    }
                }
            });
        }
    }

    /**
     * Test hook (the far side): senderId sends msg to a group or a user as if from another device.
     * Answers 0 or the error code the sender would have got.
     */
    public static synchronized int sendAs(String senderId, TIMConversationType type, String peer, TIMMessage msg) {
        int code = accept(senderId, msg, new TIMConversation(type, peer));
        if (code == 0) {
            deliver(msg);
        }
        return code;
    }

    /** Every message sent so far, in order, as the sender holds it. */
    public static synchronized List<TIMMessage> sentMessages() {
        return new ArrayList<>(sSent);
    }

    public static synchronized Set<String> groupMembers(String groupId) {
        Set<String> members = sGroups.get(groupId);
        return members == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(members);
    }

    /** The profile id set (nick name, face url), or null if it never set one. */
    public static synchronized TIMUserProfile profile(String id) {
        TIMUserProfile p = sProfiles.get(id);
        return p == null ? null : p.copy();
    }

    // ------------------------------------------------------------------ RTMP playback

    /** A player that is playing a url; told when the stream behind it goes away. */
    public interface StreamListener {
        void onStreamLost(String url);
    }

    private static final class Playback {
        final String url;
        final StreamListener listener;

        Playback(String url, StreamListener listener) {
            this.url = url;
            this.listener = listener;
        }
    }

    public static synchronized void startPlaying(String url, StreamListener l) {
        stopPlaying(l);
        sPlaying.add(new Playback(url, l));
    }

    public static synchronized void stopPlaying(StreamListener l) {
        for (int i = sPlaying.size() - 1; i >= 0; i--) {
            if (sPlaying.get(i).listener == l) {
                sPlaying.remove(i);
            }
        }
    }

    /** The urls being played right now, one entry per playing player. */
    public static synchronized List<String> playing() {
        List<String> urls = new ArrayList<>();
        for (Playback p : sPlaying) {
            urls.add(p.url);
        }
        return urls;
    }

    /**
     * The stream at url ends (the far side stopped pushing, or a test cuts it): every player on it
     * loses it. Also happens when the creator of a pushed room leaves it.
     */
    public static synchronized void dropStream(String url) {
        for (Playback p : new ArrayList<>(sPlaying)) {
            if (p.url.equals(url)) {
                sPlaying.remove(p);
                p.listener.onStreamLost(url);
            }
        }
    }
}
