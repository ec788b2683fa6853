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
 * The contacts: the IM kit's contacts screen. Shows nothing while the IM kit is not set up.
 */
public class ContactListFragment extends Fragment {

    public ContactListFragment() {}

    public ContactListFragment(Bundle bundle) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (SolraLixApplication.mIMKit == null) {
            return new FrameLayout(getActivity());
        }
        return SolraLixApplication.mIMKit.getContactsView(this);
    }
}
