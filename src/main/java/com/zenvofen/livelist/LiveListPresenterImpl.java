/*
 * Requests live-broadcast lists and tag lists over HTTP with AQuery, and reports parsed results
 * and status messages to the LiveListView given at construction. Every callback treats a response
 * as a success only when it parses to JSON with a status field of 200. Otherwise the view gets
 * reqFaild with the server message or a network-failure text. Reservelist chains two requests: a
 * URL containing Config.REQUEST_LIVE_LIST is parsed with fillLiveThis and delivered, then a
 * RESERVELIST_URL request with the current uid and token reruns the same method. getZBLiveList and
 * getHDLiveList share getMineCoachLiveList, which neither chains nor filters duplicates.
 */
package com.zenvofen.livelist;

import android.content.Context;

import androidquery.AQuery;
import androidquery.callback.AjaxCallback;
import androidquery.callback.AjaxStatus;

import com.Config;
import com.SolraLixApplication;
import com.entity.LiveItemBean;
import com.entity.LiveTag;
import com.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveListPresenterImpl implements LiveListPresenter {
    private LiveListView reserveView;
    private AQuery mAQuery;

    public LiveListPresenterImpl(Context context, LiveListView reserveView){
        this.reserveView = reserveView;
        this.mAQuery = new AQuery(context);
    }

    /**
     * The callback's url is the requested URL, so its content picks the parsing below; tagId is
     * used only to build the follow-up request, where -1 means no tag filter.
     */
    @Override
    public void Reservelist(String url,final int tagId) {
        // A network error or a body that is not JSON gives a null object, reported through reqFaild.
        mAQuery.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>(){
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                // optInt yields 0 when status is absent or not numeric, so such responses fall to
                // the failure branch.
                if (object != null && object.optInt("status") == 200){
                    try {
                        List<Object> list = new ArrayList<Object>();
                        // optString returns an empty string for a missing key and the text "null"
                        // for a JSON null; the null case goes to the no-data branch, while an
                        // empty string fails to parse and ends in reqFaild.
                        if (object.optString("attachment") != null && !object.optString("attachment").equals("null")){
                            JSONArray array = new JSONArray(object.optString("attachment"));
                            for (int i = 0 ; i < array.length() ; i ++){
                                JSONObject jsonObject = array.getJSONObject(i);
                                LiveItemBean bean = new LiveItemBean();

                                // A URL matching neither constant leaves the bean unfilled, but it
                                // is still offered to the list.
                                if(url.contains(Config.REQUEST_LIVE_LIST)){
                                    bean.fillLiveThis(jsonObject);
                                }else {
                                    if(url.contains(Config.RESERVELIST_URL)){
                                        bean.fillUnLived(jsonObject);
                                    }
                                }
                                // 对于列表不能含有重复数据
                                if(!list.contains(bean)){
                                    list.add(bean);
                                }
                            }

                            // 如果还要请求未开播数据
                            if(url.contains(Config.REQUEST_LIVE_LIST)){
                                // The live items are delivered now; the chained request delivers
                                // the not-yet-started items in a second getLiveList call, and only
                                // that call is followed by reqSuccess.
                                reserveView.getLiveList(list);
                                String reqUrl = Config.RESERVELIST_URL;
                                HashMap<String,String> params = new HashMap<String , String>();
                                params.put("requestLiveListType", "1");
                                params.put("articleListType", "1");
                                // Reads the global userInfo when the response arrives, so it must
                                // be non-null then.
                                params.put("uid", SolraLixApplication.userInfo.getUid());
                                params.put("token", SolraLixApplication.userInfo.getToken());
                                if(tagId != -1){
                                    params.put("tagId", String.valueOf(tagId));
                                }
                                reqUrl = HttpUtil.buildURL(params,reqUrl);
                                // The next call takes the else branch as long as the built URL
                                // does not also contain REQUEST_LIVE_LIST.
                                Reservelist(reqUrl,tagId);
                            }else{
                                reserveView.getLiveList(list);
                                reserveView.reqSuccess("加载成功");
                            }
                        }else{
                            // An empty attachment stops here, so in a chained call the RESERVELIST
                            // request is never sent; the message comes before the empty list here,
                            // the reverse of the success branch.
                            reserveView.reqSuccess("没有更多数据");
                            reserveView.getLiveList(list);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Reached when the attachment or an element is not valid JSON; items
                        // parsed so far are dropped.
                        reserveView.reqFaild(object.optString("message"));
                    }
                }else{
                    reserveView.reqFaild(object != null ? object.optString("message") : "请求失败,请检查网络");
                }
            }
        });
    }

    /**
     * No-op; the callbacks report outcomes to the view directly.
     */
    @Override
    public void reqSuccess() {

    }

    @Override
    public void reqFaild() {

    }

    /**
     * Both list kinds share one request path; only the URL tells them apart.
     */
    @Override
    public void getZBLiveList(String reqUrl) {
        getMineCoachLiveList(reqUrl);
    }

    @Override
    public void getHDLiveList(String reqUrl) {
        getMineCoachLiveList(reqUrl);
    }

    @Override
    public void getLiveTag() {
        String url = Config.GET_LIVE_TAGS;
        HashMap<String,String> params = SolraLixApplication.app.getUrlMap();
        url = HttpUtil.buildURL(params, url);
        mAQuery.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                if (object != null && object.optInt("status") == 200) {
                    try {
                        ArrayList<LiveTag> tags = new ArrayList<LiveTag>();
                        // Unlike the list requests, a "null" attachment is parsed here too and so
                        // ends in reqFaild.
                        JSONArray array = new JSONArray(object.optString("attachment"));
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            LiveTag tag = new LiveTag();
                            // Missing fields become tagId 0 and an empty tagName.
                            tag.setTagId(item.optInt("tagId"));
                            tag.setTagName(item.optString("tagName"));
                            tags.add(tag);
                        }
                        reserveView.reqTags(tags);
                        reserveView.reqSuccess("加载成功");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        reserveView.reqFaild(object.optString("message"));
                    }
                }else{
                    reserveView.reqFaild(object != null ? object.optString("message") : "请求失败,请检查网络");
                }
            }
        });
    }

    /**
     * Same status and attachment handling as Reservelist, but every item is filled as not yet
     * live, duplicates are kept and no follow-up request is made.
     */
    public void getMineCoachLiveList(String reqUrl) {
        mAQuery.ajax(reqUrl, JSONObject.class, new AjaxCallback<JSONObject>(){
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                if (object != null && object.optInt("status") == 200){
                    try {
                        List<Object> list = new ArrayList<Object>();
                        if (object.optString("attachment") != null && !object.optString("attachment").equals("null")){
                            JSONArray array = new JSONArray(object.optString("attachment"));
                            for (int i = 0 ; i < array.length() ; i ++){
                                JSONObject jsonObject = array.getJSONObject(i);
                                LiveItemBean bean = new LiveItemBean();
                                bean.fillUnLived(jsonObject);
                                list.add(bean);
                            }
                            reserveView.getLiveList(list);
                            reserveView.reqSuccess("加载成功");
                        }else{
                            reserveView.reqSuccess("没有更多数据");
                            reserveView.getLiveList(list);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        reserveView.reqFaild(object.optString("message"));
                    }
                }else{
                    reserveView.reqFaild(object != null ? object.optString("message") : "请求失败,请检查网络");
                }
            }
        });
    }
}
