package com.tencent.qcloud.suixinbo.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Small picture and text helpers of the live screens.
 */
public class UIUtils {

    /**
     * A copy of source cropped to a centred circle of diameter min (0 or less: the shorter side of
     * source), scaled so that source's shorter side fills it.
     */
    public static Bitmap createCircleImage(Bitmap source, int min) {
        int side = Math.min(source.getWidth(), source.getHeight());
        int diameter = min > 0 ? min : side;
        Bitmap target = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(diameter / 2f, diameter / 2f, diameter / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        float scale = (float) diameter / side;
        canvas.scale(scale, scale);
        canvas.drawBitmap(source, (side - source.getWidth()) / 2f, (side - source.getHeight()) / 2f, paint);
        return target;
    }

    /**
     * s cut to its first max characters, with "..." after a cut; null gives "".
     */
    public static String getLimitString(String s, int max) {
        if (s == null) {
            return "";
        }
        if (s.length() <= max) {
            return s;
        }
        return s.substring(0, max) + "...";
    }
}
