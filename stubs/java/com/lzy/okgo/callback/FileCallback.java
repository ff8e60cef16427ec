/* Stand-in for com.lzy.okgo's FileCallback (not served): writes the answer body to a file, reporting progress. */
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        // A null destFileDir or destFileName is used as given here, whereas OkGo falls back to a
        // default download folder and to a file name taken from the answer.
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        long start = SystemClock.elapsedRealtime();
        long lastReport = 0;
        final Progress progress = new Progress();
        progress.totalSize = response.body().contentLength();
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                progress.currentSize += read;
                long now = SystemClock.elapsedRealtime();
                if (now - lastReport >= 300) {
                    lastReport = now;
                    report(progress, now - start);
                }
            }
        } finally {
            response.close();
        }
        report(progress, SystemClock.elapsedRealtime() - start);
        return file;
    }

    private void report(Progress progress, long elapsedMs) {
        final Progress copy = new Progress();
        copy.currentSize = progress.currentSize;
        copy.totalSize = progress.totalSize;
        copy.speed = progress.currentSize * 1000 / Math.max(1, elapsedMs);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(copy);
            }
        });
    }
}
