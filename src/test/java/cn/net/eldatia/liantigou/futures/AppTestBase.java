/*
 * Shared base for the Robolectric tests: it keeps the JVM alive after crashes, resets static
 * library state after each test, and offers helpers for reflection and for opening startup_first
 * pages.
 */
package cn.net.eldatia.liantigou.futures;

import android.content.Intent;

import cn.net.eldatia.liantigou.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.liantigou.futures.units.startup_first.page.StartupFirstActivity;

import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/**
 * Robolectric makes a new SkbApp for each test, while the libraries' statics live on in the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @BeforeClass
    public static void keepJvmAfterCrash() {
        // Bugly exits the process after a crash unless a handler was installed before its first init.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            // The no-op handler goes in only when none is set, so an existing handler stays in
            // place.
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> { });
        }
    }

    @After
    public void resetLibraries() throws Exception {
        // Clearing Picasso's singleton makes the next test's Picasso.with build one for the new
        // app, and clearing Logger's adapters removes those added during this test's app start.
        field(Picasso.class, "singleton").set(null, null);
        Logger.clearLogAdapters();
    }

    protected static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    protected static Intent unitIntent(String unitKey, String containerKey) {
        // Always targets StartupFirstActivity; the keys travel only in the BaseUnit extra, and
        // either key may be null.
        return new Intent(RuntimeEnvironment.getApplication(), StartupFirstActivity.class)
                .putExtra("unit", new BaseUnit(unitKey, containerKey));
    }

    protected static ActivityController<StartupFirstActivity> openPage(Intent intent) {
        // setup drives the page through create, start and resume, so onResume's passive command
        // has already run when this returns.
        return Robolectric.buildActivity(StartupFirstActivity.class, intent).setup();
    }
}
