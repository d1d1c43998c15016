/*
 * Formats phone numbers and ID numbers for display by inserting spaces at fixed positions.
 */
package com.norretia.info.member.thappy.util;

import android.text.TextUtils;

public class FormatUtils {

    public static String formatPhone(String phone){
       //删除空格
        phone = phone.replace(" ","");
        if (TextUtils.isEmpty(phone)) {
             phone = "";
        } else {
            //在指定位置加空格

            StringBuffer stringBuffer = new StringBuffer(phone);

            // For 13812345678, a space at index 3 gives "138 12345678", and a space at index 8
            // then gives "138 1234 5678".
            if (stringBuffer.length() > 3)
                stringBuffer = stringBuffer.insert(3," ");

            if (stringBuffer.length() > 8)
                stringBuffer = stringBuffer.insert(8," ");

            phone = stringBuffer.toString();
        }

        return phone;
    }

    public static String formatID(String id){
        String formatID = "";
        // Null, empty or shorter-than-15 IDs return an empty string. Otherwise a space goes at
        // index 6 and, counting that space, another at index 15, which splits an 18-character ID
        // into groups of 6, 8 and 4.
        if (!TextUtils.isEmpty(id) && id.length() >= 15)
            formatID = new StringBuffer(id).insert(6," ").insert(15," ").toString();
        return formatID;
    }
}
