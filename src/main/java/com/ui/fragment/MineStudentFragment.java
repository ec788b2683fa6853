/*
 * Shows the current user's students in a vertical list with pull-to-refresh. A presenter, created
 * with this fragment as its view, fetches the list from the student-list URL. Its
 * reqMineStudentList callback appends students the list does not yet contain and refreshes the
 * adapter. Request messages, on success or failure, are shown as short toasts.
 */
package com.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Config;
import com.entity.mine.Student;
import com.solralix.live.R;
import com.zenvofen.mine.MinePresenter;
import com.zenvofen.mine.MinePresenterImpl;
import com.zenvofen.mine.MineView;
import com.ui.adapter.MineStudentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的学员fragment
 */
public class MineStudentFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, MineView {

    /**
     * Backing list passed to the adapter; every change here is followed by notifyDataSetChanged.
     */
    private List<Student> slist = new ArrayList<>();
    private ImageView backIV;
    private TextView titleTV;
    private MineStudentAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MinePresenter presenter;

    /**
     * 构造函数
     */
    public MineStudentFragment() {
    }

    public MineStudentFragment(Bundle bundle) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new view is inflated, and initView with its request runs, on every onCreateView call.
        View view = inflater.inflate(R.layout.activity_mine_livelist, null);

        initView(view);
        return view;
    }

    private void initView(View view) {
        adapter = new MineStudentAdapter(getActivity(), slist);
        presenter = new MinePresenterImpl(getActivity(), this);
        backIV = (ImageView) view.findViewById(R.id.back_iv);
        titleTV = (TextView) view.findViewById(R.id.coach_title_tv);
        recyclerView = (RecyclerView) view.findViewById(R.id.livelist_rv);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // setHasFixedSize tells RecyclerView that content changes do not alter its own size, so it
        // skips re-measuring itself on updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // 为SwipeRefreshLayout控件设置颜色主题
        swipeRefreshLayout.setColorSchemeResources(R.color.dark_blue, R.color.aliwx_wq_common_green_button_color,
                R.color.red, R.color.yellow);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setAdapter(adapter);
        titleTV.setText("我的学员");

        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow finishes the whole host activity, not only this fragment.
                getActivity().finish();
            }
        });
        // The student list is requested when the view is built, and again on each pull.
        presenter.getMineRequest(Config.MY_STTUDENTLIST_URL);
    }


    @Override
    public void onRefresh() {
        // Pulling to refresh asks for the list again.
        slist.clear();
        // The emptied list is shown at once, before the new response arrives.
        adapter.notifyDataSetChanged();
        presenter.getMineRequest(Config.MY_STTUDENTLIST_URL);
        // The spinner is turned off right after the request is issued, not when the response comes
        // back.
        swipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public void reqSuccess(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void reqFaild(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void reqMineStudentList(List<Student> studentList) {
        // Entries that are not Student are skipped, and contains (which uses equals) drops ones
        // already listed. Example: with [A, B] shown and [B, C] received, the list becomes [A, B,
        // C]; after a refresh clear, the same response gives [B, C].
        for (Object s : studentList) {
            if (s instanceof Student) {
                if (!slist.contains(s)) {
                    slist.add((Student) s);
                }
            }
        }
        adapter.notifyDataSetChanged();

    }
}
