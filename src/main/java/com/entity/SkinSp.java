/*
 * Keeps a skin color as static red, green and blue values, 255 each until setColorNet parses
 * COLOR_NET.
 */
package com.entity;

public class SkinSp {
    public static String COLOR_NET;
    public static int SKIN_RED = 0xff;
    public static int SKIN_GREEN = 0xff;
    public static int SKIN_BLUE = 0xff;

    public static void setColorNet(){
        // Reads six hex digits, so "1a2b3c" gives 26, 43 and 60. A null or shorter string throws.
        char[] color = COLOR_NET.toCharArray();
        SKIN_RED = Integer.parseInt(String.valueOf(color[0])+String.valueOf(color[1]),16);
        SKIN_GREEN = Integer.parseInt(String.valueOf(color[2])+String.valueOf(color[3]),16);
        SKIN_BLUE = Integer.parseInt(String.valueOf(color[4])+String.valueOf(color[5]),16);
    }
}
