/*
 * Formats numbers and strings for display: thousands separators, masked phone and ID numbers,
 * substring removal, compact counts and countdown text. The count and time helpers use
 * reasonableNum and string resources read through ResourceUtils. The Spannable variants colour and
 * enlarge the leading part of the text.
 */
package com.norretia.hot.util;

import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.norretia.hot.MyApplication;
import com.norretia.hot.R;

import java.text.DecimalFormat;

/**
 * 处理数字的类
 *
 */

public class StringUtils {
    public static String addComma(String str) {
        // ",###" groups digits by thousands and drops the fraction. "1234567" gives "1,234,567",
        // and "1234.5" rounds half-even to "1,234". Input that is not a number throws
        // NumberFormatException.
        DecimalFormat decimalFormat = new DecimalFormat(",###");
        return decimalFormat.format(Double.parseDouble(str));
    }

    /**
     * 手机号中间四位隐藏
     * @param mobNo
     * @return
     */
    public static String dealMobileNo(String mobNo) {

        // Each run of 11 digits keeps its first three and last four digits, so "12345678901"
        // becomes "123****8901". Text without such a run is returned unchanged.
        return mobNo.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");

    }

    /**
     * 身份证号替换
     * @param certiNo
     * @return
     */
    public static String dealIDCardNo(String certiNo) {
        // Keeps the first character and everything from index 17 on, with 16 asterisks between
        // them. An 18-character number therefore keeps its length. Input shorter than 17
        // characters throws.
        return certiNo.substring(0, 1) + "****************" + certiNo.substring(17);
    }



    public static String getNewString(String oldStr,String passStr){
        String newStr = "";
        int postion = oldStr.indexOf(passStr);
        int length = passStr.length();
        int oldLength = oldStr.length();
        // Removes only the first occurrence of passStr, and only when oldStr is longer than two
        // characters. For example, "abcdef" with "cd" gives "abef".
        if(oldStr.length()>2){
            if(postion!=-1){
                newStr = oldStr.substring(0, postion)+oldStr.substring(postion+length, oldLength);
            }else{
                newStr = oldStr;
            }
        }else{
            newStr = oldStr;
        }
        return newStr;
    }


    @NonNull
    public static String reasonableNum(String num) {
        String result;

        if (TextUtils.isEmpty(num)) {
            result = "";
        } else {
            long value = Long.parseLong(num);
            if (value <= 9999) {
                result = String.valueOf(value);
            } else if (value <= 100000) {
                StringBuffer stringBuffer = new StringBuffer(String.format("%s", value / 10000));
                if (value / 1000 % 10 > 0) {
                    stringBuffer.append(String.format(".%s", value / 1000 % 10));
                }
                result = stringBuffer.append(ResourceUtils.getString(R.string.thousand)).toString();
            } else {
                result = ResourceUtils.getString(R.string.ten_thousand_more);
            }
        }

        return result;
    }

    @NonNull
    public static SpannableStringBuilder getInterestedStringBuilder(String count) {
        SpannableStringBuilder builder;
        // "0" is treated like empty input, so nothing is shown for zero.
        if (TextUtils.isEmpty(count) || "0".equals(count)) {
            builder = new SpannableStringBuilder("");
        } else {
            String result = StringUtils.reasonableNum(count);
            builder = new SpannableStringBuilder(String.format(ResourceUtils.getString(R.string.interested_end), result));
            final ForegroundColorSpan span = new ForegroundColorSpan(MyApplication.getContext().getResources().getColor(R.color.theme_red_ff6702));
            final AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(MyApplication.getContext().getResources().getDimensionPixelSize(R.dimen.txt_18));
            // The spans end three characters before the end of the text, so the formatted
            // interested_end text needs at least three characters.
            builder.setSpan(span, 0, builder.length() - 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(span1, 0, builder.length() - 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    @NonNull
    public static SpannableStringBuilder getReasonableTimeStringBuilder(String sysTime, String start, String end) {

        SpannableStringBuilder builder;
        String str = "";
        long cur = 0;
        long startL = 0;
        long endL = 0;
        // number of trailing characters left unhighlighted
        int len = 5;
        // A failed parse is swallowed, and the failing timestamp and the ones after it stay 0. For
        // example, an unparsable end leaves endL at 0, so any time past the start reads as ended.
        try {

            cur = DateUtils.stringToDate(sysTime).getTime();
            startL = DateUtils.stringToDate(start).getTime();
            endL = DateUtils.stringToDate(end).getTime();
        } catch (Exception e) {

        }

        // The countdown shows before the start and the ended text after the end. Everything in
        // between, including both exact instants, shows the running text.
        if (cur < startL) {

            // Remaining seconds. Up to 60 reads as one minute, then whole minutes, hours or days.
            // For example, a start 90 minutes away gives 5400 s, which shows as 1 hour.
            long time = (startL - cur) / 1000;

            if (time <= 60) {
                str = ResourceUtils.getString(R.string.one_minute_after);
            } else if (time < 60 * 60) {
                str = String.format(ResourceUtils.getString(R.string.minute_after_end)
                        , time / 60);
            } else if (time < 24 * 60 * 60) {
                str = String.format(ResourceUtils.getString(R.string.hour_after_end)
                        , time / 60 / 60);
            } else {
                str = String.format(ResourceUtils.getString(R.string.day_after_end)
                        , time / 60 / 60 / 24);
                // The day text leaves four trailing characters unstyled.
                len = 4;
            }
            builder = new SpannableStringBuilder(str);
            final ForegroundColorSpan span = new ForegroundColorSpan(MyApplication.getContext().getResources().getColor(R.color.theme_red_ff6702));
            final AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(MyApplication.getContext().getResources().getDimensionPixelSize(R.dimen.txt_18));
            builder.setSpan(span, 0, builder.length() - len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(span1, 0, builder.length() - len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (cur > endL) {
            str = ResourceUtils.getString(R.string.active_end);
            builder = new SpannableStringBuilder(str);
        } else {
            builder = new SpannableStringBuilder(ResourceUtils.getString(R.string.running));
        }
        return builder;
    }

    @NonNull
    public static String getReasonableTimeStr(long now, long startTime) {
        String str = "";
        // Uses the same buckets without styling, with millisecond inputs. Returns an empty string
        // once now reaches startTime.
        if (now < startTime) {

            long time = (startTime - now) / 1000;

            if (time <= 60) {
                str = ResourceUtils.getString(R.string.one_minute_after);
            } else if (time < 60 * 60) {
                str = String.format(ResourceUtils.getString(R.string.minute_after_end)
                        , time / 60);
            } else if (time < 24 * 60 * 60) {
                str = String.format(ResourceUtils.getString(R.string.hour_after_end)
                        , time / 60 / 60);
            } else {
                str = String.format(ResourceUtils.getString(R.string.day_after_end)
                        , time / 60 / 60 / 24);
            }
        }
        return str;
    }

    public static boolean containString(String baseStr, String temp) {
        boolean result = false;
        result = baseStr.contains(temp);
        if (result == true) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

}
