/*
 * Application class that wires the app's shared services in onCreate. One interceptor adds a
 * common header map to every request, and it is shared by the XApi client (through mProvider) and
 * the OkGo client. onCreate also sets up ARouter and the IWXAPI instance, and finds
 * IApplicationDelegate objects in the listed packages, which then receive the lifecycle callbacks
 * forwarded below. The current user is cached in a field and stored in preferences under a key
 * derived from ProConfig.BASE_URL; saveNowUser keeps the token header in step with it, and exitApp
 * clears it and closes all activities.
 */
package oa.library.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.DBCookieStore;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import oa.library.R;
import oa.library.kit.ActivityManager;
import oa.library.model.UserModel;
import oa.library.net.NetError;
import oa.library.net.NetProvider;
import oa.library.net.RequestHandler;
import oa.library.net.TokenAuthenticator;
import oa.library.net.XApi;
import oa.library.utils.AppUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.PackageUtils;
import oa.library.utils.PreferencesUtils;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class BaseApplication extends Application {

    /**
     * Created and registered in onCreate; null until then.
     */
    public static IWXAPI mWxApi;

    /**
     * Passed to registerApp on mWxApi in onCreate.
     */
    public static String mWxId = "YOUR_WX_APP_ID";

    public static String mWxAppSecret = "YOUR_WX_APP_SECRET";


    private static BaseApplication sInstance;

    /**
     * 公共的请求头，使用手动管理的方式进行集中式设置，那些需要动态变化的头，在接口内部设置
     */
    protected final Map<String, String> mHeaders = Collections.synchronizedMap(new HashMap<>());
    /**
     * Headers are read from mHeaders each time a request is sent, so addHeader, removeHeader and
     * saveNowUser take effect on the next request. Entries with an empty key or value are skipped,
     * for example token and companyId when no user is stored. A header that the request already
     * carries (JsonCallback copies them for OkGo) is replaced, not sent twice.
     */
    public Interceptor mInterceptor = chain -> {
        final Request request = chain.request();
        // Rebuilds the request with the same method, body and URL so that only its headers change.
        final Request.Builder builder = request.newBuilder()
                .method(request.method(), request.body())
                .url(request.url());
        // The running application's headers: a Retrofit service made earlier keeps this interceptor.
        final Map<String, String> shared = getInstance().getHeaders();
        final Map<String, String> headers;
        // Iterating a synchronizedMap needs the map's own lock, so the entries are copied under
        // that lock and the loop runs on the copy; addHeader or removeHeader on another thread
        // then cannot disturb it.
        synchronized (shared) {
            headers = new HashMap<>(shared);
        }
        for (final String key : headers.keySet()) {
            final String value = headers.get(key);
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) continue;
            builder.header(key, value);
        }
        return chain.proceed(builder.build());
    };
    private UserModel mUserModel;
    private List<IApplicationDelegate> mAppDelegateList;

    /**
     * Configures the client built by XApi. mInterceptor adds the shared headers, and every timeout
     * is 20 s. Cookies live in an SPCookieStore, separate from the DBCookieStore used by OkGo.
     */
    private NetProvider mProvider = new NetProvider() {
        @Override
        public boolean configLogEnable() {
            return ProConfig.DEBUG;
        }

        @Override
        public Interceptor[] configInterceptors() {
            return new Interceptor[]{mInterceptor};
        }

        @Override
        public void configHttps(OkHttpClient.Builder builder) {
            //使用系统默认的证书校验
        }

        @Override
        public CookieJar configCookie() {
            return new CookieJarImpl(new SPCookieStore(getApplicationContext()));
        }

        @Override
        public RequestHandler configHandler() {
            // No request handler is supplied for this client.
            return null;
        }

        @Override
        public long configConnectTimeoutMills() {
            return 20 * 1000;
        }

        @Override
        public long configReadTimeoutMills() {
            return 20 * 1000;
        }

        @Override
        public long configWriteTimeoutMills() {
            return 20 * 1000;
        }

        /*
        * @param error
        * @return  true表示消费了异常,不再继续向下传递
        * */
        @Override
        public boolean handleError(NetError error) {
            // Lets subclasses decide whether an error is consumed; the base handleError returns
            // false, which passes it on.
            return BaseApplication.this.handleError(error);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because getInstance, mInterceptor and exitApp all read it.
        sInstance = this;
        ProConfig.getInstance().init(this);
        if (ProConfig.DEBUG) {
            // ARouter's debug and log switches take effect only when set before ARouter.init.
            ARouter.openDebug();
            ARouter.openLog();
        }
        // Fills mHeaders before either HTTP client is configured, so the first request already
        // carries them.
        initHttpHeader();
        okGoConfig();
        XApi.registerProvider(mProvider);
        ARouter.init(sInstance);
        MyThirdDelegate.onCreateApplication(sInstance, ProConfig.DEBUG);
        mWxApi = WXAPIFactory.createWXAPI(sInstance, "YOUR_WX_APP_ID", false);
        mWxApi.registerApp(mWxId);
        final List<String> packages = new ArrayList<>();
        packages.add("com.sollenia.moment");
        packages.add("com.sollenia.approval");
        // Delegates are found by interface in the listed packages, and each receives onCreate
        // here. The same list later receives onTerminate, onLowMemory and onTrimMemory.
        mAppDelegateList = ClassUtils.getObjectsWithInterface(sInstance, IApplicationDelegate.class, packages);
        if (!ListUtils.isEmpty(mAppDelegateList)) {
            for (final IApplicationDelegate delegate : mAppDelegateList) {
                delegate.onCreate(sInstance);
            }
        }

    }

    private void okGoConfig() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        //log相关
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");     //log的打印
        // Bodies are logged only in debug builds; otherwise nothing is printed.
        loggingInterceptor.setPrintLevel(ProConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);        //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setColorLevel(Level.INFO);                               //log颜色级别，决定了log在控制台显示的颜色
        builder.addInterceptor(loggingInterceptor);

        //超时时间设置
        builder.connectTimeout(20 * 1000, TimeUnit.MILLISECONDS);      //全局的连接超时时间
        builder.readTimeout(20 * 1000, TimeUnit.MILLISECONDS);         //全局的读取超时时间
        builder.writeTimeout(20 * 1000, TimeUnit.MILLISECONDS);        //全局的写入超时时间

        //自动管理cookie
        builder.cookieJar(new CookieJarImpl(new DBCookieStore(this)));

        // OkHttp runs application interceptors in the order they are added, so the logger sees
        // each request before the shared headers are merged in. The authenticator below is asked
        // for a new request when a response is 401.
        builder.addInterceptor(mInterceptor);

        //token认证失败
        builder.authenticator(new TokenAuthenticator());

        //OKGO的配置
        OkGo.getInstance().init(this)                           //必须调用初始化
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.DEFAULT)                //全局统一缓存模式
                .setCacheTime(-1)     //全局统一缓存时间，永不过期
                .setRetryCount(2);                               //全局统一超时重连次数

    }

    /**
     * 重写此方法设置公共请求头
     */
    protected void initHttpHeader() {
        mHeaders.put("Content-Encoding", "identity");
        mHeaders.put("from", "app");
        mHeaders.put("device_id", AppUtils.getDeviceId(this));
        mHeaders.put("client_version", AppUtils.getVersionName(this));
        mHeaders.put("version", AppUtils.getVersionName(this));
        mHeaders.put("os", "android");
        // Both are null when no user is stored, and the interceptor then leaves them out;
        // saveNowUser later sets only the token.
        mHeaders.put("companyId", getNowUserCompanyId());
        mHeaders.put("token", getNowUserToken());
    }

    public final void addHeader(final String key, final String value) {
        mHeaders.put(key, value);
    }

    public final void removeHeader(final String key) {
        mHeaders.remove(key);
    }

    public final Map<String, String> getHeaders() {
        return mHeaders;
    }

    /**
     * Scopes the stored user by server. For a network BASE_URL, everything up to and including
     * "//" is cut, so the scheme is dropped and the rest gets "_key_user_info" appended; any other
     * base URL uses the plain key.
     */
    private String createMajorUserKey() {
        String baseUrl = ProConfig.BASE_URL;
        if (URLUtil.isNetworkUrl(baseUrl)) {
            baseUrl = baseUrl.substring(baseUrl.indexOf("//") + 2);
            return baseUrl + "_key_user_info";
        } else {
            return "key_user_info";
        }
    }

    /**
     * The in-memory user wins. Otherwise the user is read from preferences on every call, because
     * the result is not stored back into mUserModel.
     */
    public UserModel getNowUser() {
        if (mUserModel != null) {
            return mUserModel;
        } else {
            return (UserModel) PreferencesUtils.getObject(this, createMajorUserKey());
        }
    }

    public String getAvatar() {
        // A saved avatar overrides the user's own. With none saved, the user model supplies it, or
        // null when there is no user.
        if (PreferencesUtils.getString(this, "key_avatar") == null) {
            UserModel model = getNowUser();
            return model != null ? model.getAvatar() : null;
        } else {
            return PreferencesUtils.getString(this, "key_avatar");
        }
    }

    public void saveAvatar(String avatar) {
        PreferencesUtils.putString(this, "key_avatar", avatar);
    }

    public void saveRoleType(String roleType) {
        PreferencesUtils.putString(this, "key_roleTyper", roleType);
    }

    /**
     * Same fallback as the avatar: a saved role type wins over the user's account type.
     */
    public String getRoleType() {
        if (PreferencesUtils.getString(this, "key_roleTyper") == null) {
            UserModel model = getNowUser();
            return model != null ? model.getAccountType() : null;
        } else {
            return PreferencesUtils.getString(this, "key_roleTyper");
        }
    }


    /**
     * These role checks are substring tests, so a role string holding both "hr" and "head" makes
     * isHr and isDeptHead both true. With no stored user each check returns false, even when a
     * role type is saved.
     */
    public boolean isHr() {
        boolean b;
        UserModel model = getNowUser();
        if (model != null) {
            if (PreferencesUtils.getString(this, "key_roleTyper") == null) {
                b = model.getAccountType().contains("hr");
            } else {
                b = PreferencesUtils.getString(this, "key_roleTyper").contains("hr");
            }
            return b;
        }
        return false;

    }

    /**
     * contains is case-sensitive, so a role of just "suprHead" passes isSuprHead but not this
     * check.
     */
    public boolean isDeptHead() {
        boolean b;
        UserModel model = getNowUser();
        if (model != null) {
            if (PreferencesUtils.getString(this, "key_roleTyper") == null) {
                b = model.getAccountType().contains("head");
            } else {
                b = PreferencesUtils.getString(this, "key_roleTyper").contains("head");
            }
            return b;
        }
        return false;
    }

    public boolean isReport() {
        boolean b;
        UserModel model = getNowUser();
        if (model != null) {
            if (PreferencesUtils.getString(this, "key_roleTyper") == null) {
                b = model.getAccountType().contains("report");
            } else {
                b = PreferencesUtils.getString(this, "key_roleTyper").contains("report");
            }
            return b;
        }
        return false;
    }

    public boolean isSuprHead() {
        boolean b;
        UserModel model = getNowUser();
        if (model != null) {
            if (PreferencesUtils.getString(this, "key_roleTyper") == null) {
                b = model.getAccountType().contains("suprHead");
            } else {
                b = PreferencesUtils.getString(this, "key_roleTyper").contains("suprHead");
            }
            return b;
        }
        return false;
    }

    /**
     * Keeps the field, the stored preference and the token header in step, and null clears all
     * three. The companyId header is not changed here.
     */
    public void saveNowUser(UserModel user) {
        mUserModel = user;
        if (mUserModel != null) {
            PreferencesUtils.putObject(this, createMajorUserKey(), user);
            addHeader("token", user.getToken());
        } else {
            PreferencesUtils.remove(this, createMajorUserKey());
            removeHeader("token");
        }
    }

    public String getNowUserId() {
        UserModel model = getNowUser();
        if (model != null) {
            return model.getUserId();
        }
        return null;
    }

    public String getAccountId() {
        UserModel model = getNowUser();
        if (model != null) {
            return model.getAccountId();
        }
        return null;
    }

    public String getNowUserToken() {
        UserModel model = getNowUser();
        if (model != null) {
            return model.getToken();
        }
        return null;
    }


    public String getNowUserCompanyId() {
        UserModel model = getNowUser();
        if (model != null) {
            return model.getCompanyId();
        }
        return null;
    }

    public String getNowUseName() {
        UserModel model = getNowUser();
        if (model != null) {
            return model.getName();
        }
        return null;
    }

    public String getOrgName() {
        UserModel model = getNowUser();
        if (model != null) {
            return model.getOrgName();
        }
        return null;
    }

    public String getCompanyName() {
        UserModel model = getNowUser();
        if (model != null) {
            return model.getCompanyName();
        }
        return null;
    }

    public String getPostName() {
        UserModel model = getNowUser();
        if (model != null) {
            return model.getPostName();
        }
        return null;
    }

    /**
     * 0 stands for no stored user.
     */
    public long getCreatedTime() {
        UserModel model = getNowUser();
        if (model != null) {
            return model.getCreatedTime();
        }
        return 0;
    }

    /*
    * 重新启动app
    * */
    public void reLaunchApp() {
        // Goes to the login screen with a toast message when a user is stored, then clears the
        // session.
        exitApp(true, "登录已失效,请重新登录", "toast");
    }

    /*
     * 首次收到离线消息,到此处
     * */
    public void reLaunchAppOffline() {
        // In the foreground the user is sent to login with a message; in the background the
        // session is only cleared and activities closed.
        boolean b = PackageUtils.isForeground(this);
        Logger.d("isForeground-->" + b);
        if (b) {
            exitApp(true, "账号在其他端登录,请重新登录", "toast");
        } else {
            exitApp(false, null, null);
        }
    }

    public void exitApp(boolean launch, String msg, String mode) {
        //判断是否已经登陆状态,减少掉token,清除信息等次数
        String current = ActivityManager.getInstance().currentActivity() + "";

        // current is built by string concatenation, so a null activity becomes "null" and contains
        // cannot throw. Navigation needs a user still stored, and the check runs before
        // saveNowUser(null) below; after the first call clears the user, repeated logout messages
        // only repeat the cleanup. Navigation is also skipped while LoginSelectActivity is
        // current.
        if (launch
                && getInstance().getNowUser() != null
                && !current.contains("com.sollenia.oa.ui.LoginSelectActivity")//多次回收到重复消息的情况
        ) {
            ARouter.getInstance().build("/user/login")
                    .withString("bundle_message", msg)
                    .withString("bundle_mode", mode)
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                            | Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation(this);
        }
        //统一在这里做,每次登陆时,都要重新注册账号信息
        getInstance().saveNowUser(null);
        // The user and token header were cleared just above. Whether or not navigation happened,
        // every call also removes clientId and closes all activities.
        PreferencesUtils.remove(this, "clientId");
        ActivityManager.getInstance().popAllActivity();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before classes from secondary dex files are loaded.
        MultiDex.install(this);
    }

    /**
     * 在有异常的时候返回true表示消费了该异常,否则false交由其它组件消费
     */
    public boolean handleError(NetError error) {
        return false;
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        if (!ListUtils.isEmpty(mAppDelegateList)) {
            for (final IApplicationDelegate delegate : mAppDelegateList) {
                delegate.onTerminate();
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (!ListUtils.isEmpty(mAppDelegateList)) {
            for (final IApplicationDelegate delegate : mAppDelegateList) {
                delegate.onLowMemory();
            }
        }
    }

    @Override
    public void onTrimMemory(final int level) {
        super.onTrimMemory(level);
        if (!ListUtils.isEmpty(mAppDelegateList)) {
            for (final IApplicationDelegate delegate : mAppDelegateList) {
                delegate.onTrimMemory(level);
            }
        }
    }

    public static BaseApplication getInstance() {
        // Null until onCreate has run.
        return sInstance;
    }

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreater((context, layout) -> {
            // Runs once when the class loads, before any SmartRefreshLayout exists, so later
            // layouts get these header and footer colours and styles by default.
            layout.setPrimaryColorsId(R.color.color_f0f3f6, R.color.text_loding);//全局设置主题颜色
            return new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreater((context, layout) -> {
            layout.setPrimaryColorsId(R.color.color_f0f3f6, R.color.text_loding);//全局设置主题颜色
            return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
        });
    }
}
