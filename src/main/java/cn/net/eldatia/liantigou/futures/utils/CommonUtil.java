package cn.net.eldatia.liantigou.futures.utils;

import android.content.Context;

import cn.net.eldatia.liantigou.futures.SkbApp;

import java.io.File;
import java.util.UUID;

public class CommonUtil {
    /**
     * Makes the image cache folder and returns its path.
     */
    public static String setImageDownPath() {
        File dir = new File(SkbApp.getmContext().getCacheDir(), "image");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * This install's client code, made on first use.
     */
    public static String getclientcode(Context context) {
        SharedPreferencesHelper sp = new SharedPreferencesHelper(context, "common");
        String clientcode = (String) sp.getSharedPreference("clientcode", null);
        if (clientcode == null) {
            clientcode = UUID.randomUUID().toString();
            sp.put("clientcode", clientcode);
        }
        return clientcode;
    }
}
