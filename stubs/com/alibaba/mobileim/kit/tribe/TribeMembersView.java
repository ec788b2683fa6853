/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): the member list of a tribe,
 * built in code (owner first; show name, else user id). Needs the user logged in, like the kit's other
 * server calls; otherwise it shows the error. */
package com.alibaba.mobileim.kit.tribe;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.kit.KitUi;
import com.alibaba.mobileim.lib.store.IMStore;
import com.alibaba.mobileim.tribe.YWTribeService;

import java.util.ArrayList;
import java.util.List;

public class TribeMembersView extends LinearLayout {

	private final YWTribeService tribeService;
	private final long tribeId;
	private final TextView title;
	private final TextView empty;
	private final ArrayAdapter<String> adapter;
	private final ListView listView;

	public TribeMembersView(Fragment host, YWTribeService tribeService, long tribeId) {
		super(host.getActivity());
		this.tribeService = tribeService;
		this.tribeId = tribeId;
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		title = KitUi.titleBar(getContext(), "群成员");
		addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		FrameLayout body = new FrameLayout(getContext());
		listView = new ListView(getContext());
		adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
		body.addView(listView);
		empty = new TextView(getContext());
		empty.setText("暂无成员");
		empty.setGravity(Gravity.CENTER);
		body.addView(empty, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		listView.setEmptyView(empty);
		addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		reload();
	}

	private void reload() {
		tribeService.getMembers(new IWxCallback() {
			@Override
			@SuppressWarnings("unchecked")
			public void onSuccess(Object... result) {
				List<YWTribeMember> members = (List<YWTribeMember>) result[0];
				List<String> names = new ArrayList<String>();
				for (YWTribeMember m : members) {
					names.add(KitUi.name(m));
				}
				YWTribe tribe = IMStore.tribe(tribeId);
				String name = tribe != null && !TextUtils.isEmpty(tribe.getTribeName()) ? tribe.getTribeName() : "群成员";
				title.setText(name + " (" + names.size() + ")");
				adapter.clear();
				adapter.addAll(names);
			}

			@Override
			public void onError(int code, String info) {
				adapter.clear();
				empty.setText(info);
			}

			@Override
			public void onProgress(int progress) {
			}
		}, tribeId);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		reload();
	}
}
