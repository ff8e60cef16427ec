/*
 * Gives pages in an AgentWeb WebView a set of native actions: each JavascriptInterface method can
 * be called from page script. WebView runs those calls off the main thread, so most of them post
 * their work to a Handler on the main looper before touching UI, showing toasts or navigating.
 * Payloads arrive as JSON strings, and isGoodJson checks each one before any field is read.
 * Screens open through ARouter paths chosen by a type string. Several calls reach back into the
 * hosting Activity, which they cast to WebViewActivity, OkrManagementActivity or BaseActivity.
 */
package oa.library.base.ui.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.github.dfqin.grantor.PermissionListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.just.agentweb.AgentWeb;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import oa.library.R;
import oa.library.base.BaseApplication;
import oa.library.base.ui.BaseActivity;
import oa.library.base.ui.web.okr.OkrManagementActivity;
import oa.library.event.BusProvider;
import oa.library.event.CollectEvent;
import oa.library.kit.Convert;
import oa.library.kit.PermissionManager;
import oa.library.model.OrgTargetListModel;
import oa.library.utils.ApkDownload;
import oa.library.utils.NetWorkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WebJSInterface {
    protected AgentWeb agent;
    protected Activity context;
    /**
     * Handler on the main thread; bridge calls post their UI work here.
     */
    protected Handler deliver;
    /**
     * The image picker returns its result to the host Activity's onActivityResult under this code.
     */
    private static final int REQUEST_CODE_SELECT_PIC = 1001;
    /**
     * Cap on photos in total; selectPicture subtracts the number the page already holds.
     */
    int PHOTO_MAX_SIZE = 9;

    public WebJSInterface(AgentWeb agentWeb, Activity context) {
        this.agent = agentWeb;
        this.context = context;
        // Bound to the main looper explicitly, so posting reaches the UI thread whichever thread
        // builds this object.
        this.deliver = new Handler(Looper.getMainLooper());
    }

    @android.webkit.JavascriptInterface
    public String getUsrInfo() {
        // Returns the current user synchronously as JSON, serialized with a new Gson on each call.
        return new Gson().toJson(BaseApplication.getInstance().getNowUser());
    }

    @android.webkit.JavascriptInterface
    public void callToast(final String msg) {
        deliver.post(new Runnable() {
            @Override
            public void run() {
                // Uses the application context, so the toast does not depend on the Activity
                // staying alive.
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }


    @android.webkit.JavascriptInterface
    public void toAppPage(final String type, final String jsonData) {
        Log.e("sss", jsonData + "");
        deliver.post(new Runnable() {
            @Override
            public void run() {
                // type selects the screen; an unknown type, or data that fails isGoodJson, does
                // nothing.
                if (type.equals("assessmentDetails")) {
                    if (isGoodJson(jsonData)) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(jsonData);
                            // optString gives an empty string for an absent key, so missing fields
                            // do not abort this branch, unlike the getString calls in the other
                            // branches.
                            String selectId = jsonObject.optString("id");
                            String taskName = jsonObject.optString("userName");
                            String taskStatus = jsonObject.optString("taskStatus");

                            String belongType = jsonObject.optString("belongType");
                            String permCheck = jsonObject.optString("permCheck");

                            // Only belongType "self" opens the goal view; any other value,
                            // including empty, opens the assessment details on item 0, with the
                            // name and permCheck passed on.
                            if (!TextUtils.isEmpty(belongType) && belongType.equals("self")) {//自已
                                ARouter.getInstance().build("/goal/view").
                                        withString("select_id", selectId).
                                        navigation(context);
                            } else {
                                ARouter.getInstance().build("/assessment/details").
                                        withString("select_id", selectId).withInt("current_item", 0).
                                        withString("belongType", belongType).withString("user_name", taskName).withString("permCheck",permCheck)
                                        .navigation(context);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } else if (type.equals("approval")) {
                    if (isGoodJson(jsonData)) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonData);
                            // getString throws JSONException for an absent key, so a missing field
                            // skips the navigation and only prints the stack trace.
                            String empId = jsonObject.getString("empId");
                            String processInstanceId = jsonObject.getString("processInstanceId");
                            String outType = jsonObject.getString("outType");
                            // Opens the approval detail with an empty taskId, reminder and cancel
                            // turned off and approval allowed, and adds FLAG_ACTIVITY_NEW_TASK.
                            ARouter.getInstance().build("/approval/approvalDetail")
                                    .withString("startEmpId", empId)
                                    .withString("taskId", "")
                                    .withString("processInstanceId", processInstanceId)
                                    .withString("scene", outType)
                                    .withBoolean("isCanReminder", false)
                                    .withBoolean("isCancel", false)
                                    .withBoolean("isCanApproval", true)
                                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .navigation(context);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } else if (type.equals("integralDetails")) {
                    if (isGoodJson(jsonData)) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonData);
                            // All three fields are required; any missing one ends this branch in
                            // the catch.
                            String empId = jsonObject.getString("empId");
                            String score = jsonObject.getString("score");
                            String rank = jsonObject.getString("rank");
                            ARouter.getInstance().build("/myintegral/newDetail").
                                    withString("rank", rank).
                                    withString("score", score).
                                    withString("empId", empId)
                                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .navigation(context);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (type.equals("orgDetails")) {
                    if (isGoodJson(jsonData)) {
                        // The whole payload is mapped onto OrgTargetListModel through Convert and
                        // handed on as a Serializable extra.
                        OrgTargetListModel model = Convert.fromJson(jsonData, new TypeToken<OrgTargetListModel>() {
                        }.getType());
                        ARouter.getInstance().build("/org/goal/details")
                                .withSerializable("model", model)
                                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .navigation(context);
                    }
                }
            }
        });
    }


    @android.webkit.JavascriptInterface
    public void selectPicture(final int selectSize) {
        deliver.post(new Runnable() {
            @Override
            public void run() {
                // Storage and camera permission is requested first; the gallery opens only when it
                // is granted, and a denial shows a toast.
                PermissionManager.requestStorageCamera(context, new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        // The limit is what remains of the cap: with selectSize 3, up to 6 more
                        // images can be picked.
                        int amount = PHOTO_MAX_SIZE - selectSize;
                        PictureSelector.create(context)
                                .openGallery(PictureMimeType.ofImage())
                                .theme(R.style.picture_custom_style)
                                .selectionMode(PictureConfig.MULTIPLE) // 单选 or 多选
                                .maxSelectNum(amount)// 最大图片选择数量
                                .isCamera(true)// 是否显示拍照按钮
                                .isZoomAnim(false)// 图片列表点击 缩放效果 默认true
                                .imageSpanCount(4)// 每行显示个数
                                .previewImage(true)// 是否可预览图片
                                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                                .openClickSound(true)// 是否开启点击声音
                                .isGif(false)// 是否显示gif图片
                                .compress(false)// 是否压缩
                                .synOrAsy(true)// Glide加载过程中 true 同步/false 异步,最终会影响获取到的图片大小，同步求宽高效果更佳
                                .minimumCompressSize(100)// 小于100kb的图片不压缩
                                .forResult(REQUEST_CODE_SELECT_PIC);//结果回调onActivityResult code
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {
                        Toast.makeText(context, R.string.permission_denied, Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

    }

    //修改title
    @android.webkit.JavascriptInterface
    public void setAppTitle(final String type, final String title) {
        deliver.post(new Runnable() {
            @Override
            public void run() {
                String appTitle = "";
                String appRightTitle = "";
                String rightUrl = "";
                // For a WebViewActivity host, the title string is JSON carrying title, rightTitle
                // and url; an empty or non-JSON string leaves all three empty, and they are still
                // passed on.
                if (context instanceof WebViewActivity) {
                    if (!TextUtils.isEmpty(title)) {
                        if (isGoodJson(title)) {
                            try {
                                JSONObject jsonObject = new JSONObject(title);
                                appTitle = jsonObject.optString("title");
                                appRightTitle = jsonObject.optString("rightTitle");
                                rightUrl = jsonObject.optString("url");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    ((WebViewActivity) context).setNewTitle(appTitle, appRightTitle, rightUrl);//通知显示
                } else if (context instanceof OkrManagementActivity) {
                    // For an OkrManagementActivity host, only the title field is read, and the raw
                    // type goes along with it; any other host ignores the call.
                    String okrTitle = "";
                    if (!TextUtils.isEmpty(title)) {
                        if (isGoodJson(title)) {
                            try {
                                JSONObject jsonObject = new JSONObject(title);
                                okrTitle = jsonObject.optString("title");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    ((OkrManagementActivity) context).setNewTitle(okrTitle, type);//通知显示
                }
            }
        });

    }


    //获取网络
    @android.webkit.JavascriptInterface
    public String getNetType() {
        // Answers synchronously on the calling bridge thread, without going through the
        // main-thread handler.
        return NetWorkUtils.getNetworkTypeName(context);
    }

    //调佣支付
    @android.webkit.JavascriptInterface
    public void callPayment(String payType, String payData) {
        ((WebViewActivity) context).setCallPayment(payType, payData);
    }

    //行为触发
    @android.webkit.JavascriptInterface
    public void triggerH5Behavior(String behaviorType, String behaviorData) {
        // Only the "collection" type is handled: it posts a DELETE CollectEvent with an empty
        // value on the event bus from the bridge thread, and behaviorData is not read.
        if (!TextUtils.isEmpty(behaviorType)) {
            if (behaviorType.equals("collection")) {//收藏
                BusProvider.getEventBus3().post(new CollectEvent(CollectEvent.Event.DELETE, ""));
            }
        }
    }

    //分享
    @android.webkit.JavascriptInterface
    public void shareToApp(final String sourceData) {
        deliver.post(new Runnable() {
            @Override
            public void run() {
                if (isGoodJson(sourceData)) {
                    try {
                        JSONObject jsonObject = new JSONObject(sourceData);
                        String url = jsonObject.optString("url");
                        // A non-empty url means a link share built from type, img, title and desc;
                        // with no url, the whole JSON object is handed to the host as image
                        // content.
                        if (!TextUtils.isEmpty(url)) {//分享url
                            // type is read with getString, so a url share without type stops in
                            // the catch.
                            String type = jsonObject.getString("type");
                            String img = jsonObject.optString("img");
                            String title = jsonObject.optString("title");
                            String desc = jsonObject.optString("desc");
                            ((WebViewActivity) context).shareUrl(type, url, img, title, desc);
                        } else {//分享图片
                            ((WebViewActivity) context).setImgContent(jsonObject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Counts a string as valid only if it parses as a JSON object; a JSON array or plain text
     * returns false.
     */
    private boolean isGoodJson(String json) {
        try {
            new JSONObject(json);
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    //下载文件
    @android.webkit.JavascriptInterface
    public void appDownload(final String sourceData, final String fileType) {
        Log.e("ssss", sourceData + "dd" + fileType);
        deliver.post(new Runnable() {
            @Override
            public void run() {
                if (isGoodJson(sourceData)) {
                    try {
                        JSONObject jsonObject = new JSONObject(sourceData);
                        // fileType "url" downloads fileUrl under fileName, with name as the task
                        // label; "base64" passes the encoded image in fileUrl to the
                        // WebViewActivity host; any other value does nothing.
                        if (fileType.equals("url")) {
                            String taskName = jsonObject.getString("name");
                            String nameWithSuffix = jsonObject.getString("fileName");
                            String downloadUrl = jsonObject.getString("fileUrl");
                            Toast.makeText(context, "开始下载", Toast.LENGTH_LONG).show();
                            new ApkDownload(context, downloadUrl, nameWithSuffix, taskName, "").execute();
                        } else if (fileType.equals("base64")) {
                            String imgBaseStr = jsonObject.getString("fileUrl");
                            ((WebViewActivity) context).setImg(imgBaseStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    @android.webkit.JavascriptInterface
    public void webBack() {
        deliver.post(new Runnable() {
            @Override
            public void run() {
                // Closes the hosting Activity, which takes the WebView with it.
                context.finish();
            }
        });

    }

    @android.webkit.JavascriptInterface
    public void reLaunchApp() {
        deliver.post(new Runnable() {
            @Override
            public void run() {
                // Restarting is left entirely to BaseApplication.
                BaseApplication.getInstance().reLaunchApp();
            }
        });

    }

    @android.webkit.JavascriptInterface
    public void toggleSoftInput() {
        deliver.post(new Runnable() {
            @Override
            public void run() {
                // Only a BaseActivity host can show the keyboard; other hosts ignore the call.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).showSoftInput();
                }
            }
        });
    }

    @android.webkit.JavascriptInterface
    public void hideSoftInput() {
        deliver.post(new Runnable() {
            @Override
            public void run() {
                // Hiding follows the same host check as showing.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).HideSoftInput();
                }
            }
        });
    }


}
