/*
 * Checks how a startup_first page picks and runs passive commands from the public and private sets
 * in Pdu's data pool on each resume: the unit filter, the frequency rules, the priority order, and
 * the removal of private commands once they run. Every command here opens startup_first for
 * result, so an intent started for result shows that one ran, and a stored run time shows which
 * public command it was.
 */
package cn.net.eldatia.liantigou.futures.utils;

import cn.net.eldatia.liantigou.futures.AppTestBase;
import cn.net.eldatia.liantigou.futures.units.startup_first.page.StartupFirstActivity;
import cn.net.liantigou.pdu.Pdu;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PassiveCmdTest extends AppTestBase {
    private static final String PUBLIC = "o.shikaobang.jiangsu.public";
    private static final String PRIVATE = "o.shikaobang.jiangsu.private";
    private static final String OPEN = "\"cmd\":{\"cmdType\":\"openUnit\",\"param\":\"{\\\"unit\\\":\\\"startup_first\\\"}\"}";

    private static String command(String id, String fields) {
        // For example, command("a", "\"freq\":\"once\"") gives an entry keyed "a" that holds id
        // "a", the given fields and OPEN's cmd.
        return "\"" + id + "\":{\"id\":\"" + id + "\"," + fields + "," + OPEN + "}";
    }

    /** Opens a startup_first page; true when one of its passive commands ran. */
    private static boolean runsOnOpen() {
        StartupFirstActivity page = openPage(unitIntent("startup_first", null)).get();
        return shadowOf(page).getNextStartedActivityForResult() != null;
    }

    private static boolean ran(String id) {
        return PassiveCmdUtil.getInstance().getTime(id) > 0;
    }

    @Test
    public void pageRunsTheBestCommandOnce() {
        Pdu.dp.set(PUBLIC, "{" + command("a", "\"unit\":\"all\",\"freq\":\"once\",\"pri\":1,\"time\":5") + ","
                + command("b", "\"unit\":\"startup_first\",\"freq\":\"once\",\"pri\":2,\"time\":3") + "}");
        Pdu.dp.set(PRIVATE, "{" + command("p", "\"unit\":\"all\",\"pri\":3,\"cat\":\"k\",\"subcat\":\"s\"") + "}");
        ActivityController<StartupFirstActivity> page = openPage(unitIntent("startup_first", null));
        // The private p, with pri 3, outranks both public commands and runs first, then leaves the
        // pool, so PRIVATE becomes "{}" while b is still unrun.
        assertTrue(shadowOf(page.get()).getNextStartedActivityForResult() != null);
        assertEquals("{}", Pdu.dp.get(PRIVATE));
        assertFalse(ran("b"));

        // Each resume here runs one command: b (pri 2) on the first, then a (pri 1) on the next,
        // and each one's stored run time keeps "once" from running it again.
        page.pause().resume();
        assertTrue(shadowOf(page.get()).getNextStartedActivityForResult() != null);
        assertTrue(ran("b"));
        assertFalse(ran("a"));

        page.pause().resume();
        assertTrue(ran("a"));
    }

    @Test
    public void unitFilter() {
        // unit may be a single name, an array or a comma-separated list; "other_unit" misses,
        // while ["all"] and "home,startup_first" both match this page.
        Pdu.dp.set(PUBLIC, "{" + command("other", "\"unit\":\"other_unit\",\"freq\":\"null\"") + "}");
        assertFalse(runsOnOpen());
        Pdu.dp.set(PUBLIC, "{" + command("all", "\"unit\":[\"all\"],\"freq\":\"null\"") + "}");
        assertTrue(runsOnOpen());
        Pdu.dp.set(PUBLIC, "{" + command("own", "\"unit\":\"home,startup_first\",\"freq\":\"null\"") + "}");
        assertTrue(runsOnOpen());
    }

    @Test
    public void frequencies() {
        SharedPreferencesHelper times = new SharedPreferencesHelper(RuntimeEnvironment.getApplication(), "passivecmd");
        long now = System.currentTimeMillis() / 1000;
        Pdu.dp.set(PUBLIC, "{" + command("n", "\"unit\":\"all\",\"freq\":\"null\"") + "}");
        assertTrue(runsOnOpen());
        assertTrue(runsOnOpen());

        Pdu.dp.set(PUBLIC, "{" + command("o", "\"unit\":\"all\",\"freq\":\"once\"") + "}");
        assertTrue(runsOnOpen());
        assertFalse(runsOnOpen());

        Pdu.dp.set(PUBLIC, "{" + command("d", "\"unit\":\"all\",\"freq\":\"1d\"") + "}");
        // The 1d rule compares now with the stored run time: 5 seconds short of a day blocks the
        // run, and 5 seconds past a day allows it.
        times.put("d", now - 24 * 60 * 60 + 5);
        assertFalse(runsOnOpen());
        times.put("d", now - 24 * 60 * 60 - 5);
        assertTrue(runsOnOpen());

        Pdu.dp.set(PUBLIC, "{" + command("r", "\"unit\":\"all\",\"freq\":\"reboot\"") + "}");
        // With no start time recorded, the reboot command stays idle; setting common's "reboot" to
        // now lets it run once, and not again under that same start time.
        assertFalse(runsOnOpen());
        new SharedPreferencesHelper(RuntimeEnvironment.getApplication(), "common").put("reboot", now);
        assertTrue(runsOnOpen());
        assertFalse(runsOnOpen());
    }

    @Test
    public void highestPriThenLatestTimeThenFirst() {
        Pdu.dp.set(PUBLIC, "{" + command("x", "\"unit\":\"all\",\"freq\":\"null\",\"pri\":-1,\"time\":9") + ","
                + command("y", "\"unit\":\"all\",\"freq\":\"once\",\"pri\":-1,\"time\":3") + "}");
        // x and y tie on pri -1, and x's later time of 9 beats y's 3, so y never runs.
        assertTrue(runsOnOpen());
        assertFalse(ran("y"));
        Pdu.dp.set(PUBLIC, "{" + command("p1", "\"unit\":\"all\",\"freq\":\"once\",\"pri\":1,\"time\":9") + ","
                + command("p2", "\"unit\":\"all\",\"freq\":\"once\",\"pri\":2,\"time\":3") + ","
                + command("p4", "\"unit\":\"all\",\"freq\":\"once\",\"pri\":2,\"time\":5") + ","
                + command("p3", "\"unit\":\"all\",\"freq\":\"once\",\"pri\":2,\"time\":5") + "}");
        // pri 2 beats p1's pri 1; among p2, p4 and p3, time 5 beats 3, and p4 wins its tie with p3
        // by coming first in the text.
        assertTrue(runsOnOpen());
        assertTrue(ran("p4"));
        assertFalse(ran("p1") || ran("p2") || ran("p3"));
    }

    @Test
    public void privateRemoval() {
        Pdu.dp.set(PRIVATE, "{" + command("q1", "\"unit\":\"all\",\"cat\":\"k\",\"subcat\":\"s1\"") + ","
                + command("q2", "\"unit\":\"all\",\"cat\":\"k\",\"subcat\":\"s1\"") + ","
                + command("q3", "\"unit\":\"all\",\"cat\":\"k\",\"subcat\":\"s2\",\"destroy\":\"1\"") + ","
                + command("q4", "\"unit\":\"all\",\"cat\":\"m\",\"subcat\":\"s1\"") + ","
                + command("q5", "\"unit\":\"all\",\"cat\":\"k\",\"subcat\":\"s9\"") + "}");
        // The first run takes q1 and drops every entry with cat k and subcat s1, so q1 and q2 go;
        // the next run takes q3, whose destroy "1" drops every cat k entry, so q5 goes too and
        // only q4, of cat m, remains.
        assertTrue(runsOnOpen());
        assertEquals("[q3, q4, q5]", JsonUtil.toJSONObject(Pdu.dp.get(PRIVATE)).keySet().toString());
        assertTrue(runsOnOpen());
        assertEquals("[q4]", JsonUtil.toJSONObject(Pdu.dp.get(PRIVATE)).keySet().toString());
    }
}
