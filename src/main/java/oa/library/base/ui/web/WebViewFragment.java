/*
 * Hosts a web page in a fragment through AgentWeb. initData builds the WebView with custom
 * settings, clients, empty middleware, extra request headers and a JavaScript bridge named
 * "Android", then loads the "url" argument with the user token appended when needed. Downloads
 * started by the page go through DefaultDownloadImpl, and mDownloadListenerAdapter configures each
 * one. A picture-picker result with request code 1001 starts a chain: the chosen files are
 * compressed one at a time, an upload policy is fetched, the files are uploaded one at a time, and
 * the URLs go back to the page through its getNativePicture JavaScript function. Resume, destroy
 * and back presses are forwarded to AgentWeb.
 */
package oa.library.base.ui.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebSettingsImpl;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.IWebLayout;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;
import com.just.agentweb.PermissionInterceptor;
import com.just.agentweb.WebListenerManager;
import com.just.agentweb.download.AgentWebDownloader;
import com.just.agentweb.download.DefaultDownloadImpl;
import com.just.agentweb.download.DownloadListenerAdapter;
import com.just.agentweb.download.DownloadingService;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oa.library.R;
import oa.library.base.BaseApplication;
import oa.library.base.ProConfig;
import oa.library.base.ui.BaseFragment;
import oa.library.mvp.IPresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetApi;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.service.IOSSUploadListener;
import oa.library.service.OSSManager;
import oa.library.service.PolicyModel;
import oa.library.utils.AndroidBug5497Workaround;
import oa.library.utils.FileUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.MapUtils;
import oa.library.utils.PackageUtils;
import oa.library.utils.StringUtils;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 在线 WEB 界面
 */

public class WebViewFragment<P extends IPresent> extends BaseFragment<P> {

    /**
     * Gates only the verbose Logger calls; error logs and the photo compression logs are written
     * in every build.
     */
    protected static final boolean DEBUG = ProConfig.DEBUG;

    protected RelativeLayout           mRoot;
    protected LinearLayout             mWebViewLayout;

    /**
     * Created lazily by getErrorLayoutEntity, so an overriding subclass and initData work on the
     * same instance.
     */
    private   ErrorLayoutEntity        mErrorLayoutEntity;

    protected AgentWeb                 mAgentWeb;
    /**
     * Non-null only between onBindService and onUnbindService of the download adapter; anything
     * reading it must expect null outside an active download.
     */
    protected DownloadingService       mDownloadingService;

    /**
     * Each call to getMiddleWareWebChrome replaces this with a new empty instance; initData calls
     * it once while building AgentWeb.
     */
    private MiddlewareWebChromeBase mMiddleWareWebChrome;

    /**
     * Same pattern as the chrome middleware: getMiddleWareWebClient overwrites it on every call.
     */
    private MiddlewareWebClientBase mMiddleWareWebClient;

    /**
     * intercept always returns false after optional logging, so no permission request is
     * intercepted here.
     */
    protected PermissionInterceptor mPermissionInterceptor = new PermissionInterceptor() {
        @Override
        public boolean intercept(String url, String[] permissions, String action) {
            if (DEBUG)Logger.d("url:" + url + "  permission:" + permissions + " action:" + action);
            return false;
        }
    };

    /**
     * Only delegates to super; it exists so that subclasses can override getWebChromeClient or
     * this field before initData reads it.
     */
    protected WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    };

    /**
     * 给 WebView 设置开始处理以及处理错误
     */
    protected WebViewClient mWebViewClient = new WebViewClient() {

        // Shows the loading indicator only when isShowingLoading() is true, but onPageFinished
        // hides it unconditionally.
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (DEBUG)Logger.i("onPageStarted, url: " + url);
            if (isShowingLoading()) {
                showLoading();
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (DEBUG)Logger.i("onPageFinished, url: " + url);
            hideLoading();
            // Pairs with setBlockNetworkImage(true) in getSettings' toSetting. Network images are
            // held back while the page loads and are released once it finishes, so text appears
            // first.
            view.getSettings().setBlockNetworkImage(false);
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Logged in every build. This overload and the WebResourceError one only log and
            // delegate to super.
            Logger.e( "onReceivedError, description: " + description);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Logger.e( "onReceivedError, error: " + error.getDescription());
            super.onReceivedError(view, request, error);
        }

        // Both shouldOverrideUrlLoading overloads only log in debug builds and return the
        // superclass result, so no URL is rerouted here.
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (DEBUG)Logger.i("shouldOverrideUrlLoading, request: " + request);
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (DEBUG)Logger.i("shouldOverrideUrlLoading, url: " + url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // super is not called, so the load never proceeds past a certificate error.
            handler.cancel();// 证书校验失败时不继续加载
        }
    };

    /**
     * 文件下载监听
     */
    protected DownloadListenerAdapter mDownloadListenerAdapter = new DownloadListenerAdapter() {

        /**
         *
         * @param url               下载链接
         * @param userAgent         UserAgent
         * @param contentDisposition ContentDisposition
         * @param mimetype          资源的媒体类型
         * @param contentLength     文件长度
         * @param extra             下载配置，用户可以通过 Extra 修改下载icon，关闭进度条，是否强制下载。
         * @return true 表示用户处理了该下载事件，false 交给 DefaultDownloadImpl 下载。
         */
        @Override
        public boolean onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, AgentWebDownloader.Extra extra) {
            if (DEBUG)Logger.i("onStart:" + url);
            // Configures each download before it starts. The connect timeout is 6000 ms, the block
            // time is 10 * 60 * 1000 = 600000 ms (ten minutes), and Long.MAX_VALUE leaves the
            // total download time effectively unbounded.
            extra.setOpenBreakPointDownload(true) // 是否开启断点续传
                    .setIcon(R.drawable.ic_file_download_black_24dp) //下载通知的icon
                    .setConnectTimeOut(6000) //
                    .setBlockMaxTime(10 * 60 * 1000)
                    .setDownloadTimeOut(Long.MAX_VALUE) // 下载最大时长
                    .setParallelDownload(false)// 串行下载
                    .setEnableIndicator(true) // false 关闭进度通知
                    .setAutoOpen(true) // 下载完成自动打开
                    .setForceDownload(true); // 强制下载，不管网络网络状态
            // Returning false hands the download, with the settings above, to DefaultDownloadImpl.
            return false;// true  表示用户处理了下载事件
        }

        @Override
        public void onBindService(String url, DownloadingService downloadingService) {
            super.onBindService(url, downloadingService);
            // Keeps a reference to the running download service; it is cleared again in
            // onUnbindService.
            mDownloadingService = downloadingService;
            if (DEBUG)Logger.i("onBindService:" + url + "  DownloadingService:" + downloadingService);
        }

        @Override
        public void onUnbindService(String url, DownloadingService downloadingService) {
            super.onUnbindService(url, downloadingService);
            mDownloadingService = null;
            if (DEBUG)Logger.i("onUnbindService:" + url);
        }

        @Override
        public void onProgress(String url, long loaded, long length, long usedTime) {
            // The percentage uses float division: loaded 512 of length 2048 gives 0.25 * 100 = 25.
            // If length is 0, 512 gives Infinity and casts to Integer.MAX_VALUE, and 0 gives NaN
            // and casts to 0. The value is only logged.
            int mProgress = (int) ((loaded) / Float.valueOf(length) * 100);
            if (DEBUG)Logger.i("onProgress:" + mProgress);
            super.onProgress(url, loaded, length, usedTime);
        }

        /**
         *
         * @param path 文件的绝对路径
         * @param url  下载地址
         * @param throwable    如果异常，返回给异常，正常返回 null
         * @return true 由开发者处理，false 有框架处理
         */
        @Override
        public boolean onResult(String path, String url, Throwable throwable) {
            // false leaves the finished or failed file to the framework, including the auto-open
            // requested in onStart.
            return false;
        }
    };

    /**
     * 初始化 AgentWeb
     *
     * @param bundle bundle
     */
    @Override
    public void initData(Bundle bundle) {
        // Both ids must exist in the layout returned by getLayoutId (activity_webview);
        // mWebViewLayout becomes the AgentWeb parent below.
        mRoot = $(R.id.root);
        mWebViewLayout = $(R.id.webView_layout);
        AndroidBug5497Workaround.assistActivity(getActivity());
        ErrorLayoutEntity layoutEntity = getErrorLayoutEntity();
        // This overwrites whatever layout a subclass set on the entity, so only reloadId can be
        // changed through an overridden getErrorLayoutEntity; reloadId stays 0 unless setReloadId
        // was called.
        layoutEntity.setLayoutRes(R.layout.web_error_page);
        // Every overridable getter (settings, clients, middleware, web layout) is read exactly
        // once here, so subclasses must have their replacements ready before initData runs.
        AgentWeb.CommonBuilder builder = AgentWeb.with(this)
            .setAgentWebParent( mWebViewLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))   //传入 LinearLayout
            .useDefaultIndicator(ContextCompat.getColor(getActivity(), R.color.colorAccent), 3)   //设置进度条颜色与高度
            .setAgentWebWebSettings(getSettings())   // setAgentWebWebSettings 设置 WebSettings
            .setWebViewClient(getWebViewClient())  // WebViewClient
            .setWebChromeClient(getWebChromeClient()) // WebChromeClient
            .setPermissionInterceptor(mPermissionInterceptor) // 权限拦截
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) // 严格模式
            .setMainFrameErrorView(layoutEntity.layoutRes, layoutEntity.reloadId)   // 一级界面自定义的错误视图，参数1 是错误显示的布局，参数2 是点击刷新控件ID
            .setWebLayout(getWebLayout())  // 设置自定义的 WebLayout

            .useMiddlewareWebChrome(getMiddleWareWebChrome()) // MiddlewareWebChromeBase 中间件

            .useMiddlewareWebClient(getMiddleWareWebClient())  // MiddlewareWebClientBase 中间件

            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)// 打开其他页面时，弹窗质询用户前往其他应用
            .interceptUnkownUrl(); // 拦截找不到相关页面的Scheme

        // false by default, so the WebViewClient helper stays on unless a subclass overrides this.
        if (closeWebViewClientHelper()) {
            // 关闭WebViewClientHelper
            builder.closeWebViewClientHelper();
        }

        // 添加 Header
        Map<String, String> header = getHeader();
        // A null or empty map adds nothing. Otherwise each entry becomes an extra HTTP header; the
        // default getHeader supplies only "version".
        if (header != null && header.size() > 0) {
            Set<Map.Entry<String, String>> es = header.entrySet();
            Iterator<Map.Entry<String, String>> it = es.iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                String key = entry.getKey();
                String val = entry.getValue();
                builder.additionalHttpHeader(key, val);
            }
        }

        // createAgentWeb builds the WebView; the bridge and the first load below run only when
        // this produced an instance.
        mAgentWeb = builder.createAgentWeb()
                .ready()
                .get();

        if (mAgentWeb != null) {
            // Index 0 puts the label first among the parent's children, so the WebView added later
            // is drawn over it.
            addBGChild(mAgentWeb.getWebCreator().getWebParentLayout());
            // Attached before the first load starts.
            mAgentWeb.getJsInterfaceHolder().addJavaObject("Android", new WebJSInterface(mAgentWeb, context));
            // getUrl is evaluated at load time, so the token that is current now is the one
            // appended.
            loadUrl();
        }

    }

    /**
     * Does nothing before initData has created mAgentWeb. Each call rebuilds the URL through
     * getUrl, rereading the argument and the token.
     */
    public void loadUrl () {
        if (mAgentWeb != null) {
            mAgentWeb.getUrlLoader().loadUrl(getUrl());
        }
    }

    /**
     * 自定制的 WebChromeClient
     *
     * @return 默认的 WebChromeClient
     */
    public WebChromeClient getWebChromeClient() {
        return mWebChromeClient;
    }

    /**
     * 自定制的 WebViewClient，注意与 MiddlewareWebClientBase 的关系
     *
     * @return 默认的 WebViewClient
     */
    public WebViewClient getWebViewClient() {
        return mWebViewClient;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CODE_SELECT_PIC is handled; resultCode is not checked, and the selection is
        // read straight from data.
        switch (requestCode) {
            case REQUEST_CODE_SELECT_PIC: //选取图片完成
                List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                ArrayList<String> result = new ArrayList<>();
                for (LocalMedia localMedia : localMedias) {
                    //优先使用压缩地址，其次裁剪地址，最后原始地址
                    if(localMedia.isCompressed()){
                        result.add(localMedia.getCompressPath());
                    }else{
                        if(localMedia.isCut()){
                            result.add(localMedia.getCutPath());
                        }else{
                            result.add(localMedia.getPath());
                        }
                    }

                }
                Logger.d("select photos:" + result);
                // Passes a copy because compressImage removes entries from the list as it works
                // through it; the empty second list collects the compressed paths.
                compressImage(new ArrayList<>(result), new ArrayList<>());
                break;
        }
    }

    /**
     * Compresses files sequentially. The head of listPath is handled, removed once its outcome is
     * known, and the method recurses until the list is empty. Example: ["a.jpg", "gone.jpg"] with
     * gone.jpg missing: a.jpg compresses to out_a, gone.jpg is dropped without a callback, and
     * getOssPolicy then receives [out_a].
     */
    private void compressImage (ArrayList<String> listPath, ArrayList<String> compressedList) {
        // Reassigning this parameter stops it from being effectively final, which is why the
        // callback captures the copy orgList instead.
        if (compressedList == null) {
            compressedList = new ArrayList<>();
        }
        if (!ListUtils.isEmpty(listPath)){
            File srcFile = new File(listPath.get(0));
            if (srcFile.exists()) {
                ArrayList<String> orgList = compressedList;
                Luban.with(context)
                        .load(srcFile)                                   // 传入要压缩的图片
                        .ignoreBy(100)                                 // 忽略不压缩图片的大小
                        .setTargetDir(ProConfig.getInstance().getImgPath())     // 设置压缩后文件存储位置
                        .setFocusAlpha(true)
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                // Rejects empty paths and any path ending in ".gif" in any letter
                                // case, e.g. "IMG.GIF".
                                return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");// 不压缩gif图片
                            }
                        })
                        .setCompressListener(new OnCompressListener() { //设置回调
                            @Override
                            public void onStart() {
                                String srcFileSize = FileUtils.GetFileSize(srcFile);
                                Logger.d("compressImage onStart,srcFile:" + srcFile + ", 压缩前的文件size:" + srcFileSize);
                            }

                            @Override
                            public void onSuccess(File file) {
                                String compressedFileSize = FileUtils.GetFileSize(file);
                                Logger.d("compressImage onSuccess,file:" + file + ", 压缩后的文件size:" + compressedFileSize);
                                // The head is removed only inside the asynchronous callback, so it
                                // stays the current file until its compression ends. The recursive
                                // call then starts the next file, which keeps compression strictly
                                // one at a time.
                                listPath.remove(0);
                                orgList.add(file.getPath());
                                compressImage(listPath, orgList);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.e("compressImage onError...", e);
                                // A failed file is dropped without adding anything to the results,
                                // and the chain carries on with the next file.
                                listPath.remove(0);
                                compressImage(listPath, orgList);
                            }
                        }).launch();
            } else {
                listPath.remove(0);
                compressImage(listPath, compressedList);
            }
        } else {
            Logger.d("全部压缩完成，压缩了几张图片："+ compressedList.size());
            if (!ListUtils.isEmpty(compressedList)) {
                getOssPolicy(compressedList);
            } else {
                // When nothing was compressed, the page still gets a callback; the argument is
                // "[]" because that is ArrayList.toString of an empty list.
                mAgentWeb.getUrlLoader().loadUrl("javascript:getNativePicture('" + compressedList + "')");
            }

        }
    }

    /**
     * Fetches an upload policy bound to the fragment lifecycle. A response with data starts the
     * sequential upload, and a response without data is routed to onFailure.
     */
    public void getOssPolicy (ArrayList<String> orgList) {
        NetApi.getCircleService()
                .getOssPolicy()
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PolicyModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        // Deletes only files under the configured image directory (where
                        // compressImage writes its output), leaving originals elsewhere untouched.
                        // No getNativePicture call is made on this path.
                        for (String path : orgList) {
                            if (path != null && path.startsWith(ProConfig.getInstance().getImgPath())) {
                                FileUtils.deleteFile(path);
                            }
                        }
                    }
                    @Override
                    public void onNext(DataResponse<PolicyModel> returnModelDataResponse) {
                        PolicyModel mModel = returnModelDataResponse.data;
                        if (mModel == null) {
                            // Reuses onFailure so that a missing policy also cleans up the
                            // compressed files.
                            onFailure(new NetError("上传图片失败", NetError.BusinessError));
                        } else {
                            asyncPutObjectFromLocalFile(mModel, orgList, new ArrayList<>());
                        }
                    }
                });
    }

    /**
     * Uploads sequentially in the same pattern as compressImage: the head file is uploaded,
     * removed in onSuccess, its URL appended, and the method recurses. Missing files are skipped.
     * When the list is empty, the page receives the list's toString, e.g. URLs u1 and u2 become
     * getNativePicture('[u1, u2]').
     */
    public void asyncPutObjectFromLocalFile(@NonNull final PolicyModel model, ArrayList<String> orgList, ArrayList<String> uploadedUrls) {
        // Reassignment again blocks capture, hence the tempUploadUrlList copy below.
        if (uploadedUrls == null) {
            uploadedUrls = new ArrayList<>();
        }
        if (!ListUtils.isEmpty(orgList)){
            File srcFile = new File(orgList.get(0));
            if (srcFile.exists()) {
                ArrayList<String> tempUploadUrlList = uploadedUrls;
                OSSManager.asyncPutObjectFromLocalFile(context, model, srcFile.getAbsolutePath(),
                        new IOSSUploadListener() {
                            @Override
                            public void onSuccess(String url) {
                                orgList.remove(0);
                                tempUploadUrlList.add(url);
                                asyncPutObjectFromLocalFile(model, orgList, tempUploadUrlList);
                            }

                            @Override
                            public void onProgress(long current, long total) {
                            }

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onFailed(String failMsg) {
                                try{
                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showError(new NetError("上传图片失败", NetError.BusinessError));
                                        }
                                    });
                                }catch (Exception e){

                                }

                            }
                        });
            } else {
                orgList.remove(0);
                asyncPutObjectFromLocalFile(model, orgList, uploadedUrls);
            }
        } else {
            // Reached only after every remaining file was uploaded or skipped.
            mAgentWeb.getUrlLoader().loadUrl("javascript:getNativePicture('" + uploadedUrls + "')");

        }
    }

    @Override
    public int getLayoutId() {
        // Must provide the root and webView_layout ids that initData looks up.
        return R.layout.activity_webview;
    }

    @NonNull
    protected ErrorLayoutEntity getErrorLayoutEntity() {
        // The first call creates the entity and later calls return the same one; marked NonNull
        // because initData sets fields on it directly.
        if (mErrorLayoutEntity == null) {
            mErrorLayoutEntity = new ErrorLayoutEntity();
        }
        return mErrorLayoutEntity;
    }

    /**
     * layoutRes starts as AgentWeb's own error page but initData replaces it; reloadId stays 0
     * unless set.
     */
    protected static class ErrorLayoutEntity {

        private int layoutRes = com.just.agentweb.R.layout.agentweb_error_page;
        private int reloadId;

        public void setLayoutRes(int layoutRes) {
            this.layoutRes = layoutRes;
        }

        public void setReloadId(int reloadId) {
            this.reloadId = reloadId;
        }
    }

    @NonNull
    protected MiddlewareWebChromeBase getMiddleWareWebChrome() {
        // A fresh empty middleware on each call; subclasses override this to add behavior to the
        // chrome chain.
        mMiddleWareWebChrome = new MiddlewareWebChromeBase() {
        };
        return mMiddleWareWebChrome;
    }

    @NonNull
    public MiddlewareWebClientBase getMiddleWareWebClient() {
        // Like the chrome middleware getter, this builds a new empty instance on each call and
        // records it in the field.
        mMiddleWareWebClient = new MiddlewareWebClientBase() {
        };
        return mMiddleWareWebClient;
    }

    @Override
    public void onResumeLazy() {
        // Resume is forwarded to the web lifecycle before super; the null check covers calls that
        // come before initData.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResumeLazy();
    }

    @Override
    public void onPauseLazy() {
        super.onPauseLazy();
    }

    @Override
    public void onDestoryLazy() {
        if (mAgentWeb != null) {
            // Destroy is forwarded before super so that the WebView is torn down while the
            // fragment is still intact.
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestoryLazy();
    }

    public boolean onBackPressed() {
        // true only when AgentWeb exists and back() consumed the press, e.g. by navigating back in
        // page history. false tells the caller to handle the press itself.
        return mAgentWeb != null && mAgentWeb.back();
    }

    /**
     * 给 Web 加载 URL 地址
     *
     * @return url
     */
    public String getUrl() {
        // Starts empty and takes the "url" argument when arguments exist.
        String url = "";
        Bundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString("url");
        }
        String token = BaseApplication.getInstance().getNowUserToken();
        String tokenEncode = encodeInfo(token);
        // An empty encoded token leaves the URL unchanged. For "page", which has no parameters,
        // the result is "page?token=T". For "page?a=1" it is "page?a=1&token=T". A URL that
        // already carries a token parameter is left alone.
        if (!TextUtils.isEmpty(tokenEncode)) {
            Map<String, String> paramsMap = StringUtils.URLRequest(url);
            if (paramsMap == null || paramsMap.size() == 0) {
                url += "?token=" + tokenEncode;
            } else {
                Set<String> paramsSets = paramsMap.keySet();
                if (!paramsSets.contains("token")) {
                    url += ("&token=" + tokenEncode);
                }
            }

        }
        if (DEBUG)Logger.i("Url: " + url);
        return url;
    }

    public String loadWebUrl(String url, Map<String,String> paramsMap){
        // Builds the query from the map: {a=1, b=2} gives "?a=1&b=2&", and the substring drops the
        // trailing "&". With an empty map sb is just "?", and substring(0, 0) leaves url
        // unchanged. Pair order follows the map's iteration order.
        StringBuffer sb = new StringBuffer("?");
        if (!MapUtils.isEmpty(paramsMap)){
            for (Map.Entry<String,String> item : paramsMap.entrySet()) {
                sb.append(item.getKey() + "=" + item.getValue());
                sb.append("&");
            }
        }
        return url + sb.substring(0, sb.length() - 1);
    }

    /**
     * WebView 请求附加的 Header
     * @return header
     */
    protected Map<String, String> getHeader() {
        // Sends the app version name with web requests; subclasses can override this to add more
        // headers.
        Map<String, String> header = new HashMap<>();
        header.put("version", PackageUtils.getAppVersionName(context));
        return header;
    }

    /**
     * 给 {@link WebView} 添加特殊的配置，继承 AgentWebSettingsImpl 实现 WebSetting 的配置。
     *
     * @return AgentWebSettings 的实现
     */
    protected IAgentWebSettings getSettings() {
        return new AgentWebSettingsImpl(){
            // Shadows the fragment's mAgentWeb and is set only through bindAgentWebSupport.
            // setDownloader dereferences it, so binding must happen first.
            private AgentWeb mAgentWeb;

            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
                super.bindAgentWebSupport(agentWeb);
                this.mAgentWeb = agentWeb;
            }

            /**
             * 使用 {@link DefaultDownloadImpl} 处理下载，回调交给 mDownloadListenerAdapter
             *
             * @param webView
             * @param downloadListener
             * @return WebListenerManager
             */
            @Override
            public WebListenerManager setDownloader(WebView webView,  DownloadListener downloadListener) {
                // The supplied downloadListener is replaced by a DefaultDownloadImpl that uses the
                // adapter for both callbacks. The cast requires the WebView to have been created
                // with an Activity context.
                return super.setDownloader(webView,
                        DefaultDownloadImpl.create((Activity) webView.getContext(), webView, mDownloadListenerAdapter, mDownloadListenerAdapter, mAgentWeb.getPermissionInterceptor()));
            }

            @Override
            public IAgentWebSettings toSetting(WebView webView) {
                IAgentWebSettings webSettings = super.toSetting(webView);
                //设置自适应屏幕，两者合用
                getWebSettings().setLoadWithOverviewMode(true);  //自适应屏幕
                getWebSettings().setUseWideViewPort(true);       //自适应屏幕

                // Network images stay blocked until onPageFinished in mWebViewClient releases
                // them.
                getWebSettings().setBlockNetworkImage(true);
                getWebSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                // On KitKat and later, images load automatically; on older versions automatic
                // image loading is turned off.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getWebSettings().setLoadsImagesAutomatically(true);
                } else {
                    getWebSettings().setLoadsImagesAutomatically(false);
                }
                // 启用 JavaScript
                getWebSettings().setJavaScriptEnabled(true);

                return webSettings;
            }
        };
    }

    /**
     * 给 AgentWeb 添加一个背景子控件,类似于在网页底部
     *
     * @param parent AgentWeb 的 WeParent View
     */
    private void addBGChild(FrameLayout parent) {
        // Adds a label to the web parent layout with a dark background color. The 15 dp top margin
        // becomes pixels with rounding: density 2.0 gives 15 * 2 + 0.5 = 30.5, which truncates to
        // 30 px, and density 1.5 gives 23 px.
        TextView tv = new TextView(parent.getContext());
        tv.setText("技术由" + getString(R.string.app_name) + "提供");
        tv.setTextSize(15);
        tv.setTextColor(Color.parseColor("#727779"));
        parent.setBackgroundColor(Color.parseColor("#272b2d"));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        DisplayMetrics metrics = parent.getContext().getResources().getDisplayMetrics();
        params.topMargin = (int) (15 * metrics.density + 0.5f);
        parent.addView(tv, 0, params);


    }

    /**
     * 提供设置自己的 WebLayout
     *
     * @return 返回 IWebLayout, 默认 null
     */
    protected IWebLayout getWebLayout() {
        // The base returns null; subclasses may supply their own layout, which initData passes to
        // the builder.
        return null;
    }

    /**
     * 是否关闭 WebViewClient 帮助
     *
     * @return boolean (default is false)
     */
    public boolean closeWebViewClientHelper() {
        // Read once in initData; return true from an override to skip the WebViewClient helper.
        return false;
    }

    @Override
    public P newP() {
        // No presenter is created for the base web fragment.
        return null;
    }

    /**
     * 是否使用自定义进度条
     *
     * @return boolean
     */
    public boolean useCustomIndicator() {
        return false;
    }

    /**
     * The picker must be launched with this code, since onActivityResult ignores every other code.
     */
    private static final int REQUEST_CODE_SELECT_PIC = 1001;

    /**
     * Creates a plain WebViewFragment whose "url" argument is the one getUrl reads and extends
     * with the token.
     */
    public static WebViewFragment instance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }
}
