/*
 * Checks app start end to end: the services set up at start, the launcher's hand-off to the first
 * unit, the upgrade listener's toasts, and the crash report logged for an uncaught exception.
 * Robolectric gives each test a fresh SkbApp, and AppTestBase resets the libraries' static state
 * between tests.
 */
package cn.net.eldatia.liantigou.futures;

import android.app.Application;
import android.content.Intent;

import cn.net.eldatia.liantigou.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.liantigou.futures.units.startup.page.StartupActivity;
import cn.net.eldatia.liantigou.futures.units.startup_first.page.StartupFirstActivity;
import cn.net.eldatia.liantigou.futures.utils.CommonUtil;
import cn.net.eldatia.liantigou.futures.utils.LogUtil;
import cn.net.liantigou.pdu.Pdu;

import com.squareup.picasso.Picasso;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppTest extends AppTestBase {

    @Test
    public void startSetsUpServicesAndOpensFirstUnit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(Pdu.dp);
        assertNotNull(SkbApp.style);
        assertTrue(new File(SkbApp.imageDownPath).isDirectory());
        // Walks Picasso's private fields by reflection, from dispatcher to downloader to its
        // OkHttp client, to check that HTTP/1.1 is the one protocol offered.
        Object dispatcher = field(Picasso.class, "dispatcher").get(Picasso.with(app));
        Object downloader = field(dispatcher.getClass(), "downloader").get(dispatcher);
        OkHttpClient client = (OkHttpClient) field(downloader.getClass(), "client").get(downloader);
        assertEquals(Collections.singletonList(Protocol.HTTP_1_1), client.protocols());
        LogUtil.e("logged");
        // LogUtil's lines land in Robolectric's log under the tag "SKB2", the same tag the crash
        // test reads.
        assertTrue(ShadowLog.getLogsForTag("SKB2").stream().anyMatch(log -> log.msg.contains("logged")));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(StartupActivity.class.getName(), launch.getComponent().getClassName());
        // Seconds are read before startup and after it, so the stored reboot time can be
        // bracketed; for example, before 1000 and after 1001 accept a stored 1000 or 1001.
        long before = System.currentTimeMillis() / 1000;
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class, launch).setup().get();
        long reboot = app.getSharedPreferences("common", 0).getLong("reboot", 0);
        assertTrue(reboot >= before && reboot <= System.currentTimeMillis() / 1000);
        assertTrue(startup.isFinishing());
        // StartupActivity finishes itself after asking Pdu to open startup_first, which starts
        // that page for result with request code 1.
        ShadowActivity.IntentForResult opened = shadowOf(startup).getNextStartedActivityForResult();
        assertEquals(1, opened.requestCode);
        StartupFirstActivity first = openPage(opened.intent).get();
        assertEquals("startup_first", first.baseUnit.unitKey);
    }

    @Test
    public void upgradeListenerDownloadsOrSaysNoUpdate() {
        UpgradeInfo info = new UpgradeInfo(null);
        info.apkUrl = "http://localhost/app.apk";
        Beta.upgradeListener.onUpgrade(0, info, false, false);
        // Idling the main looper runs any toast posted to the main thread before the toast is
        // read; the first listener call carries upgrade info and the second carries null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("正在下载更新，请稍候", ShadowToast.getTextOfLatestToast());
        Beta.upgradeListener.onUpgrade(0, null, false, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("没有更新", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void crashReportCarriesDataPoolAndClientCode() throws Exception {
        String[] keys = {"l", "s", "i", "t", "p"};
        for (String key : keys) {
            Pdu.dp.set(key, key + "1");
        }
        // The exception is uncaught on its own thread, and the test expects the app's crash
        // handling to log the data pool and the client code under "SKB2".
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash");
        });
        crashing.start();
        crashing.join();
        // The expected report lists the keys in the order they were set, with i's value "i1" under
        // the name "o", then the client code that CommonUtil returns for this app.
        String expected = "{\"dp\":{\"l\":\"l1\",\"s\":\"s1\",\"o\":\"i1\",\"t\":\"t1\",\"p\":\"p1\"},\"clientcode\":\""
                + CommonUtil.getclientcode(RuntimeEnvironment.getApplication()) + "\"}";
        assertTrue(ShadowLog.getLogsForTag("SKB2").stream().anyMatch(log -> log.msg.contains(" dp " + expected)));
    }
}
