/*
 * Sets up process-wide state for the Android application. An instance initializer registers the
 * share platform credentials with Umeng's PlatformConfig. attachBaseContext installs MultiDex.
 * onCreate then fills the static fields that other classes read through SkbApp, and starts Pdu,
 * Bugly crash reporting and upgrades, a Picasso singleton and Logger. The static fields stay null,
 * and area3_lastPosition stays -1, until a process has created this Application.
 */
package cn.net.eldatia.liantigou.futures;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import cn.net.liantigou.pdu.Pdu;
import cn.net.eldatia.liantigou.futures.pdu.utils.Style;
import cn.net.eldatia.liantigou.futures.pdu.widget.Alert;
import cn.net.eldatia.liantigou.futures.units.startup.page.StartupActivity;
import cn.net.eldatia.liantigou.futures.units.startup_first.page.StartupFirstActivity;
import cn.net.eldatia.liantigou.futures.utils.CommonUtil;
import cn.net.eldatia.liantigou.futures.utils.LogUtil;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.squareup.picasso.Picasso;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class SkbApp extends MultiDexApplication {

    /**
     * Set to this Application in onCreate and returned by getmContext; it is null before onCreate
     * runs.
     */
    private static Context mContext;
    public static Handler mainHandler;
    public static Style style;
    public static String imageDownPath;//图片缓存路径
    public static int area3_lastPosition = -1;//最后一次点击的position

    {
        // config

        PlatformConfig.setWeixin(BuildConfig.WEIXIN_APPID, BuildConfig.WEIXIN_SECRET);

        // These calls sit in an instance initializer, so they run when the Application object is
        // constructed, before attachBaseContext and onCreate; the Sina Weibo call also takes a
        // redirect address as its third argument.
        PlatformConfig.setSinaWeibo(BuildConfig.SINA_APPID, BuildConfig.SINA_SECRET,
                "http://sns.whalecloud.com");

        PlatformConfig.setQQZone(BuildConfig.QQ_APPID, BuildConfig.QQ_APPKEY);
    }

    public static Context getmContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        UMShareAPI.get(this);
        mContext = this;
        // A Handler built without a Looper binds to the calling thread, which here is the main
        // thread, so work posted through mainHandler runs on the UI thread.
        mainHandler = new Handler();
        // Runs before initBugly, whose crash callback reads values from Pdu.dp; the last argument
        // is a package prefix string.
        Pdu.init(this, BuildConfig.MYAPP_KEY, BuildConfig.MYAPP_VERSION, "cn.net.eldatia.liantigou.futures.units");
        style = Style.getInstance();
        imageDownPath = CommonUtil.setImageDownPath();//初始化缓存文件夹

        initBugly();
        configPicasso();

        // Logger adapters are added rather than replaced, and onCreate runs once per process, so
        // exactly one adapter with tag SKB2 and no thread info is registered here.
        FormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .tag("SKB2")
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
    }


    /**
     * Configures the upgrade module (Beta) first, then builds a crash strategy with a callback,
     * and starts crash reporting last so both take effect.
     */
    private void initBugly() {
        Beta.initDelay = 0;
        // With autoCheckUpgrade off and no delay, no upgrade check is started automatically at
        // launch.
        Beta.autoCheckUpgrade = false;
        Beta.largeIconId = R.mipmap.ic_launcher;
        Beta.smallIconId = R.mipmap.ic_launcher;
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS); // 设置更新包的存储目录
        Beta.enableHotfix = false;//关闭热更新能力
        // The upgrade dialog may appear only while one of these two activities is showing.
        Beta.canShowUpgradeActs.add(StartupActivity.class);//配置可以显示弹窗的Activity
        Beta.canShowUpgradeActs.add(StartupFirstActivity.class);//配置可以显示弹窗的Activity

        // With a non-null strategy the package download starts at once; with null a "no update"
        // message is shown. This happens whatever isManual or isSilence say.
        Beta.upgradeListener = new UpgradeListener() {
            @Override
            public void onUpgrade(int ret, UpgradeInfo strategy, boolean isManual, boolean isSilence) {
                if (strategy != null) {
                    LogUtil.e("strategy.apkUrl=" + strategy.apkUrl);
                    Beta.startDownload();
                    Alert.open("正在下载更新，请稍候");
                } else {
                    Alert.open("没有更新");
                }
            }
        };
        /***自定义crash日志附加信息***/
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getmContext());
        // Attaches app state to each crash report: a one-entry map under key dp whose value is a
        // JSON string.
        CrashReport.CrashHandleCallback crashHandleCallback = new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                          String errorMessage, String errorStack) {
                LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                LogUtil.e(" crashType " + crashType);
                LogUtil.e(" errorType " + errorType);
                LogUtil.e(" errorMessage " + errorMessage);
                LogUtil.e(" errorStack " + errorStack);
                String l = Pdu.dp.get("l");
                String s = Pdu.dp.get("s");
                String o = Pdu.dp.get("i");
                String t = Pdu.dp.get("t");
                String p = Pdu.dp.get("p");
                String c = Pdu.dp.get("c");
                // The result looks like
                // {"dp":{"l":..,"s":..,"o":..,"t":..,"p":..,"c":..},"clientcode":..}. If a put
                // throws, the partly filled object is still used.
                JSONObject oneobj = new JSONObject();
                JSONObject jsonObj = new JSONObject();
                try {
                    // org.json drops a key whose value is null, so any value missing from Pdu.dp
                    // is left out of the report rather than written as null.
                    jsonObj.put("l", l);
                    jsonObj.put("s", s);
                    // The value read under key "i" is written under key "o".
                    jsonObj.put("o", o);
                    jsonObj.put("t", t);
                    jsonObj.put("p", p);
                    jsonObj.put("c", c);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    oneobj.put("dp", jsonObj);
                    oneobj.put("clientcode", CommonUtil.getclientcode(getmContext()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                map.put("dp", oneobj.toString());
                LogUtil.e(" dp " + oneobj.toString());
                return map;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                try {
                    // Returns the UTF-8 bytes of a fixed string as extra data, or null if encoding
                    // fails.
                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        };
        strategy.setCrashHandleCallback(crashHandleCallback);
        // The third argument, true, turns on the library's debug mode.
        CrashReport.initCrashReport(getmContext(), BuildConfig.Bugly_APPID, true, strategy);
    }

    private String StrToBinstr(String str) {
        char[] strChar = str.toCharArray();
        String result = "";
        for (int i = 0; i < strChar.length; i++) {
            result += Integer.toBinaryString(strChar[i]) + " ";
        }
        LogUtil.e("result:" + result);
        return result;
    }

    private void configPicasso() {
        // The client allows only HTTP/1.1, so image downloads never negotiate HTTP/2.
        OkHttpClient client = new OkHttpClient.Builder()
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .build();
        Picasso picasso = new Picasso.Builder(this)
                .downloader(new OkHttp3Downloader(client))
                .build();
        // Picasso throws if a singleton is already set or if Picasso was used before this call, so
        // this must run early and only once per process.
        Picasso.setSingletonInstance(picasso);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed after super.attachBaseContext so that classes in secondary dex files can be
        // loaded before onCreate.
        MultiDex.install(this);
    }
}
