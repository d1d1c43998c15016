/*
 * Takes the extension from a path string without touching the file system.
 */
package com.norretia.hot.util;

/**
 * Helpers for files that are uploaded.
 */
public class UpdateUtil {

    /**
     * The extension of the file at path, without the dot ("jpg" for "/a/b.jpg"), or "" when it
     * has none.
     */
    public static String getFileType(String path) {
        if (path == null) {
            return "";
        }
        int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        int dot = path.lastIndexOf('.');
        // A dot inside a directory name ("/a.b/c") or at the very end ("a.") gives "", while
        // "/a/.bashrc" gives "bashrc".
        if (dot <= slash || dot == path.length() - 1) {
            return "";
        }
        return path.substring(dot + 1);
    }
}
