/*
 * Drives the parameters screen for tests. It selects a box on the service, opens
 * DiamondBoxActivity and waits until a fragment sits in lyt2. page switches pages by clicking the
 * sliding menu entry whose text matches a string resource, then waits until lyt2 holds a different
 * fragment or the activity is finishing.
 */
package com.solsaro.lib403.diamondBox;

import android.app.Fragment;
import android.widget.ListView;

import com.solsaro.device.DiamondBox;
import com.solsaro.lib403.Resources2;
import com.solsaro.lib403.StartExample;
import com.solsaro.lib403.ble.BleService;

/** Opens the parameters screen on the simulated box, as the main screen hands it over. */
public class ParametersScreen {
    public static DiamondBoxActivity open(BleService service) throws InterruptedException {
        // Callers need a started service, since this asks it for its simulated box.
        return open(service, service.getSimulatedBox());
    }

    /** Opens it on the box the main screen selected, once its first page shows. */
    public static DiamondBoxActivity open(BleService service, DiamondBox box) throws InterruptedException {
        service.setSelectedDevice(box);
        DiamondBoxActivity activity = StartExample.open(DiamondBoxActivity.class);
        // Waiting for a fragment in lyt2 keeps callers from reading page views before the first
        // page is attached.
        StartExample.until(() -> activity.getFragmentManager().findFragmentById(Resources2.Ids.lyt2) != null);
        return activity;
    }

    /** Opens a page through the sliding menu. */
    public static Fragment page(DiamondBoxActivity activity, int title) throws InterruptedException {
        // The wait below ends only once lyt2 holds another instance than this one.
        Fragment shown = activity.getFragmentManager().findFragmentById(Resources2.Ids.lyt2);
        ListView menu = (ListView) activity.findViewById(Resources2.Ids.listView);
        for (int i = 0; i < menu.getCount(); i++) {
            if (menu.getItemAtPosition(i).equals(activity.getString(title))) {
                menu.performItemClick(null, i, i);
            }
        }
        // isFinishing also ends the wait when the chosen entry closes the screen or when no page
        // ever shows, as with no box selected.
        StartExample.until(() -> activity.isFinishing()
                || activity.getFragmentManager().findFragmentById(Resources2.Ids.lyt2) != shown);
        // This may be null when the activity finished without a page.
        return activity.getFragmentManager().findFragmentById(Resources2.Ids.lyt2);
    }
}
