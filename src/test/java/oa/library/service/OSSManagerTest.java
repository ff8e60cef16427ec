package oa.library.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import oa.library.base.BaseApplication;
import oa.library.model.UserModel;
import oa.library.net.NetApi;
import oa.stub.Backend;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OSSManagerTest {

    @BeforeClass
    public static void backend() {
        Backend.fresh();
    }

    @Test
    public void uploadedFileIsServedBackFromItsPath() throws Exception {
        JsonObject session = new JsonObject();
        session.addProperty("token", "t-oss");
        session.addProperty("userId", "e1");
        // The token is put in by hand instead of signing in, so t-oss maps to user e1.
        Backend.fresh().db.insert("sessions", null, session);
        UserModel user = new UserModel();
        user.setToken("t-oss");
        // The user must be saved before the policy call, or that request goes out without t-oss.
        BaseApplication.getInstance().saveNowUser(user);

        PolicyModel policy = NetApi.getCircleService().getOssPolicy().blockingFirst().data;
        File file = File.createTempFile("upload", ".jpg");
        byte[] bytes = "picture bytes".getBytes("UTF-8");
        Files.write(file.toPath(), bytes);
        // path[0] gets the uploaded path and path[1] the failure message; the latch waits for
        // whichever callback fires, on any thread.
        final String[] path = new String[2];
        final CountDownLatch done = new CountDownLatch(1);
        OSSManager.asyncPutObjectFromLocalFile(BaseApplication.getInstance(), policy, file.getPath(), new IOSSUploadListener() {
            @Override public void onStart() { }
            @Override public void onProgress(long currentSize, long totalSize) { }
            @Override public void onSuccess(String ossPath) { path[0] = ossPath; done.countDown(); }
            @Override public void onFailed(String message) { path[1] = message; done.countDown(); }
        });
        // await returns false once 20 seconds pass, which fails the test.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // On failure, path[0] is null and the message in path[1] becomes the assertion text.
        assertNotNull(path[1], path[0]);
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(path[0]).build()).execute().body().bytes();
        assertArrayEquals(bytes, served);
    }
}
