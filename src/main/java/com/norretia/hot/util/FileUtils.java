/*
 * Streams an InputStream into a file through an 8 KB buffer. It creates missing folders, replaces
 * any old file, and always closes both streams in finally.
 */
package com.norretia.hot.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * Copies the stream into file (made anew, with its folder) and closes both. A failure is
     * printed and leaves a partial file; no exception leaves this method.
     */
    public static void writeFile(InputStream in, File file) {
        OutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 only at the end of the stream. Only len bytes of each read are
            // written, since the last chunk may not fill the buffer.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                // A failing close is swallowed, so closing the second stream still runs.
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
