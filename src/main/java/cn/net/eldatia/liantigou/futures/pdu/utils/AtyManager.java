/*
 * Process-wide registry of unit pages: containers maps a container key to its page, and activities
 * lists the pages that removeUnitActivity scans. addContainerActivity fills both, while
 * removeContainerActivity and removeActivity each clear only one of them, so a page that leaves
 * needs both calls.
 */
package cn.net.eldatia.liantigou.futures.pdu.utils;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry of the open unit pages, and of each container's page.
 */
public class AtyManager {
    private static final AtyManager instance = new AtyManager();
    final Map<String, Activity> containers = new HashMap<>();
    final List<BaseContainerUnitActivity> activities = new ArrayList<>();

    public static AtyManager getInstance() {
        return instance;
    }

    public void addContainerActivity(BaseContainerUnitActivity activity, String containerKey) {
        containers.put(containerKey, activity);
        activities.add(activity);
    }

    public void removeContainerActivity(String containerKey) {
        containers.remove(containerKey);
    }

    public void removeActivity(Activity activity, String unitKey) {
        activities.remove(activity);
    }

    /**
     * Finishes each open page of the unit with result 4 and data.
     */
    public void removeUnitActivity(String unitKey, Intent data) {
        // Loops over a copy so that pages leaving activities while they finish cannot disturb the
        // iteration; pages with a null baseUnit are skipped.
        for (BaseContainerUnitActivity activity : new ArrayList<>(activities)) {
            if (activity.baseUnit != null && unitKey.equals(activity.baseUnit.unitKey)) {
                activity.setResult(4, data);
                activity.finish();
            }
        }
    }
}
