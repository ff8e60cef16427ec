/* Stand-in for AgentWeb's DefaultDownloadImpl (not served): downloads what the page offers with okhttp3 into the app's download folder. */
package com.just.agentweb.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.just.agentweb.PermissionInterceptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DefaultDownloadImpl implements DownloadListener {

    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor();
    private static final ExecutorService PARALLEL = Executors.newCachedThreadPool();

    private final Activity activity;
    private final DownloadListenerAdapter listener;
    private final DownloadListenerAdapter progressListener;
    private final PermissionInterceptor permissionInterceptor;
    private final Handler main = new Handler(Looper.getMainLooper());

    private DefaultDownloadImpl(Activity activity, DownloadListenerAdapter listener,
                                DownloadListenerAdapter progressListener, PermissionInterceptor permissionInterceptor) {
        this.activity = activity;
        this.listener = listener;
        this.progressListener = progressListener;
        this.permissionInterceptor = permissionInterceptor;
    }

    public static DefaultDownloadImpl create(Activity activity, WebView webView, DownloadListenerAdapter listener,
                                             DownloadListenerAdapter progressListener, PermissionInterceptor permissionInterceptor) {
        return new DefaultDownloadImpl(activity, listener, progressListener, permissionInterceptor);
    }

    @Override
    public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Of this Extra, only parallelDownload, the three timeouts and autoOpen are read below;
        // breakpoint resume, the icon, the indicator and forceDownload have no effect in this
        // stub, while AgentWeb's own downloader uses them for resumed downloads and its progress
        // notification.
        final AgentWebDownloader.Extra extra = new AgentWebDownloader.Extra();
        if (listener != null && listener.onStart(url, userAgent, contentDisposition, mimetype, contentLength, extra)) {
            return;
        }
        if (permissionInterceptor != null && permissionInterceptor.intercept(url,
                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, "download")) {
            return;
        }
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(activity.getCacheDir(), "download");
        }
        dir.mkdirs();
        final File file = new File(dir, URLUtil.guessFileName(url, contentDisposition, mimetype));
        // An empty DownloadingService is handed to the listener here, unlike AgentWeb's, which
        // lets the caller stop the running download through it.
        final DownloadingService service = new DownloadingService() {
        };
        (extra.parallelDownload ? PARALLEL : SERIAL).execute(new Runnable() {
            @Override
            public void run() {
                Throwable failure = null;
                long start = SystemClock.elapsedRealtime();
                bind(url, service, true);
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(extra.connectTimeOut, TimeUnit.MILLISECONDS)
                        .readTimeout(extra.blockMaxTime, TimeUnit.MILLISECONDS)
                        .callTimeout(Math.min(extra.downloadTimeOut, Integer.MAX_VALUE), TimeUnit.MILLISECONDS)
                        .build();
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful()) {
                        throw new java.io.IOException("HTTP " + response.code());
                    }
                    long length = response.body().contentLength();
                    long loaded = 0;
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            loaded += read;
                            if (progressListener != null) {
                                progressListener.onProgress(url, loaded, length, SystemClock.elapsedRealtime() - start);
                            }
                        }
                    }
                } catch (Throwable e) {
                    failure = e;
                    file.delete();
                }
                bind(url, service, false);
                finish(url, file, failure, extra.autoOpen);
            }
        });
    }

    private void bind(final String url, final DownloadingService service, final boolean bind) {
        if (progressListener == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (bind) {
                    progressListener.onBindService(url, service);
                } else {
                    progressListener.onUnbindService(url, service);
                }
            }
        });
    }

    private void finish(final String url, final File file, final Throwable failure, final boolean autoOpen) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && listener.onResult(file.getAbsolutePath(), url, failure)) {
                    return;
                }
                if (failure == null && autoOpen) {
                    String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
                    Intent intent = new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(Uri.fromFile(file), MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext))
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        activity.startActivity(intent);
                    } catch (RuntimeException ignore) {
                        // no app opens this type, or file URIs are refused
                    }
                }
            }
        });
    }
}
