package com.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Content of one day tab of DrillFragment. It has no list of its own: DrillFragment keeps one
 * shared view and hands it to the selected day through bindItemData, which moves that view into
 * this fragment's container. Instances that never receive the view stay empty.
 */
@SuppressLint("ValidFragment")
public class DrillChildFragment extends Fragment {

    private FrameLayout container;
    private View bindView;

    public DrillChildFragment() {
    }

    public DrillChildFragment(Bundle bundle) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        container = new FrameLayout(inflater.getContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The shared view is taken back only when no other day holds it at the moment.
        if (bindView != null && bindView.getParent() == null) {
            attach();
        }
        return container;
    }

    /**
     * Moves the shared view into this fragment. Called before this fragment has a view, it is kept
     * and attached in onCreateView.
     */
    public void bindItemData(View bindView) {
        this.bindView = bindView;
        if (bindView == null) {
            return;
        }
        ViewGroup oldParent = (ViewGroup) bindView.getParent();
        if (oldParent != null && oldParent != container) {
            oldParent.removeView(bindView);
        }
        if (container != null && bindView.getParent() == null) {
            attach();
        }
    }

    private void attach() {
        // DrillFragment inflates a new shared view when data is reloaded; an older one still
        // sitting here is dropped.
        container.removeAllViews();
        container.addView(bindView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the shared view so another day can show it while this page has no view.
        if (container != null && bindView != null && bindView.getParent() == container) {
            container.removeView(bindView);
        }
        container = null;
    }
}
