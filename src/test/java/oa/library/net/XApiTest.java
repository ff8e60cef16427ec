/*
 * Checks how XApi's request chain sorts server answers. A MockWebServer plays the server, and a
 * one-method Retrofit service posts to v3/ping. call() passes that request through XApi's
 * scheduler and API transformers into an ApiSubcriber that records whatever reaches onNext or
 * onFailure. The tests cover a success body, a body with success false, and a server shut down
 * before the call.
 */
package oa.library.net;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Flowable;
import oa.library.net.data.DataResponse;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.http.POST;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XApiTest {

    interface PingService {
        @POST("v3/ping")
        Flowable<DataResponse<String>> ping();
    }

    /**
     * JUnit makes a new instance per test method, so each test has its own server and results
     * list.
     */
    private final MockWebServer server = new MockWebServer();
    private final List<Object> results = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Runs the request the way the presenters do and returns what reached the subscriber. */
    private Object call(String baseUrl) throws Exception {
        final AtomicBoolean done = new AtomicBoolean();
        XApi.getInstance().getRetrofit(baseUrl, JsonConvertFactory.create(), true)
                .create(PingService.class).ping()
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<String>getApiTransformer())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onNext(DataResponse<String> response) {
                        results.add(response);
                    }

                    @Override
                    protected void onFailure(NetError error) {
                        results.add(error);
                    }

                    @Override
                    public void onComplete() {
                        done.set(true);
                    }
                });
        // Polls at most 500 times at 20 ms, about ten seconds, idling the main looper each round
        // so that callbacks posted there run. An error ends an RxJava stream without onComplete,
        // so a failing call can use the whole wait.
        for (int i = 0; i < 500 && !done.get(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Exactly one result: a success must not also report a failure, nor a failure reach
        // onNext.
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void successReachesOnNext() throws Exception {
        // success and code are strings in the body; success "true" lets the response through to
        // onNext.
        server.enqueue(new MockResponse().setBody("{\"success\":\"true\",\"code\":\"1\",\"data\":\"pong\"}"));
        Object result = call(server.url("/").toString());
        assertEquals("pong", ((DataResponse<?>) result).data);
    }

    @Test
    public void apiErrorIsBusinessError() throws Exception {
        // The HTTP status is 200, so only success "false" makes this a BusinessError carrying the
        // body's message.
        server.enqueue(new MockResponse().setBody("{\"success\":\"false\",\"code\":\"0\",\"message\":\"wrong password\"}"));
        Object result = call(server.url("/").toString());
        assertTrue(result instanceof NetError);
        assertEquals(NetError.BusinessError, ((NetError) result).getType());
        assertEquals("wrong password", ((NetError) result).getApiErrorMessage());
    }

    @Test
    public void refusedConnectionIsNetworkError() throws Exception {
        // Starting and then shutting down leaves a URL with no listener on its port, so the
        // connection is refused.
        server.start();
        String url = server.url("/").toString();
        server.shutdown();
        Object result = call(url);
        assertTrue(result instanceof NetError);
        assertEquals(NetError.NetworkError, ((NetError) result).getType());
    }
}
