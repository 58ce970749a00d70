package cn.net.liantigou.pdu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.net.eldatia.liantigou.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.liantigou.futures.utils.LogUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;

/**
 * The runtime that unit pages run on: its data pool (dp) and its commands (cmd).
 */
public class Pdu {
    public static DataPool dp;
    public static Cmd cmd;
    private static String unitPackage;

    public static void init(Context context, String appKey, String appVersion, String unitPackage) {
        Pdu.unitPackage = unitPackage;
        dp = new DataPool(context.getSharedPreferences("pdu." + appKey, Context.MODE_PRIVATE));
        cmd = new Cmd();
    }

    /**
     * String values by key, kept across starts.
     */
    public static class DataPool {
        private final SharedPreferences sp;

        DataPool(SharedPreferences sp) {
            this.sp = sp;
        }

        public String get(String key) {
            return sp.getString(key, null);
        }

        public void set(String key, String value) {
            sp.edit().putString(key, value).apply();
        }
    }

    public static class Cmd {
        /**
         * "openUnit" starts the unit's page for result (request code 1); any other cmdType names
         * a command method (Activity, String, String) of the page, whose two strings param holds
         * as a JSON array. A command that can't run is logged.
         */
        public void run(Activity activity, String cmdType, String param) {
            try {
                if ("openUnit".equals(cmdType)) {
                    JSONObject json = JSON.parseObject(param);
                    String unitKey = json.getString("unit");
                    StringBuilder name = new StringBuilder();
                    for (String word : unitKey.split("_")) {
                        name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
                    }
                    Intent intent = new Intent(activity, Class.forName(
                            unitPackage + "." + unitKey + ".page." + name + "Activity"));
                    intent.putExtra("unit", new BaseUnit(unitKey, json.getString("container")));
                    activity.startActivityForResult(intent, 1);
                    return;
                }
                JSONArray args = JSON.parseArray(param);
                for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
                    try {
                        Method method = c.getDeclaredMethod(cmdType, Activity.class, String.class, String.class);
                        method.setAccessible(true);
                        method.invoke(activity, activity, args.getString(0), args.getString(1));
                        return;
                    } catch (NoSuchMethodException e) {
                        // look in the superclass
                    }
                }
                throw new NoSuchMethodException(cmdType);
            } catch (Exception e) {
                LogUtil.e("cmd " + cmdType + " " + param + " failed: " + (e.getCause() != null ? e.getCause() : e));
            }
        }
    }
}
