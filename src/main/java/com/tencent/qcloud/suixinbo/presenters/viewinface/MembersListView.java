/*
 * Receives either the whole member list in one call or a single member who has just joined.
 */
package com.tencent.qcloud.suixinbo.presenters.viewinface;

import com.tencent.qcloud.suixinbo.model.MemberInfo;

import java.util.ArrayList;

/**
 * The room's member list.
 */
public interface MembersListView {

    void showMembersList(ArrayList<MemberInfo> data);

    void memberJoin(MemberInfo joinMember);
}
