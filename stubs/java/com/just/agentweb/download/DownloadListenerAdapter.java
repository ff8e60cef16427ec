/* Stand-in for AgentWeb's DownloadListenerAdapter (not served): download callbacks, all optional. */
package com.just.agentweb.download;

public class DownloadListenerAdapter {

    /** True means the caller handles this download itself. */
    public boolean onStart(String url, String userAgent, String contentDisposition, String mimetype,
                           long contentLength, AgentWebDownloader.Extra extra) {
        return false;
    }

    public void onBindService(String url, DownloadingService downloadingService) {
    }

    public void onUnbindService(String url, DownloadingService downloadingService) {
    }

    public void onProgress(String url, long loaded, long length, long usedTime) {
    }

    /** True means the caller handles the finished file; throwable is null on success. */
    public boolean onResult(String path, String url, Throwable throwable) {
        return false;
    }
}
