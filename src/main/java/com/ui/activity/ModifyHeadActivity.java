/*
 * Lets the user change their avatar by taking a photo or picking an image, cropping it, uploading
 * it and saving the result to the profile. Each step is a startActivityForResult with its own
 * request code: 100 for the camera, 200 for the picker, 400 for ClipPictureActivity and 101 for
 * the permission screen. onActivityResult chains these steps until uploadHeadface runs.
 * commitModifyinfo then sends the new head with uid and token. On success it notifies the static
 * modifyView, broadcasts a head-change action, updates shared preferences and sets the live
 * profile avatar before finishing.
 */
package com.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidquery.AQuery;
import androidquery.callback.AjaxCallback;
import androidquery.callback.AjaxStatus;

import com.Config;
import com.SolraLixApplication;
import com.alibaba.sdk.android.media.upload.UploadListener;
import com.alibaba.sdk.android.media.upload.UploadTask;
import com.alibaba.sdk.android.media.utils.FailReason;
import com.cynolia.hybridfragment.LiveLineWebFragment;
import com.solralix.live.R;
import com.permission.PermissionsActivity;
import com.permission.PermissionsChecker;
import com.zenvofen.viewInterfaces.ModifyView;
import com.rentarex.BaseJsonRequest;
import com.tencent.qcloud.suixinbo.presenters.ProfileInfoHelper;
import com.ui.activity.base.BaseActivity;
import com.utils.BitmapUtil;
import com.utils.CameraUtil;
import com.utils.HttpUtil;
import com.utils.LoginLiveTool;
import com.utils.NetUtil;
import com.utils.SharePrefrenceUtils;
import com.utils.Tool;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ModifyHeadActivity extends BaseActivity {
	
	private TextView takePhoto;
	private TextView selectPic;
	private TextView cancle;
	
	/**
	 * Set in takePhoto and read back in the request-code 100 branch; the camera is told to write
	 * its image to this file URI. Kept in the saved state with timestamp and filename, since the
	 * screen may be recreated while the camera is open.
	 */
	private Uri photoUri;
	
	private RelativeLayout rootLayout;
	/**
	 * Public static listener that is told about the new head once, then cleared after success or
	 * in onDestroy.
	 */
	public static ModifyView modifyView;
	
	/**
	 * Set together in takePhoto: timestamp gives both the file name and the media-store dates, so
	 * both values must come from the same call.
	 */
	private long timestamp;
	private String filename;
	private File mydir;
	
	private ProgressDialog mprogress;
	
	/**
	 * Of these codes, only MODIFY_HEAD is passed in this file, and commitModifyinfo sends the
	 * content under the head parameter.
	 */
	public static final int MODIFY_NICK=1;
	
	
	public static final int MODIFY_MOBILE=2;
	
	public static final int MODIFY_HEAD=3;
	
	public static final int MODIFY_GENDER=4;

	public static final int MODIFY_SIGN=5;

	private AQuery aQuery;
	
	private AlertDialog modifyHeadDialog;
	
	
	/**
	 * Request code for PermissionsActivity; a result code of 1 from that screen opens the camera,
	 * and any other result shows a toast.
	 */
	private static final int PERMISSION_REQUEST_CODE = 101;


	private ProgressDialog mDialog;
	
	private View.OnClickListener clickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			
			switch (v.getId()) {
			case R.id.take_photo:
				checkPermission ();
				break;
				
			case R.id.select_pic:
				// Opens any app that can return an image; the chosen URI comes back under request
				// code 200.
				Intent checkIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
				checkIntent.setType("image/*");
				checkIntent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(checkIntent, 200);
				break;

			case R.id.cancle:
				finish();
				break;

			default:
				break;
			}
			
		}
	};
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_head_activity);
		aQuery=new AQuery(this);
		rootLayout=(RelativeLayout) aQuery.id(R.id.root_view).getView();
		// 0.85 alpha makes the screen partly see-through behind the option sheet.
		rootLayout.setAlpha(0.85f);
		
		mprogress=new ProgressDialog(this);
		mprogress.setMessage(SolraLixApplication.res.getString(R.string.being_submit));
		if (savedInstanceState != null) {
			photoUri = savedInstanceState.getParcelable("photoUri");
			timestamp = savedInstanceState.getLong("timestamp");
			filename = savedInstanceState.getString("filename");
		}
		
		initModifyView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photoUri", photoUri);
		outState.putLong("timestamp", timestamp);
		outState.putString("filename", filename);
	}
	
	private void initModifyView() {
		// The option sheet is inflated with no parent and then added to the root layout; all three
		// options share clickListener.
		View modifyView=LayoutInflater.from(this).inflate(R.layout.modify_head, null);
		takePhoto=(TextView) modifyView.findViewById(R.id.take_photo);
		selectPic=(TextView) modifyView.findViewById(R.id.select_pic);
		cancle=(TextView) modifyView.findViewById(R.id.cancle);
		
		takePhoto.setOnClickListener(clickListener);
		selectPic.setOnClickListener(clickListener);
		cancle.setOnClickListener(clickListener);
		
		rootLayout.addView(modifyView);

	}


	/**
	 * Camera and external-storage write are both required, the second because the photo is saved
	 * under the media path. If either is missing, the list is handed to PermissionsActivity and
	 * the result returns under PERMISSION_REQUEST_CODE.
	 */
	private void checkPermission () {
		ArrayList<String> permissions = new ArrayList<>();
		permissions.add(Manifest.permission.CAMERA);
		permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		PermissionsChecker permissionsChecker = new PermissionsChecker(this);
		if (permissionsChecker.lacksPermissions(permissions)) {
			Intent intent = new Intent(this, PermissionsActivity.class);
			intent.putExtra(PermissionsActivity.EXTRA_PERMISSIONS, permissions);
			startActivityForResult(intent, PERMISSION_REQUEST_CODE);
		} else {
			takePhoto ();
		}
	}

   public void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		mydir = new File(Tool.getMediaPath(SolraLixApplication.app));
		if(!mydir.exists())//没有文件夹则自己创建一个
		{
			// mkdir creates only the last directory of the media path, so its parent must already
			// exist.
			mydir.mkdir();
		}
		timestamp = System.currentTimeMillis();
		filename = Tool.makeFilenameByTime(timestamp);
		// The full path is the media path, a separator, the timestamp-based filename and postfix;
		// its URI goes into EXTRA_OUTPUT so the camera writes there.
		File img = new File(Tool.getMediaPath(SolraLixApplication.app)+File.separator+filename+postfix);
		photoUri = Uri.fromFile(img);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		try {
			startActivityForResult(intent, 100);
		} catch (Exception e) {
			Toast.makeText(SolraLixApplication.app, "无法打开相机", Toast.LENGTH_SHORT).show();
			dismissProgress();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
	private String postfix=".jpg";
	private boolean isUploading=false;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Shows progress for every returning result before the request code is examined; the
		// cancel and failure branches below dismiss it again.
		if (!isFinishing() && mprogress!=null && !mprogress.isShowing()) {
			mprogress.show();
		}

		if(requestCode==100)
		{
			 if(resultCode==RESULT_OK)
		        {
		        	// The path is taken from photoUri saved in takePhoto, not from the returned
		        	// intent.
		        	String path=photoUri.getPath();
		        	ContentResolver resolver=getContentResolver();
		        	// Registers the new photo in the media store. DATE_ADDED is in seconds and
		        	// DATE_TAKEN in milliseconds, so a timestamp of 12345678 gives 12345 and
		        	// 12345678.
		        	ContentValues cv=new ContentValues();
		        	cv.put(MediaStore.Images.ImageColumns.TITLE, filename);
		        	cv.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, filename+postfix);
		        	cv.put(MediaStore.Images.ImageColumns.DATA, path);
		        	cv.put(MediaStore.Images.ImageColumns.DATE_ADDED, timestamp/1000);
		        	cv.put(MediaStore.Images.ImageColumns.DATE_TAKEN, timestamp);
		        	resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
		        	if (!TextUtils.isEmpty(path)) {
		        		clipPictrue(path);
					} 	        	
		        }else if (resultCode == RESULT_CANCELED) {
		        	dismissProgress();
				}else {
					dismissProgress();
				}
		}else if(requestCode==200)
		{
		       if(resultCode==RESULT_OK){
		    	   Uri uri=data.getData();
		    	   // CameraUtil converts the picker's content URI to a file path before cropping.
		    	   String path=CameraUtil.getPath(this,uri);	
		    	   clipPictrue(path);
		       }else if (resultCode == RESULT_CANCELED) {
		    	   dismissProgress();
				}else if (resultCode==1) {
					dismissProgress();
				}else {
					dismissProgress();
				}
		    	
		}else if (requestCode==400) {
			if(resultCode==RESULT_OK)
			{
				// ClipPictureActivity returns the cropped file's path in the path extra, and that
				// file is what gets uploaded.
				String path=data.getStringExtra("path");				
				uploadHeadface(path);
			}else if (resultCode==RESULT_CANCELED) {
				dismissProgress();
			}else if (resultCode==1){
				dismissProgress();
			}			
		}else if (requestCode == PERMISSION_REQUEST_CODE) {// 识别获取权限后返回的码
			if (resultCode == 1) {
				takePhoto ();
			} else {
				Toast.makeText(SolraLixApplication.app, "缺少运行权限无法获取消息", Toast.LENGTH_SHORT).show();
				dismissProgress();
			}
		}


	}

	private void clipPictrue(String path)
	{
		// The cropped result comes back under request code 400; show_toolsbar is sent as false.
		Intent intent=new Intent(this,ClipPictureActivity.class);
		intent.putExtra(ClipPictureActivity.PIC_URI, path);
		intent.putExtra(ClipPictureActivity.SHOW_TOOLSBAR, false);
		startActivityForResult(intent, 400);
	}
	
	private void uploadHeadface(String path)
	{
		if(path.endsWith("jpg") || path.endsWith("png") || path.endsWith("JPG") || path.endsWith("PNG") || path.endsWith("JPEG") || path.endsWith("jpeg"))
		{
			}else {
				Toast.makeText(SolraLixApplication.app, "只支持jpg和png格式的图片", Toast.LENGTH_SHORT).show();
				return;
			}
		BitmapFactory.Options options=new BitmapFactory.Options();
		options.inJustDecodeBounds=true;
		BitmapFactory.decodeFile(path, options);
		int outWidth=options.outWidth;
		int outHeight=options.outHeight;
		// Picks the extension passed to the upload: jpg for jpg or JPG endings, png for png or
		// PNG, and jpeg for everything else, so a path ending in .JPEG gives jpeg.
		String ext="jpg";
		if (path.endsWith("jpg") || path.endsWith("JPG")) {
			ext="jpg";
		}else if (path.endsWith("png") || path.endsWith("PNG")) {
			ext="png";
		}else {
			ext="jpeg";
		}
		File file=new File(path);	
		
		// mDialog covers the upload itself and closes on a touch outside; mprogress may still be
		// showing underneath, so each callback dismisses both.
		mDialog=ProgressDialog.show(this, SolraLixApplication.app.getString(R.string.prompt), SolraLixApplication.app.getString(R.string.pic_load));
		mDialog.setCanceledOnTouchOutside(true);

		mDialog.show();
		try {
			SolraLixApplication.uplodPicWithMid(file, ext,new UploadListener() {					
				@Override
				public void onUploading(UploadTask uploadTask) {
				}
				@Override
				public void onUploadFailed(UploadTask uploadTask, FailReason failReason) {
					Toast.makeText(SolraLixApplication.app, "图片上传失败", Toast.LENGTH_SHORT).show();
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					dismissProgress();
					isUploading=false;
				}
				@Override
				public void onUploadComplete(UploadTask uploadTask) {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					dismissProgress();
					// commitModifyinfo starts an asynchronous request, so by the time its callback
					// reads getHead the line below has already stored the new head.
					commitModifyinfo(ModifyHeadActivity.MODIFY_HEAD, SolraLixApplication.uploadMid);
					// uploadMid is parsed as an int, so a non-numeric value throws
					// NumberFormatException here.
					SolraLixApplication.userInfo.setHead(Integer.parseInt(SolraLixApplication.uploadMid));
				}
				@Override
				public void onUploadCancelled(UploadTask uploadTask) {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					dismissProgress();
					isUploading=false;
				}
			});
		} catch (Exception e) {
			Toast.makeText(SolraLixApplication.app, "图片上传失败", Toast.LENGTH_SHORT).show();
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			dismissProgress();
		}	
	}

	
	
	
	public void commitModifyinfo(int modifyValue,final String modifyContent){
		// Without a network connection only a toast is shown; no request is made and no progress
		// appears.
		if (!NetUtil.getInstance(SolraLixApplication.app).checkNetwork()) {
			Toast.makeText(SolraLixApplication.app, SolraLixApplication.res.getString(R.string.no_net), Toast.LENGTH_SHORT).show();
		}else {
			if (mprogress!=null && !mprogress.isShowing()) {
				mprogress.show();
			}
			String url=Config.UPDATE_USER_INFO;
			
			HashMap<String, String> params=new HashMap<String, String>();
			
			params.put("uid", SolraLixApplication.userInfo.getUid());
			params.put("token", SolraLixApplication.userInfo.getToken());

				params.put("head", modifyContent);
				// HttpUtil.buildURL puts uid, token and head into the request URL.
				url= HttpUtil.buildURL(params, url);

			BaseJsonRequest baseJsonRequest = new BaseJsonRequest() {
				@Override
				public void parse(JSONObject json) {
					// parseBaseConstructure fills the status that the callback checks below.
					parseBaseConstructure(json);
						
						
				}
			};

			aQuery.ajax(url, BaseJsonRequest.class, -1,new AjaxCallback<BaseJsonRequest>() {
				@Override
				public void callback(String url, BaseJsonRequest object, AjaxStatus status) {
					super.callback(url, object, status);
					dismissProgress();
					// Success is a status of 200 in the parsed body; anything else, or a null
					// object, shows the failure toast.
					if (object != null && object.getStatus()==200) {
							if (modifyView!=null) {
								modifyView.modifySuccess(SolraLixApplication.userInfo.getHead()+"");
								modifyView=null;
							}

						// A local broadcast with LiveLineWebFragment.MOFIDY_HEAD_SUCCESS_ACTION
						// tells other components in the app that the head changed.
						LocalBroadcastManager.getInstance(ModifyHeadActivity.this).sendBroadcast(new Intent(LiveLineWebFragment.MOFIDY_HEAD_SUCCESS_ACTION));
						SharePrefrenceUtils sharePrefrenceUtils = SharePrefrenceUtils.getInstatnce(SharePrefrenceUtils.SHARE_PRE_USERINFO);
						sharePrefrenceUtils.updateUserHead(SolraLixApplication.userInfo.getHead());
						// Logs in to live again and only then sets the avatar; the screen finishes
						// whether that login succeeds or fails.
						LoginLiveTool.getInstace(ModifyHeadActivity.this, new LoginLiveTool.onLoginIMListener() {
							@Override
							public void onLoginSuccess() {
								ProfileInfoHelper profileInfoHelper = new ProfileInfoHelper(null);
								// The avatar URL requests a square of one sixth of the screen
								// width, so a width of 1080 gives 180 by 180 in png.
								profileInfoHelper.setMyAvator(BitmapUtil.getPicUrl(String.valueOf(SolraLixApplication.userInfo.getHead()), SolraLixApplication.screenWidth / 6, SolraLixApplication.screenWidth / 6, "png"));
								finish();
							}

							@Override
							public void onLoginError() {
								finish();
							}
						}).loginLive();

							Toast.makeText(SolraLixApplication.app, "修改成功", Toast.LENGTH_SHORT).show();
						
					}else {
							Toast.makeText(SolraLixApplication.app, "修改失败", Toast.LENGTH_SHORT).show();
					}
				}
			}, baseJsonRequest);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static listener so it holds no reference after this screen is gone.
		if (modifyView!=null) {
			modifyView=null;
		}
	}

	public void dismissProgress(){
		// Dismisses mprogress only while this screen is not finishing and the dialog is showing;
		// otherwise it does nothing.
		if (!isFinishing() && (mprogress!=null && mprogress.isShowing())) {
			mprogress.dismiss();
		}
	}

}
