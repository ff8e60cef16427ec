/*
 * Shows a remote document inside an embedded TbsReaderView. initData reads the url, file name and
 * title from the intent and asks for storage permission; only a grant leads to showFile, while a
 * denial shows a toast and closes the screen. showFile reuses a copy already in the configured
 * cache folder, or else downloads one with OkGo under a random temp name and renames it on
 * success. Either way the file goes to previewFile, which opens it in the reader or shows a
 * message in the state controller. The progress dialog is shared by the download callbacks and
 * previewFile, and is dismissed on each of their end paths.
 */
package oa.library.base.ui.file;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.format.Formatter;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.dfqin.grantor.PermissionListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.io.IOException;

import oa.library.R;
import oa.library.base.ProConfig;
import oa.library.base.ui.ToolBarActivity;
import oa.library.kit.PermissionManager;
import oa.library.utils.RandomUtils;
import oa.library.view.CustomXStateController;

/**
 * Callers pass url, file_name, file_type and title extras; file_type is only logged.
 */
@Route(path = "/file/previewFile")
public class PreviewFileActivity extends ToolBarActivity implements TbsReaderView.ReaderCallback {
    /**
     * Created in initData, filled by previewFile and stopped in onDestroy.
     */
    private TbsReaderView mTbsReaderView;
    private RelativeLayout webLayout;
    /**
     * Set to null in onDestroy, so callbacks must not run after that.
     */
    private ProgressDialog mProgressDialog;
    private CustomXStateController mXStateController;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_preview_word;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected boolean navigationOnBackPressed() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mProgressDialog = new ProgressDialog(this);
        mXStateController = (CustomXStateController) findViewById(R.id.xStateController);
        webLayout = (RelativeLayout) findViewById(R.id.webView_layout);
        // The second argument registers this activity as the ReaderCallback, whose
        // onCallBackAction ignores every event.
        mTbsReaderView = new TbsReaderView(this, this);
        // The reader fills the container in both directions.
        webLayout.addView(mTbsReaderView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        String url = getIntent().getStringExtra("url");
        String fileName = getIntent().getStringExtra("file_name");
        String fileType = getIntent().getStringExtra("file_type");
        String title = getIntent().getStringExtra("title");
        Logger.d("fileName:" + fileName + ",fileType:" + fileType + ",url:" + url);

        setTitle(title);
        PermissionManager.requestStorage(context, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                showFile(url, fileName);
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
                showToast(R.string.permission_denied);
                finish();
            }
        });
    }

    /**
     * Resolves fileName inside the cache folder, then either previews the cached file at once or
     * downloads it first.
     */
    private void showFile(final String url, final String fileName) {
        // Anything that is not an http or https URL ends here with the failure message.
        if (!URLUtil.isNetworkUrl(url)) {
            mXStateController.showEmptyView(getString(R.string.preview_fail));
            return;
        }
        final File downLoadFile = new File(ProConfig.getInstance().getCachePath());
        final File localFile = new File(downLoadFile, fileName);
        // A name such as "../x.pdf" resolves to the parent of the cache folder, fails the check
        // and shows the failure message.
        if (!isInsideFolder(downLoadFile, localFile)) {
            mXStateController.showEmptyView(getString(R.string.preview_fail));
            return;
        }
        // A match is by name only, so an existing file with the same name is shown without
        // downloading again.
        if (localFile.exists()) {
            previewFile(localFile);
        } else {
            // Download to a random temp name first, then rename to the target file on success
            final String tempFileName = RandomUtils.getRandomLetters(16) + ".temp";
            OkGo.<File>get(url)
                    .tag(this)
                    .execute(new FileCallback(downLoadFile.getAbsolutePath(), tempFileName) {
                        @Override
                        public void onStart(Request<File, ? extends Request> request) {
                            mProgressDialog.setMessage(getString(R.string.preview_loading));
                            mProgressDialog.show();
                        }

                        @Override
                        public void onSuccess(Response<File> response) {
                            // The dialog stays visible here; previewFile dismisses it on each of
                            // its paths.
                            mProgressDialog.setMessage(getString(R.string.preview_loading));
                            File downFile = response.body();
                            File file = new File(downLoadFile, fileName);
                            // The rename result is not checked; if it fails, the exists check in
                            // previewFile shows the failure message.
                            downFile.renameTo(file);
                            previewFile(file);
                        }

                        @Override
                        public void onError(Response<File> response) {
                            // Removes any partial temp file, so the next attempt starts with a
                            // fresh download.
                            new File(downLoadFile, tempFileName).delete();
                            mProgressDialog.dismiss();
                            mXStateController.showEmptyView(getString(R.string.preview_fail));
                        }

                        @Override
                        public void downloadProgress(Progress progress) {
                            Logger.d("progress: " + progress);
                            // Builds a line like "1.2 MB/3.4 MB   512 kB/s" from the current size,
                            // total size and per-second speed.
                            String downloadLength = Formatter.formatFileSize(getApplicationContext(), progress.currentSize);
                            String totalLength = Formatter.formatFileSize(getApplicationContext(), progress.totalSize);
                            String speed = Formatter.formatFileSize(getApplicationContext(), progress.speed);
                            String info = downloadLength + "/" + totalLength + "   " + String.format("%s/s", speed);
                            mProgressDialog.setMessage(info);
                        }
                    });
        }
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links before comparing. Appending the
     * separator keeps "/cache2/a" from matching a folder "/cache". An IOException counts as
     * outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Opens the file when the reader accepts its extension; otherwise, or when the file is absent,
     * it shows an empty-state message.
     */
    private void previewFile(File pdfFile) {
        Logger.d("file: " + pdfFile);
        if (!pdfFile.exists()) {
            mProgressDialog.dismiss();
            mXStateController.showEmptyView(getString(R.string.preview_fail));
            return;
        }
        try {
            String filePath = pdfFile.getAbsolutePath();
            Bundle localBundle = new Bundle();
            localBundle.putString("filePath", filePath);
            // The reader also receives the external storage root as its temp path.
            localBundle.putString("tempPath", Environment.getExternalStorageDirectory().getPath());
            // "report.docx" gives "docx"; with no dot, lastIndexOf returns -1, so the whole path
            // is used.
            String fileType = filePath.substring(filePath.lastIndexOf(".") + 1);
            boolean result = mTbsReaderView.preOpen(fileType, false);
            Logger.d("fileType: " + fileType + ", result: " + result);
            if (result) {
                mTbsReaderView.openFile(localBundle);
                mProgressDialog.dismiss();
                mXStateController.showContentView();
            } else {
                mProgressDialog.dismiss();
                mXStateController.showEmptyView(getString(R.string.preview_nonsupport));
            }
        } catch (Error error) {
            error.printStackTrace();
            mProgressDialog.dismiss();
            mXStateController.showEmptyView(getString(R.string.preview_fail));
        }
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o2) {

    }

    @Override
    protected void onDestroy() {
        // Dismissing a visible dialog before the window goes away avoids a leaked-window error.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        super.onDestroy();
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
        }
    }

    @Override
    public void onBackPressed() {
        // Hands the launching intent back with progress 100 and RESULT_OK.
        Intent intent = getIntent();
        intent.putExtra("progress", 100);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }
}
