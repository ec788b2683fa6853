package com.cynolia.hybridtool;

import android.os.Handler;
import android.os.Looper;

public class AndroidHybirdHelper {
	
	public static HybirdListener helperLitener;
	
	public static void doHybrid(final HybirdListener listener){
		if(listener!=null){
			helperLitener = listener;
			// Pages call in on the WebView's bridge thread; the handlers show toasts and open screens.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.hybrid();
				}
			});
		}
	}
	
	public interface HybirdListener{
		void hybrid();
		void handleBack(String callbackName, String forntFunction);
	}
}
