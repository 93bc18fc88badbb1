/*
 * Formats second counts as day, hour and minute text, and shifts date strings by calendar units.
 * The date methods parse with the given SimpleDateFormat pattern, adjust a Calendar and format
 * back with the same pattern. getNowH lists hour labels starting from the current hour.
 */
package com.jalvinor.app.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtil {
    /**
     * 将秒数转换为天、小时、分钟的文本，不足一分钟的部分按一分钟计
     * @param second
     * @return
     */
    public static String formatTime(int second) {
        int hours = 0;
        int hourSecond=0;
        int minutes = 0;
        int days = 0;
        //天数
        days = second / (24*60*60);
        second =  second - days*24*60*60 ;
        //小时数
        hours = second / 60 / 60;
        hourSecond = hours*60*60;
        second = second - hourSecond;
        //分数
        minutes = second % 60 ;
        if (minutes==0){
            minutes = second / 60 ;
        }else {
            minutes = second / 60 +1 ;
        }
        StringBuffer sb = new StringBuffer();
        // With a day present, hours and minutes are always printed, so 86400 gives "1天0小时0分钟".
        if (days > 0) {
            sb.append(days+"天");
            sb.append(hours+"小时");
            sb.append(minutes+"分钟");
            return sb.toString();
        }
        if (hours>0){
            sb.append(hours+"小时");
            sb.append(minutes+"分钟");
        }else if (minutes==0) {
            sb.append(1 + "分钟");
        } else if (minutes >0){
            sb.append(minutes+"分钟");
        }
        return sb.toString();
    }

    public static String getAfterMonth(String date,String format,int month){
        Calendar c = Calendar.getInstance();
        Calendar c0 = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Date sysTime = null;
        try {
            sysTime = simpleDateFormat.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        c0.setTime(sysTime);
        c.setTime(sysTime);
        c.add(Calendar.MONTH, month);
        // Steps back a day when the day of month is unchanged, so the 15th plus one month gives
        // the 14th of the next month; from the 31st into a 30-day month Calendar clamps to the
        // 30th, the days differ and no step back happens.
        if (c0.get(Calendar.DAY_OF_MONTH)==c.get(Calendar.DAY_OF_MONTH)){
            c.add(Calendar.DAY_OF_MONTH,-1);
        }
        return simpleDateFormat.format(c.getTime());
    }

    public static String getNextDay(String date,String format){
        Calendar c = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Date sysTime = null;
        try {
            sysTime = simpleDateFormat.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        c.setTime(sysTime);
        c.add(Calendar.DAY_OF_MONTH,1);
        return simpleDateFormat.format(c.getTime());
    }

    public static List<String> getNowH(){
        SimpleDateFormat formatter = new SimpleDateFormat ("HH");
        Date date = new Date();
        String time = formatter.format(date);
        int i = Integer.parseInt(time);
        List<String> list = new ArrayList<>();
        list.add(i+":00");
        // Produces seven labels, the current hour and the six after it, wrapping past midnight: at
        // hour 22 the list is 22:00, 23:00, 0:00 through 4:00, with no leading zeros.
        for (int j = 1;j<7;j++){
            int z = i + j;
            if (z<24){
                list.add(z+":00");
            }else {
                list.add((z-24)+":00");
            }
        }
        return list;
    }

}
