/*
 * Downloads an APK through the system DownloadManager into the public Downloads folder and
 * launches the installer when it finishes. The constructor registers a completion receiver at
 * once; execute cancels any earlier download stored in preferences under DOWNLOAD_ID plus the APK
 * name, enqueues a new request and stores its id. The receiver compares each broadcast id with
 * that stored id and, on success, clears it, unregisters itself, looks up the local path and calls
 * install. So construct, then execute; the receiver stays registered until a matching download
 * succeeds.
 */
package oa.library.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;

public class ApkDownload {
    /**
     * Key prefix, joined with the APK name so each file has its own stored download id.
     */
    public static final String DOWNLOAD_ID = "DOWNLOAD_ID_EXAMPLE";
    public static final String DOWNLOAD_FOLDER_NAME = Environment.DIRECTORY_DOWNLOADS;
    private DownloadManager downloadManager;
    private Context context;
    private CompleteReceiver completeReceiver;
    private String downloadUrl;
    private String notificationTitle;
    private String notificationDescription;
    private String downloadApkName;

    /**
     * Registration happens here, so each new instance adds a receiver even if execute is never
     * called.
     */
    public ApkDownload(Context context, String downloadUrl, String downloadApkName, String notificationTitle, String notificationDescription) {
        this.context = context;
        this.downloadUrl = downloadUrl;
        this.notificationTitle = notificationTitle;
        this.notificationDescription = notificationDescription;
        this.downloadApkName = downloadApkName;

        // 获取下载管理对象
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // 注册广播接收者，监听下载状态
        completeReceiver = new CompleteReceiver();
        context.registerReceiver(completeReceiver,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public void execute() {
        //查看此次下载任务的ID是否存在，如果存在则删除
        long downloadId = PreferencesUtils.getLong(context, DOWNLOAD_ID + downloadApkName);
        if (downloadId != -1) {
            downloadManager.remove(downloadId);
            PreferencesUtils.remove(context, DOWNLOAD_ID + downloadApkName);

        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        // 设置通知栏标题
        request.setTitle(notificationTitle);
        request.setDescription(notificationDescription);
        // 支持wifi和手机流量
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        // 下载中和下载完成后都显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // 设置是否允许该记录在下载管理界面可见
        request.setVisibleInDownloadsUi(true);
        //设置文件所存放的路径
        File downloadFolder = Environment.getExternalStoragePublicDirectory(DOWNLOAD_FOLDER_NAME);
        if (!downloadFolder.exists() || !downloadFolder.isDirectory()) {
            downloadFolder.mkdirs();
        }
        request.setDestinationInExternalPublicDir(DOWNLOAD_FOLDER_NAME, downloadApkName);
        //设置下载文件的mimeType
        String fileName = MimeTypeMap.getFileExtensionFromUrl(downloadUrl);
        String mimeString = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName);
        request.setMimeType(mimeString);
        // 将下载请求加入下载队列
        long cuErId = downloadManager.enqueue(request);
        // Stored so both the receiver and the next execute can find this task.
        PreferencesUtils.putLong(context, DOWNLOAD_ID + downloadApkName, cuErId);
    }


    /**
     * @param manager
     * @param downloadId 此次任务的下载ID
     * @return status
     */
    public static int queryDownloadStatus(DownloadManager manager, long downloadId) {
        int ret = -1;
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = manager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                ret = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    class CompleteReceiver extends BroadcastReceiver {
        /**
         * 收到下载状态的广播是，对任务状态进行判断
         *
         * @param context
         * @param intent
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Defaults to 0 when the extra is missing; broadcasts for any other download id are
            // ignored.
            long completeDownLoadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            long downloadId = PreferencesUtils.getLong(context, DOWNLOAD_ID + downloadApkName);
            if (completeDownLoadId == downloadId) {
                Log.e("aaaaaa", queryDownloadStatus(downloadManager, downloadId) + "");
                // Only a successful download clears the id and unregisters; a failed one leaves
                // the receiver registered.
                if (queryDownloadStatus(downloadManager, downloadId) == DownloadManager.STATUS_SUCCESSFUL) {
                    Toast.makeText(context, "下载成功", Toast.LENGTH_LONG).show();
                    // 将下载请求返回的id删除
                    PreferencesUtils.remove(context, DOWNLOAD_ID + downloadApkName);
                    // 注销下载广播
                    context.unregisterReceiver(completeReceiver);
                    // 获取下载文件的路径
                    String path = getDownloadPath(downloadManager, downloadId);
                    // Installation only runs when a notification description was given.
                    if (!TextUtils.isEmpty(notificationDescription)) {
                        install(context, path);
                    }

                }
            }
        }
    }


    public String getDownloadPath(DownloadManager downLoader, long id) {
        //通过id定位下载项
        DownloadManager.Query baseQuery = new DownloadManager.Query().setFilterById(id);
        Cursor cursor = downLoader.query(baseQuery);
        try {
            // 在cursor上调用moveToFirst()判断cursor是否为空，不要假设cursor总是会包含数据
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * DownloadManager gives a content URI for a successfully finished download and null otherwise.
     */
    public Uri getDownloadUri(DownloadManager downLoader, long id) {
        return downLoader.getUriForDownloadedFile(id);
    }

    public static boolean install(Context context, String apkPath) {
        try {
            if (apkPath != null && apkPath.startsWith("file://")) {
                apkPath = apkPath.substring("file://".length());
            }
            File apk = new File(apkPath);
            if (apk == null || !apk.exists() || !apk.isFile()) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // 判读版本是否在7.0以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(apkPath));
                // 如果要向第三方应用程序提供文件，添加FLAG_GRANT_READ_URI_PERMISSION
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            }
            // 从非Activity的Context启动安装页面需要此标志
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
