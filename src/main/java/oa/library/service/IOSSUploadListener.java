/*
 * Callbacks through which OSSManager reports an upload's start, progress, failure or success.
 */
package oa.library.service;

public interface IOSSUploadListener {
    void onStart();
    void onProgress(long progress, long max);
    void onFailed(String errMsg);
    void onSuccess(String ossPath);
}
