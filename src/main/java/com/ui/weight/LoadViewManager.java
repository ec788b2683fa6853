/*
 * Builds a loading view from the live_load_view layout and plays load_view.gif from assets through
 * Fresco with autoplay. loadView must be called first, because setContextColor and setLoadContent
 * use the text view it looks up. Before that call, the field is still null.
 */
package com.ui.weight;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solralix.live.R;
import com.utils.WebUtils;

public class LoadViewManager {

	
	private Context context;
	private TextView loadContent;
	private SimpleDraweeView simpleDraweeView;
	
	public LoadViewManager(Context context){
		this.context = context;
		
	}
	
	
	
	public  View loadView(){
		// Fresco is initialised on every loadView call, not only once.
		Fresco.initialize(context);
		View  loadView =   LayoutInflater.from(context).inflate(R.layout.live_load_view, null);
		loadContent = (TextView) loadView.findViewById(R.id.load_text);
		simpleDraweeView = (SimpleDraweeView) loadView.findViewById(R.id.live_load_gif);
		Uri uri  = Uri.parse("asset:///load_view.gif");
		DraweeController mDraweeController = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(uri).build();
		simpleDraweeView.setController(mDraweeController);
		return  loadView;
	}
	
	public void setContextColor(int color){
		loadContent.setTextColor(color);
	}
	
	/**
	 * When WebUtils.IsEmptyOrNullString reports the text empty, the label keeps whatever text it
	 * already shows.
	 */
	public void setLoadContent(String loadContent){
		if(!WebUtils.IsEmptyOrNullString(loadContent))
			this.loadContent.setText(loadContent);
	}
}
