/*
 * Checks that the application class named in the manifest has run its start-up. The checks cover
 * the base URL, the request headers, the API provider, the OkGo context, the WeChat API field and
 * the route table.
 */
package com.sollenia.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lzy.okgo.OkGo;

import oa.library.base.BaseApplication;
import oa.library.base.ProConfig;
import oa.library.base.ui.file.PreviewImageActivity;
import oa.library.net.XApi;
import oa.stub.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @BeforeClass
    public static void backend() {
        Backend.fresh();
    }

    @Test
    public void manifestApplicationStartsTheWholeBase() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        // The base URL must be the one passed in through the system property oa.base_url.
        assertEquals(System.getProperty("oa.base_url"), ProConfig.BASE_URL);
        assertEquals("app", BaseApplication.getInstance().getHeaders().get("from"));
        assertNotNull(XApi.getCommonProvider());
        assertEquals(RuntimeEnvironment.getApplication(), OkGo.getInstance().getContext());
        assertNotNull(BaseApplication.mWxApi);
        // routes come from the generated route classes, found by the host's scan
        Postcard postcard = ARouter.getInstance().build("/file/previewImage");
        // completion() looks the path up in the loaded route table and fills in the postcard's
        // destination; without this call the destination stays unset.
        LogisticsCenter.completion(postcard);
        assertEquals(PreviewImageActivity.class, postcard.getDestination());
    }
}
