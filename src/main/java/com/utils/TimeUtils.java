/*
 * Formatting and parsing helpers for epoch-millisecond times in the default time zone, built on
 * SimpleDateFormat and Calendar. Several methods chain: getDay, getMonth, getYear and their int
 * variants slice the "yyyy/MM/dd" text from timeStamp2Date, formatDateTime hands off to getTime,
 * and getAlarmDefalutTime combines getTime with stringToLong. Other helpers give countdown text
 * before a live start and zero-padded day lists for a given month. Each call creates its own
 * SimpleDateFormat, so no formatter is shared between calls.
 */
package com.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeUtils {

    /**
     * 转换为格式化时间 00:00
     * @param milSecond
     * @return
     */
    public static String MilliSecondToString(int milSecond) {
        // Leftover milliseconds are dropped and minutes are not capped at 60: 125000 ms gives
        // "02:05" and 3725000 ms gives "62:05".
        int second = milSecond / 1000;
        int minute = second / 60;
        second = second % 60;

        String strSecond = "";
        String strMinute = "";

        // Pads to two digits only; a minute count of 100 or more prints in full.
        if (minute < 10) {
            strMinute = "0";
        }

        if (second < 10) {
            strSecond = "0";
        }

        strMinute += minute;
        strSecond += second;

        return strMinute + ":" + strSecond;
    }

    /**
     * Today's times become "HH:mm", yesterday's become "昨天", and anything older uses formatStr.
     * Both day starts are midnight exactly, with the milliseconds cleared too.
     */
    public static String formatDateTime(long dateTime,String formatStr){
        Date date = new Date(dateTime);
        Calendar calendarNow = Calendar.getInstance();
        Calendar calendarToday = Calendar.getInstance();
        calendarToday.set(Calendar.YEAR, calendarNow.get(Calendar.YEAR));
        calendarToday.set(Calendar.MONTH, calendarNow.get(Calendar.MONTH));
        calendarToday.set(Calendar.DAY_OF_MONTH, calendarNow.get(Calendar.DAY_OF_MONTH));
        calendarToday.set(Calendar.HOUR_OF_DAY, 0);
        calendarToday.set(Calendar.MINUTE, 0);
        calendarToday.set(Calendar.SECOND, 0);
        calendarToday.set(Calendar.MILLISECOND, 0);

        Calendar calendarYesterday = Calendar.getInstance();
        calendarYesterday.set(Calendar.YEAR, calendarNow.get(Calendar.YEAR));
        calendarYesterday.set(Calendar.MONTH, calendarNow.get(Calendar.MONTH));
        // On the first of a month this sets day 0, which the lenient Calendar rolls back to the
        // last day of the previous month.
        calendarYesterday.set(Calendar.DAY_OF_MONTH, calendarNow.get(Calendar.DAY_OF_MONTH) - 1);
        calendarYesterday.set(Calendar.HOUR_OF_DAY, 0);
        calendarYesterday.set(Calendar.MINUTE, 0);
        calendarYesterday.set(Calendar.SECOND, 0);
        calendarYesterday.set(Calendar.MILLISECOND, 0);

        // calendarNow is reused from here on to hold the input time; it no longer means now.
        calendarNow.setTime(date);
        if(calendarNow.after(calendarToday)){
            return getTime(date,"HH:mm");
        }else if(calendarNow.before(calendarToday) && calendarNow.after(calendarYesterday)){
            return "昨天";
        }else{
            return getTime(date,formatStr);
        }
    }
    /**
     * 获取离直播时间差
     * @param date
     * @return
     */
    public static String getLiveFormatTimeStr(long date) {
        long time=date;
        String str="";
        // A time already past counts as 0, which shows "马上直播".
        if(time>System.currentTimeMillis()){
            time=time-System.currentTimeMillis();
        }else{
            time=0;
        }
            // Thresholds are strict and the division truncates: 3600 s ahead is not more than an
            // hour and shows "60分钟后", while 183600 s (2 days 3 hours) shows "2天后". 60 s or less
            // shows "马上直播".
            long detSec = (time / 1000);
            int day = 24 * 60 * 60;
            int hour = 60 * 60;
            int min = 60;
            if (detSec > day) {
                str=(int) (detSec / day )+"天后";
            } else if (detSec > hour) {
                str=(int) (detSec / hour)+"小时后";
            } else if (detSec > min) {
                str= (int) (detSec / min)+"分钟后";
            }else{
                str="马上直播";
            }

        return str;
    }
    /**
     * 获取某时间戳 的日
     * @param millis
     * @return
     */
    public static String getDay(long millis){
        // Takes the two characters after the last slash of "yyyy/MM/dd", which is the day; dd
        // padding keeps it two digits.
        String msg = timeStamp2Date(millis + "");
        return msg.substring(msg.lastIndexOf("/") + 1,
                msg.lastIndexOf("/") + 3);
    }

    /**
     * 获取某时间戳 的月
     * @param millis
     * @return
     */
    public static String getMonth(long millis){
        // Takes the two characters after the first slash, which is the zero-padded month.
        String msg = timeStamp2Date(millis + "");
        return msg.substring(msg.indexOf("/") + 1,
                msg.indexOf("/") + 3);
    }

    /**
     * 获取某时间戳 的年
     * @param millis
     * @return
     */
    public static String getYear(long millis){
        // The first four characters are the year as padded by yyyy.
        String msg = timeStamp2Date(millis + "");
        if(msg==null || msg.equals(""))
            return "1970";
        else
            return msg.substring(0, 4);
    }
    /**
     * 获取某时间戳 的日
     * @param millis
     * @return
     */
    public static int getIntDay(long millis){
        // Same slice as getDay, parsed to int, so "05" becomes 5; any exception yields 0.
        try{
            String msg = timeStamp2Date(millis + "");
            return Integer.parseInt(msg.substring(msg.lastIndexOf("/") + 1,
                    msg.lastIndexOf("/") + 3));
        }catch (Exception e){
            return 0;
        }

    }

    /**
     * 获取某时间戳 的月
     * @param millis
     * @return
     */
    public static int getIntMonth(long millis){
        // Same slice as getMonth, parsed to int; any exception yields 0.
        try{
            String msg = timeStamp2Date(millis + "");
            return Integer.parseInt(msg.substring(msg.indexOf("/") + 1,
                    msg.indexOf("/") + 3));
        }catch (Exception e){
            return 0;
        }

    }

    /**
     * 获取某时间戳 的年
     * @param millis
     * @return
     */
    public static int getIntYear(long millis){
        try{
            String msg = timeStamp2Date(millis + "");
            if(msg==null || msg.equals(""))
                return 0;
            else
                return Integer.parseInt(msg.substring(0, 4));
        }catch (Exception e){
            return 0;
        }

    }
    /**
     * The input is epoch milliseconds as a decimal string. Non-numeric text throws
     * NumberFormatException. Formatting uses the default time zone.
     */
    public static String timeStamp2Date(String millis) {
        Long timestamp = Long.parseLong(millis);// 毫秒
        return new SimpleDateFormat("yyyy/MM/dd")
                .format(new Date(timestamp));
    }

    /**
     * Same parsing as timeStamp2Date, but prints a two-digit year followed by hours and minutes.
     */
    public static String time2Date(String millis) {
        Long timestamp = Long.parseLong(millis);// 毫秒
        return new SimpleDateFormat(
                "yy-MM-dd HH:mm").format(new Date(
                timestamp));

    }

    /**
     * Like time2Date but with a four-digit year.
     */
    public static String time2DateFormat(String millis) {
        Long timestamp = Long.parseLong(millis);// 毫秒
        return new SimpleDateFormat(
                "yyyy-MM-dd HH:mm").format(new Date(
                timestamp));

    }

    public static String getNowTime() {
        // The default pattern puts an underscore between the date and the time.
        return getNowTime("yyyy-MM-dd_HH:mm:ss");
    }

    public static String getNowTime(String mDateFormat) {
        Date date = new Date();
        SimpleDateFormat f = new SimpleDateFormat(mDateFormat);
        return f.format(date);
    }

    public static String getTime(Date date, String mDateFormat) {
        SimpleDateFormat f = new SimpleDateFormat(mDateFormat);
        return f.format(date);
    }
    /**
     * A date of 0 stands for the current time. DateFormat.format accepts the boxed Long as epoch
     * milliseconds.
     */
    public static String getTime(long date, String mDateFormat) {
        if(date==0)
            date=System.currentTimeMillis();
        SimpleDateFormat f = new SimpleDateFormat(mDateFormat);
        return f.format(date);
    }

    // 获取系统时间day天后的时间
    public static String getDate(int day) {
        Calendar c = Calendar.getInstance();
        // add rolls over month and year ends, and a negative day count moves back in time.
        c.add(Calendar.DAY_OF_MONTH, day);
        return getTime(c.getTime(), "yyyy-MM-dd");
    }

    public static String getDownloadPicName() {
        Date date = new Date();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        return f.format(date);
    }

    public static void main(String[] args) {
        Calendar c = Calendar.getInstance();
        c.set(2012, 2, 12, 1, 1, 1);
    }
    /**
     * 判断时间是否是今天
     * @param date
     * @return
     */
    public static boolean isToday(long date){
        // Compares calendar days as text in the default time zone, so any time from today's
        // midnight up to the next midnight counts.
        String nowDayStr=getNowTime("yyyy-MM-dd");
        String dayStr=getTime(new Date(date), "yyyy-MM-dd");
        return nowDayStr.equals(dayStr);
    }
	/*
	 * 将字符串转为时间戳
	 */
    public static long stringToLong(String strTime, String formatType)
            throws ParseException {
        // Returns the epoch milliseconds of the parsed text; text the formatter cannot parse
        // throws ParseException to the caller.
        Date date = stringToDate(strTime, formatType); // String类型转成date类型 
        if (date == null) {
            return 0;
        } else {
            return dateToLong(date); // date类型转成long类型 
        }
    }
    public static Date stringToDate(String strTime, String formatType)
            throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        return formatter.parse(strTime);
    }

    public static long dateToLong(Date date) {
        return date.getTime();
    }

    public static long getAlarmDefalutTime(long mDateTime, String time) {
        String dateStr=getTime(mDateTime,"yyyy-MM-dd HH:mm:ss");
        // The first 11 characters are "yyyy-MM-dd " including the trailing space, so time must be
        // "HH:mm:ss" to match the parse pattern.
        String alarmTimeStr=dateStr.substring(0, 11)+time;
        long timeMillis=System.currentTimeMillis();
        try {
            timeMillis=stringToLong(alarmTimeStr, "yyyy-MM-dd HH:mm:ss");
            // If the alarm time on that day has already passed, it moves one day (86,400,000 ms)
            // later.
            if(System.currentTimeMillis()>timeMillis){
                timeMillis=timeMillis+24*60*60*1000;
            }
        } catch (ParseException e) {
            // On ParseException the method returns the current time set above.
            e.printStackTrace();
        }

        return timeMillis;

    }
    /**
     * 根据年、月 获取对应的月份 天数
     */
    public static List<String> getDaysOfMonth(int year,int month){
        List<String> days=new ArrayList<>();
        // month is 1-based here, with 2 meaning February.
        if(month==2){
            int i=0;
            // Gregorian leap rule: divisible by 4 and not by 100, or divisible by 400; a year
            // divisible by 100 but not by 400 gets 28 days.
            if((year%4==0 && year%100!=0)||(year%400==0)){
                i=29;
            }else{
                i=28;
            }
            for(int j=0;j<i;j++){
                // Days are zero-padded to two characters, "01" through "09", then "10" onward.
                if((j+1)<10){
                    days.add("0"+(j+1));
                }else{
                    days.add((j+1)+"");
                }
            }
        }else{
            int i=0;
            if(month==4 || month==6 || month==9 || month==11){
                i=30;
            }else{
                i=31;
            }
            for(int j=0;j<i;j++){
                if((j+1)<10){
                    days.add("0"+(j+1));
                }else{
                    days.add((j+1)+"");
                }
            }
        }
        return days;
    }
    /**
     * 根据年、月 获取对应的月份 天数
     */
    public static String[] getDaysOfMonthStringArray(int year,int month){
        // Same day count and padding as getDaysOfMonth, returned as an array sized to the number
        // of days.
        String[] days=null;
        if(month==2){
            int i=0;
            if((year%4==0 && year%100!=0)||(year%400==0)){
                i=29;
            }else{
                i=28;
            }
            days=new String[i];
            for(int j=0;j<i;j++){
                if((j+1)<10){
                    days[j]="0"+(j+1);
                }else{
                    days[j]=(j+1)+"";
                }
            }
        }else{
            int i=0;
            if(month==4 || month==6 || month==9 || month==11){
                i=30;
            }else{
                i=31;
            }
            days=new String[i];
            for(int j=0;j<i;j++){
                if((j+1)<10){
                    days[j]="0"+(j+1);
                }else{
                    days[j]=(j+1)+"";
                }
            }
        }
        return days;
    }
}
