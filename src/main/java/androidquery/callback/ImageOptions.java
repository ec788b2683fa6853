/*
 * Holds image-loading settings as public mutable fields; both cache flags default to true, anchor
 * to Float.MAX_VALUE, and the rest to zero or null.
 */
package androidquery.callback;

import android.graphics.Bitmap;

/**
 * Options for image loading and caching.
 *  
 */ 
public class ImageOptions{
	
	public Bitmap preset;
	
	public int policy;
	public int targetWidth;
	public float ratio;
	public float anchor = Float.MAX_VALUE;
	
	public int fallback;
	public int animation;
	
	public boolean memCache = true;
	public boolean fileCache = true;
	
	public int round;
	
}
