package cn.net.eldatia.liantigou.futures.units.startup.page;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.net.eldatia.liantigou.futures.utils.SharedPreferencesHelper;
import cn.net.liantigou.pdu.Pdu;

/**
 * The launcher: records this start's time for the "reboot" passive commands, then opens the
 * first unit.
 */
public class StartupActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new SharedPreferencesHelper(this, "common").put("reboot", System.currentTimeMillis() / 1000);
        Pdu.cmd.run(this, "openUnit", "{\"unit\":\"startup_first\"}");
        finish();
    }
}
