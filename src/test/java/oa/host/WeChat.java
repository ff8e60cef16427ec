/*
 * Registers a package named com.tencent.mm with Robolectric's package manager, then replaces
 * OkGo's shared client with a copy that has one more interceptor. That interceptor redirects
 * requests for api.weixin.qq.com to the host of the oa.base_url property; requests to any other
 * host go out unchanged.
 */
package oa.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.lzy.okgo.OkGo;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.robolectric.RuntimeEnvironment;

/**
 * The phone's WeChat: the app "com.tencent.mm" is installed (its sign-in screen is the stand-in
 * com.tencent.mm.plugin.base.stub.WXEntryActivity) and api.weixin.qq.com reaches the backend
 * stand-in, which answers WeChat's token and user-info calls.
 */
public final class WeChat {

    private WeChat() {
    }

    public static void install() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // The copy is built from OkGo's current client, so its settings and interceptors carry
        // over. Only calls made through OkGo after install() see the redirect.
        OkHttpClient client = OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            HttpUrl url = chain.request().url();
            if (!"api.weixin.qq.com".equals(url.host())) {
                return chain.proceed(chain.request());
            }
            HttpUrl backend = HttpUrl.get(System.getProperty("oa.base_url"));
            HttpUrl to = url.newBuilder().scheme(backend.scheme()).host(backend.host()).port(backend.port()).build();
            return chain.proceed(chain.request().newBuilder().url(to).build());
        }).build();
        OkGo.getInstance().setOkHttpClient(client);
    }
}
