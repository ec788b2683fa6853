/*
 * Shows a transparent popup whose content depends on the pop_type extra: a congratulation share
 * panel, a live share panel, or a guest "fake live" entry flow. The share panels pass the title,
 * content, URL, image and type from the pop_bundle extra to ShareActivity, and set ShareActivity's
 * static result listener before starting it. The fake-live flow runs a chain of callbacks: a
 * permission check, a user access check, a guest login through LiveManager, a course list request,
 * and a course download. It then opens the live screen and finishes. Every step that fails shows a
 * toast and closes the popup.
 */
package com.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidquery.AQuery;

import com.SolraLixApplication;
import com.entity.LiveItemBean;
import com.entity.course.LiveCourse;
import com.solralix.live.R;
import com.permission.PermissionsActivity;
import com.permission.PermissionsChecker;
import com.zenvofen.LiveManager;
import com.zenvofen.viewInterfaces.CourseListView;
import com.zenvofen.viewInterfaces.DownLoadTutorialView;
import com.zenvofen.viewInterfaces.LiveItemBeanView;
import com.zenvofen.viewInterfaces.LivePayView;
import com.zenvofen.viewInterfaces.LiveView;
import com.ui.activity.base.BaseActivity;
import com.utils.DialogMsg;
import com.utils.LiveTool;
import com.utils.WebUtils;
import com.utils.course.CourseDownLoadManager;

import java.util.ArrayList;

import org.json.JSONObject;

public class PopActivity extends BaseActivity {
    /**
     * Intent extra keys read in onCreate: POP_TYPE chooses the mode and POP_BUNDLE carries the
     * share fields or the fake-live message.
     */
    public static final String POP_BUNDLE = "pop_bundle";
    public static final String POP_TYPE = "pop_type";
    public static final int POP_TYPE_SHARE_CONSATULATION = 101;
    /**
     * This is the only mode that needs runtime permissions before it can run.
     */
    public static final int POP_TYPE_WATCH_FAKE_LIVE = 102;
    /**
     * Key inside the pop_bundle for the JSON text that watchFakeLive parses.
     */
    public static final String WATCH_FAKE_MESSAGE = "watch_fake_message";

    public static final int POP_TYPE_SHARE_LIVE = 106;
    /**
     * Sent with the PermissionsActivity request and matched again in onActivityResult to resume
     * the fake-live flow.
     */
    private static final int WATCH_FAKE_LIVE_PERMISSION_REQUEST_CODE = 105;
    /**
     * Stays 0 when the intent has no pop_type extra, and 0 matches no case in onCreate.
     */
    private int popType;
    /**
     * Null when the intent has no pop_bundle extra.
     */
    private Bundle bundle;
    private CourseDownLoadManager downLoadManager;
    /**
     * Shared container inflated once in onCreate; each mode adds its own child view to it and then
     * sets it as the content view.
     */
    private ViewGroup  rootView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before any setContentView call, and each mode calls
        // setContentView later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        if (intent != null) {
            popType = intent.getIntExtra(POP_TYPE,0);
            bundle = intent.getBundleExtra(POP_BUNDLE);
        }

        // Inflated with no parent so that it can itself become the activity's root view.
        rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_pop,null);
        // A popType matching no case never calls setContentView, so the activity shows no layout
        // of its own.
        switch (popType) {
            case POP_TYPE_SHARE_LIVE:
                shareLivePop();
                break;
            case POP_TYPE_SHARE_CONSATULATION:
                shareConsatulationPop();
                break;
            case POP_TYPE_WATCH_FAKE_LIVE:
                ArrayList<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.READ_PHONE_STATE);
                // A false result means PermissionsActivity has been launched, and onActivityResult
                // calls watchFakeLive later if permission is granted.
                boolean isPermissoin = checkPermission(permissions);
                if (isPermissoin) {
                    watchFakeLive();
                }
                break;
        }
    }
    private void shareConsatulationPop() {
        // A tap on the backdrop closes the popup; the share buttons have their own listeners and
        // handle their own taps.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The congratulation panel keeps pop_root's background, unlike the live share and
        // fake-live modes.
        View shareView = LayoutInflater.from(this).inflate(R.layout.pop_share_consatulation,null);
        rootView.addView(shareView);
        setContentView(rootView);
        AQuery shareAuery = new AQuery(shareView);
        LinearLayout shareWx = (LinearLayout) shareAuery.id(R.id.share_wx).getView();
        LinearLayout shareWxp = (LinearLayout)shareAuery.id(R.id.share_wxp).getView();
        shareWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SHARE_VLAUE_WX goes to the wxShare branch of ShareActivity and SHARE_VLAUE_WXC
                // to wxcShare; only the latter triggers LiveTool.shareSuccess.
                shareConsatulation(ShareActivity.SHARE_VLAUE_WX,bundle);
            }
        });
        shareWxp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareConsatulation(ShareActivity.SHARE_VLAUE_WXC,bundle);
            }
        });
    }


    private void shareLivePop() {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View shareView = LayoutInflater.from(this).inflate(R.layout.pop_share_live,null);
        rootView.addView(shareView);
        LinearLayout popRootLayout = (LinearLayout) rootView.findViewById(R.id.pop_root);
        // This is the only difference from the congratulation panel: pop_root's background is
        // removed before the content is shown.
        popRootLayout.setBackground(null);
        setContentView(rootView);
        AQuery shareAuery = new AQuery(shareView);
        LinearLayout shareWx = (LinearLayout) shareAuery.id(R.id.share_wx).getView();
        LinearLayout shareWxp = (LinearLayout)shareAuery.id(R.id.share_wxp).getView();
        shareWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareConsatulation(ShareActivity.SHARE_VLAUE_WX,bundle);
            }
        });
        shareWxp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareConsatulation(ShareActivity.SHARE_VLAUE_WXC,bundle);
            }
        });
    }

    /**
     * Copies the five share fields out of the bundle and sends them to ShareActivity, then closes
     * the popup at once so that only the share screen stays open.
     */
    private void shareConsatulation(final int shareValue,Bundle shareBundle) {

        String title = shareBundle.getString(ShareActivity.SHARE_TITLE);
        String content = shareBundle.getString(ShareActivity.SHARE_CONTENT);
        String targetUrl = shareBundle.getString(ShareActivity.SHARE_URL);
        String imageUrl = shareBundle.getString(ShareActivity.SHARE_IMAGE);
        int shareType  = shareBundle.getInt(ShareActivity.SHARE_TYPE);
        // The listener is a static field that ShareActivity calls once and then clears, so it must
        // be assigned before the activity starts.
        ShareActivity.resultListener = new ShareActivity.ShareResultListener() {

            @Override
            public void shareSuccess() {
                // A WXC share success triggers LiveTool.shareSuccess; a WX success and any error
                // do nothing here.
                if (shareValue==ShareActivity.SHARE_VLAUE_WXC) {
                   LiveTool.shareSuccess(SolraLixApplication.app);
                }
            }

            @Override
            public void shareError(int resultCode) {
            }
        };
        Intent intent = new Intent(this,ShareActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ShareActivity.SHARE_TITLE, title);
        intent.putExtra(ShareActivity.SHARE_CONTENT, content);
        intent.putExtra(ShareActivity.SHARE_URL, targetUrl);
        intent.putExtra(ShareActivity.SHARE_IMAGE, imageUrl);
        // Sent as a string because ShareActivity reads this extra with getStringExtra and parses
        // it with Integer.parseInt.
        intent.putExtra(ShareActivity.SHARE_VALUE, shareValue+"");
        intent.putExtra(ShareActivity.SHARE_TYPE, shareType);
        startActivity(intent);
        // The share outcome is not awaited; the listener set above handles it after this popup is
        // gone.
        finish();
    }



    /**
     * Returns true only when PermissionsChecker finds nothing missing; otherwise it asks for the
     * whole list through PermissionsActivity and returns false.
     */
    private boolean checkPermission(ArrayList<String> permissions) {
        boolean result;
        PermissionsChecker permissionsChecker = new PermissionsChecker(this);
        if (permissionsChecker.lacksPermissions(permissions)) {
            Intent intent = new Intent(PopActivity.this, PermissionsActivity.class);
            intent.putExtra(PermissionsActivity.EXTRA_PERMISSIONS, permissions);
            startActivityForResult(intent, WATCH_FAKE_LIVE_PERMISSION_REQUEST_CODE);
            result = false;
        }else {
            result = true;
        }
        return  result;
    }

    /**
     * Parses WATCH_FAKE_MESSAGE JSON, checks the user's access, logs in as a guest, downloads the
     * course files and then opens the fake live room. An empty message leaves only the progress view
     * showing; a JSON error or a failed check is reported and closes the popup.
     */
    public void watchFakeLive() {
        String fakeMessage = null;
        if (bundle !=null) {
            fakeMessage = bundle.getString(WATCH_FAKE_MESSAGE);
        }
        // Both the spinner and the download bar come from this progress layout; the spinner shows
        // first and the download bar replaces it in openLive.
        View progressView = LayoutInflater.from(this).inflate(R.layout.progress_view,null);
        rootView.addView(progressView);
        LinearLayout popRootLayout = (LinearLayout) rootView.findViewById(R.id.pop_root);
        popRootLayout.setBackground(null);
        setContentView(rootView);
        AQuery watchLiveAquery = new AQuery(progressView);
        final LinearLayout   progressLayout = (LinearLayout ) watchLiveAquery.id(R.id.progress_dialog_layout).getView();
        final View downLoadView = watchLiveAquery.id(R.id.download_layout).getView();
        final TextView downTitle = watchLiveAquery.id(R.id.progress_pro).getTextView();
        final ProgressBar downloadProgress = watchLiveAquery.id(R.id.progress).getProgressBar();
        final TextView currentProgressText =  watchLiveAquery.id(R.id.current_progress).getTextView();
        // With no message the method stops here, after the progress view has been shown.
        boolean isFakeMessage = !WebUtils.IsEmptyOrNullString(fakeMessage);
        if (isFakeMessage) {
            try {
                final JSONObject fakeObject = new JSONObject(fakeMessage);
                final LiveItemBean liveItemBean = new LiveItemBean();
                liveItemBean.fillFakeStartTrain(fakeObject);
                // optInt returns 0 when skipType is missing, and this value is passed unchanged to
                // requestArticleList.
                final int skipType = fakeObject.optInt("skipType");
                LiveTool.checkUserLivePermission(PopActivity.this, liveItemBean, new LiveItemBeanView() {
                    @Override
                    public void checkPermisson(final LiveItemBean item) {
                        // A freeWatch value of 2 stops the flow: the spinner is hidden and a
                        // dialog offers payment, and both buttons close the popup.
                        if (item.getFreeWatch() == 2) {
                            progressLayout.setVisibility(View.GONE);
                            DialogMsg.buildChooseDialog(PopActivity.this, "提示", "试看时间到了是否前去付费?", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LiveTool.pay(PopActivity.this,item);
                                    finish();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).show();
                        }else {
                            // Any other value that is not 0 puts a static pay hook on
                            // IliveFakeActivity so the live screen can start a payment; a value of
                            // 0 sets no hook.
                            if (item.getFreeWatch() != 0) {
                                IliveFakeActivity.livePayView = new LivePayView() {
                                    @Override
                                    public void payCourse(String hosterId, String articleId) {
                                        LiveTool.pay(PopActivity.this,item);
                                        finish();
                                    }
                                };
                            }

                            // openLive carries on to the course download, and loginLiveError ends
                            // the flow with a toast.
                            LiveManager manager = new LiveManager(new LiveView() {
                                @Override
                                public void openLive(LiveItemBean itemBean) {
                                    progressLayout.setVisibility(View.GONE);
                                    downLoadView.setVisibility(View.VISIBLE);
                                    downTitle.setText("正在下载课程");
                                    // The article id and class list id come from liveItemBean,
                                    // which was built from the JSON; the courses are later stored
                                    // on the checked item.
                                    LiveTool.requestArticleList(PopActivity.this, liveItemBean.getArticleId(), skipType, liveItemBean.getClassListId(), new CourseListView() {
                                        @Override
                                        public void requestCourseList(final ArrayList<LiveCourse> courses) {
                                            // The manager is kept in a field so that onDestroy can
                                            // stop it if the popup closes during a download.
                                            downLoadManager = new CourseDownLoadManager(PopActivity.this, new DownLoadTutorialView() {
                                                @Override
                                                public void downLoadCourseStarting(int totalCount) {
                                                    // For example, with 5 courses the text reads "0/5"
                                                    // and the bar maximum is 5; after 3 downloads the
                                                    // text reads "3/5" and the bar is at 3.
                                                    currentProgressText.setText("0/" + totalCount);
                                                    downloadProgress.setMax(totalCount);
                                                }

                                                @Override
                                                public void downLoadTurtorialComplete() {
                                                    // The bar is filled to its maximum, then the course
                                                    // list is put on the item before the live screen
                                                    // opens.
                                                    downloadProgress.setProgress(downloadProgress.getMax());
                                                    item.courses = courses;
                                                    // The host-inline flag decides which LiveTool entry
                                                    // point opens the room.
                                                    if (item.getHostisLine() == LiveItemBean.HOST_IS_INLINE) {
                                                        LiveTool.watchFakeLive(PopActivity.this, item);
                                                    } else {
                                                        LiveTool.watchFakeUnLive(PopActivity.this, item);
                                                    }
                                                    finish();
                                                }

                                                @Override
                                                public void downLoadCourseComplete(int courseCount, int completeCount) {
                                                    currentProgressText.setText(completeCount + "/" + courseCount);
                                                    downloadProgress.setProgress(completeCount);
                                                }

                                                @Override
                                                public void downLoadCourseFaild() {
                                                    Toast.makeText(SolraLixApplication.app, "课程下载失败", Toast.LENGTH_SHORT).show();
                                                    finish();
                                                }
                                            });
                                            downLoadManager.downLoadCourse(courses);
                                        }

                                        @Override
                                        public void requestFaild() {
                                            Toast.makeText(SolraLixApplication.app, "课程下载失败", Toast.LENGTH_SHORT).show();
                                            finish();
                                        }
                                    });
                                }

                                @Override
                                public void loginLiveError() {
                                    Toast.makeText(SolraLixApplication.app, "开启直播失败", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }, PopActivity.this);
                            // Starts the guest login, which ends in either openLive or
                            // loginLiveError above.
                            manager.guestWatchLive(item);
                        }
                    }

                    // A failed check lets no one in: it is reported and the popup closes.
                    @Override
                    public void checkFaild(int status) {
                        Toast.makeText(SolraLixApplication.app, "进入直播失败", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });

            } catch (Exception e) {
                Toast.makeText(SolraLixApplication.app, "进入直播失败", Toast.LENGTH_SHORT).show();
                finish();
            }

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == WATCH_FAKE_LIVE_PERMISSION_REQUEST_CODE) {
            // A result code of 1 from PermissionsActivity counts as granted and restarts the flow;
            // any other code shows a toast and closes the popup.
            if (resultCode == 1) {
               watchFakeLive();
            } else {
                Toast.makeText(SolraLixApplication.app,"缺少运行权限无法打开", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The download manager exists only for fake-live popups that got as far as the course
        // list.
        if (popType == POP_TYPE_WATCH_FAKE_LIVE && downLoadManager != null) {
            downLoadManager.onDestory();
        }
    }
}
