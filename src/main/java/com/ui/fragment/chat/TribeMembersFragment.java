package com.ui.fragment.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.SolraLixApplication;

/**
 * The members of a tribe: the IM kit's member list of the tribe whose id WXChatUtil.openTribeMemberList puts
 * under "tribe_id" as a String. That opener does not check the IM kit, so this shows nothing while the kit is
 * not set up, and also for a missing or non-numeric id.
 */
public class TribeMembersFragment extends Fragment {

    private long tribeId;

    public TribeMembersFragment() {}

    public TribeMembersFragment(Bundle bundle) {
        String id = bundle.getString("tribe_id");
        try {
            tribeId = id == null ? 0 : Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            tribeId = 0;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (SolraLixApplication.mIMKit == null || tribeId == 0) {
            return new FrameLayout(getActivity());
        }
        return SolraLixApplication.mIMKit.getTribeMembersView(this, tribeId);
    }
}
