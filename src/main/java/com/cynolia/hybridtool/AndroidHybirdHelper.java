package com.cynolia.hybridtool;

public class AndroidHybirdHelper {
	
	public static HybirdListener helperLitener;
	
	public static void doHybrid(HybirdListener listener){
		if(listener!=null){
			helperLitener = listener;
			listener.hybrid();
		}
	}
	
	public interface HybirdListener{
		void hybrid();
		void handleBack(String callbackName, String forntFunction);
	}
}
