/*
 * Callback for download progress: amount read, total count, and whether finished.
 */
package com.norretia.hot.net.download;

public interface DownloadProgressListener {
    /**
     * 下载进度
     */
    void update(long read, long count, boolean done);
}
