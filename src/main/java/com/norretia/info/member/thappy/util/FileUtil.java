package com.norretia.info.member.thappy.util;

import android.content.Context;

import java.io.File;

/**
 * Files of the account module.
 */
public class FileUtil {

    /** Where the ID-card camera writes its picture, and where it is read back for recognition. */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
