/*
 * Runs a five-step profile wizard that collects gender, age, height, weight, exercise level,
 * fitness targets and injuries, submits them through the information presenter, then offers a
 * share step. The field pageNum selects the visible step: the next buttons and back navigation
 * change it, and changeLayoutStep redraws the screen from it. Picker, radio and checkbox listeners
 * keep the request fields and summary labels in sync as the user edits. getInformationData reads
 * those fields at step four. The presenter's infoSuccess or infoFaild callback then forces step
 * five and sets isInformationDone, so back leaves the activity instead of stepping back.
 */
package com.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.SolraLixApplication;
import com.solralix.live.R;
import com.zenvofen.information.InformationPresenter;
import com.zenvofen.information.InformationPresenterImpl;
import com.zenvofen.information.InformationView;
import com.rentarex.impl.InitRequest;
import com.ui.activity.base.BaseShareActivity;
import com.ui.weight.IFullVideoView;
import com.ui.weight.NumberPickerView;
import com.umeng.socialize.media.UMImage;
import com.utils.SharePrefrenceUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class InformationActivity extends BaseShareActivity implements InformationView {

	/**
	 * Builds an explicit intent for this activity; callers start the wizard with the returned
	 * intent.
	 */
	public static Intent _getIntent(Context mContext){
		Intent intent = new Intent();
		intent.setClass(mContext, InformationActivity.class);
		return intent;
	}

	/**
	 * Created in initView with this activity as its view; it receives the parameter map from
	 * getInformationData and answers through infoSuccess or infoFaild.
	 */
	private InformationPresenter informationPresenter;

	private ImageView inStepIV;//引导图片
	private LinearLayout oneLL,twoLL,fiveLL;
	private RelativeLayout threeLL,fourLL;
	private IFullVideoView videoView;//视频
	private TextView jhTV ;//选坚计划
	private TextView heightTV,weightTV,sportTV,ageTV,jianshenTV,shangbingTV;//身高、体重指示器。运动状态指示器、年龄、
	private Button oneBnt,twoBtn,threeBtn,fourBtn,fiveBtn;//各个步骤按钮
	private ToggleButton genderTB;
	private NumberPickerView weightPicker,heightPicker,agePicker;//各个数字选择器
	private ImageView infoBackIV;
	private RelativeLayout shaoliangRL,huoyueRL,jianjiangRL,agePcRL;
	private RadioButton shaoliangRB,huoyueRB,jiangjiangRB;//运动状态选择器
	private LinearLayout heightLL,weightLL,agrLL;
	/**
	 * Each checkbox gets its 1-based array position as its tag in initData, and that tag is the
	 * code sent to the server; for example shoufu_cb is index 2, so it sends "3".
	 */
	private int[] jsmb = {R.id.fengxiong_cb,R.id.shoutui_cb,R.id.shoufu_cb,R.id.qiaotun_cb,R.id.bili_cb};//身体目标
	/**
	 * Ids of the checked target boxes in the order they were checked; getInformationData joins
	 * their tags in this order.
	 */
	private ArrayList<Integer> jsmbList = new ArrayList<Integer>() ;
	/**
	 * Injury checkboxes, tagged the same way as jsmb, so xzjb_cb at index 4 sends "5".
	 */
	private int[] shangb = {R.id.bshjlyd_cb,R.id.jzst_cb,R.id.yjptc_cb,R.id.qgjst_cb,R.id.xzjb_cb};//伤病
	private ArrayList<Integer> shangbList = new ArrayList<Integer>() ;

	/**
	 * Ranges over 1 to 5. The next buttons raise it, back lowers it, and a presenter response sets
	 * it to 5.
	 */
	private int pageNum = 1;//五个布局的显示
	//接口请求参数
	private boolean genderboo = true;
	/**
	 * These defaults match the labels initData writes, so an untouched picker still sends a value
	 * consistent with the screen.
	 */
	private int age = 25,height = 175,weight = 60,exerciseCondition = 1;
	private String fitTarget = "",injury = "";
	/**
	 * Set by either presenter callback; after that, onBackPressed finishes the activity instead of
	 * returning to earlier steps.
	 */
	private boolean isInformationDone = false;

	/**
	 * Makes the height and weight pickers scroll to their starting values only on the first visit
	 * to step two, so returning to that step keeps the user's choice.
	 */
	private boolean isFirstStepHW = true;
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			// The first three next buttons only advance the layout; no input is checked before
			// moving on.
			case R.id.next_one_btn://从第一步到第二步
				pageNum ++;
				changeLayoutStep(pageNum);
				break;
			case R.id.next_two_btn://从第二步到第三步
				pageNum ++;
				changeLayoutStep(pageNum);		
				break;		
			case R.id.next_three_btn://从第三步到第四步
				pageNum ++;
				changeLayoutStep(pageNum);	
				break;
			// Step four does not advance pageNum itself; step five appears only when the presenter
			// calls back.
			case R.id.next_four_btn://从第四步到第五步
				getInformationData();			
				break;
			// On success, shareSuccess opens the main screen and finishes this activity; on
			// failure, shareError keeps the user here.
			case R.id.next_five_btn://分享
				UMImage image = new UMImage(InformationActivity.this, "http://media.fitness.example/v7/live/static/img/aushow/live_icon.jpg");
				wxcShare("大麦健身——主动传播健康快乐", SolraLixApplication.userInfo.getUserShareUrl(), "一直健下去，我们就是大麦健身，你心目中的理想健身专家！", image);
				break;		

			// Goes through onBackPressed so the on-screen back icon steps back exactly like the
			// system back key.
			case R.id.info_back_iv:
				onBackPressed();
				break;				
			// Checking the radio button fires checkedChangeListener, which stores
			// exerciseCondition; tapping the row only changes the radio state and the label
			// directly.
			case R.id.shaodong_rl:
				shaoliangRB.setChecked(true);
				huoyueRB.setChecked(false);
				jiangjiangRB.setChecked(false);
				sportTV.setText("少动");
				break;
			case R.id.huoyue_rl:
				huoyueRB.setChecked(true);
				shaoliangRB.setChecked(false);
				jiangjiangRB.setChecked(false);
				sportTV.setText("活跃");
				break;
			case R.id.jianjiang_rl:
				jiangjiangRB.setChecked(true);
				shaoliangRB.setChecked(false);
				huoyueRB.setChecked(false);
				sportTV.setText("健将");
				break;
			case R.id.information_age_ll:
				// Only assigns the animation to the picker container.
				agePcRL.setAnimation(AnimationUtils.loadAnimation(InformationActivity.this, R.anim.left_out));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The three radio buttons are kept exclusive by hand. Calls with isChecked false, which come
	 * from unchecking the others, are ignored, so the mutual setChecked calls don't loop. The
	 * levels map to 1, 2 and 3.
	 */
	CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				switch (buttonView.getId()) {
				case R.id.radio_shaoliang_rb:		
					huoyueRB.setChecked(false);
					jiangjiangRB.setChecked(false);
					sportTV.setText("少动");
					exerciseCondition = 1;
					break;
				case R.id.radio_huoyue_rb:
					shaoliangRB.setChecked(false);
					jiangjiangRB.setChecked(false);
					sportTV.setText("活跃");
					exerciseCondition = 2;
					break;
				case R.id.radio_jianjiang_rb:
					shaoliangRB.setChecked(false);
					huoyueRB.setChecked(false);
					sportTV.setText("健将");
					exerciseCondition = 3;
					break;
				default:
					break;
				}				
			} 				
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initView must run after setContentView so its findViewById calls find the views, and
		// before initData, which writes to the labels initView looked up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_informations);
		initView();
		initData();
	}

	@Override
	public void shareSuccess() {	
		Toast.makeText(this, "分享挑战成功", Toast.LENGTH_SHORT).show();
		startActivity(MainActivity._getIntent(InformationActivity.this));
		finish();
	}

	@Override
	public void shareError(int resultCode) {
		// The user stays on step five and can retry the share.
		Toast.makeText(this, "请分享", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void shareStart() {

	}

	private void initView(){

		// The presenter holds this activity as its view, so its callbacks land in infoSuccess and
		// infoFaild below.
		informationPresenter =  new InformationPresenterImpl(this);
		inStepIV = (ImageView) findViewById(R.id.in_step_iv);
		oneLL = (LinearLayout) findViewById(R.id.step_one_LL);
		twoLL = (LinearLayout) findViewById(R.id.step_two_LL);
		threeLL = (RelativeLayout) findViewById(R.id.step_three_LL);
		fourLL = (RelativeLayout) findViewById(R.id.step_four_LL);
		fiveLL = (LinearLayout) findViewById(R.id.step_five_LL);

		twoBtn = (Button) findViewById(R.id.next_two_btn);
		threeBtn = (Button) findViewById(R.id.next_three_btn);
		fourBtn = (Button) findViewById(R.id.next_four_btn);
		fiveBtn = (Button) findViewById(R.id.next_five_btn);
		infoBackIV = (ImageView) findViewById(R.id.info_back_iv);
		videoView = (IFullVideoView) findViewById(R.id.videoview_vv);
		jhTV = (TextView) findViewById(R.id.xuanjianjihua_tv);

		//年龄显示-------------------------------------
		agrLL = (LinearLayout) findViewById(R.id.information_age_ll);
		agePicker = (NumberPickerView) findViewById(R.id.information_age_pc);
		agePcRL = (RelativeLayout) findViewById(R.id.age_picker_rl);
		ageTV = (TextView) findViewById(R.id.information_age_tv);
		oneBnt = (Button) findViewById(R.id.next_one_btn);	
		genderTB = (ToggleButton) findViewById(R.id.gender_tb);

		heightLL = (LinearLayout) findViewById(R.id.information_height_ll);
		heightPicker = (NumberPickerView) findViewById(R.id.information_height_pc);
		heightTV = (TextView) findViewById(R.id.information_height_tv);
		weightLL = (LinearLayout) findViewById(R.id.information_weight_ll);
		weightPicker = (NumberPickerView) findViewById(R.id.information_weight_pc);
		weightTV = (TextView) findViewById(R.id.information_weight_tv);
		shaoliangRB = (RadioButton) findViewById(R.id.radio_shaoliang_rb);
		huoyueRB = (RadioButton) findViewById(R.id.radio_huoyue_rb);
		jiangjiangRB = (RadioButton) findViewById(R.id.radio_jianjiang_rb);
		sportTV = (TextView) findViewById(R.id.information_sport_tv);
		jianshenTV = (TextView) findViewById(R.id.information_jianshen_tv);
		shaoliangRL = (RelativeLayout) findViewById(R.id.shaodong_rl);
		huoyueRL = (RelativeLayout) findViewById(R.id.huoyue_rl);
		jianjiangRL = (RelativeLayout) findViewById(R.id.jianjiang_rl);	
		shangbingTV = (TextView) findViewById(R.id.information_shangbing_tv);

		agrLL.setOnClickListener(clickListener);
		oneBnt.setOnClickListener(clickListener);	
		twoBtn.setOnClickListener(clickListener);
		threeBtn.setOnClickListener(clickListener);
		fourBtn.setOnClickListener(clickListener);	
		fiveBtn.setOnClickListener(clickListener);
		infoBackIV.setOnClickListener(clickListener);
		shaoliangRL.setOnClickListener(clickListener);
		huoyueRL.setOnClickListener(clickListener);
		jianjiangRL.setOnClickListener(clickListener);

		shaoliangRB.setOnCheckedChangeListener(checkedChangeListener);
		huoyueRB.setOnCheckedChangeListener(checkedChangeListener);
		jiangjiangRB.setOnCheckedChangeListener(checkedChangeListener);

		// The pickers report values as Object. Each listener parses the value with toString and
		// Integer.valueOf, and updates both the label and the request field, so what is shown and
		// what is sent stay equal.
		agePicker.setListener(new NumberPickerView.OnValueChanged() {

			@Override
			public void onValueChanged(int oldVal, Object newVal) {
				ageTV.setText(newVal.toString()+"  岁");
				age = Integer.valueOf(newVal.toString());
			}
		});

		heightPicker.setListener(new NumberPickerView.OnValueChanged() {

			@Override
			public void onValueChanged(int oldVal, Object newVal) {
				heightTV.setText(newVal.toString()+"  cm");
				height = Integer.valueOf(newVal.toString());
			}
		});

		weightPicker.setListener(new NumberPickerView.OnValueChanged() {

			@Override
			public void onValueChanged(int oldVal, Object newVal) {
				weightTV.setText(newVal.toString()+"  kg");
				weight = Integer.valueOf(newVal.toString());
			}
		});

		// Posting delays the scroll until the picker has been laid out; 25 matches the default age
		// field and label.
		agePicker.post(new Runnable() {

			@Override
			public void run() {
				agePicker.smoothScrollToValue(25);
			}
		});

		//加载视频
		String videoUrl = InitRequest.PersonalInformationVideoUrl;
		Uri uri = Uri.parse(videoUrl);
		// The media controller is attached but kept invisible, so playback shows no controls; the
		// video starts at once, pauses in onPause and stops in onDestroy.
		MediaController mc = new MediaController(this);
		mc.setVisibility(View.INVISIBLE);
		videoView.setMediaController(mc);
		videoView.setVideoURI(uri);
		videoView.start();	
		genderTB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked means genderboo is true, which getInformationData sends as "2";
				// unchecked sends "1".
				genderboo = isChecked;	
			}
		});
	}

	//请求第四屏接口
	private void getInformationData() {
		// Cleared on every call so a repeated submit doesn't append to the previous strings.
		fitTarget = "";
		injury = "";
		// Joins tags with commas and no trailing comma; checking shoutui then bili gives "2,5",
		// and an empty list gives "".
		for (int i = 0; i < jsmbList.size(); i++) {
			if (i+1 == jsmbList.size()) {
				fitTarget += findViewById(jsmbList.get(i)).getTag().toString();
			} else {
				fitTarget += findViewById(jsmbList.get(i)).getTag().toString()+",";
			}
		}			
		for (int i = 0; i < shangbList.size(); i++) {
			if (i+1 == shangbList.size()) {
				injury += findViewById(shangbList.get(i)).getTag().toString();
			} else {
				injury += findViewById(shangbList.get(i)).getTag().toString()+",";
			}
		}
		//请求参数拼接
		HashMap<String, String> map = SolraLixApplication.app.getUrlMap();		
		// Adds the profile fields to the parameter map from the application; height goes out under
		// the key "stature".
		map.put("gender", String.valueOf(genderboo?2:1));
		map.put("age", String.valueOf(age));
		map.put("stature", height+"");
		map.put("weight", weight+"");
		map.put("exerciseCondition", exerciseCondition+"");
		map.put("fitTarget", fitTarget);
		map.put("injury", injury);
		//请求接口
		informationPresenter.personal_Information(map);
	}

	private void initData() {
		ageTV.setText("25  岁");
		heightTV.setText("175  cm");
		weightTV.setText("60  kg");
		for (int i = 0; i < jsmb.length; i++) {
			// Tags are assigned before the listeners are registered; getInformationData reads
			// these tags to build the target code list.
			findViewById(jsmb[i]).setTag((i + 1) + "");
			((CheckBox)findViewById(jsmb[i])).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// A newly checked id is appended once. Removal walks backwards so deleting at
					// index i doesn't shift the entries still to be checked. The label then shows
					// the current count.
					if (isChecked && !jsmbList.contains(buttonView.getId())) {
						jsmbList.add(buttonView.getId());
					} else {						
						for (int i = jsmbList.size()-1; i >= 0; i--) {
							if (jsmbList.get(i)==buttonView.getId()) {
								jsmbList.remove(i);
							}
						}
					}
					jianshenTV.setText(jsmbList.size()+"项");
				}
			});
		}				
		for (int i = 0; i < shangb.length; i++) {
			findViewById(shangb[i]).setTag((i + 1) + "");
			((CheckBox)findViewById(shangb[i])).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Same bookkeeping as the target boxes, kept in shangbList and counted in
					// shangbingTV.
					if (isChecked && !shangbList.contains(buttonView.getId())) {
						shangbList.add(buttonView.getId());
					} else {
						for (int i = shangbList.size()-1; i >= 0; i--) {
							if (shangbList.get(i)==buttonView.getId()) {
								shangbList.remove(i);							
							}
						}
					}
					shangbingTV.setText(shangbList.size()+"项");
				}
			});
		}		
	}

	//点击Button时布局的切换
	private void changeLayoutStep(int i) {
		// Shows the container for step i, hides the others and sets the matching guide image. Any
		// value outside 1 to 5 leaves the screen unchanged.
		switch (i) {
		case 1:
			oneLL.setVisibility(View.VISIBLE);
			twoLL.setVisibility(View.GONE);		
			threeLL.setVisibility(View.GONE);
			fourLL.setVisibility(View.GONE);	
			fiveLL.setVisibility(View.GONE);
			inStepIV.setVisibility(View.VISIBLE);
			inStepIV.setBackgroundResource(R.drawable.icon_step1);
			break;
		case 2:
			oneLL.setVisibility(View.GONE);
			twoLL.setVisibility(View.VISIBLE);		
			threeLL.setVisibility(View.GONE);
			fourLL.setVisibility(View.GONE);	
			fiveLL.setVisibility(View.GONE);
			inStepIV.setVisibility(View.VISIBLE);
			inStepIV.setBackgroundResource(R.drawable.icon_step2);
			// The scrolls to 170 and 55 are posted for the same layout reason as the age picker.
			// The flag is cleared right away, so later visits to step two leave the pickers where
			// the user put them.
			if (isFirstStepHW) {
				heightPicker.post(new Runnable() {
					
					@Override
					public void run() {
						heightPicker.smoothScrollToValue(170);
					}
				});
				weightPicker.post(new Runnable() {
					
					@Override
					public void run() {
						weightPicker.smoothScrollToValue(55);
					}
				});
				isFirstStepHW = false;
			}
			break;
		case 3:
			twoLL.setVisibility(View.GONE);
			twoLL.setVisibility(View.GONE);		
			threeLL.setVisibility(View.VISIBLE);
			fourLL.setVisibility(View.GONE);	
			fiveLL.setVisibility(View.GONE);	
			inStepIV.setVisibility(View.VISIBLE);
			inStepIV.setBackgroundResource(R.drawable.icon_step3);
			break;
		case 4:
			twoLL.setVisibility(View.GONE);
			twoLL.setVisibility(View.GONE);		
			threeLL.setVisibility(View.GONE);
			fourLL.setVisibility(View.VISIBLE);	
			fiveLL.setVisibility(View.GONE);		
			inStepIV.setVisibility(View.VISIBLE);
			inStepIV.setBackgroundResource(R.drawable.icon_step4);
			break;
		case 5:
			twoLL.setVisibility(View.GONE);
			twoLL.setVisibility(View.GONE);		
			threeLL.setVisibility(View.GONE);
			fourLL.setVisibility(View.GONE);	
			fiveLL.setVisibility(View.VISIBLE);	
			// Step five has no guide image; INVISIBLE hides it but keeps its space in the layout.
			inStepIV.setVisibility(View.INVISIBLE);
			jhTV.setText("我们为您定制了课程训练计划");
			break;			
		default:
			break;
		}
	}	

	@Override
	public void onBackPressed() {
		// Before the presenter answers, back moves one step toward step one. On step one, or once
		// the profile is done, the system default runs.
		if (pageNum>1 && !isInformationDone)
		{
			pageNum--;
			changeLayoutStep(pageNum);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void showProgress() {

	}

	@Override
	public void hideProgress() {

	}

	@Override
	public void reqFaild() {

	}

	@Override
	public void reqSuccess() {	
	}

	@Override
	public void infoSuccess(String msg) {	
		// Marks the profile complete on the shared user info and saves it through the preference
		// store, so the completed state outlasts this activity.
		isInformationDone = true;
		pageNum = 5;
		changeLayoutStep(pageNum);
		SolraLixApplication.userInfo.setPerfectInfo(true);
		SharePrefrenceUtils.getInstatnce(SharePrefrenceUtils.SHARE_PRE_USERINFO).saveinfo(SolraLixApplication.userInfo);
	}

	@Override
	public void infoFaild(String msg) {
		// A failed request also moves to step five and blocks stepping back, but it leaves the
		// user info unmarked and unsaved.
		isInformationDone = true;
		pageNum = 5;
		changeLayoutStep(pageNum);
	}

	private void alertShare() {
		// Builds a bottom-aligned dialog stretched to the screen width. Both share icons dismiss
		// it first and then start the same share as the step-five button.
		final Dialog dialog = new Dialog(this,R.style.Translucent_Dialog);
		View view = LayoutInflater.from(this).inflate(R.layout.item_share, null);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = SolraLixApplication.screenWidth;
		dialogWindow.setAttributes(lp);

		TextView cancelTV = (TextView) view.findViewById(R.id.item_share_cancelTV);
		ImageView wxShare = (ImageView) view.findViewById(R.id.wx_share_iv);
		ImageView wxpShare = (ImageView) view.findViewById(R.id.wxp_share);

		wxShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				UMImage image = new UMImage(InformationActivity.this, "http://media.fitness.example/v7/live/static/img/aushow/live_icon.jpg");
				wxcShare("大麦健身——主动传播健康快乐", SolraLixApplication.userInfo.getUserShareUrl(), "一直健下去，我们就是大麦健身，你心目中的理想健身专家！", image);
				
			}
		});
		wxpShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				UMImage image = new UMImage(InformationActivity.this, "http://media.fitness.example/v7/live/static/img/aushow/live_icon.jpg");
				wxcShare("大麦健身——主动传播健康快乐", SolraLixApplication.userInfo.getUserShareUrl(), "一直健下去，我们就是大麦健身，你心目中的理想健身专家！", image);
			}
		});

		cancelTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}


	@Override
	protected void onPause() {
		super.onPause();
		// The null check guards the case where the view lookup in initView did not happen.
		if (videoView != null) {
			videoView.pause();
		}
	}

	@Override
	protected void onDestroy() {
		// stopPlayback releases the player once the activity ends, after onPause has already
		// paused it.
		super.onDestroy();
		if (videoView != null) {
			videoView.stopPlayback();
		}
	}
}
