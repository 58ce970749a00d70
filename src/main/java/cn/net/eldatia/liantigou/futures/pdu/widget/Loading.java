/*
 * A ProgressDialog bound to the given Activity that adds nothing to its behavior.
 */
package cn.net.eldatia.liantigou.futures.pdu.widget;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The page's loading dialog.
 */
public class Loading extends ProgressDialog {
    public Loading(Activity activity) {
        super(activity);
    }
}
