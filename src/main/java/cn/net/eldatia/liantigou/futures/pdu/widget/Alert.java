package cn.net.eldatia.liantigou.futures.pdu.widget;

import android.widget.Toast;

import cn.net.eldatia.liantigou.futures.SkbApp;

/**
 * Shows a text to the user, from any thread.
 */
public class Alert {
    public static void open(final String text) {
        SkbApp.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SkbApp.getmContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
