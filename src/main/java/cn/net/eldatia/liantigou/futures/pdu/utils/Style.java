/*
 * Keeps one shared instance that getInstance returns; it holds no state.
 */
package cn.net.eldatia.liantigou.futures.pdu.utils;

/**
 * The app's page style.
 */
public class Style {
    private static final Style instance = new Style();

    public static Style getInstance() {
        return instance;
    }
}
