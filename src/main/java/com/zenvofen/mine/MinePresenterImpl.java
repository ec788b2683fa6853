/*
 * Fetches the student list asynchronously, parses each attachment element into a Student, and
 * reports the outcome to an optional MineView. Only the student-list URL is handled; with the
 * single-argument constructor no view is set, so results are parsed and then dropped.
 */
package com.zenvofen.mine;

import android.content.Context;

import androidquery.AQuery;
import androidquery.callback.AjaxCallback;
import androidquery.callback.AjaxStatus;

import com.Config;
import com.SolraLixApplication;
import com.entity.mine.Student;
import com.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的页面数据请求
 */
public class MinePresenterImpl implements MinePresenter {
    private Context mContext;
    private AQuery aQuery;

    private MineView mineView = null;

    public MinePresenterImpl(Context context){
        mContext = context;
        aQuery = new AQuery(context);
    }

    public MinePresenterImpl(Context context, MineView mineView){
        mContext = context;
        this.mineView = mineView;
        aQuery = new AQuery(context);
    }


    /**
     * 获取我的学生列表
     */
    @Override
    public void getMineRequest(String url) {

        // Any other URL does nothing at all, and a null url throws here.
        if (url.equals(Config.MY_STTUDENTLIST_URL)) {//我的学生列表数据
            HashMap<String, String> map = SolraLixApplication.app.getUrlMap();
            map.put("type", "2");
            String reqUrl = HttpUtil.buildURL(map, url);

            // The callback runs later, after the request finishes, so getMineRequest returns
            // before any view method is called.
            aQuery.ajax(reqUrl, JSONObject.class, new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject object, AjaxStatus status) {

                    // The 200 compared here is the "status" field inside the JSON body; a null
                    // object, as after a failed connection, or any other status goes to the
                    // network-failure message.
                    if (object != null && object.optInt("status") == 200) {
                        try {
                            List<Student> lists = new ArrayList<Student>();

                            // Both an empty string and the literal text "null" count as no data
                            // and produce reqSuccess, while "[]" passes and delivers an empty list
                            // to reqMineStudentList.
                            if(!object.optString("attachment").isEmpty() && !object.optString("attachment").equals("null"))
                            {
                                JSONArray array = new JSONArray(object.optString("attachment"));

                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);

                                    Student item = new Student();
                                    item.paserJson(jsonObject);
                                    lists.add(item);
                                }

                                if (mineView != null) {
                                    mineView.reqMineStudentList(lists);
                                }
                            }
                            else
                            {
                                if (mineView != null) {
                                    mineView.reqSuccess("没有更多数据");
                                }
                            }

                        } catch (JSONException e) {
                            // Attachment text that is not an array, or an element that is not an
                            // object, throws JSONException and ends here with the generic failure
                            // message.
                            e.printStackTrace();
                            if (mineView != null) {
                                mineView.reqFaild("请求失败");
                            }
                        }
                    } else {
                        if (mineView != null) {
                            mineView.reqFaild("请求失败,请检查网络");
                        }
                    }
                }
            });
        }
    }
}
