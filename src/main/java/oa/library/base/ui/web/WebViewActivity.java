/*
 * Hosts an AgentWeb page and handles the native requests the page makes. initData reads the title,
 * builds the web view and loads the url with the user's token attached. The page's calls then land
 * in the public methods here, some of them off the UI thread. Picking pictures runs as a chain:
 * the selected files are compressed one at a time with Luban, one OSS upload policy is fetched,
 * the files are uploaded one by one, and the urls go back to the page through a javascript: call.
 * The web view's lifecycle follows the activity's.
 */
package oa.library.base.ui.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.MiddlewareWebClientBase;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import oa.library.R;
import oa.library.base.BaseApplication;
import oa.library.base.ProConfig;
import oa.library.base.ui.ToolBarActivity;
import oa.library.base.ui.web.sonic.VasSonicWebViewActivity;
import oa.library.kit.UmengShareManager;
import oa.library.model.ShareAppModel;
import oa.library.mvp.IPresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetApi;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.service.IOSSUploadListener;
import oa.library.service.OSSManager;
import oa.library.service.PolicyModel;
import oa.library.utils.ImageDownUtil;
import oa.library.utils.StringUtils;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * A web page in a toolbar screen. Extras: "url" (the page; the user's token is added), "title"
 * (toolbar title; when absent the page's own title is shown) and "showToolbar" (read by
 * VasSonicWebViewActivity). The page reaches WebJSInterface as "Android", which calls back into
 * the set/share methods here.
 */
public class WebViewActivity extends ToolBarActivity {

    /**
     * Must match the request code the picture selector is started with, or onActivityResult
     * ignores the result.
     */
    private static final int REQUEST_CODE_SELECT_PIC = 1001;

    protected AgentWeb mAgentWeb;
    protected LinearLayout mWebViewLayout;
    /**
     * Checked each time the page reports a title, so a title passed by the caller is never
     * replaced by page titles; only setNewTitle can replace it.
     */
    private String mTitle;

    private final WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (TextUtils.isEmpty(mTitle)) {
                setNavigationCropTitle(title);
            }
        }
    };

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public IPresent newP() {
        // There is no presenter here; the network call below subscribes directly and is tied to
        // the activity through bindToLifecycle.
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The layout must be found before readyWebView, because the web view is attached to
        // mWebViewLayout.
        initViewData();
        readyWebView();
    }

    public void initViewData() {
        mWebViewLayout = findViewById(R.id.web_view_layout);
        mTitle = getIntent().getStringExtra("title");
        setTitle(mTitle);
    }

    protected void readyWebView() {
        readyWebView(true);
    }

    /**
     * Builds the AgentWeb in web_view_layout with "Android" attached. With loadUrl false nothing
     * is loaded yet; the caller loads the page itself (VasSonicWebViewActivity through Sonic).
     */
    protected void readyWebView(boolean loadUrl) {
        AgentWeb.PreAgentWeb preAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mWebViewLayout, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(ContextCompat.getColor(this, R.color.colorAccent), 2)
                .setWebChromeClient(mWebChromeClient)
                .useMiddlewareWebClient(getMiddleWareWebClient())
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready();
        mAgentWeb = preAgentWeb.get();
        // The bridge is registered before any page is loaded, so the first page can already use
        // window.Android.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("Android", new WebJSInterface(mAgentWeb, this));
        if (loadUrl) {
            mAgentWeb.getUrlLoader().loadUrl(getUrl());
        }
    }

    /**
     * The "url" extra with "token=" and the encoded token of the current user added, unless the
     * url has a token already or nobody is signed in.
     */
    public String getUrl() {
        String url = getIntent().getStringExtra("url");
        // A missing extra is treated as an empty url instead of failing.
        if (url == null) {
            url = "";
        }
        String token = encodeInfo(BaseApplication.getInstance().getNowUserToken());
        // The url is left unchanged when the result of URLRequest already holds a token key.
        if (!TextUtils.isEmpty(token) && !StringUtils.URLRequest(url).containsKey("token")) {
            // The separator depends on whether a query already exists, e.g. a/b becomes
            // a/b?token=X and a/b?x=1 becomes a/b?x=1&token=X.
            url += (url.contains("?") ? "&" : "?") + "token=" + token;
        }
        return url;
    }

    public void reload() {
        if (mAgentWeb != null) {
            mAgentWeb.getUrlLoader().reload();
        }
    }

    @NonNull
    public MiddlewareWebClientBase getMiddleWareWebClient() {
        return new MiddlewareWebClientBase();
    }

    /**
     * From the page: a new title, and a right-hand toolbar text that opens rightUrl. An empty
     * title keeps the old one; an empty right text hides it.
     */
    public void setNewTitle(String title, final String rightTitle, final String rightUrl) {
        if (!TextUtils.isEmpty(title)) {
            setNavigationCropTitle(title);
        }
        // When there is no toolbar_more view, only the title changes.
        if (toolbar_more == null) {
            return;
        }
        if (TextUtils.isEmpty(rightTitle)) {
            toolbar_more.setVisibility(View.GONE);
            return;
        }
        toolbar_more.setText(rightTitle);
        toolbar_more.setVisibility(View.VISIBLE);
        toolbar_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(rightUrl)) {
                    // Opens the link in a new web screen with its toolbar shown. When rightUrl is
                    // empty, tapping the text does nothing.
                    VasSonicWebViewActivity.launch(WebViewActivity.this, rightUrl, rightTitle, true);
                }
            }
        });
    }

    /**
     * From the page, on the JS thread. payType "weixin" only; payData is the signed WeChat order
     * (appid, partnerid, prepayid, package, noncestr, timestamp, sign) handed to WeChat.
     */
    public void setCallPayment(final String payType, final String payData) {
        // Runs on the UI thread because showToast and the payment request are started from here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!"weixin".equals(payType)) {
                    showToast(R.string.web_pay_unsupported);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(payData);
                    PayReq req = new PayReq();
                    req.appId = json.getString("appid");
                    req.partnerId = json.getString("partnerid");
                    req.prepayId = json.getString("prepayid");
                    req.packageValue = json.getString("package");
                    req.nonceStr = json.getString("noncestr");
                    req.timeStamp = json.getString("timestamp");
                    // getString throws JSONException for any missing key, so an incomplete order
                    // is never sent and the user sees the data-error toast instead.
                    req.sign = json.getString("sign");
                    BaseApplication.mWxApi.sendReq(req);
                } catch (JSONException e) {
                    showToast(R.string.web_pay_data_error);
                }
            }
        });
    }

    /** From the page: shares a link to the platform named by type ("weixin", "weixincircle", ...). */
    public void shareUrl(String type, String url, String img, String title, String desc) {
        JsonObject json = new JsonObject();
        json.addProperty("url", url);
        json.addProperty("logo", img);
        json.addProperty("title", title);
        json.addProperty("content", desc);
        // Builds the model through a JsonObject and Gson, so the page's img and desc end up in the
        // model's logo and content fields.
        ShareAppModel model = new Gson().fromJson(json, ShareAppModel.class);
        new UmengShareManager(this).shareOpenType(model, type);
    }

    /** From the page: shares the picture in "img" (base64) to the platform in "type". */
    public void setImgContent(JSONObject jsonObject) {
        Bitmap bitmap = decodeBase64(jsonObject.optString("img"));
        if (bitmap == null) {
            showToast(R.string.web_share_fail);
            return;
        }
        // optString gives an empty type when the page leaves it out.
        new UmengShareManager(this).shareOpenType(jsonObject.optString("type"), bitmap);
    }

    /** From the page: saves a base64 picture to the gallery. */
    public void setImg(String imgBaseStr) {
        Bitmap bitmap = decodeBase64(imgBaseStr);
        if (bitmap == null) {
            showToast(R.string.web_image_fail);
            return;
        }
        ImageDownUtil.saveImageToGallery(bitmap, this, getString(R.string.web_image_saved));
    }

    /** Accepts plain base64 or a "data:image/...;base64," url; null if it is no picture. */
    private static Bitmap decodeBase64(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        // Strips a data-url prefix: in data:image/png;base64,AAAA only the part after the first
        // comma is decoded.
        if (data.startsWith("data:") && data.indexOf(',') >= 0) {
            data = data.substring(data.indexOf(',') + 1);
        }
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            // decodeByteArray returns null for bytes that are not an image, so both malformed
            // base64 and non-image data end in null.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Pictures chosen for the page (WebJSInterface.selectPicture) are compressed, uploaded to OSS
     * and their urls given to the page's getNativePicture.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_PIC && resultCode == RESULT_OK) {
            List<String> paths = new ArrayList<>();
            for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
                // Prefers the selector's compressed file, then the cropped one, then the original.
                paths.add(media.isCompressed() ? media.getCompressPath() : media.isCut() ? media.getCutPath() : media.getPath());
            }
            // Starts the chain with an empty list that each successful compression adds to.
            compressImages(paths, new ArrayList<String>());
        }
    }

    /** One at a time; a picture that fails is left out. */
    private void compressImages(final List<String> paths, final List<String> compressed) {
        if (paths.isEmpty()) {
            // When nothing was compressed, the page still receives an empty list "[]" so it is not
            // left waiting, and no upload policy is fetched.
            if (compressed.isEmpty()) {
                sendPictures(compressed);
            } else {
                uploadPictures(compressed);
            }
            return;
        }
        // Taking the head off paths turns the list into a queue. Each callback recurses for the
        // next file, so compressions never overlap, and both success and error move on.
        Luban.with(this)
                .load(new File(paths.remove(0)))
                .ignoreBy(100)
                .setTargetDir(ProConfig.getInstance().getImgPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        compressed.add(file.getAbsolutePath());
                        compressImages(paths, compressed);
                    }

                    @Override
                    public void onError(Throwable e) {
                        compressImages(paths, compressed);
                    }
                }).launch();
    }

    private void uploadPictures(final List<String> files) {
        NetApi.getCircleService()
                .getOssPolicy()
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PolicyModel>>() {
                    @Override
                    protected void onFailure(NetError error) {
                        showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<PolicyModel> response) {
                        // A successful answer that carries no policy data is reported as an upload
                        // failure, and no file is sent.
                        if (response.data == null) {
                            showToast(R.string.web_upload_fail);
                        } else {
                            // The same policy is reused for every file in this batch.
                            uploadPicture(response.data, files, new ArrayList<String>());
                        }
                    }
                });
    }

    /** One at a time; the first failure stops the upload and the page gets nothing. */
    private void uploadPicture(final PolicyModel policy, final List<String> files, final List<String> urls) {
        if (files.isEmpty()) {
            sendPictures(urls);
            return;
        }
        OSSManager.asyncPutObjectFromLocalFile(this, policy, files.remove(0), new IOSSUploadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long progress, long max) {
            }

            @Override
            public void onFailed(String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(R.string.web_upload_fail);
                    }
                });
            }

            @Override
            public void onSuccess(final String ossPath) {
                // Success is passed back through runOnUiThread, so the urls list and the next
                // upload step are only touched on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        urls.add(ossPath);
                        uploadPicture(policy, files, urls);
                    }
                });
            }
        });
    }

    /** The urls as ArrayList.toString, e.g. getNativePicture('[u1, u2]'), as WebViewFragment does. */
    private void sendPictures(List<String> urls) {
        if (mAgentWeb != null) {
            // The list is placed inside single quotes, so the page's getNativePicture receives one
            // string rather than an array.
            mAgentWeb.getUrlLoader().loadUrl("javascript:getNativePicture('" + urls + "')");
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the web history; the screen closes only when AgentWeb has no
        // page to go back to.
        if (mAgentWeb != null && mAgentWeb.back()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // The web view is resumed before the activity's own onResume, and paused or destroyed
        // before the matching activity call below.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mAgentWeb != null) {
            // Destroying the web view here releases it together with the screen.
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }
}
