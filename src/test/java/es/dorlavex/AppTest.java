package es.dorlavex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.tools.DoubleUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import es.dorlavex.activity.LoginActivity;
import es.dorlavex.activity.MainActivity;
import es.dorlavex.core.ApiConfig;
import es.dorlavex.core.MyApp;
import es.dorlavex.utils.QiniuUploadManager;
import es.dorlavex.utils.RetrofitUtils;
import es.dorlavex.utils.SharedPreferencesUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.agentweb.AndroidInterface;
import es.dorlavex.widget.login.PolicyTipsDialog;
import io.reactivex.plugins.RxJavaPlugins;

/** Base of the app's tests: a fresh backend stand-in on 127.0.0.1 for each test, which the app's base URL points at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // a fresh process: no user cached and preferences of this run's application (statics outlive a test here)
        Application app = RuntimeEnvironment.getApplication();
        UserInfoUtil.setUserInfo(null);
        SharedPreferencesUtils.sp = app.getSharedPreferences("SaveMap", Context.MODE_PRIVATE);
        SharedPreferencesUtils.editor = SharedPreferencesUtils.sp.edit();
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);  // the gallery's guard against a second open within 800 ms
        ReflectionHelpers.setStaticField(Class.forName("org.xutils.view.EventListenerManager$DynamicHandler"), "lastClickTime", 0L);  // xUtils' guard against a second tap within 300 ms
        // the host's media player: every source is a 10 s clip
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        backend = BackendServer.start();
        ApiConfig.BaseUrl = backend.baseUrl();
        ApiConfig.WebUrl = backend.baseUrl() + "h5";
        MyApp.apiUrl = ApiConfig.BaseUrl;
        MyApp.webUrl = ApiConfig.WebUrl;
        // the Qiniu upload host is the stand-in too; the upload manager and the API clients are built again for it
        ApiConfig.QiniuUpHost = backend.baseUrl().replaceAll("^http://|/$", "");
        Field uploadManager = QiniuUploadManager.class.getDeclaredField("instance");
        uploadManager.setAccessible(true);
        uploadManager.set(null, null);
        newClients();
        // the device: location allowed, and a network fix in Zhongshan, which the app stores for its pages
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(22.517);
        here.setLongitude(113.392);
        here.setTime(System.currentTimeMillis());
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        ((MyApp) app).locate();
    }

    @After
    public void stopBackend() {
        backend.stop();
        RxJavaPlugins.reset();  // the scheduler and error handlers a test set (statics outlive a test here)
    }

    /**
     * LA-3 as a user does it: the login screen, its privacy dialog agreed, 账号登录, account and
     * password, 登录. Answers the MainActivity that the login then opens, set up.
     */
    public static ActivityController<MainActivity> logIn(String account, String password) {
        try (ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup()) {
            LoginActivity login = c.get();
            waitFor(() -> login.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PolicyTipsDialog));
            PolicyTipsDialog policy = (PolicyTipsDialog) login.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof PolicyTipsDialog).findFirst().get();
            policy.getDialog().findViewById(R.id.tv_policy_agree).performClick();
            login.findViewById(R.id.tv_account_login).performClick();
            waitFor(() -> login.findViewById(R.id.et_password) != null);
            ((EditText) login.findViewById(R.id.et_phone_account)).setText(account);
            ((EditText) login.findViewById(R.id.et_password)).setText(password);
            login.findViewById(R.id.tv_login).performClick();
            waitFor(login::isFinishing);
            Intent main = shadowOf(login).getNextStartedActivity();
            return Robolectric.buildActivity(MainActivity.class, main).setup();
        }
    }

    /** Drops RetrofitUtils' API clients, so that the next request builds them for the base URL as it is now. */
    public static void newClients() throws ReflectiveOperationException {
        for (String client : new String[]{"apiUrl", "apiUrl1"}) {
            Field api = RetrofitUtils.class.getDeclaredField(client);
            api.setAccessible(true);
            api.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds (the app's requests answer on it), at most 30 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }

    /** The app of that package on the device, signed as the WeChat SDK knows WeChat. */
    public static void install(String pkg) {
        PackageInfo app = new PackageInfo();
        app.packageName = pkg;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = pkg;
        try {
            Field sign = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            sign.setAccessible(true);
            app.signatures = new Signature[]{new Signature((String) sign.get(null))};
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /** The texts of all shown TextViews under the view, in order. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    /** What the stand-in answers (the envelope's data) to a form POST made with the signed-in user's token. */
    public com.google.gson.JsonElement backendData(String path, String form) throws java.io.IOException {
        okhttp3.Request request = new okhttp3.Request.Builder().url(backend.baseUrl() + path)
                .header("token", String.valueOf(SharedPreferencesUtils.getDataString("sp.userData", "sp.userToken")))
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/x-www-form-urlencoded"), form)).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return com.google.gson.JsonParser.parseString(response.body().string()).getAsJsonObject().get("data");
        }
    }

    /** The WebView of the H5 page a screen shows in its ll_web. */
    public static WebView web(Activity a) {
        return (WebView) ((ViewGroup) a.findViewById(R.id.ll_web)).getChildAt(0);
    }

    /** The "android" object the screen registered for its page: what a link of the page calls. */
    public static AndroidInterface page(Activity a) {
        return (AndroidInterface) shadowOf(web(a)).getJavascriptInterface("android");
    }

    /** The screen the activity started last, of that class, set up as the system would open it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return opened(from, type).get();
    }

    /** A second tap on a view the app throttles (RxViewAnnotation: one click a second): that second is waited out. */
    public static void tapAgain(View v) {
        long start = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() - start > 1010);
        v.performClick();
    }

    /** The texts of every item of a list, each scrolled into view in turn. */
    public static String listed(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null) sb.append(texts(h.itemView));
        }
        return sb.toString();
    }

    /** The screen the activity started last, built and shown as the platform would (it must be of that class). */
    public static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !cls.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("opened " + next + ", not " + cls.getSimpleName());
        return Robolectric.buildActivity(cls, next).setup();
    }

    /** The fragment of that class under the manager, at any depth; null when there is none. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) return (T) f;
            T inner = f.isAdded() ? fragment(f.getChildFragmentManager(), cls) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** A tap on a view whose handler is an xUtils @Event: xUtils drops a click within 300 ms of the app's click before, so that span is waited out first. */
    public static void eventTap(View v) {
        long start = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() - start > 310);
        v.performClick();
    }
}
