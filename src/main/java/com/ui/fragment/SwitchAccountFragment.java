/*
 * Lists accounts of one type and switches the login to the one the user taps. Four radio buttons
 * carry the types "0" to "3" as tags, and checking one calls getAccount, which fetches that type's
 * accounts into the list shared with the adapter. accountType records the latest request, so an
 * older response that arrives late cannot overwrite the list. A tapped account is sent to
 * getAccountSig, which requests a signature with the account's uid and token. The signature is
 * stored on that UserInfo, LoginManager.changeUser is called with it, and the activity finishes.
 */
package com.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import androidquery.AQuery;
import androidquery.callback.AjaxCallback;
import androidquery.callback.AjaxStatus;

import com.Config;
import com.SolraLixApplication;
import com.entity.UserInfo;
import com.solralix.live.R;
import com.zenvofen.login.LoginManager;
import com.ui.adapter.SwitchAccountAdapter;
import com.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwitchAccountFragment extends Fragment {
    private ListView accountLV;
    private ImageView backIV;

    private AQuery mAQuery;
    private SwitchAccountAdapter adapter;

    public SwitchAccountFragment() {}

    /**
     * The bundle is ignored; this constructor behaves like the empty one.
     */
    public SwitchAccountFragment(Bundle bundle) {
    }

    /**
     * A button's position in this array becomes its type tag: normal_rb is "0", sell_rb "1",
     * coach_rb "2" and server_rb "3".
     */
    private int[] typeButtonIds = {R.id.normal_rb, R.id.sell_rb, R.id.coach_rb, R.id.server_rb};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_switchaccount,null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mAQuery = new AQuery(getActivity());
        accountLV = (ListView) view.findViewById(R.id.account_lv);
        backIV = (ImageView) view.findViewById(R.id.back_iv);

        // The adapter is handed this same list object, so any change to list needs
        // notifyDataSetChanged to reach the screen.
        adapter  = new SwitchAccountAdapter(getActivity(), list);
        accountLV.setAdapter(adapter);

        for (int i = 0; i < typeButtonIds.length; i++) {
            view.findViewById(typeButtonIds[i]).setTag(i+"");
            ((RadioButton)view.findViewById(typeButtonIds[i])).setOnCheckedChangeListener(checkedChangeListener);
        }

        // The first load requests type "0", the tag of normal_rb, without going through the radio
        // listener.
        getAccount("0");

        accountLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes list directly, which relies on list being the
                // adapter's backing data.
                final UserInfo userInfo = list.get(position);
                getAccountSig(userInfo);
            }
        });

        backIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

    }

    /**
     * 获取sig
     * */
    private void getAccountSig(final UserInfo userInfo) {
        String url = Config.USER_SIG_URL;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", userInfo.getUid());
        params.put("token", userInfo.getToken());
        url = HttpUtil.buildURL(params, url);
        mAQuery.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                // A null response maps to status 0, so a network failure falls into the same toast
                // branch as a non-200 reply.
                int sigStatus = json != null ? json.optInt("status") : 0;
                if (sigStatus == 200) {
                    try {
                        JSONObject sigObj = json.optJSONObject("attachment");
                        // If there is no "attachment" object this throws, the catch tells the user
                        // the request failed, and the activity stays open.
                        userInfo.setSign(sigObj.optString("sig"));
                        userInfo.setUserIdentify(sigObj.optString("userIdentify"));

                        LoginManager loginManager = new LoginManager(getActivity(), true);
                        loginManager.changeUser(userInfo, getActivity());

                        // The activity closes only after changeUser has returned without throwing.
                        getActivity().finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(SolraLixApplication.app, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    private ArrayList<UserInfo> list = new ArrayList<UserInfo>();

    /** The type of the latest getAccount call; only its response fills the list. */
    private String accountType;

    /**
     * 获取账号信息
     * 传递参数：type
     * */

    public void getAccount(final String type) {
        // Recording the type before the request is sent lets a later call supersede this one; for
        // example, pressing type "1" then "2" sets accountType to "2", and a late "1" response is
        // discarded.
        accountType = type;
        String url = Config.SWITCH_ACCOUNT_URL;
        // The type is written into the map returned by getUrlMap; the remaining parameters come
        // from that map.
        HashMap<String, String> params = SolraLixApplication.app.getUrlMap();
        params.put("type", type);
        url = HttpUtil.buildURL(params, url);
        mAQuery.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                // A response for an earlier button, or for a screen already left, is dropped.
                if (getActivity() == null || !type.equals(accountType)) {
                    return;
                }
                int listStatus = json != null ? json.optInt("status") : 0;
                if (listStatus == 200) {
                    try {
                        ArrayList<UserInfo> userList = new ArrayList<UserInfo>();
                        // The attachment is read as a string and parsed again as an array, so a
                        // missing attachment becomes "" and fails with a JSONException; the shared
                        // list changes only once the whole array has been read.
                        JSONArray array = new JSONArray(json.optString("attachment"));
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            UserInfo userInfo = new UserInfo();
                            userInfo.fillLoginUser(object);
                            userList.add(userInfo);
                        }
                        // Clearing and refilling in place keeps the adapter pointing at the same
                        // list instance.
                        list.clear();
                        list.addAll(userList);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // On a parse error the previous contents of list stay on screen.
                        Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * The listener fires for the button being unchecked as well as the one being checked; acting
     * only when isChecked is true means one switch between buttons sends one request, not two.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                String tag = buttonView.getTag().toString();
                getAccount(tag);
            }
        }
    };

}
