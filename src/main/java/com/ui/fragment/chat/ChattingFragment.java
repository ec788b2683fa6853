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
 * One-to-one chat: the IM kit's chatting screen with the user whose id WXChatUtil.openChatToOne puts under
 * "tribe_id". Shows nothing without a user id (the no-argument constructor) or while the IM kit is not set up.
 */
public class ChattingFragment extends Fragment {

    private String userId;

    public ChattingFragment() {}

    public ChattingFragment(Bundle bundle) {
        userId = bundle.getString("tribe_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (SolraLixApplication.mIMKit == null || userId == null || userId.isEmpty()) {
            return new FrameLayout(getActivity());
        }
        return SolraLixApplication.mIMKit.getChattingView(this, userId);
    }
}
