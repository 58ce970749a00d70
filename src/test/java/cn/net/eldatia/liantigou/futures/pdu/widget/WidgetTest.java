/*
 * Checks the share and paste widgets of the openWidget command on a startup_first page, and that
 * the two share callback activities finish at once.
 */
package cn.net.eldatia.liantigou.futures.pdu.widget;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import cn.net.eldatia.liantigou.futures.AppTestBase;
import cn.net.liantigou.pdu.Pdu;
import cn.net.sylera.shikaobang.jiangsu.WBShareActivity;
import cn.net.sylera.shikaobang.jiangsu.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WidgetTest extends AppTestBase {

    @Test
    public void shareOpensSystemShareSheetAndCallbacksClose() {
        Activity page = openPage(unitIntent("startup_first", null)).get();
        // The widget name and its JSON options travel as the two strings of a JSON array;
        // shareType 1 is WEIXIN_CIRCLE in Share's table.
        Pdu.cmd.run(page, "openWidget", "[\"share\",\"{\\\"shareType\\\":1,\\\"title\\\":\\\"T\\\",\\\"description\\\":\\\"D\\\","
                + "\\\"thumbUrl\\\":\\\"http://localhost/t.png\\\",\\\"shareUrl\\\":\\\"http://localhost/s\\\"}\"]");
        // The test expects a chooser whose title joins the share title with the platform name, and
        // whose send intent holds the description and the link separated by a newline.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("T (WEIXIN_CIRCLE)", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("T", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("D\nhttp://localhost/s", send.getStringExtra(Intent.EXTRA_TEXT));

        // Options given as a JSON array rather than an object start no activity.
        Pdu.cmd.run(page, "openWidget", "[\"share\",\"[1]\"]");
        assertNull(shadowOf(page).getNextStartedActivity());

        // Both callback activities must finish during setup.
        assertTrue(Robolectric.buildActivity(WBShareActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }

    @Test
    public void pastePutsUrlOnClipboard() {
        Activity page = openPage(unitIntent("startup_first", null)).get();
        Pdu.cmd.run(page, "openWidget", "[\"paste\",\"{\\\"url\\\":\\\"http://localhost/p\\\"}\"]");
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads back the first item of the primary clip, which Paste set from the url option.
        assertEquals("http://localhost/p", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
