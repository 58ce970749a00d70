/*
 * Checks how unit pages open, register and end. A child opened with openUnit registers under its
 * container, its back and closeUnit commands set result codes 3 and 4, and handing that result
 * back reloads the opener or runs a command on it. A page opened without a unit registers under
 * "main", and a destroyed page leaves both registry collections.
 */
package cn.net.eldatia.liantigou.futures.pdu.utils;

import android.content.Intent;
import android.os.Looper;

import cn.net.eldatia.liantigou.futures.AppTestBase;
import cn.net.eldatia.liantigou.futures.units.startup_first.page.StartupFirstActivity;
import cn.net.liantigou.pdu.Pdu;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UnitPageTest extends AppTestBase {

    /** The opener starts a child unit page; returns the child, registered under "c1". */
    private StartupFirstActivity openChild(StartupFirstActivity opener) {
        // Pdu turns "startup_first" into StartupFirstActivity by capitalising each part split on
        // "_", so the child is the same page class.
        Pdu.cmd.run(opener, "openUnit", "{\"unit\":\"startup_first\",\"container\":\"c1\"}");
        ShadowActivity.IntentForResult started = shadowOf(opener).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        return openPage(started.intent).get();
    }

    /** Hands the finished child's result to the opener, as the system would. */
    private void returnResult(StartupFirstActivity opener, StartupFirstActivity child) {
        assertTrue(child.isFinishing());
        // Uses the child's own start intent as the request intent; idling the main looper then
        // runs anything the opener posted in response to the result.
        shadowOf(opener).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openUnitRegistersChildAndBackReloadsOpener() {
        ActivityController<StartupFirstActivity> opener = openPage(unitIntent("startup_first", "c0"));
        StartupFirstActivity before = opener.get();
        StartupFirstActivity child = openChild(before);
        assertEquals("startup_first", child.baseUnit.unitKey);
        assertSame(child, AtyManager.getInstance().containers.get("c1"));

        // back's arguments travel as a two-string JSON array, here "reload" and "x", and the child
        // ends with result code 3.
        Pdu.cmd.run(child, "back", "[\"reload\",\"x\"]");
        assertEquals(3, shadowOf(child).getResultCode());
        returnResult(before, child);
        // A new instance behind the controller shows that the opener was recreated, which is what
        // StartupFirstActivity.reload does.
        assertNotSame(before, opener.get());
    }

    @Test
    public void closeUnitAndCmdActionReachTheOpener() {
        ActivityController<StartupFirstActivity> opener = openPage(unitIntent("startup_first", "c0"));
        StartupFirstActivity before = opener.get();
        StartupFirstActivity child = openChild(before);
        Pdu.cmd.run(child, "closeUnit", "[\"reload\",\"y\"]");
        // closeUnit ends with result code 4, the same code that AtyManager.removeUnitActivity sets
        // on the pages it finishes.
        assertEquals(4, shadowOf(child).getResultCode());
        returnResult(before, child);
        assertNotSame(before, opener.get());

        StartupFirstActivity page = opener.get();
        child = openChild(page);
        // The second string is itself JSON,
        // {"action":"openUnit","param":"{\"unit\":\"startup_first\"}"}, escaped once for the array
        // and once for Java; once the result returns, the opener runs that openUnit.
        Pdu.cmd.run(child, "back", "[\"cmd\",\"{\\\"action\\\":\\\"openUnit\\\",\\\"param\\\":\\\"{\\\\\\\"unit\\\\\\\":\\\\\\\"startup_first\\\\\\\"}\\\"}\"]");
        returnResult(page, child);
        assertEquals(StartupFirstActivity.class.getName(),
                shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void pageWithoutUnitRegistersUnderMainAndDestroyedPageLeaves() {
        // An intent with no "unit" extra registers the page under the container key "main".
        ActivityController<StartupFirstActivity> main = openPage(new Intent().putExtra("other", 1));
        assertSame(main.get(), AtyManager.getInstance().containers.get("main"));

        ActivityController<StartupFirstActivity> page = openPage(unitIntent("startup_first", "c2"));
        // Destroying the page must take it out of both containers and activities.
        page.pause().stop().destroy();
        assertFalse(AtyManager.getInstance().containers.containsKey("c2"));
        assertFalse(AtyManager.getInstance().activities.contains(page.get()));
    }
}
