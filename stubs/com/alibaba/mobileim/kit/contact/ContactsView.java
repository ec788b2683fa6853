/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): the contacts screen, built in
 * code: the user's saved contacts (show name, else user id). */
package com.alibaba.mobileim.kit.contact;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.YWContactService;
import com.alibaba.mobileim.kit.KitUi;

import java.util.ArrayList;
import java.util.List;

public class ContactsView extends LinearLayout {

	private final YWContactService contactService;
	private final ArrayAdapter<String> adapter;
	private final ListView listView;

	public ContactsView(Fragment host, YWContactService contactService) {
		super(host.getActivity());
		this.contactService = contactService;
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		addView(KitUi.titleBar(getContext(), "联系人"), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		FrameLayout body = new FrameLayout(getContext());
		listView = new ListView(getContext());
		adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
		body.addView(listView);
		TextView empty = new TextView(getContext());
		empty.setText("暂无联系人");
		empty.setGravity(Gravity.CENTER);
		body.addView(empty, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		listView.setEmptyView(empty);
		addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		reload();
	}

	private void reload() {
		List<String> names = new ArrayList<String>();
		for (IYWContact c : contactService.getContactsFromCache()) {
			names.add(KitUi.name(c));
		}
		adapter.clear();
		adapter.addAll(names);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		reload();
	}
}
