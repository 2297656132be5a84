/*
 * Converts between formatted date strings, epoch-second strings and readable durations with
 * SimpleDateFormat, using the device's default time zone and locale. Timestamps travel as decimal
 * strings of seconds: getTime parses a date string into one, toDate formats one back, and
 * datetoDate, getdataaddminute and the difference helpers chain the two. A parse failure prints
 * its stack trace and usually yields null, though both datetoDate overloads fall back to the
 * current time. A new formatter is created on every call, so no state is shared between calls.
 */
package com.vellalor.client.tools;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    // 传入时间获取时间戳
    public static String getTime(String user_time, String pattern) {
        // Stays null when parsing fails, so callers get null instead of an exception.
        String re_time = null;
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date d;
        try {
            d = sdf.parse(user_time);
            long l = d.getTime();
            // Milliseconds divided by 1000 truncates to whole seconds.
            re_time = String.valueOf(l / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return re_time;
    }

    // 获得当前日期的时间戳yyyy-MM-dd
    public static String getnowtimedata() {
        String re_time = null;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String nowdata = df.format(new Date());
        Date d;
        try {
            // Formatting with yyyy-MM-dd and parsing back truncates the current time to local
            // midnight.
            d = df.parse(nowdata);
            long l = d.getTime();
            String str = String.valueOf(l);
            // Present-day millisecond values have 13 digits, so the first ten characters are the
            // whole seconds of that midnight.
            re_time = str.substring(0, 10);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return re_time;
    }

    // 时间戳格式yyyy-MM-dd HH:mm:ss
    public static String getnowtime() {
        String re_time = null;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowdata = df.format(new Date());
        Date d;
        try {
            // Formatting and reparsing drops the milliseconds, so the result is the current whole
            // second.
            d = df.parse(nowdata);
            long l = d.getTime();
            l = l / 1000;
            re_time = String.valueOf(l);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return re_time;
    }

    public static String toDate(String timestamp, String style) {
        // timestamp must be a decimal seconds value; new Long throws NumberFormatException
        // otherwise, and multiplying by 1000 gives the milliseconds Date needs.
        long timeStamp = new Long(timestamp) * 1000;
        SimpleDateFormat format = new SimpleDateFormat(style);
        return format.format(new Date(timeStamp));
    }

    public static String toDate(String timestamp) {
        return toDate(timestamp, "yyyy-MM-dd HH:mm:ss");
    }

    public static String datetoDate(String datetime, String pattern2) {
        // Preset to the current time so that an unparseable datetime yields now instead of null; a
        // successful parse reformats with the same pattern, for example padding single-digit
        // fields to two digits.
        String afttime = getdata(pattern2);
        try {
            DateFormat dateFormat = new SimpleDateFormat(pattern2);
            Date date = dateFormat.parse(datetime);
            afttime = dateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return afttime;
    }

    public static String datetoDate(String datetime, String pattern,
                                    String pattern2) {
        // 传入的时间转成相应的时间戳
        String creatdate = getTime(datetime, pattern);
        // A null from getTime means the input did not match pattern, and then the current time in
        // pattern2 is returned.
        return creatdate == null ? getdata(pattern2) : toDate(creatdate, pattern2);
    }

    public static String getdata(String pattern) {
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        return df.format(new Date());
    }

    // 给时间加上分钟
    public static String getdataaddminute(String before, String howminute) {
        String time_difference = null;
        try {
            // howminute must be an integer string. With a base of 1000 seconds and "30", the sum
            // is 1000 + 30 * 60 = 2800 seconds. A before that does not parse makes getTime return
            // null, Long.parseLong throws, and the method returns null.
            int minute = Integer.parseInt(howminute);
            // 传入的时间
            String creatdate = getTime(before, "yyyy-MM-dd HH:mm:ss");
            long re_time = Long.parseLong(creatdate);
            long diff = re_time + minute * 60;
            time_difference = toDate(diff + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time_difference;
    }

    // 判断当前时间距设置时间还差多少days，或者seconds
    public static String getdataTimeflag(String before, String flag) {
        String time_difference = null;
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = dateFormat.parse(before);
            Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
            // Positive when before lies in the future; each division truncates toward zero.
            long seconds = (date.getTime() - curDate.getTime()) / 1000L;
            long minute = seconds / 60L;
            long hours = minute / 60;
            long days = hours / 24;
            // For "days", anything under one hour gives "0", from one to 23 hours gives "1", and
            // longer spans give whole days, so 50 hours gives "2". A past time has negative
            // seconds and also gives "0". Any other flag returns the raw seconds, and a null flag
            // is caught and returns null.
            if (flag.equals("days")) {
                if (seconds < 60L) {
                    time_difference = "0";
                } else if (minute < 60L) {
                    time_difference = "0";
                } else if (hours < 24) {
                    time_difference = "1";
                } else {
                    time_difference = days + "";
                }
            } else {
                time_difference = seconds + "";

            }
        } catch (Exception e) {
            e.printStackTrace();// 格式转换不正常
        }
        return time_difference;
    }

    // 判断当前时间距设置时间之前的时间
    public static String getTimelag(String before) {
        String time_difference = null;
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = dateFormat.parse(before);
            Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
            // Elapsed seconds since before; a future before gives a negative count, which lands in
            // the seconds branch.
            long seconds = (curDate.getTime() - date.getTime()) / 1000L;// 单位是毫秒，需要转成秒，除以1000
            if (seconds < 60) {

                time_difference = seconds + "秒前";

            } else {
                long minute = seconds / 60;
                if (minute < 60) {
                    time_difference = minute + "分钟前";

                } else {
                    long hours = minute / 60;
                    if (hours < 24) {

                        time_difference = hours + "小时前";
                    } else {
                        long days = hours / 24;
                        // Up to 30 days prints as days. From 31 days on, months are days / 30, so
                        // 45 days is 1 month, while 400 days is 13 months and so prints as 1 year.
                        if (days < 31) {
                            time_difference = days + "天前";
                        } else {
                            long month = days / 30;
                            if (month < 12) {
                                time_difference = month + "月前";
                            } else {
                                long year = month / 12;
                                time_difference = year + "年前";
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();// 格式转换不正常
        }
        return time_difference;
    }

    // 输入为分钟数
    public static String FormatTimesec(int oldTime) {
        // oldTime is in minutes, so 125 gives minute 5 and hour 2, which prints "02:05:00"; hours
        // are not capped at 23.
        int minute = oldTime % 60;
        int hour = (oldTime - minute) / 60;
        return getmitime(hour) + ":" + getmitime(minute) + ":00";
    }

    public static String FormatTime(int oldTime) {
        // oldTime is in seconds, so 3725 gives second 5, minute (3720 / 60) % 60 = 2 and hour (62
        // - 2) / 60 = 1, which prints "01:02:05".
        int second = oldTime % 60;
        int minute = (oldTime - second) / 60 % 60;
        int hour = ((oldTime - second) / 60 - minute) / 60;
        return getmitime(hour) + ":" + getmitime(minute) + ":"
                + getmitime(second);
    }

    public static String FormatTime2(int oldTime) {
        String newTime = null;
        int second = oldTime % 60;
        int minute = (oldTime - second) / 60 % 60;
        int hour = ((oldTime - second) / 60 - minute) / 60;
        // Seconds are dropped, so 3725 gives "1时2分钟" and 59 gives "0分钟".
        if (hour == 0) {
            newTime = minute + "分钟";
        } else {
            newTime = hour + "时" + minute + "分钟";
        }
        return newTime;
    }

    /**
     * Pads values below 10 with a leading zero, so 7 becomes "07" and 0 becomes "00"; values of 10
     * and up print unchanged.
     */
    private static String getmitime(int mitime) {
        String mit;
        if (mitime == 0) {
            mit = "00";
        } else {
            if (mitime < 10) {
                mit = "0" + mitime;
            } else {
                mit = "" + mitime;
            }
        }
        return mit;
    }

}
