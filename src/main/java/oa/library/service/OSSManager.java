/*
 * Uploads a local file to an OSS bucket described by a PolicyModel and reports the outcome to an
 * IOSSUploadListener. createOSSClient builds a client whose signer asks the app backend to sign
 * each request, falling back to the policy's own signature. asyncPutObjectFromLocalFile checks the
 * path and file, derives a random object key under the policy directory, starts the asynchronous
 * put and relays progress, success or failure. No state is shared; each upload builds its own
 * client.
 */
package oa.library.service;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.UUID;

import oa.library.base.BaseApplication;
import oa.library.base.ProConfig;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * desc : oss manager help
 */
public class OSSManager {

    /**
     * Fallback endpoint, used when the policy gives none.
     */
    private static final String ENDPOINT = "http://oss-cn-beijing.aliyuncs.com";

    /**
     * The returned client signs requests through the provider below and uses the policy endpoint
     * if it is non-empty, else ENDPOINT.
     */
    public static OSSClient createOSSClient(Context context, @NonNull PolicyModel policyModel) {

        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    FormBody formBody = new FormBody.Builder().add("content", content).build();
                    Request request =
                            new Request.Builder().url(ProConfig.BASE_URL + "/v3/common/getAppOssPolicy")
                                    .header("token", BaseApplication.getInstance().getNowUserToken())
                                    .post(formBody)
                                    .build();
                    Response response = okHttpClient.newCall(request).execute();
                    Logger.d("response code: " + response.code());
                    if (response.isSuccessful()) {
                        // string() reads the whole body and closes it, so this path needs no
                        // explicit close.
                        String data = response.body().string();
                        Logger.d("data: " + data);
                        JSONObject json = new JSONObject(data);
                        String sign = json.optString("data");
                        return sign;
                    } else {
                        // Closes the unread response so its connection is released before falling
                        // back.
                        response.close();
                        return policyModel.getSignature();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return policyModel.getSignature();
            }
        };

        ClientConfiguration clientConfiguration = new ClientConfiguration();
        // Timeouts are in milliseconds: 15 * 1000 = 15 seconds.
        clientConfiguration.setConnectionTimeout(15 * 1000); // 连接超时
        clientConfiguration.setSocketTimeout(15 * 1000); // socket超时
        clientConfiguration.setMaxConcurrentRequest(15); // 最大并发请求数
        clientConfiguration.setMaxErrorRetry(2); // 失败后最大重试次数

        if (ProConfig.DEBUG) {
            OSSLog.enableLog();
        } else {
            OSSLog.disableLog();
        }
        return new OSSClient(context, TextUtils.isEmpty(policyModel.getEndpoint()) ? ENDPOINT : policyModel.getEndpoint(),
                credentialProvider, clientConfiguration);
    }

    /**
     * Returns as soon as the put is queued; success and failure arrive later through the SDK
     * callbacks. Every early failure is reported with onFailed and no onStart.
     */
    public static void asyncPutObjectFromLocalFile(Context context, @NonNull final PolicyModel policyModel, final String uploadFilePath,
            final IOSSUploadListener listener) {
        // The client is built before validation, so it is created even for rejected paths.
        OSSClient oss = createOSSClient(context, policyModel);
        Logger.d("PolicyModel: " + policyModel + ", uploadFilePath: " + uploadFilePath);
        if (uploadFilePath == null || uploadFilePath.equals("")) {
            Logger.e("upload is error,uploadFilePath is null");
            if (listener != null) {
                listener.onFailed("upload is error,uploadFilePath is null");
            }
            return;
        }
        //判断该文件是否存在
        File file = new File(uploadFilePath);
        if (!file.exists()) {
            Logger.e("upload is error,file not exists");
            if (listener != null) {
                listener.onFailed("upload is error,file not exists");
            }
            return;
        }
        // 获取ObjectKey
        String objectKey = createObjectKey(policyModel.getDir(), uploadFilePath);
        // createObjectKey signals a blank path with an empty string, never null.
        if (objectKey == null || objectKey.equals("")) {
            Logger.e("upload is error,objectKey is null");
            if (listener != null) {
                listener.onFailed("upload is error,objectKey is null");
            }
            return;
        }
        PutObjectRequest put = new PutObjectRequest(policyModel.getBucketName(), objectKey, uploadFilePath);
        // 进度
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                if (listener != null) {
                    listener.onProgress(currentSize, totalSize);
                }
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The public address is the policy host, a slash, then the object key.
                String OSSPath = policyModel.getHost() + "/" + objectKey;
                Logger.d("upload success," + "OSSPath: " + OSSPath);
                if (listener != null) {
                    listener.onSuccess(OSSPath);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                String errMsg = "";
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    errMsg = clientExcepion.getMessage();
                }
                if (serviceException != null) {
                    // 服务异常
                    Logger.e("ErrorCode = " + serviceException.getErrorCode());
                    Logger.e("RequestId = " + serviceException.getRequestId());
                    Logger.e("HostId = " + serviceException.getHostId());
                    Logger.e("RawMessage = " + serviceException.getRawMessage());
                    errMsg += serviceException.getRawMessage();
                }
                Logger.e("errMsg = " + errMsg);
                if (listener != null) {
                    listener.onFailed(errMsg);
                }
            }
        });
        // onStart is called after the put has been handed to the SDK, so listeners must not assume
        // it comes before onProgress.
        if (listener != null) {
            listener.onStart();
        }
    }

    /**
     * file.jpg ->dir/uuid.jpg
     */
    private static String createObjectKey(String dir, String path) {
        if (path == null || path.trim().equals("")) {
            Logger.w("createObjectKey failed , path = " + path);
            return "";
        }
        String[] strings = new File(path).getName().split("\\.");
        String suffix = strings[strings.length - 1];
        String objectKey;
        if (TextUtils.isEmpty(dir)) {
            objectKey = getUUID() + "." + suffix;
        } else {
            // Removes one leading slash, so "/docs" yields "docs/<uuid>.ext"; a doubled slash
            // keeps one.
            dir = dir.startsWith("/") ? dir.substring(1) : dir;
            objectKey = dir + "/" + getUUID() + "." + suffix;
        }
        Logger.d("createObjectKey : " + objectKey);
        return objectKey;
    }

    /**
     * A random 36-character UUID keeps keys from colliding between uploads of same-named files.
     */
    private static String getUUID() {
        return UUID.randomUUID().toString();
    }

}
