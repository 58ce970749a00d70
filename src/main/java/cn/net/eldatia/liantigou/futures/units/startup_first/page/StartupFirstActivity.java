/*
 * The startup_first unit's page; a reload rebuilds it through recreate.
 */
package cn.net.eldatia.liantigou.futures.units.startup_first.page;

import cn.net.eldatia.liantigou.futures.pdu.utils.BaseContainerUnitActivity;

/**
 * The first unit's page.
 */
public class StartupFirstActivity extends BaseContainerUnitActivity {
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each return to the page can start another passive command.
        passivecmd();
    }

    @Override
    public void reload(String option) {
        recreate();
    }
}
