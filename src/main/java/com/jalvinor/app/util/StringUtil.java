/*
 * Static helpers that format distances, durations, money and order numbers for display, build a
 * quoted array string, and run simple length, prefix and pattern checks on passwords, phone
 * numbers, tax numbers, emails and plates. The class has no fields, so every helper depends only
 * on its arguments.
 */
package com.jalvinor.app.util;

import android.text.TextUtils;

import com.ixrazo.core.util.REmojiUtil;
import com.ixrazo.core.util.RLogUtil;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    public static String transformDistance(int distance){
        // Only values above 1000 switch to km: 1500 gives "1.5km", 12345 gives 12.345, over 10, so
        // it is cut to "12km", and exactly 1000 gives "1000.0m".
        if (distance>1000){
            double i = (double)distance/1000;
            if (i>10){
                return (int)i+"km";
            }
            return i+"km";
        }else {
            return (double)distance+"m";
        }
    }
    /**
     * Same rules as the int version; a value such as 800.5 prints as "800.5m".
     */
    public static String transformDistance(double distance){
        if (distance>1000){
            double i = distance/1000;
            if (i>10){
                return (int)i+"km";
            }
            return i+"km";
        }else {
            return distance+"m";
        }
    }

    /**
     * Seconds up to 60 read "1分钟"; below an hour minutes are truncated, so 125 gives "2分钟"; 3660
     * gives m = 61, h = 1, "1小时1分钟", and 7200 gives "2小时".
     */
    public static String formatTime(int time){
        if (time<=60){
            return "1分钟";
        }else if (time<3600){
            return time/60+"分钟";
        }else {
            int m = time/60;

            int h = m/60;
            if ((m-(h*60))==0){
                return h+"小时";
            }else {
                return h+"小时"+(m-(h*60))+"分钟";
            }
        }
    }

    /**
     * Wraps each value in double quotes without escaping: ("a","b") gives ["a","b"], and no
     * arguments give [].
     */
    public static String composeArrayParam(String... strs){
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0 ;i<strs.length;i++){
            if (i>0){
                sb.append(",");
            }
            sb.append('"');
            sb.append(strs[i]);
            sb.append('"');
        }
        sb.append("]");
        RLogUtil.i("composeIds="+sb.toString());
        return sb.toString();
    }

    public static String parsrMoney(int money){
        BigDecimal decimal = new BigDecimal(money);
        // Dividing by 100 always terminates, so no rounding mode is needed: 1234 gives "12.34",
        // 150 gives "1.5".
        BigDecimal divide = decimal.divide(new BigDecimal(100));
        return divide.toString();
    }
    public static String formatOrderNo(String no){
        if (TextUtils.isEmpty(no))
            return no;
        // Only 32-character numbers are split, into the first 20 characters, a newline, then the
        // last 12.
        if (no.length()!=32)
            return no;
        return no.substring(0,20)+"\n"+no.substring(20,32);
    }

    public static boolean checkPassword(String pwd){
        if (pwd.length()<6)
            return false;
        return true;
    }

    public static boolean checkMobile(String mobile){
        if (mobile.length()!=11)
            return false;
        // Checks only length 11 and a leading "1", not that the rest are digits.
        if (!mobile.startsWith("1"))
            return false;
        return true;
    }

    public static boolean isChinese(String str){
        return false;
    }

    public static boolean checkTaxNo(String taxNo){
        if (taxNo.length() < 8 || taxNo.length() > 20) {
            return false;
        }
        return true;
    }

    public static String vagueMobile(String mobile){
        if (mobile.length()!=11)
            return mobile;
        // Keeps the first 3 and last 4 characters, so "12345678901" becomes "123****8901".
        String one = mobile.substring(0,3);
        String two = mobile.substring(7,11);
        return one +"****"+two;
    }

    public static boolean checkEmail(String email){
        if(TextUtils.isEmpty(email))
            return false;
        if (REmojiUtil.containsEmoji(email))
            return false;
        return true;
    }
    public static boolean isEmail(String email){
        if(TextUtils.isEmpty(email))
            return false;
        // The local part allows letters, digits, underscore, hyphen and dot; the domain is either
        // a bracketed dotted-number prefix or dot-ended labels, ending in 2 to 4 letters or 1 to 3
        // digits.
        String regEx = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile (regEx);
        Matcher m = p.matcher (email);
        return m.matches();
    }

    public static boolean checkPlate(String plate) {
        if (TextUtils.isEmpty(plate))
            return false;
        if (plate.length()<7)
            return false;
        // A plate of at least 7 characters passes only if it has no i or o in either case.
        if (!plate.contains("i") && !plate.contains("o") && !plate.contains("I") && !plate.contains("O")){
            return true;
        }
        return false;
    }
}
