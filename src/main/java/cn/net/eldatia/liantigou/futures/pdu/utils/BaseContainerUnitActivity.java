/*
 * Provides an abstract base for activities that host a "unit". Each instance reads the BaseUnit
 * parcelled under the intent extra "unit" and registers with AtyManager under its containerKey, or
 * under "main" if there is none. In onDestroy it removes its registrations again. Results from
 * child activities with request code 1 and result 3 or 4 carry action and options extras, which
 * are turned into a reload or a Pdu command. passivecmd picks at most one stored passive command
 * for the current unit, by filtering, frequency, priority and time, then records it and runs it.
 * Subclasses supply reload.
 */
package cn.net.eldatia.liantigou.futures.pdu.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import cn.net.liantigou.pdu.Pdu;
import cn.net.eldatia.liantigou.futures.pdu.widget.Loading;
import cn.net.eldatia.liantigou.futures.pdu.widget.Paste;
import cn.net.eldatia.liantigou.futures.pdu.widget.Share;
import cn.net.eldatia.liantigou.futures.utils.JsonUtil;
import cn.net.eldatia.liantigou.futures.utils.PassiveCmdUtil;
import cn.net.eldatia.liantigou.futures.utils.SharedPreferencesHelper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;
import java.util.Map;

public abstract class BaseContainerUnitActivity extends AppCompatActivity {
    /**
     * Null when the intent carries no "unit" extra; its unitKey and containerKey key the
     * AtyManager entries.
     */
    public BaseUnit baseUnit;
    public Loading loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseUnit = getIntent().getExtras().getParcelable("unit");
        if (baseUnit != null) {
            AtyManager.getInstance().addContainerActivity(this, baseUnit.containerKey);
        } else {
            AtyManager.getInstance().addContainerActivity(this, "main");
        }
        // Each activity creates its own Loading widget in onCreate for subclasses to use.
        loading = new Loading(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result 3 or 4 is handled, and data must then carry an "action"
        // extra; every other result is ignored.
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case 3:
                    case 4:
                        String action = data.getStringExtra("action");
                        String options = data.getStringExtra("options");
                        backAction(action, options);
                        break;
                }
                break;
        }
    }

    /**
     * Called with the options string when a child activity returns the action "reload".
     */
    public abstract void reload(String option);

    /**
     * Finishes the given activity with result code 3 and action/options extras. Null becomes an
     * empty string, so a parent of this class that gets the result reaches backAction.
     */
    private void back(Activity activity, String action, String options) {
        Intent data = activity.getIntent();
        data.putExtra("action", action == null ? "" : action);
        data.putExtra("options", options == null ? "" : options);
        activity.setResult(3, data);
        activity.finish();
    }

    /**
     * The activity must be a BaseContainerUnitActivity; otherwise the cast throws. AtyManager
     * finishes the unit by its unitKey and gets the action/options intent.
     */
    private void closeUnit(Activity activity, String action, String options) {
        BaseContainerUnitActivity baseUnitActivity = (BaseContainerUnitActivity) activity;
        Intent data = baseUnitActivity.getIntent();
        data.putExtra("action", action == null ? "" : action);
        data.putExtra("options", options == null ? "" : options);
        AtyManager.getInstance().removeUnitActivity(baseUnitActivity.baseUnit.unitKey, data);
    }

    /**
     * Only "reload" and "cmd" do anything. For "cmd", options such as {"action":"x","param":"y"}
     * run Pdu.cmd with cmdType "x" and param "y".
     */
    private void backAction(String action, String options) {
        switch (action) {
            case "reload":
                reload(options);
                break;
            case "cmd":
                Map<String, Object> map = JsonUtil.toJSONObject(options, Map.class);
                String cmdType = (String) map.get("action");
                String param = (String) map.get("param");
                cmd(cmdType, param);
                break;
        }
    }

    public void changeFragment(BaseUnit baseUnit) {
    }

    private void cmd(String cmdType, String param) {
        Pdu.cmd.run(this, cmdType, param);
    }

    /**
     * For "share", a missing shareType reads as 0, since fastjson getIntValue returns 0. For
     * "paste" only the url field is used. Unknown widget names are ignored.
     */
    private void openWidget(Activity activity, String widget, String options) {
        switch (widget) {
            case "share":
                Share share = new Share(activity);
                JSONObject shareJsonObj = JsonUtil.toJSONObject(options);
                if (shareJsonObj != null) {
                    int shareType = shareJsonObj.getIntValue("shareType");
                    String title = shareJsonObj.getString("title");//标题
                    String description = shareJsonObj.getString("description");//描述
                    String thumbUrl = shareJsonObj.getString("thumbUrl");//缩略图
                    String shareUrl = shareJsonObj.getString("shareUrl");//分享链接
                    share.open(shareType, title, description, thumbUrl, shareUrl);
                }
                break;
            case "paste":
                Paste paste = new Paste(activity);
                JSONObject pasteJsonObj = JsonUtil.toJSONObject(options);
                if (pasteJsonObj != null) {
                    String url = pasteJsonObj.getString("url");//url
                    paste.open(url);
                }
                break;
            case "alert":

                break;
            case "confirm":

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (baseUnit != null) {
            AtyManager.getInstance().removeActivity(this, baseUnit.unitKey);
            // The container entry is removed only when containerKey is non-empty.
            if (!TextUtils.isEmpty(baseUnit.containerKey)) {
                AtyManager.getInstance().removeContainerActivity(baseUnit.containerKey);
            }
        }
    }

    //被动指令
    public void passivecmd() {
        // Runs in order: collect, filter by unit, filter by frequency, keep the top priority, keep
        // the latest time, record, execute. When nothing survives the filters, no command runs.
        SharedPreferencesHelper sp = new SharedPreferencesHelper(this, "common");
        JSONArray passivecmdArray = new JSONArray();
        JSONArray privateArray = new JSONArray();
        //2.1获取全部公共
        String publicData = Pdu.dp.get("o.shikaobang.jiangsu.public");
        //2.2获取全部私有
        String privateData = Pdu.dp.get("o.shikaobang.jiangsu.private");
        // Each top-level value must itself be a JSON object. It is tagged with its type; private
        // entries are also kept in privateArray for later removal.
        JSONObject publicObj = JsonUtil.toJSONObject(publicData);
        if (publicObj != null) {
            for (Iterator<String> sIterator = publicObj.keySet().iterator(); sIterator.hasNext(); ) {
                String key = sIterator.next();
                JSONObject addObj = publicObj.getJSONObject(key);
                addObj.put("type", "public");
                passivecmdArray.add(addObj);
            }
        }
        JSONObject privateObj = JsonUtil.toJSONObject(privateData);
        if (privateObj != null) {
            for (Iterator<String> sIterator = privateObj.keySet().iterator(); sIterator.hasNext(); ) {
                String key = sIterator.next();
                JSONObject addObj = privateObj.getJSONObject(key);
                addObj.put("type", "private");
                privateArray.add(addObj);
                passivecmdArray.add(addObj);
            }
        }
        //2.3筛选当前单元中的指令
        JSONArray unitArray = new JSONArray();
        for (int i = 0; i < passivecmdArray.size(); i++) {
            JSONObject json = passivecmdArray.getJSONObject(i);
            String unitData = JsonUtil.getJsonData(json, "unit");
            // This is a substring test on the unit field, so "all" or the current unitKey anywhere
            // in it matches; for example unitKey "home" also matches a unit of "home2".
            if (unitData.contains("all")) {
                unitArray.add(json);
            } else if (unitData.contains(baseUnit.unitKey)) {
                unitArray.add(json);
            }
        }
        //2.4筛选符合频率指令
        JSONArray freqArray = new JSONArray();
        for (int i = 0; i < unitArray.size(); i++) {
            JSONObject json = unitArray.getJSONObject(i);
            //筛选公共频率
            if (json.getString("type").equals("public")) {
                // A stored time of 0 means this id has never run. Times are compared in seconds,
                // because localTime divides milliseconds by 1000.
                long time = PassiveCmdUtil.getInstance().getTime(json.getString("id"));
                //当前时间戳
                long localTime = System.currentTimeMillis() / 1000;
                switch (json.getString("freq")) {
                    case "null":
                        //不做限制,在指令前不为null情况下，每次都走
                        freqArray.add(json);
                        break;
                    case "once"://一次
                        if (time == 0) {
                            freqArray.add(json);
                        }
                        break;
                    case "1d"://一天一次
                        if (time == 0) {
                            freqArray.add(json);
                        } else {
                            // The interval must be strictly exceeded. For example, last run at
                            // 1000 and now 87401 gives 86401 > 86400, so the command passes; at
                            // 87400 it does not.
                            if (localTime - time > 24 * 60 * 60) {
                                freqArray.add(json);
                            }
                        }
                        break;
                    case "2d"://两天一次
                        if (time == 0) {
                            freqArray.add(json);
                        } else {
                            if (localTime - time > 2 * 24 * 60 * 60) {
                                freqArray.add(json);
                            }
                        }
                        break;
                    case "3d"://三天一次
                        if (time == 0) {
                            freqArray.add(json);
                        } else {
                            if (localTime - time > 3 * 24 * 60 * 60) {
                                freqArray.add(json);
                            }
                        }
                        break;
                    case "reboot":
                        // Passes only when the "reboot" value in the "common" preferences is later
                        // than the last run time. With both at 0 it does not pass. Any freq value
                        // not listed drops the command.
                        if ((long) sp.getSharedPreference("reboot", 0L) > time) {
                            freqArray.add(json);
                        }
                        break;
                }
            } else {//私有直接加入
                // Private commands skip the frequency check.
                freqArray.add(json);
            }
        }
        //2.5比较优先级（首先找到优先级最大的，如果有多个优先级最大的，取time最大的）
        //找到优先级
        int maxPri = 0;
        // maxPri starts from the first entry, so it works when every priority is negative.
        if (freqArray.size() > 0) {
            maxPri = freqArray.getJSONObject(0).getIntValue("pri");
            for (int i = 0; i < freqArray.size(); i++) {
                int pri = freqArray.getJSONObject(i).getIntValue("pri");
                if (pri > maxPri) {
                    maxPri = pri;
                }
            }
        }
        //筛选出最高优先级的指令
        JSONArray priArray = new JSONArray();
        if (freqArray.size() > 0) {
            for (int i = 0; i < freqArray.size(); i++) {
                int tempPri = freqArray.getJSONObject(i).getIntValue("pri");
                if (maxPri == tempPri) {
                    priArray.add(freqArray.getJSONObject(i));
                }
            }
        }
        //找到最靠近当前时间
        long lastTime = 0;
        // Ties on priority are broken by the largest "time". For example, priorities [2,5,5] with
        // times [900,100,300] leave the last entry.
        if (priArray.size() > 0) {
            lastTime = priArray.getJSONObject(0).getLongValue("time");
            for (int i = 0; i < priArray.size(); i++) {
                long time = priArray.getJSONObject(i).getLongValue("time");
                if (time > lastTime) {
                    lastTime = time;
                }
            }
        }
        JSONObject doJson = null;
        if (priArray.size() > 0) {
            for (int i = 0; i < priArray.size(); i++) {
                // If several entries share both the top priority and the latest time, the first in
                // array order wins.
                if (priArray.getJSONObject(i).getLongValue("time") == lastTime) {
                    doJson = priArray.getJSONObject(i);
                    break;
                }
            }
            //2.6执行指令
            switch (doJson.getString("type")) {
                case "public":
                    //记录指令时间
                    if (PassiveCmdUtil.getInstance().getTime(doJson.getString("id")) == 0) {
                        PassiveCmdUtil.getInstance().add(doJson.getString("id"));
                    } else {
                        PassiveCmdUtil.getInstance().updataTime(doJson.getString("id"));
                    }
                    break;
                case "private":
                    // For a private command, removePrivateInPdu gets its destroy, cat and subcat
                    // fields and the full private list.
                    String destroy = doJson.getString("destroy");
                    //如果是私有，则判断是否删除，然后把已执行的,或者删除的指令删除
                    PassiveCmdUtil.getInstance().removePrivateInPdu(destroy, doJson.getString("cat"), doJson.getString("subcat"), privateArray);
                    break;
            }
            // Dotted paths read nested fields, so the object needs cmd.cmdType and cmd.param.
            String cmdType = JsonUtil.getJsonData(doJson, "cmd.cmdType");
            String cmdParam = JsonUtil.getJsonData(doJson, "cmd.param");
            Pdu.cmd.run(this, cmdType, cmdParam);
        }
    }
}
