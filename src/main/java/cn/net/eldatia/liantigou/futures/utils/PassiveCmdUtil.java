package cn.net.eldatia.liantigou.futures.utils;

import android.text.TextUtils;

import cn.net.eldatia.liantigou.futures.SkbApp;
import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;

/**
 * When each public passive command last ran, and the removal of private ones from Pdu's data.
 */
public class PassiveCmdUtil {
    private static final String PRIVATE_KEY = "o.shikaobang.jiangsu.private";
    private static final PassiveCmdUtil instance = new PassiveCmdUtil();

    public static PassiveCmdUtil getInstance() {
        return instance;
    }

    /**
     * The last run time in seconds; 0 when the command never ran.
     */
    public long getTime(String id) {
        return (long) times().getSharedPreference(id, 0L);
    }

    public void add(String id) {
        updataTime(id);
    }

    public void updataTime(String id) {
        times().put(id, System.currentTimeMillis() / 1000);
    }

    private SharedPreferencesHelper times() {
        return new SharedPreferencesHelper(SkbApp.getmContext(), "passivecmd");
    }

    /**
     * The run command's entries (same cat and subcat) leave Pdu's private data; with destroy "1",
     * every private command of that cat does.
     */
    public void removePrivateInPdu(String destroy, String cat, String subcat, JSONArray privateArray) {
        JSONObject privateObj = JsonUtil.toJSONObject(Pdu.dp.get(PRIVATE_KEY));
        for (Iterator<Object> it = privateObj.values().iterator(); it.hasNext(); ) {
            JSONObject json = (JSONObject) it.next();
            if (TextUtils.equals(cat, json.getString("cat"))
                    && ("1".equals(destroy) || TextUtils.equals(subcat, json.getString("subcat")))) {
                it.remove();
            }
        }
        Pdu.dp.set(PRIVATE_KEY, privateObj.toJSONString());
    }
}
