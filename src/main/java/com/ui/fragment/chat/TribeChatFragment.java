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
 * Group chat: the IM kit's chatting screen of the tribe whose long id WXChatUtil.openChatGroup puts under
 * "tribe_id". Tribe id 0 means no tribe, so nothing is shown then (also for the no-argument constructor) or
 * while the IM kit is not set up.
 */
public class TribeChatFragment extends Fragment {

    private long tribeId;

    public TribeChatFragment() {}

    public TribeChatFragment(Bundle bundle) {
        tribeId = bundle.getLong("tribe_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (SolraLixApplication.mIMKit == null || tribeId == 0) {
            return new FrameLayout(getActivity());
        }
        return SolraLixApplication.mIMKit.getTribeChattingView(this, tribeId);
    }
}
