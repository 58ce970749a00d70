/*
 * Passes text to Logger at error level, through its installed adapters.
 */
package cn.net.eldatia.liantigou.futures.utils;

import com.orhanobut.logger.Logger;

public class LogUtil {
    public static void e(String text) {
        Logger.e(text);
    }
}
