package oa.library.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import oa.host.Host;
import oa.library.base.BaseApplication;
import oa.library.base.ProConfig;
import oa.library.base.ui.file.PreviewFileActivity;
import oa.library.base.ui.file.PreviewImageActivity;
import oa.library.base.ui.web.WebJSInterface;
import oa.library.base.ui.web.sonic.VasSonicWebViewActivity;
import oa.stub.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** The library's shared screens, opened as the parts open them, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LibraryScreensTest {

    @BeforeClass
    public static void backend() {
        Backend.fresh();
    }

    @Test
    public void webPageLoadsTheH5RouteWithItsTitle() {
        VasSonicWebViewActivity.launch(RuntimeEnvironment.getApplication(), ProConfig.BASE_H5_URL + "#/integralRules", "积分规则", true);
        // Under Robolectric, starting an activity from the application only records the intent;
        // getNextStartedActivity takes that intent so Host can run the screen.
        Host host = new Host().launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // find returns the first WebView in the decor view, and the shadow reports the URL last
        // handed to that WebView.
        WebView web = find(host.activity().getWindow().getDecorView(), WebView.class);
        // startsWith, not equals, so that anything after the route still passes; the URL doubles
        // as the failure message.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(ProConfig.BASE_H5_URL + "#/integralRules"));
        assertTrue(host.describe(), host.describe().contains("积分规则"));
    }

    @Test
    public void webPageDownloadIsQueuedWithTheDownloadManager() {
        VasSonicWebViewActivity.launch(RuntimeEnvironment.getApplication(), ProConfig.BASE_H5_URL + "#/integral", "琅琊榜", true);
        Host host = new Host().launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        String url = Backend.fresh().url() + "files/oa.apk";
        // The JS bridge is called directly with a JSON of name, fileName and fileUrl. settle()
        // then lets posted work run before the download queue and toast are read.
        new WebJSInterface(null, host.activity()).appDownload("{\"name\":\"OA\",\"fileName\":\"oa.apk\",\"fileUrl\":\"" + url + "\"}", "url");
        host.settle();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
        // Robolectric's download manager only counts requests and fetches nothing; exactly one
        // means the file was enqueued once.
        assertEquals(1, downloads.getRequestCount());
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileIsDownloadedFromTheStandInAndShown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewFileActivity.class)
                .putExtra("url", Backend.fresh().url() + "files/rules.pdf").putExtra("file_name", "rules.pdf")
                .putExtra("title", "制度");
        Host host = new Host().launch(intent);
        // The file must already sit in ProConfig's cache path under the file_name extra, so the
        // download is done by the time launch returns.
        assertTrue(new File(ProConfig.getInstance().getCachePath(), "rules.pdf").exists());
        assertTrue(host.describe(), host.describe().contains("rules.pdf"));
    }

    @Test
    public void imagePreviewPagesThroughTheGivenImages() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewImageActivity.class)
                .putStringArrayListExtra("image_uri", new ArrayList<>(Arrays.asList(Backend.fresh().url() + "files/a.png",
                        Backend.fresh().url() + "files/b.png"))).putExtra("position", 1);
        Host host = new Host().launch(intent);
        // The position extra counts from zero and the counter from one, so position 1 of two
        // images reads 2/2.
        assertTrue(host.describe(), host.describe().contains("2/2"));
    }

    @Test
    public void voiceInputSaysItIsNotAvailableHere() {
        Host host = new Host().launch(new Intent(RuntimeEnvironment.getApplication(), VoiceInputActivity.class)
                .putExtra("content", "本周"));
        host.find("本周");
        // ShadowToast keeps the latest toast shown; contains lets other wording surround 'not
        // available'.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("not available"));
    }

    @Test
    public void loadingAskedForTwiceStaysShown() {
        Host host = new Host().launch(new Intent(RuntimeEnvironment.getApplication(), VoiceInputActivity.class)
                .putExtra("content", "本周"));
        BaseActivity activity = (BaseActivity) host.activity();
        // VoiceInputActivity serves only as some BaseActivity; a second showLoading must not leave
        // the loading view hidden.
        activity.showLoading();
        activity.showLoading();
        assertTrue(activity.isShowingLoading());
    }

    /**
     * Depth-first search in child order that can return the root itself. It gives the first match
     * or null, and unlike StartApp's walks it does not skip hidden views.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
