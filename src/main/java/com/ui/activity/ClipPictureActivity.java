/*
 * Lets the user choose a crop ratio, pan and pinch-zoom a local picture behind a ClipView frame,
 * then cuts out what shows inside the frame, watermarks it when showToolsbar is set, saves it and
 * returns the file path as the activity result under "path". onCreate loads the picture, bounded
 * by the screen width, and prepares the ratio buttons. The first window focus runs changStatus,
 * which sizes and centers the frame for the ratio, pre-scales the picture to cover it and places
 * it at the frame's top-left corner. onTouch edits the shared matrix, and on finger lift it clamps
 * the zoom and snaps the picture edges back over the frame. Saving crops the ImageView's drawing
 * cache using the ratio code that changStatus stored in clipMode.
 */
package com.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.SolraLixApplication;
import com.entity.dLog;
import com.solralix.live.R;
import com.ui.activity.base.BaseActivity;
import com.ui.weight.ClipView;
import com.utils.Tool;

public class ClipPictureActivity extends BaseActivity implements OnTouchListener, OnClickListener{

	private static final String TAG = "ClipPictureActivity";
	/**
	 * Intent extra keys: PIC_URI carries the local path of the picture to load, SHOW_TOOLSBAR
	 * decides whether the ratio bar is shown and the watermark is drawn.
	 */
	public static final String PIC_URI="pic_uri";
	ImageView srcPic;
    /**
     * Smallest scale the picture may settle at after a gesture, set to 1 on both axes; since
     * mBitmap is already pre-scaled to cover the frame, scale 1 is the least that still covers it.
     */
    BitmapScale bitmapScale;
    
    /**
     * Displayed picture size, recomputed on each finger lift from mBitmap's size times the current
     * scale.
     */
    BitmapWH bitmapWH;
    
    
	/**
	 * matrix is what srcPic shows; savedMatrix holds the matrix from the start of a gesture, so
	 * each move is rebuilt from it instead of stacking on the previous event.
	 */
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int mode = NONE;
	
	PointF start = new PointF();
	PointF mid = new PointF();
	Bitmap mSrcBitmap; //原图
	Bitmap mBitmap; //变换后的图片
	          
	Dialog progressDlg;
	/**
	 * Finger spacing when a pinch starts; the zoom factor during the pinch is the current spacing
	 * divided by this.
	 */
	float oldDist = 1f;

	ImageState state;
	
	ClipView clipview;
	private ImageView last;
	private TextView title;
	private TextView next;
	/**
	 * right and bottom are the frame's horizontal and vertical margins inside the ClipView, i.e.
	 * its left and top offsets in pixels; width and height cache the ClipView size.
	 */
	private int right;
	private int bottom;
	private int width;
	private int height;
	private String picPath;
	public static final String SHOW_TOOLSBAR="show_toolsbar";
	/**
	 * Static so the static addWaterMark can read it; each onCreate overwrites it from the intent.
	 */
	public static boolean showToolsbar=false;
	private View mBottomView;
	private TextView btn1_1;
	private TextView btn3_4;
	private TextView btn4_3;
	private TextView btn2_3;
	private TextView btn3_2;
	private TextView currentBtn;
	private Drawable icon1_1_on ;
	private Drawable icon1_1_off;
	private Drawable icon3_4_on ;
	private Drawable icon3_4_off;
	private Drawable icon4_3_on ;
	private Drawable icon4_3_off;
	private Drawable icon2_3_on ;
	private Drawable icon2_3_off;
	private Drawable icon3_2_on;
	private Drawable icon3_2_off;
	private int selectBg;
	private int unSelectBg;
	private int selectFont;
	private int unSelectFont;
	/**
	 * Ratio code of the active frame, read by getBitmap when cropping.
	 */
	private int clipMode=ClipView.CLIP_PROPORTION_1_1;

	/**
	 * Both load bounds are the screen width, so the loaded picture is limited by a square.
	 */
	int mShowHeight = SolraLixApplication.screenWidth;
	/**
	 * One dp in pixels, used to inset the crop in getBitmap.
	 */
	int unit = Tool.dp2px(SolraLixApplication.app, 1);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_clip_picture);		
		picPath=getIntent().getStringExtra(PIC_URI);
		showToolsbar=getIntent().getBooleanExtra(SHOW_TOOLSBAR, false);
		mBottomView=findViewById(R.id.show_toolsbar);
		if(showToolsbar){
			mBottomView.setVisibility(View.VISIBLE);
		}else{
			mBottomView.setVisibility(View.GONE);
		}
		clipview=(ClipView) findViewById(R.id.clip_picture_clipview);
		clipview.invalidate();
		last = (ImageView) findViewById(R.id.tv_clip_picture_last);
		title=(TextView) findViewById(R.id.tv_clip_picture_title);
		next=(TextView) findViewById(R.id.tv_clip_picture_next);
		title.setText(SolraLixApplication.res.getString(R.string.pic_clip));
		next.setText(R.string.save);
		
		last.setOnClickListener(this);
		next.setOnClickListener(this);
		srcPic = (ImageView) this.findViewById(R.id.iv_clip_picture_pic);
		srcPic.setOnTouchListener(this);

		Options opts = Tool.validatePictureSize(picPath);
		mSrcBitmap = Tool.loadLocalBitmapBySize(picPath, SolraLixApplication.screenWidth, mShowHeight, opts);
		
		// An unreadable or empty picture closes the screen; the return skips the rest of setup.
		if(mSrcBitmap==null||mSrcBitmap.getWidth()==0){
			Toast.makeText(SolraLixApplication.app, SolraLixApplication.res.getString(R.string.invalid_pic), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
        state=new ImageState();
        bitmapWH=new BitmapWH();
        bitmapScale=new BitmapScale(); 
        bitmapScale.sh=1;
        bitmapScale.sw=1;
        selectBg=Color.parseColor("#333333");
        unSelectBg=Color.parseColor("#3b3b3b");
        selectFont=Color.parseColor("#f95450");
        unSelectFont=Color.parseColor("#ffffff");
	    Resources res = getResources();
        icon1_1_on=res.getDrawable(R.drawable.icon1_1_on);
        icon1_1_off=res.getDrawable(R.drawable.icon1_1_off);
        icon3_4_on=res.getDrawable(R.drawable.icon3_4_on);
        icon3_4_off=res.getDrawable(R.drawable.icon3_4_off);
        icon4_3_on=res.getDrawable(R.drawable.icon4_3_on);
        icon4_3_off=res.getDrawable(R.drawable.icon4_3_off);
        icon2_3_on=res.getDrawable(R.drawable.icon2_3_on);
        icon2_3_off=res.getDrawable(R.drawable.icon2_3_off);
        icon3_2_on=res.getDrawable(R.drawable.icon3_2_on);
        icon3_2_off=res.getDrawable(R.drawable.icon3_2_off);
        // setCompoundDrawables draws each icon at its bounds, so without these bounds the icons
        // would have zero size.
        icon1_1_on.setBounds(0, 0, icon1_1_on.getMinimumWidth(), icon1_1_on.getMinimumHeight());
        icon1_1_off.setBounds(0, 0, icon1_1_off.getMinimumWidth(), icon1_1_off.getMinimumHeight());
        icon3_4_on.setBounds(0, 0, icon3_4_on.getMinimumWidth(), icon3_4_on.getMinimumHeight());
        icon3_4_off.setBounds(0, 0, icon3_4_off.getMinimumWidth(), icon3_4_off.getMinimumHeight());
        icon4_3_on.setBounds(0, 0, icon4_3_on.getMinimumWidth(), icon4_3_on.getMinimumHeight());
        icon4_3_off.setBounds(0, 0, icon4_3_off.getMinimumWidth(), icon4_3_off.getMinimumHeight());
        icon2_3_on.setBounds(0, 0, icon2_3_on.getMinimumWidth(), icon2_3_on.getMinimumHeight());
        icon2_3_off.setBounds(0, 0, icon2_3_off.getMinimumWidth(), icon2_3_off.getMinimumHeight());
        icon3_2_on.setBounds(0, 0, icon3_2_on.getMinimumWidth(), icon3_2_on.getMinimumHeight());
        icon3_2_off.setBounds(0, 0, icon3_2_off.getMinimumWidth(), icon3_2_off.getMinimumHeight());
        
        btn1_1=(TextView) findViewById(R.id.proportion_1_1);
        btn3_4=(TextView) findViewById(R.id.proportion_3_4);
        btn4_3=(TextView) findViewById(R.id.proportion_4_3);
        btn2_3=(TextView) findViewById(R.id.proportion_2_3);
        btn3_2=(TextView) findViewById(R.id.proportion_3_2);
        btn1_1.setOnClickListener(mOnclickListener);
        btn3_4.setOnClickListener(mOnclickListener);
        btn4_3.setOnClickListener(mOnclickListener);
        btn2_3.setOnClickListener(mOnclickListener);
        btn3_2.setOnClickListener(mOnclickListener);
        // Only marks 1:1 as current; its styling and the first frame layout wait for
        // onWindowFocusChanged, when the ClipView has a real size.
        currentBtn=btn1_1;
      

	}
	private OnClickListener mOnclickListener=new OnClickListener(){

		@Override
		public void onClick(View v) {

			// Tapping the already selected ratio does nothing, so it does not rebuild the picture
			// and discard the user's pan and zoom.
			if(currentBtn.getId()!=v.getId()){
				changStatus(v);
			}	
		}

	};
	/**
	 * Restyles every ratio button as off, then styles the tapped one as on, sets the frame's ratio
	 * and margins, rebuilds mBitmap and resets the matrix.
	 */
	private void changStatus(View v) {
		TextView view=(TextView)v;
		currentBtn=view;
		btn1_1.setCompoundDrawables(null, icon1_1_off, null, null);
		btn2_3.setCompoundDrawables(null, icon2_3_off, null, null);
		btn3_2.setCompoundDrawables(null, icon3_2_off, null, null);
		btn3_4.setCompoundDrawables(null, icon3_4_off, null, null);
		btn4_3.setCompoundDrawables(null, icon4_3_off, null, null);

		btn1_1.setBackgroundColor(unSelectBg);
		btn2_3.setBackgroundColor(unSelectBg);
		btn3_2.setBackgroundColor(unSelectBg);
		btn3_4.setBackgroundColor(unSelectBg);
		btn4_3.setBackgroundColor(unSelectBg);
		

		btn1_1.setTextColor(unSelectFont);
		btn2_3.setTextColor(unSelectFont);
		btn3_2.setTextColor(unSelectFont);
		btn3_4.setTextColor(unSelectFont);
		btn4_3.setTextColor(unSelectFont);
		
		view.setTextColor(selectFont);
		view.setBackgroundColor(selectBg);

		// Read here rather than in onCreate because the ClipView only has a size after layout.
		width=clipview.getWidth();
		height=clipview.getHeight();
		int clipWidth=0;
		int clipHeight=0;
		
		
		// The ratio codes, ClipView's CLIP_PROPORTION constants, are written both to
		// clipview.mClipSize and to clipMode. getBitmap maps the same codes back to height/width
		// ratios, so the two must stay in step.
		switch(view.getId()){
		
		   case R.id.proportion_1_1:
			 view.setCompoundDrawables(null, icon1_1_on, null, null);
			 clipview.mClipSize=ClipView.CLIP_PROPORTION_1_1;
			 clipview.invalidate();
			 clipMode=ClipView.CLIP_PROPORTION_1_1;
			 // Example: a 1080x1500 ClipView gives a 1080x1080 frame with right 0 and bottom
			 // (1500-1080)/2 = 210.
			 if(width<height){
				 clipWidth=width;
				 clipHeight=width;
				 right=0;
				 bottom=(height-clipHeight)/2;
			 }else{
				 clipWidth=height;
				 clipHeight=height;
				 right=(width-clipWidth)/2;
				 bottom=0;
			 }
			 break;
		   case R.id.proportion_3_4:
			 view.setCompoundDrawables(null, icon3_4_on, null, null);
			 clipview.mClipSize=ClipView.CLIP_PROPORTION_3_4;
			 clipview.invalidate();
			 clipMode=ClipView.CLIP_PROPORTION_3_4;
			 // Multiplying before dividing keeps integer precision; with 1080x1500, 1080*4/3 =
			 // 1440 is under 1500, so the frame is 1080x1440 with bottom 30.
			 if(width*4/3<height){
				 clipWidth=width;
				 clipHeight=width*4/3;
				 right=0;
				 bottom=(height-clipHeight)/2;
			 }else{
				 clipWidth=height*3/4;
				 clipHeight=height;
				 right=(width-clipWidth)/2;
				 bottom=0;
			 }
			 break;
		   case R.id.proportion_4_3:
			 view.setCompoundDrawables(null, icon4_3_on, null, null);
			 clipview.mClipSize=ClipView.CLIP_PROPORTION_4_3;
			 clipview.invalidate();
			 clipMode=ClipView.CLIP_PROPORTION_4_3;
			 if(width*3/4<height){
				 clipWidth=width;
				 clipHeight=width*3/4;
				 right=0;
				 bottom=(height-clipHeight)/2;
			 }else{
				 clipWidth=height*4/3;
				 clipHeight=height;
				 right=(width-clipWidth)/2;
				 bottom=0;
			 }
			 break;
		   case R.id.proportion_2_3:
			 view.setCompoundDrawables(null, icon2_3_on, null, null);
			 clipview.mClipSize=ClipView.CLIP_PROPORTION_2_3;
			 clipview.invalidate();
			 clipMode=ClipView.CLIP_PROPORTION_2_3;
			 if(width*3/2<=height){
				 clipWidth=width;
				 clipHeight=width*3/2;
				 right=0;
				 bottom=(height-clipHeight)/2;
			 }else{
				 clipWidth=height*2/3;
				 clipHeight=height;
				 right=(width-clipWidth)/2-1;
				 bottom=0;
			 }
			 break;
		     
		   case R.id.proportion_3_2:
			 view.setCompoundDrawables(null, icon3_2_on, null, null);
			 clipview.mClipSize=ClipView.CLIP_PROPORTION_3_2;
			 clipview.invalidate();
			 clipMode=ClipView.CLIP_PROPORTION_3_2;
			 if(width*2/3<height){
				 clipWidth=width;
				 clipHeight=width*2/3;
				 right=0;
				 bottom=(height-clipHeight)/2;
			 }else{
				 clipWidth=height*3/2;
				 clipHeight=height;
				 right=(width-clipWidth)/2;
				 bottom=0;
			 }
			 break;

		}
		
		// The larger of the two ratios makes the picture cover the whole frame. Example: a
		// 1080x720 picture in a 1080x1080 frame gives scaleWidth 1.0 and scaleHeight 1.5, so scale
		// 1.5 and a 1620x1080 result.
		int bitmapWidth=mSrcBitmap.getWidth();
		int bitmapHeight=mSrcBitmap.getHeight();
		float scaleWidth=(float)clipWidth/bitmapWidth;
		float scaleHeight=(float)clipHeight/bitmapHeight;
		float scale=scaleWidth<scaleHeight?scaleHeight:scaleWidth;
		matrix.postScale(scale, scale);
		float []values=new float[9];
		matrix.getValues(values);
		// postScale multiplies into whatever the matrix already held, so the scale entries are
		// overwritten to get exactly scale.
		values[Matrix.MSCALE_Y]=scale;
		values[Matrix.MSCALE_X]=scale;
		matrix.setValues(values);
		// Pre-scaled copy that the view shows; later zoom is relative to this size.
		mBitmap=Bitmap.createBitmap(mSrcBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
		srcPic.setImageBitmap(mBitmap);
		// Resets the scale to bitmapScale (1) and moves the picture's top-left corner to the
		// frame's top-left corner.
		matrix.getValues(values);
		values[Matrix.MTRANS_X]=right;
		values[Matrix.MTRANS_Y]=bottom;
		values[Matrix.MSCALE_Y]=bitmapScale.sw;
		values[Matrix.MSCALE_X]=bitmapScale.sh;
		matrix.setValues(values);
		srcPic.setImageMatrix(matrix);
	}
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		if(mBitmap == null || mBitmap.getWidth() == 0){
			return true;
		}
		// Fallback when a touch arrives before changStatus has set the frame: the margins of a
		// centered square frame are used.
		if(width==0||height==0){
			width=clipview.getWidth();
			height=clipview.getHeight();
			if(width<height){
				right=0;
				bottom=(height-width)/2;
			}else{
				right=(width-height)/2;
				bottom=0;
			}
		}
		float[]values=new float[9];
		// Masking drops the pointer index so second-finger down and up events reach their cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			Log.d(TAG, "mode=DRAG");
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			Log.d(TAG, "oldDist=" + oldDist);
			// Spacing of 10 px or less is ignored, so a near-zero oldDist cannot cause a huge zoom
			// factor.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
				Log.d(TAG, "mode=ZOOM");
			}
			break;
		case MotionEvent.ACTION_UP:
			mode = NONE;
			// Scale is clamped to at most 3 and at least bitmapScale; only the scale entries
			// change, the translation is kept.
			matrix.getValues(values);
			if(values[Matrix.MSCALE_Y]>=3){
				values[Matrix.MSCALE_Y]=values[Matrix.MSCALE_X]=3;
			}else if(values[Matrix.MSCALE_Y]<=bitmapScale.sw||values[Matrix.MSCALE_X]<=bitmapScale.sh){
				values[Matrix.MSCALE_Y]=bitmapScale.sw;
				values[Matrix.MSCALE_X]=bitmapScale.sh;
			}
			
			// The height also uses the X scale because every scale applied here is uniform.
			bitmapWH.width=mBitmap.getWidth()*values[Matrix.MSCALE_X];
			bitmapWH.height=mBitmap.getHeight()*values[Matrix.MSCALE_X];
			
			state.left = values[Matrix.MTRANS_X];
			state.top = values[Matrix.MTRANS_Y];
			state.right = state.left + bitmapWH.width;
			state.bottom = state.top + bitmapWH.height;
			
			// Snaps the picture so it covers the frame. Example: frame top 210, picture top 300
			// gives a new top of 210; frame bottom 1500-210 = 1290 and a 1080-high picture ending
			// at 1200 gives a new top of -(1080-1500)-210 = 210, so its bottom lands at 1290.
			if(state.top >= bottom){
				values[Matrix.MTRANS_Y]= bottom;
			}
			
			// Checked after the top rule, so when the picture is shorter than the frame its bottom
			// edge wins.
			if(state.bottom <= height - bottom){
				values[Matrix.MTRANS_Y]= (-(bitmapWH.height - height) - bottom);
			}
			
			if(state.right <= width - right){
				values[Matrix.MTRANS_X] = -(bitmapWH.width - width) - right ;
			}
			
			// Checked after the right rule, so when the picture is narrower than the frame its
			// left edge wins.
			if(state.left >= right){
				values[Matrix.MTRANS_X] = right;
			}
			
			matrix.setValues(values);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger still down does not pan until a new ACTION_DOWN starts a drag.
			mode = NONE;
            dLog.d(TAG,"mode=NONE");
            break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				// Rebuilding from savedMatrix makes dx and dy the total offset since the finger
				// went down, not per event.
				matrix.set(savedMatrix);
				float dx = event.getX() - start.x; 
				float dy = event.getY() - start.y;
				matrix.postTranslate(dx, dy);
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				Log.d(TAG, "newDist=" + newDist);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					float scale = newDist / oldDist;
					// Scaling about the pinch midpoint keeps the spot between the fingers in
					// place.
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			break;
		}
		// Applied after every event, including the snapped matrix from ACTION_UP.
		view.setImageMatrix(matrix);
		return true;
	}
	
	/**
	 * Size of the displayed picture in view pixels.
	 */
	class BitmapWH{
		public float width;
		public float height;
	}
	
	/**
	 * Minimum scale per axis, used when the picture is rebuilt and when clamping at finger lift.
	 */
	class BitmapScale{
		public float sw;
		public float sh;
	}
	
	/**
	 * Euclidean distance between the first two pointers; callers only use it when a second pointer
	 * is down.
	 */
	private float spacing(MotionEvent event) {
	      float x = event.getX(0) - event.getX(1);
	      float y = event.getY(0) - event.getY(1);
	      return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Writes the average of the first two pointer positions into point, reusing the caller's
	 * object.
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_clip_picture_last:
			finish();
			break;
		case R.id.tv_clip_picture_next:
                // Crops the frame area, applies the watermark from live_icon, saves at quality 100
                // and returns the saved path to the caller.
                String path=Tool.saveBitmap(addWaterMark(getBitmap(),drawable2Bitmap(getResources().getDrawable(R.drawable.live_icon))),100);
                  Intent data=new Intent();
                  data.putExtra("path", path);
                  setResult(Activity.RESULT_OK,data);
                  finish();
			break;
		default:
			break;
		}
	}
	
    /**
     * Bitmap drawables yield their own bitmap; nine-patches are rendered into a new bitmap at
     * their intrinsic size, with alpha only when not opaque; any other drawable gives null.
     */
    Bitmap drawable2Bitmap(Drawable drawable){  
    	Bitmap bitmap=null;
    	  
        if(drawable instanceof BitmapDrawable){  
            bitmap=((BitmapDrawable)drawable).getBitmap();  
        }else if(drawable instanceof NinePatchDrawable){  

            bitmap= Bitmap.createBitmap(drawable.getIntrinsicWidth(),  
                    drawable.getIntrinsicHeight(),  
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888  
                            : Bitmap.Config.RGB_565);  
            Canvas canvas=new Canvas(bitmap);  
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());  
            drawable.draw(canvas);  
    }  
        return bitmap;  
    }  
    
    /**
     * When showToolsbar is set, redraws srcBitmap into a new RGB_565 bitmap with the watermark
     * near its bottom-right corner; otherwise returns srcBitmap unchanged.
     */
    public static Bitmap addWaterMark(Bitmap srcBitmap,Bitmap watermarkBitmap){
    	if(showToolsbar){
    		 BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
    	     bitmapOptions.inSampleSize = 1;
             boolean imageSet = false;
    	     while (!imageSet){
	    	        try {
	    		        // Each OutOfMemoryError doubles inSampleSize and retries smaller: a
	    		        // 1080x1080 source is tried at 1080x1080, then 540x540, then 270x270.
	    		        int w = srcBitmap.getWidth()/bitmapOptions.inSampleSize;
	    		        int h = srcBitmap.getHeight()/bitmapOptions.inSampleSize;
	    		        Bitmap result = Bitmap.createBitmap(w, h, Config.RGB_565);
	    		        Canvas canvas = new Canvas(result);
	    		        canvas.drawBitmap(srcBitmap, null, new Rect(0, 0, w, h), null);
	    		        Paint paint=new Paint();
	    		        paint.setStyle(Style.STROKE);
	    		        // Alpha 114 of 255 draws the watermark at about 45 percent opacity.
	    		        paint.setAlpha(114);
	    		        canvas.drawBitmap(watermarkBitmap, w-watermarkBitmap.getWidth()-15, h-watermarkBitmap.getHeight()-15, paint);//在原始图片的右下角画入水印     
	    	
	    		        srcBitmap  = result;
	    		        imageSet=true;
	    	        } catch (OutOfMemoryError ome) {
	    	        	bitmapOptions.inSampleSize *= 2;
	    	        }
            }
		}else{
			Log.e("srcBitmap--", "file not found");
		}
    	 
	     return srcBitmap;
    	
    	
    }
	
	/**
	 * Crops the frame area out of what srcPic currently shows, so pan and zoom carry into the
	 * result.
	 */
	private Bitmap getBitmap(){
		srcPic.setDrawingCacheEnabled(true);
		srcPic.buildDrawingCache();
		Bitmap screenShoot = srcPic.getDrawingCache();
		
		int x = clipview.getWidth();
		int y = clipview.getHeight();
		
		float rate = 0;
		// rate is the frame's height divided by its width, matching the shapes changStatus draws
		// for each code.
		switch(clipMode){
			case ClipView.CLIP_PROPORTION_1_1 : rate=1; break;
			case ClipView.CLIP_PROPORTION_2_3 : rate=3/2f; break;
			case ClipView.CLIP_PROPORTION_3_2 : rate=2f/3f; break;
			case ClipView.CLIP_PROPORTION_3_4 : rate=4f/3f; break;
			case ClipView.CLIP_PROPORTION_4_3 : rate=3f/4f; break;
		}


		int tempX ;
		int tempY;
		
		// If a full-width frame would be too tall, the width is cut to y/rate. Example: 1080x1500
		// at 3:4 gives 1080*4/3 = 1440, under 1500, so the frame is 1080x1440 with topEdge 30.
		if(x*rate>y){
			tempX = (int) (y/(x*rate)*x);
		}else{
			tempX=x;
		}
		tempY = (int) (tempX*rate);
		
		int leftEdge = (x - tempX )/2;
		int topEdge = (y - tempY)/2;
		if(leftEdge<0){
			leftEdge = 0;
		}
		if(topEdge<0){
			topEdge = 0;
		}
		
		// The crop starts one dp in from the frame's left and top and ends two dp short on the
		// right and one dp short at the bottom.
		Bitmap finalBitmap = Bitmap.createBitmap(screenShoot, leftEdge+unit, topEdge+unit, 
				tempX-3*unit, tempY-2*unit);
		// Turned off only after createBitmap has copied the pixels it needs from the cache.
		srcPic.setDrawingCacheEnabled(false);
		return finalBitmap;
	}
	
	/**
	 * Saves a bitmap at the given JPEG-style quality, 50 by default, then on the UI thread handles
	 * progressDlg, returns the path as the result and finishes.
	 */
	class SaveBitmapThread implements Runnable{
		int qulity = 50;
		Bitmap bmp;
		
		public SaveBitmapThread(Bitmap bmp){
			this.bmp = bmp;
		}

		public SaveBitmapThread(Bitmap bmp, int qulity){
			this.bmp = bmp;
			this.qulity = qulity;
		}
		
		@Override
		public void run() {
			final String path = Tool.saveBitmap(bmp, qulity);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					if(!isFinishing()){
						if (progressDlg != null && !progressDlg.isShowing()) {
							progressDlg.dismiss();
						}
					}
					
					Intent data  = new Intent();
					data.putExtra("path", path);
					setResult(Activity.RESULT_OK, data);
					finish();
					
				}
			});
		}
		
	}


	/**
	 * Edges of the displayed picture in view coordinates, filled on each finger lift.
	 */
	private class ImageState {

		public float right;
		public float bottom;
		public float top;
		public float left;

	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The null check limits this to the first focus gain, once layout has given the ClipView
		// its size; it calls changStatus directly, bypassing the same-button check in
		// mOnclickListener.
		if(hasFocus&&mBitmap==null){
			changStatus(currentBtn);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees both bitmap buffers; the isRecycled checks keep a bitmap from being recycled
		// twice.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
		}
		if (mSrcBitmap != null && !mSrcBitmap.isRecycled()) {
			mSrcBitmap.recycle();
		}
	}
}
