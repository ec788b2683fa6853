/*
 * Static helpers that run the live and on-demand viewing flows. Most of them add the logged-in
 * user's uid and token to a parameter map, build a query URL with HttpUtil.buildURL, send an
 * asynchronous AQuery request, and report the result through a view-interface callback. The start
 * and watch methods write the LiveUserInfo singleton and the static CurLiveInfo fields before they
 * launch a live or fake-live activity, so every write must come before startActivity.
 * checkUserLivePermission decides, through its view callback, whether and how an item can be
 * opened. Share targets are wrapped by buildWeiXinShareUrl and passed on in a Bundle.
 */
package com.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidquery.AQuery;
import androidquery.callback.AjaxCallback;
import androidquery.callback.AjaxStatus;

import com.Config;
import com.SolraLixApplication;
import com.entity.LiveItemBean;
import com.entity.UserInfo;
import com.entity.course.LiveTutorial;
import com.cynolia.hybridfragment.LiveLineWebFragment;
import com.zenvofen.viewInterfaces.CourseListView;
import com.zenvofen.viewInterfaces.FakeHosterStatusView;
import com.zenvofen.viewInterfaces.LiveItemBeanView;
import com.rentarex.BaseJsonRequest;
import com.rentarex.impl.InitRequest;
import com.rentarex.impl.NumRequest;
import com.rentarex.impl.TutorialRequest;
import com.tencent.av.TIMAvManager;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILivePushOption;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.tencent.qcloud.suixinbo.model.LiveUserInfo;
import com.ui.activity.ILiveActivity;
import com.ui.activity.IliveFakeActivity;
import com.ui.activity.PopActivity;
import com.ui.activity.ShareActivity;
import com.ui.activity.StubActivity;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Every method is static and the class keeps no fields, so the session data comes from
 * SolraLixApplication.userInfo on each call.
 */
public class LiveTool {

    /**
     * Clears LiveUserInfo, then copies the id, nickname and signature from the given user. The
     * avatar URL uses the head of SolraLixApplication.userInfo rather than the parameter, sized to
     * a fifth of the screen width on each side, for example 216 px on a 1080 px wide screen.
     */
    public static void initLiveUserinfo(UserInfo userInfo) {
        LiveUserInfo.clearLiveUserinfo();
        LiveUserInfo.getInstance().setId(userInfo.getUserIdentify());
        LiveUserInfo.getInstance().setNickName(userInfo.getNick());
        LiveUserInfo.getInstance().setUserSig(userInfo.getSign());
        LiveUserInfo.getInstance().setAvatar(BitmapUtil.getPicUrl("" + SolraLixApplication.userInfo.getHead(), SolraLixApplication.screenWidth / 5, SolraLixApplication.screenWidth / 5, "png"));
    }

    //检查用户是否有权限
    public static void checkUserLivePermission(Context mContext, final LiveItemBean itemBean, final LiveItemBeanView itemBeanView) {
        // The reply arrives asynchronously, so the view learns the outcome later, through
        // checkPermisson with a bean or through checkFaild with a code.
        AQuery aQuery = new AQuery(mContext);
        String permissionUrl = Config.USER_LIVE_PERMISSION;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("articleId", itemBean.getArticleId());
        params.put("coachId", itemBean.getmHoster().getUid());
        params.put("uid", SolraLixApplication.userInfo.getUid());
        params.put("token", SolraLixApplication.userInfo.getToken());
        // A HashMap has no key order, so the order of the query parameters is not fixed.
        permissionUrl = HttpUtil.buildURL(params, permissionUrl);
        aQuery.ajax(permissionUrl, BaseJsonRequest.class, new AjaxCallback<BaseJsonRequest>() {

            @Override
            public void callback(String url, BaseJsonRequest object, AjaxStatus status) {
                super.callback(url, object, status);
                // Only a body status of 200 counts as success. A null parsed object or any other
                // status goes to checkFaild, which gets the body status when a body exists and
                // otherwise the AjaxStatus code.
                if (object != null && object.getStatus() == 200) {
                    JSONObject permissionObject = object.getAvailableJsonObject();
                    String id = permissionObject.optString("id");
                    // freePermission is stored on the caller's item before the branches, so every
                    // success path carries it. optInt gives 0 when the key is absent.
                    int permissionCode = permissionObject.optInt("freePermission");
                    itemBean.setFreeWatch(permissionCode);
                    // An empty or null id in the reply means not bought or no permission. The item
                    // is marked with hostisLine 0 before it is handed back, and nothing happens
                    // when the view is null.
                    if (WebUtils.IsEmptyOrNullString(id)) {
                        //说明没有购买 或者 没有权限
                        if (itemBeanView != null) {
                            itemBean.setHostisLine(0);
                            itemBeanView.checkPermisson(itemBean);
                        }
                    } else {
                        //说明有购买
                        if (itemBean.getLiveType() == 4) {
                            //点播观看
                            LiveItemBean currentItem = new LiveItemBean();
                            // A new bean is filled from the reply instead of the caller's bean.
                            // The video id and the freeWatch value just set are then copied from
                            // the original item, and hostisLine is forced to 10.
                            currentItem.fillLiveThis(permissionObject);
                            currentItem.setHostisLine(10);//这里主动虚拟成在线
                            currentItem.setVideoId(itemBean.getVideoId());
                            currentItem.setFreeWatch(itemBean.getFreeWatch());
                            if (itemBeanView != null) {
                                itemBeanView.checkPermisson(currentItem);
                            }
                        } else if (itemBean.getLiveType() == 2) {
                            //直播观看
                            itemBean.fillLiveThis(permissionObject);
                            // Type 2 fills the caller's own bean in place, so the caller also sees
                            // the server fields. A bought item of any type other than 4 or 2 gets
                            // no callback.
                            if (itemBeanView != null) {
                                itemBeanView.checkPermisson(itemBean);
                            }
                        }
                    }
                } else {
                    if (itemBeanView != null) {
                        itemBeanView.checkFaild(object != null ? object.getStatus() : status.getCode());
                    }
                }
            }
        }, new BaseJsonRequest() {
            @Override
            public void parse(JSONObject json) {
                // Parses the shared reply envelope, which the callback then reads through
                // getStatus and getAvailableJsonObject.
                parseBaseConstructure(json);
            }
        });
    }

    //购买支付
    public static void pay(Context context, LiveItemBean itemBean) {
        // Opens the purchase page in StubActivity. The fragment extra tells it to host
        // LiveLineWebFragment, and GOTOURL holds the address to load. FLAG_ACTIVITY_NEW_TASK lets
        // a context that is not an activity start it.
        Intent intent = new Intent(context, StubActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        //buyHtml
        String buyHtmlStr = Config.BUY_HTML;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", itemBean.getArticleId());
        params.put("uid", SolraLixApplication.userInfo.getUid());
        params.put("token", SolraLixApplication.userInfo.getToken());
        buyHtmlStr = HttpUtil.buildURL(params, buyHtmlStr);
        bundle.putString(LiveLineWebFragment.GOTOURL, buyHtmlStr);
        // The URL is nested: the Bundle goes under the extra key "bundle", so the receiver must
        // read that key first.
        intent.putExtra("bundle", bundle);
        intent.putExtra("fragment", LiveLineWebFragment.class);
        context.startActivity(intent);
    }

    //打开web详细页面
    public static void openLiveDetial(Context context, String articleId, String skipType, String classListId, int liveType) {
        // Uses the same launch pattern as pay, but loads the detail page and adds skipType and
        // classListId to the query.
        Intent intent = new Intent(context, StubActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        String buyHtmlStr = Config.LIVE_DETIAL;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", articleId);
        params.put("skipType", skipType);
        params.put("uid", SolraLixApplication.userInfo.getUid());
        params.put("token", SolraLixApplication.userInfo.getToken());
        params.put("classListId", classListId);
        buyHtmlStr = HttpUtil.buildURL(params, buyHtmlStr);
        bundle.putString(LiveLineWebFragment.GOTOURL, buyHtmlStr);
        // Only LIVE_TYPE_FAKE items get share data. The share target is the WeiXin base URL with
        // articleId and uid appended, then wrapped by buildWeiXinShareUrl, and imageUrl is left
        // empty.
        if (liveType == LiveItemBean.LIVE_TYPE_FAKE) {
            //点播
            bundle.putBoolean(LiveLineWebFragment.SHOW_SHARE, true);
            bundle.putString("live_title", "Acme 健康快乐！");
            bundle.putString("content", "[Acme]每天5分钟！有效果有温度！带你瘦带你美！");
            // For example, articleId a1 and uid u9 give the base followed by &articleId=a1&uid=u9,
            // before the wrapper URL-encodes it.
            String shareUrl = InitRequest.weiXinWebBaseUrl + "&articleId=" + articleId + "&uid=" + SolraLixApplication.userInfo.getUid();
            shareUrl = buildWeiXinShareUrl(shareUrl);
            bundle.putString("targetUrl", shareUrl);
            bundle.putString("imageUrl", "");
            bundle.putInt("shareType", ShareActivity.SHARE_TYPE_LIVE);
        }
        intent.putExtra("bundle", bundle);
        intent.putExtra("fragment", LiveLineWebFragment.class);
        context.startActivity(intent);
    }


    //主播开启直播
    public static void startLive(Context context, LiveItemBean item) {
        //设置一些参数
        Intent intent = new Intent(context, ILiveActivity.class);
        // Host side: id_status 1 is set both in the intent and in LiveUserInfo, and the join-room
        // flag is set to true.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id_status", 1);
        LiveUserInfo.getInstance().setIdStatus(1);
        LiveUserInfo.getInstance().setJoinRoomWay(true);
        // Integer.parseInt throws NumberFormatException on a null or non-numeric room id. The
        // setters above have already run by then, and no activity starts.
        LiveUserInfo.getInstance().setMyRoomNum(Integer.parseInt(item.getmRoomId()));
        LiveUserInfo.getInstance().setRoomName(item.getmLiveTopic());
        CurLiveInfo.setTitle(item.getmLiveTopic());
        // The host id is read from LiveUserInfo, so initLiveUserinfo must run before this method.
        // The host uid comes separately from the app's user.
        CurLiveInfo.setHostID(LiveUserInfo.getInstance().getId());
        CurLiveInfo.setHosterId(SolraLixApplication.userInfo.getUid());
        CurLiveInfo.setRoomNum(Integer.parseInt(item.getmRoomId()));
        CurLiveInfo.setLiveId(item.getId());
        CurLiveInfo.setArticleId(item.getArticleId());
        // The article id is written twice, as the current article id and as the original article
        // id.
        CurLiveInfo.setOriginalArtivleId(item.getArticleId());
        // startActivity comes last, so the activity finds every shared field already set.
        context.startActivity(intent);
    }

    //主播开启伪直播
    public static void startFakeLive(Context context, LiveItemBean item) {
        //设置一些参数
        Intent intent = new Intent(context, IliveFakeActivity.class);
        // Does the same setup as startLive, line for line, but the target is IliveFakeActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id_status", 1);
        LiveUserInfo.getInstance().setIdStatus(1);
        LiveUserInfo.getInstance().setJoinRoomWay(true);
        LiveUserInfo.getInstance().setMyRoomNum(Integer.parseInt(item.getmRoomId()));
        LiveUserInfo.getInstance().setRoomName(item.getmLiveTopic());
        CurLiveInfo.setTitle(item.getmLiveTopic());
        CurLiveInfo.setHostID(LiveUserInfo.getInstance().getId());
        CurLiveInfo.setHosterId(SolraLixApplication.userInfo.getUid());
        CurLiveInfo.setRoomNum(Integer.parseInt(item.getmRoomId()));
        CurLiveInfo.setLiveId(item.getId());
        CurLiveInfo.setArticleId(item.getArticleId());
        CurLiveInfo.setOriginalArtivleId(item.getArticleId());
        context.startActivity(intent);
    }

    //观众开启直播
    public static void watchLive(Context mContext, LiveItemBean item) {
        //设置一些参数
        Intent intent = new Intent(mContext, ILiveActivity.class);
        // Viewer side: id_status 0 and a false join flag. The host fields come from the item's
        // hoster, not from the current user.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id_status", 0);
        LiveUserInfo.getInstance().setIdStatus(0);
        LiveUserInfo.getInstance().setJoinRoomWay(false);
        CurLiveInfo.setHostID(item.getmHoster().getUserIdentify());
        CurLiveInfo.setHosterId(item.getmHoster().getUid());
        CurLiveInfo.setHostName(item.getmHoster().getNick());
        // The host avatar is requested at a sixth of the screen width, for example 180 px square
        // on a 1080 px screen.
        CurLiveInfo.setHostAvator(BitmapUtil.getPicUrl(String.valueOf(item.getmHoster().getHead()), SolraLixApplication.screenWidth / 6, SolraLixApplication.screenWidth / 6, "png"));
        CurLiveInfo.setRoomNum(Integer.parseInt(item.getmRoomId()));
        // The stored member count is one more than the item's count, so 9 becomes 10.
        CurLiveInfo.setMembers(item.getmMemNumber() + 1);
        CurLiveInfo.setAddress("");
        // This method counts only freeWatch 0 as paid, while the fake-live methods accept 3 or 4.
        // The raw value is stored as the pay state either way.
        CurLiveInfo.setPaid(item.getFreeWatch() == 0 ? true : false);
        CurLiveInfo.setPayState(item.getFreeWatch());
        CurLiveInfo.setLiveId(item.getId());
        CurLiveInfo.setArticleId(item.getArticleId());
        CurLiveInfo.setOriginalArtivleId(item.getArticleId());
        mContext.startActivity(intent);
    }

    //观众登录伪直播间
    public static void watchFakeLive(Context mContext, LiveItemBean item) {
        //设置一些参数
        Intent intent = new Intent(mContext, IliveFakeActivity.class);
        // Besides the shared fields, the whole item is passed as a Serializable under live_bundle,
        // so LiveItemBean and everything it holds must be serializable.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id_status", 0);//   这里置为观众的状态
        Bundle bundle = new Bundle();
        bundle.putSerializable("live_item_bean", item);
        intent.putExtra("live_bundle", bundle);
        LiveUserInfo.getInstance().setIdStatus(0);
        LiveUserInfo.getInstance().setJoinRoomWay(false);
        CurLiveInfo.setHostID(item.getmHoster().getUserIdentify());
        CurLiveInfo.setHosterId(item.getmHoster().getUid());
        CurLiveInfo.setHostName(item.getmHoster().getNick());
        CurLiveInfo.setHostAvator(BitmapUtil.getPicUrl(String.valueOf(item.getmHoster().getHead()), SolraLixApplication.screenWidth / 6, SolraLixApplication.screenWidth / 6, "png"));
        CurLiveInfo.setRoomNum(Integer.parseInt(item.getmRoomId()));
        CurLiveInfo.setMembers(item.getmMemNumber() + 1);
        CurLiveInfo.setAddress("");
        // Paid is true only when freeWatch is 3 or 4, so 0 gives false here, unlike in watchLive.
        CurLiveInfo.setPaid(item.getFreeWatch() == 3 || item.getFreeWatch() == 4 ? true : false);
        CurLiveInfo.setPayState(item.getFreeWatch());
        CurLiveInfo.setLiveId(item.getId());
        CurLiveInfo.setArticleId(item.getArticleId());
        CurLiveInfo.setOriginalArtivleId(item.getArticleId());
        // Also sets the video id and the host online value, which watchLive does not set.
        // hostisLine is the value checkUserLivePermission sets to 10 or 0.
        CurLiveInfo.setVideoId(item.getVideoId());
        CurLiveInfo.setHostInline(item.getHostisLine());
        mContext.startActivity(intent);
    }

    //观众登录 未直播 非直播观看
    public static void watchFakeUnLive(Context mContext, LiveItemBean item) {
        //设置一些参数
        Intent intent = new Intent(mContext, IliveFakeActivity.class);
        // Differs from watchFakeLive in two ways: the room number is fixed at 0 and the live id is
        // not set. The item's room id is never parsed, so a missing or non-numeric room id does
        // not throw here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id_status", 0);//   这里置为观众的状态
        Bundle bundle = new Bundle();
        bundle.putSerializable("live_item_bean", item);
        intent.putExtra("live_bundle", bundle);
        LiveUserInfo.getInstance().setIdStatus(0);
        LiveUserInfo.getInstance().setJoinRoomWay(false);
        CurLiveInfo.setHostID(item.getmHoster().getUserIdentify());
        CurLiveInfo.setHosterId(item.getmHoster().getUid());
        CurLiveInfo.setHostName(item.getmHoster().getNick());
        CurLiveInfo.setHostAvator(BitmapUtil.getPicUrl(String.valueOf(item.getmHoster().getHead()), SolraLixApplication.screenWidth / 6, SolraLixApplication.screenWidth / 6, "png"));
        CurLiveInfo.setRoomNum(0);
        CurLiveInfo.setMembers(item.getmMemNumber() + 1);
        CurLiveInfo.setAddress("");
        CurLiveInfo.setPaid(item.getFreeWatch() == 3 || item.getFreeWatch() == 4 ? true : false);
        CurLiveInfo.setPayState(item.getFreeWatch());
        CurLiveInfo.setArticleId(item.getArticleId());
        CurLiveInfo.setOriginalArtivleId(item.getArticleId());
        CurLiveInfo.setVideoId(item.getVideoId());
        CurLiveInfo.setHostInline(item.getHostisLine());
        mContext.startActivity(intent);
    }

    //初始化伪直播类(包括点播)
    public static  void initFakeCurLiveInfo(LiveItemBean item){
        // Fills CurLiveInfo like watchFakeLive but launches nothing and leaves LiveUserInfo alone.
        // It does not set paid, the original article id or the host online value.
        CurLiveInfo.setHostID(item.getmHoster().getUserIdentify());
        CurLiveInfo.setHosterId(item.getmHoster().getUid());
        CurLiveInfo.setHostName(item.getmHoster().getNick());
        CurLiveInfo.setHostAvator(BitmapUtil.getPicUrl(String.valueOf(item.getmHoster().getHead()), SolraLixApplication.screenWidth / 6, SolraLixApplication.screenWidth / 6, "png"));
        // Unlike watchFakeUnLive, this parses the room id, so a non-numeric id throws
        // NumberFormatException partway through the setters.
        CurLiveInfo.setRoomNum(Integer.parseInt(item.getmRoomId()));
        CurLiveInfo.setMembers(item.getmMemNumber() + 1);
        CurLiveInfo.setAddress("");
        CurLiveInfo.setPayState(item.getFreeWatch());
        CurLiveInfo.setLiveId(item.getId());
        CurLiveInfo.setArticleId(item.getArticleId());
        CurLiveInfo.setVideoId(item.getVideoId());
    }

    //主播停止直播
    public static void stopLive(Context mContext, String liveId) {
        // Reports the end of a live session with status 20. The callback only calls super and the
        // parser is empty, so callers never see the result.
        AQuery aQuery = new AQuery(mContext);
        String domainUrl = "https://live.example/lv/live/v/end.json";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", liveId);
        params.put("status", "20");
        params.put("uid", SolraLixApplication.userInfo.getUid());
        params.put("token", SolraLixApplication.userInfo.getToken());
        domainUrl = HttpUtil.buildURL(params, domainUrl);
        aQuery.ajax(domainUrl, BaseJsonRequest.class, new AjaxCallback<BaseJsonRequest>() {
            @Override
            public void callback(String url, BaseJsonRequest object, AjaxStatus status) {
                super.callback(url, object, status);
            }
        }, new BaseJsonRequest() {
            @Override
            public void parse(JSONObject json) {

            }
        });
    }

    //伪直播主播停止直播
    public static void stopFakeLive(Context mContext, String liveId) {
        // Works like stopLive but sends to the on-demand end endpoint, with the same status 20 and
        // the same ignored reply.
        AQuery aQuery = new AQuery(mContext);
        String domainUrl = "https://live.example/lv/live/v/end-on-demand.json?";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", liveId);
        params.put("status", "20");
        params.put("uid", SolraLixApplication.userInfo.getUid());
        params.put("token", SolraLixApplication.userInfo.getToken());
        domainUrl = HttpUtil.buildURL(params, domainUrl);
        aQuery.ajax(domainUrl, BaseJsonRequest.class, new AjaxCallback<BaseJsonRequest>() {
            @Override
            public void callback(String url, BaseJsonRequest object, AjaxStatus status) {
                super.callback(url, object, status);
            }
        }, new BaseJsonRequest() {
            @Override
            public void parse(JSONObject json) {

            }
        });
    }

    //心跳
    public static void heartLive(Context mContext, String liveId) {
        // Sends one keep-alive request for the live id. It does not repeat itself, so any periodic
        // sending is up to the caller.
        AQuery aQuery = new AQuery(mContext);
        String domainUrl = "https://live.example/lv/live/v/update-refresh-time.json?";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", liveId);
        params.put("uid", SolraLixApplication.userInfo.getUid());
        params.put("token", SolraLixApplication.userInfo.getToken());
        domainUrl = HttpUtil.buildURL(params, domainUrl);
        aQuery.ajax(domainUrl, BaseJsonRequest.class, new AjaxCallback<BaseJsonRequest>() {
            @Override
            public void callback(String url, BaseJsonRequest object, AjaxStatus status) {
                super.callback(url, object, status);
            }
        }, new BaseJsonRequest() {
            @Override
            public void parse(JSONObject json) {

            }
        });
    }

    //保存进度到服务器
    public static void saveLive(Context mContext, String articleId, long liveSeconds) {
        // Saves watch progress for the article. liveSeconds goes out as a plain decimal count
        // under drillTime, so 125 seconds is sent as 125.
        AQuery aQuery = new AQuery(mContext);
        String saveUrl = Config.SAVE_LIVE_INFO;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("articleId", articleId);
        params.put("drillTime", "" + liveSeconds);//秒
        params.put("uid", SolraLixApplication.userInfo.getUid());
        params.put("token", SolraLixApplication.userInfo.getToken());
        saveUrl = HttpUtil.buildURL(params, saveUrl);
        aQuery.ajax(saveUrl, BaseJsonRequest.class, new AjaxCallback<BaseJsonRequest>() {
            @Override
            public void callback(String url, BaseJsonRequest object, AjaxStatus status) {
                super.callback(url, object, status);
            }
        }, new BaseJsonRequest() {
            @Override
            public void parse(JSONObject json) {

            }
        });
    }

    //存储人数变化到服务器
    public static void preChangeLiveMember(Context mContext, String liveId, String type) {
        // Sends a member-count change for the live id. type is passed through unchanged, and the
        // reply is not read.
        AQuery aQuery = new AQuery(mContext);
        String saveUrl = Config.UPDATE_LIVE_MEMBER;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("liveId", liveId);
        params.put("type", type);
        params.put("uid", SolraLixApplication.userInfo.getUid());
        params.put("token", SolraLixApplication.userInfo.getToken());
        saveUrl = HttpUtil.buildURL(params, saveUrl);
        aQuery.ajax(saveUrl, BaseJsonRequest.class, new AjaxCallback<BaseJsonRequest>() {
            @Override
            public void callback(String url, BaseJsonRequest object, AjaxStatus status) {
                super.callback(url, object, status);
            }
        }, new BaseJsonRequest() {
            @Override
            public void parse(JSONObject json) {

            }
        });
    }

    //获取初始化人数
    public static void requestLiveMember(Context mContext, String liveId, final TextView memberView) {
        // Fetches the starting member count and writes it into memberView when one is given.
        AQuery aQuery = new AQuery(mContext);
        String saveUrl = Config.REQUEST_LIVE_MEMBER;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("liveId", liveId);
        params.put("uid", SolraLixApplication.userInfo.getUid());
        params.put("token", SolraLixApplication.userInfo.getToken());
        saveUrl = HttpUtil.buildURL(params, saveUrl);
        // The handler instance is kept in a final local, so the callback reads the count from it
        // through getNum, not from the object argument.
        final NumRequest numRequest = new NumRequest();
        aQuery.ajax(saveUrl, NumRequest.class, new AjaxCallback<NumRequest>() {
            @Override
            public void callback(String url, NumRequest object, AjaxStatus status) {
                super.callback(url, object, status);

                if (memberView != null) {
                    // The text changes only when the count is non-empty, so the view keeps its old
                    // text on an empty reply.
                    if (!WebUtils.IsEmptyOrNullString(numRequest.getNum())) {
                        memberView.setText(""+numRequest.getNum());
                    }
                }
            }
        }, numRequest);
    }

    //分享成功之后
    public static void shareSuccess(Context mContext) {
        // Tells the server that a share succeeded, sending only uid and token, and ignores the
        // reply.
        AQuery aQuery = new AQuery(mContext);
        String saveUrl = Config.SHARE_SUCCESS;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", SolraLixApplication.userInfo.getUid());
        params.put("token", SolraLixApplication.userInfo.getToken());
        saveUrl = HttpUtil.buildURL(params, saveUrl);
        aQuery.ajax(saveUrl, BaseJsonRequest.class, new AjaxCallback<BaseJsonRequest>() {
            @Override
            public void callback(String url, BaseJsonRequest object, AjaxStatus status) {
                super.callback(url, object, status);
            }
        }, new BaseJsonRequest() {
            @Override
            public void parse(JSONObject json) {

            }
        });
    }


    //获取伪直播状态
    public static void getFakeLiveHostrStatus(Context mContext, final FakeHosterStatusView hosterStatusView) {
        // Requests the fake-live host status with the bare configured URL, adding no uid, token or
        // other parameter.
        AQuery aQuery = new AQuery(mContext);
        String demandUrl = Config.GET_FAKE_HOSTER_STATUS;
        aQuery.ajax(demandUrl, BaseJsonRequest.class, new AjaxCallback<BaseJsonRequest>() {
            @Override
            public void callback(String url, BaseJsonRequest object, AjaxStatus status) {
                super.callback(url, object, status);
                // Nothing is reported when the reply or its data object is missing, and the body
                // status is not checked. Otherwise the view always gets a bean, filled from
                // liveModel only when onLineStatus equals HOST_IS_INLINE and left empty in every
                // other case.
                if (object != null && object.getAvailableJsonObject() != null) {
                    int onLineStatus = object.getAvailableJsonObject().optInt("onLineStatus");
                    LiveItemBean itemBean = new LiveItemBean();
                    if (onLineStatus == LiveItemBean.HOST_IS_INLINE) {
                        itemBean.fillLiveThis(object.getAvailableJsonObject().optJSONObject("liveModel"));
                    }
                    if (hosterStatusView != null) {
                        hosterStatusView.hosterStatus(onLineStatus, itemBean);
                    }
                }
            }
        }, new BaseJsonRequest() {
            @Override
            public void parse(JSONObject json) {
                parseBaseConstructure(json);
            }
        });
    }

    //wocao 上传流
    public static void pushRTMPStream(final Context mContext) {
        // Asks the live SDK to start an RTMP push. When stream addresses come back, the first one
        // is reported to the server under the live id read from CurLiveInfo, so that id must
        // already be set.
        ILivePushOption mLivePushOption = new ILivePushOption();
        //设置使用RTMP推流方式
        mLivePushOption.channelName("Acme客服推流");
        mLivePushOption.encode(TIMAvManager.StreamEncode.RTMP);
        // 开始推流
        ILiveRoomManager.getInstance().startPushStream(mLivePushOption,
                new ILiveCallBack<TIMAvManager.StreamRes>() {
                    @Override
                    public void onSuccess(TIMAvManager.StreamRes data) {
                        //rtmp url获取到后的操作
                        String pushUrl = data.getUrls().get(0).getUrl();
                        // Only the first returned URL is used. An empty URL list would throw on
                        // get(0).
                        AQuery aQuery = new AQuery(mContext);
                        String demandUrl = Config.UPLOAD_SERVER_LIVE_URL;
                        // liveId and liveUrl are added to the map returned by getUrlMap, which
                        // then goes into buildURL like the hand-built maps elsewhere.
                        HashMap<String, String> params = SolraLixApplication.app.getUrlMap();
                        params.put("liveId", CurLiveInfo.getLiveId());
                        params.put("liveUrl", pushUrl);
                        demandUrl = HttpUtil.buildURL(params, demandUrl);
                        aQuery.ajax(demandUrl, String.class, new AjaxCallback<String>() {
                            @Override
                            public void callback(String url, String object, AjaxStatus status) {
                                super.callback(url, object, status);
                                // The reply is taken as a raw String and only logged.
                                // String.valueOf prints "null" when nothing came back.
                                Log.e("------->", String.valueOf(object));
                            }
                        });
                    }

                    // On failure only the SDK's error message is logged, and no server call is
                    // made.
                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        //获取rtmp流地址失败
                        Log.e("------->", errMsg);
                    }
                });
    }

    //获取课程列表
    public static void requestArticleList(Context context, String articleId, int skipType, String classListId, final CourseListView courseListView) {
        // Loads the course list. On body status 200 the courses go to requestCourseList; otherwise
        // requestFaild is called, also when nothing was parsed.
        String domainUrl = Config.GET_ARTICLE_LIST;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", SolraLixApplication.userInfo.getUid());
        params.put("token", SolraLixApplication.userInfo.getToken());
        params.put("articleId", articleId);
        params.put("skipType", String.valueOf(skipType));
        params.put("classListId", classListId);
        domainUrl = HttpUtil.buildURL(params, domainUrl);
        AQuery aQuery = new AQuery(context);
        aQuery.ajax(domainUrl, TutorialRequest.class, new AjaxCallback<TutorialRequest>() {
            @Override
            public void callback(String url, TutorialRequest object, AjaxStatus status) {
                super.callback(url, object, status);
                if (object != null && object.getStatus() == 200) {
                    LiveTutorial tutorial = object.getLiveTutorial();
                    // courseListView must not be null, because both branches call it directly.
                    courseListView.requestCourseList(tutorial.getLiveCourses());
                } else {
                    courseListView.requestFaild();
                }
            }
        }, new TutorialRequest());
    }

    //伪直播分享
    public static void shareFakeLive(Context context, LiveItemBean itemBean) {
        // Builds the same share target as openLiveDetial, but shows it in PopActivity's share-live
        // pop-up instead of a web page.
        String shareUrl = InitRequest.weiXinWebBaseUrl + "&articleId=" + itemBean.getArticleId() + "&uid=" + SolraLixApplication.userInfo.getUid();
        shareUrl = buildWeiXinShareUrl(shareUrl);
        Bundle bundle = new Bundle();
        // The title falls back to the fixed text when the live topic is empty or null. The content
        // text is always fixed.
        bundle.putString("live_title", !WebUtils.IsEmptyOrNullString(itemBean.getmLiveTopic()) ? itemBean.getmLiveTopic() : "Acme 健康快乐！");
        bundle.putString("content", "[Acme]每天5分钟！有效果有温度！带你瘦带你美！");
        bundle.putString("targetUrl", shareUrl);
        bundle.putString("imageUrl", "");
        bundle.putInt("shareType", ShareActivity.SHARE_TYPE_LIVE);
        Intent shareIntent = new Intent(context, PopActivity.class);
        shareIntent.putExtra("pop_type", PopActivity.POP_TYPE_SHARE_LIVE);
        shareIntent.putExtra("pop_bundle", bundle);
        context.startActivity(shareIntent);
    }

    //获取微信分享网址
    public static String buildWeiXinShareUrl(String shareTargetUrl) {
        // Appends appid, the URL-encoded target as redirect_uri, response_type=code and a scope
        // with the wechat_redirect fragment to the configured base. Encoding turns the target's
        // own & and = into %26 and %3D, so the whole target stays inside one parameter.
        String shareWeiXinUrl = null;
        try {
            String baseShareWeiXinUrl = Config.WEIXIN_SHARE_BASE;
            StringBuilder shareWeiXinBuild = new StringBuilder(baseShareWeiXinUrl);
            shareWeiXinBuild.append("appid="+InitRequest.weixinShareAppId);
            shareWeiXinBuild.append("&redirect_uri=" + URLEncoder.encode(shareTargetUrl, "utf-8"));
            shareWeiXinBuild.append("&response_type=code");
            shareWeiXinBuild.append("&scope=snsapi_userinfo#wechat_redirect");
            shareWeiXinUrl = shareWeiXinBuild.toString();
        }catch (Exception e){

        }
        // Returns null when building throws, because the empty catch leaves the variable at its
        // initial null. Both callers put the result straight into the share bundle.
        return shareWeiXinUrl;
    }


}
