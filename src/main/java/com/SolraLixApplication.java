/*
 * Sets up process-wide state at start and keeps it in static fields the rest of the app reads: the
 * application and its resources, screen width, device ids, the signed-in user and the IM session.
 * onCreate initialises the IM kit, binds its UI customisations, registers a local receiver that
 * runs loginIM on each LoginManager login broadcast, and sends the start-up request parsed by
 * InitRequest, whose static fields loginIM reads. initUser loads the saved user and also logs into
 * IM; WYLogout ends that session; getUrlMap builds request parameters from the current user.
 */
package com;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;

import androidquery.AQuery;
import androidquery.callback.AjaxCallback;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.sdk.android.media.upload.UploadListener;
import com.alibaba.sdk.android.media.upload.UploadService;
import com.alibaba.sdk.android.media.upload.UploadTask;
import com.alibaba.sdk.android.media.utils.FailReason;
import com.alvoTec.AliNotify;
import com.alvoTec.AliUIConversationListUI;
import com.alvoTec.AliUIListOperation;
import com.alvoTec.AliWxChattingPageOperatertion;
import com.alvoTec.AliWxChattingUI;
import com.entity.UserInfo;
import com.rentarex.impl.InitRequest;
import com.squareup.picasso.Transformation;
import com.utils.HttpUtil;
import com.utils.LiveTool;
import com.utils.SharePrefrenceUtils;
import com.zenvofen.login.LoginManager;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The application: shared state of the signed-in user and device, and the start-up requests.
 */
public class SolraLixApplication extends Application {

    /**
     * Assigned at the start of onCreate, so code running before it sees null.
     */
    public static SolraLixApplication app;
    public static Resources res;
    public static int screenWidth;
    /**
     * initUser replaces this object rather than changing it, so holders of an older reference keep
     * the old user.
     */
    public static UserInfo userInfo = new UserInfo();
    public static String imei;
    public static String imsi;
    /**
     * A fixed pool of three threads; further tasks wait in its queue.
     */
    public static ExecutorService executorService = Executors.newFixedThreadPool(3);
    /**
     * Overwritten by each completed upload, so it holds the id of the latest one.
     */
    public static String uploadMid;
    /**
     * Both stay null until loginIM runs with a user that has a uid, and WYLogout sets them back to
     * null.
     */
    public static YWIMKit mIMKit;
    public static YWIMCore mImCore;
    /**
     * One shared instance; Picasso adds key() to its cache key, so circle crops are cached apart
     * from the plain image.
     */
    public static Transformation mCircleTransformation = new CircleTransformation();

    private static final String IM_APP_KEY = "solralix-live";

    /**
     * Created lazily by getUrlMap and reused; cleanUrlMap drops it together with any entries
     * callers added.
     */
    private HashMap<String, String> urlMap;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        res = getResources();
        screenWidth = res.getDisplayMetrics().widthPixels;
        readDeviceIds();
        // Initialised here, before the receiver below is registered and can trigger loginIM.
        YWAPI.init(this);
        // Each binding installs one custom class for the IM kit's conversation list, chat page or
        // notification.
        AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT, AliUIConversationListUI.class);
        AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_OPERATION_POINTCUT, AliUIListOperation.class);
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, AliWxChattingUI.class);
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, AliWxChattingPageOperatertion.class);
        AdviceBinder.bindAdvice(PointCutEnum.NOTIFICATION_POINTCUT, AliNotify.class);
        // Each login, switch and start with a saved user announces itself with this broadcast.
        LocalBroadcastManager.getInstance(this).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loginIM();
            }
        }, new IntentFilter(LoginManager.LOGIN_SUCCESS));
        // The callback is a bare AjaxCallback, so the response matters only through what
        // InitRequest.parse stores; on failure parse receives a null JSON object.
        new AQuery(this).ajax(HttpUtil.buildURL(new HashMap<String, String>(), Config.INIT_APP), InitRequest.class,
                new AjaxCallback<InitRequest>(), new InitRequest());
    }

    /**
     * Logs the current user in to the IM service, with the prefix and password that the init request gave.
     */
    private static void loginIM() {
        // Without a uid no IM account name can be formed, so a logged-out user is skipped.
        if (userInfo == null || userInfo.getUid() == null || userInfo.getUid().isEmpty()) {
            return;
        }
        // The prefix comes from the start-up request, so a login before that request completes
        // uses whatever InitRequest.LOGIN_PRE holds at that moment.
        String imUser = InitRequest.LOGIN_PRE + userInfo.getUid();
        // Each login obtains a kit for the current account and replaces mIMKit and mImCore.
        mIMKit = YWAPI.getIMKitInstance(imUser, IM_APP_KEY);
        mImCore = mIMKit.getIMCore();
        // With a null callback the login result is not observed here.
        mIMKit.getLoginService().login(YWLoginParam.createLoginParam(imUser, InitRequest.ALI_PASSWORD), null);
    }

    private void readDeviceIds() {
        try {
            TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephony.getDeviceId();
            imsi = telephony.getSubscriberId();
        } catch (SecurityException e) {
            // READ_PHONE_STATE not granted: the ids stay null, which the requests tolerate.
        }
    }

    /**
     * Loads the saved user. Preferences always answer a user marked logged in, so a user without uid or
     * token counts as logged out.
     */
    public static void initUser() {
        UserInfo saved = SharePrefrenceUtils.getInstatnce("share_pre_userinfo").getUserInfo();
        // A saved user lacking uid or token is replaced by a new logged-out user rather than kept
        // half-filled.
        if (saved == null || saved.getUid().isEmpty() || saved.getToken().isEmpty()) {
            userInfo = new UserInfo();
            userInfo.setIsLogin(UserInfo.LOGIN_OUT);
            return;
        }
        userInfo = saved;
        // Only a saved user with both uid and token reaches the live setup and IM login.
        LiveTool.initLiveUserinfo(userInfo);
        loginIM();
    }

    /**
     * The shared parameter map of the signed-in user: callers write into it, and the entries they add stay.
     */
    public HashMap<String, String> getUrlMap() {
        if (urlMap == null) {
            urlMap = new HashMap<String, String>();
        }
        // uid and token are rewritten on every call, so after a user switch they follow the
        // current user while other entries stay.
        urlMap.put("uid", userInfo.getUid());
        urlMap.put("token", userInfo.getToken());
        return urlMap;
    }

    public void cleanUrlMap() {
        // The next getUrlMap call starts from a new map holding only uid and token.
        urlMap = null;
    }

    /**
     * Uploads a picture to the media service; uploadMid holds its id before the listener hears of the completion.
     */
    public static void uplodPicWithMid(File file, String ext, final UploadListener listener) {
        UploadService.upload(Config.GET_PIC_MID, file, ext, new UploadListener() {
            @Override
            public void onUploading(UploadTask task) {
                listener.onUploading(task);
            }

            @Override
            public void onUploadFailed(UploadTask task, FailReason reason) {
                listener.onUploadFailed(task, reason);
            }

            @Override
            public void onUploadComplete(UploadTask task) {
                // Set before forwarding, so the caller's onUploadComplete can already read
                // uploadMid.
                uploadMid = task.getResult().mid;
                listener.onUploadComplete(task);
            }

            @Override
            public void onUploadCancelled(UploadTask task) {
                listener.onUploadCancelled(task);
            }
        });
    }

    public static void WYLogout() {
        if (mIMKit != null) {
            mIMKit.getLoginService().logout(null);
        }
        // Cleared even when no kit existed, so loginIM must run again before the IM session is
        // used.
        mIMKit = null;
        mImCore = null;
    }

    /**
     * Crops a picture to the largest centred circle.
     */
    private static class CircleTransformation implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            // Example: a 300x200 source gives size 200 and a crop starting at x 50, y 0.
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
            Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            // createBitmap can return the source itself when the crop covers it whole, and that
            // bitmap is recycled just below.
            if (square != source) {
                square.recycle();
            }
            // Picasso expects a transformation that returns a new bitmap to recycle the source.
            source.recycle();
            return out;
        }

        @Override
        public String key() {
            return "circle";
        }
    }
}
