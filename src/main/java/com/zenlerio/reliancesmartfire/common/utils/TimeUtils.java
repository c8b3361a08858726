/*
 * Formats and parses dates as text in the device's default time zone, building a new
 * SimpleDateFormat on every call so no formatter is shared between threads. Two patterns recur:
 * "yyyy-MM-dd" for dates and "yyyy-MM-dd HH:mm:ss" for date-times. Each parsing method except
 * timeOfTwo absorbs a ParseException and returns a fallback (true, 0 or null) instead of throwing.
 */
package com.zenlerio.reliancesmartfire.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    /**
     * 获取本地当前时间
     *
     * @return yyyy-MM-dd HH:mm:ss 格式的时间
     */

    public static String getServerTime() {
        String timeStamp = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        timeStamp = sdf.format(new Date());
        return timeStamp;
    }

    public static String getCurrentData() {
        String timeStamp = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        timeStamp = sdf.format(new Date());
        return timeStamp;
    }

    public static String getPreData(long pre) {
        String predata = "";
        // Steps back in fixed 24-hour blocks of 86,400,000 ms, so pre = 1 gives the date one day
        // before now and a negative pre gives a future date; the product is computed in long
        // because pre is long.
        long time = System.currentTimeMillis() - (pre * 60 * 60 * 24 * 1000);
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        predata = sdf.format(date);
        return predata;

    }

    public static boolean preparaToDate(String startTime, String endTime) {
        boolean flay = true;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date from = sdf.parse(startTime);
            Date to = sdf.parse(endTime);
            // Only the day is compared, so the same day on both sides returns true and a start one
            // day after the end returns false; if either string fails to parse, flay keeps its
            // initial true.
            if (from.before(to) || from.equals(to)) {
                flay = true;
            } else {
                flay = false;
            }
        } catch (ParseException e) {
        }
        return flay;
    }

    public static long parseDateToLong(String time) {
        long unixTime = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // 得到毫秒数
        try {
            // Gives the milliseconds of local midnight on the parsed day; a parse failure leaves
            // the result at 0.
            unixTime = sdf.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return unixTime;
    }

    public static Date parseTimeToLong(String time) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // A colon selects the date-time pattern, otherwise the date-only one; a failed parse
            // returns null, and a null time throws NullPointerException here.
            if(time.contains(":")) {
                return sdf.parse(time);
            }
            else{
                return sdf1.parse(time);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 将秒级时间戳转换成yyyy年MM月dd日HH点mm分格式
     *
     * @param lcTime 秒级时间戳
     * @return 格式化后的时间
     */
    public static String getFormatTime(long lcTime) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH点mm分");
        // Seconds are scaled to milliseconds first, e.g. 1 becomes 1000; format receives the long
        // as a Number, which SimpleDateFormat reads as epoch milliseconds.
        String time = format.format(lcTime * 1000);

        return time;
    }

    /**
     * 计算两个时间的差值
     *
     * @return：时间差（毫秒）
     */
    public static long timeOfTwo(String time1, String time2) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date parse1 = simpleDateFormat.parse(time1);
        Date parse2 = simpleDateFormat.parse(time2);
        // Positive when time2 is later than time1; a string not matching the full date-time
        // pattern throws ParseException to the caller.
        long diff = parse2.getTime() - parse1.getTime();//这样得到的差值是毫秒级别
        System.out.print(diff);
        return diff;
    }

}
