/*
 * Joins two ids into one key with the smaller string first, so either argument order gives the
 * same result.
 */
package com.norretia.info.member.thappy.util;

public class ThreadUtil {

    public static String getThreadId(String uid, String fid) {
        if (uid.compareTo(fid) > 0) {
            String tem = uid;
            uid = fid;
            fid = tem;
        }
        return uid + fid;
    }
}
