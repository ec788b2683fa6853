/*
 * Turns a schedule string of comma-separated "day-time" entries into a Chinese description line.
 * Days run from 0 for Sunday to 6. Any malformed input falls back to a default title.
 */
package com.utils;

import android.text.TextUtils;

public class ITextUtils {

	
	/**
	 * Demo run with all seven days, which prints the every-day form with 16:30.
	 */
	public static void main(String[] args) {
		String s = "1-16:30,2-16:30,3-16:30,4-16:30,5-16:30,6-16:30,0-16:30";
		String parse = parseLiveSchedule(s);
		System.out.print(parse);
	}
	
	/**
	 * 解析出直播信息
	 */
	public static String parseLiveSchedule(String scheduleText){
		String desc = "精品课程—直播";
		try {
			// The literal text "null" is treated the same as an empty string.
			if(TextUtils.isEmpty(scheduleText) || scheduleText.equals("null")){
				return desc;
			}
			String[] days = scheduleText.split(",");
			// Exactly seven entries count as every day and use only the first entry's time.
			if(days.length == 7){
				desc = "课程安排：每天  "+days[0].split("-")[1];
			}else{
				StringBuilder descStr = new StringBuilder();
				descStr.append("课程安排：每周");
				for(int i=0;i<days.length;i++){
					String day = days[i];
					String[] info = day.split("-");
					// Day numbers outside 0..6 add no character but still get a separator. For
					// example, "1-16:30,3-18:00" gives "课程安排：每周一、三  18:00", using the last entry's
					// time.
					switch (Integer.valueOf(info[0])) {
					case 0:
						
						descStr.append("日");
						break;
					
					case 1:
						
						descStr.append("一");
						break;
					case 2:
						
						descStr.append("二");
						break;
					case 3:
						
						descStr.append("三");
						break;
					case 4:
						
						descStr.append("四");
						break;
					case 5:
						
						descStr.append("五");
						break;
					case 6:
						
						descStr.append("六");
						break;
					}
					if(i<days.length-1){
						descStr.append("、");
					}else{
						descStr.append("  "+days[i].split("-")[1]);
					}
				}
				desc = descStr.toString();
			}
		} catch (Exception e) {
			
		}
		// If split or number parsing throws, desc still holds the default title, because it is
		// only reassigned after the whole text is built.
		return desc;
	}
}
