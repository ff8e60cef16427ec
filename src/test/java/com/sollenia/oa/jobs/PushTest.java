/*
 * Drives the push path end to end: a signed-in user opens MainActivity, whose start-up saves a
 * client id in preferences that the backend's devices table must link to that user. Each test then
 * posts a payload to the backend's getui/push endpoint and asserts what the app did with it. Every
 * test keeps the same order: sign in, launch, push, sleep, settle the host, assert. The sleep and
 * settle are needed because the message reaches the app off the test thread. One backend, made in
 * start, is shared by all three tests.
 */
package com.sollenia.oa.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sollenia.oa.ui.MainActivity;

import oa.host.Host;
import oa.host.SignIn;
import oa.library.base.BaseApplication;
import oa.library.utils.PreferencesUtils;
import oa.stub.Backend;
import oa.stub.Db;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Push: the main screen starts Getui, the device registers its client id, a pushed message opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Made once per class in start; only the first test reads it, through its devices table.
     */
    private static Backend backend;

    @BeforeClass
    public static void start() {
        backend = Backend.fresh();
    }

    /**
     * The body is built by string concatenation: userId is quoted, payload is spliced in raw and
     * so must already be valid JSON; for example push("e1", "{\"id\":1}") sends
     * {"userId":"e1","payload":{"id":1}}. The base URL comes from the oa.base_url system property,
     * and the response is closed without its status being read.
     */
    private static void push(String userId, String payload) throws Exception {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                "{\"userId\":\"" + userId + "\",\"payload\":" + payload + "}");
        new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("oa.base_url") + "getui/push")
                .post(body).build()).execute().close();
    }

    @Test
    public void pushedTrainingTaskOpensItsScreen() throws Exception {
        SignIn.as("13800000001");
        Host host = new Host().launch(MainActivity.class);
        String clientId = PreferencesUtils.getString(BaseApplication.getInstance(), "clientId");
        // The client id saved on the device must match a devices row whose userId is e1, so
        // registration is proven before anything is pushed to e1.
        assertEquals("e1", Db.s(backend.db.find("devices", "cid", clientId), "userId"));
        push("e1", "{\"type\":\"train\",\"acttype\":\"trainCreate\",\"id\":\"lt2\",\"user\":\"信息安全培训\"}");
        // Gives the pushed message time to arrive before settle runs the queued work; without the
        // wait the assertion could run against the main screen.
        Thread.sleep(500);
        host.settle();
        assertEquals("com.sollenia.train.ui.task.LearnTaskDetailActivity", host.activity().getClass().getName());
    }

    @Test
    public void pushedExamNotYetBegunIsToldInAToast() throws Exception {
        SignIn.as("13800000001");
        Host host = new Host().launch(MainActivity.class);
        push("e1", "{\"type\":\"exam\",\"id\":\"ex2\"}");
        Thread.sleep(500);
        host.settle();
        // A pushed exam produces a toast rather than a new screen, so the toast text is checked
        // instead of the activity.
        assertEquals("当前开始未开始！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signingInElsewhereSignsThisDeviceOut() throws Exception {
        SignIn.as("13800000001");
        Host host = new Host().launch(MainActivity.class);
        push("e1", "{\"acttype\":\"offlineNotify\",\"accountId\":\"a1\"}");
        Thread.sleep(500);
        host.settle();
        // The offline notice must clear the current user and also the saved client id checked on
        // the next line.
        assertNull(BaseApplication.getInstance().getNowUser());
        assertNull(PreferencesUtils.getString(BaseApplication.getInstance(), "clientId"));
    }
}
