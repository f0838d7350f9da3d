package com.solsaro.lib403.diamondBox;

import android.app.Fragment;
import android.widget.ListView;

import com.solsaro.lib403.Resources2;
import com.solsaro.lib403.StartExample;
import com.solsaro.lib403.ble.BleService;

import org.robolectric.Robolectric;

/** Opens the parameters screen on the simulated box, as the main screen hands it over. */
public class ParametersScreen {
    public static DiamondBoxActivity open(BleService service) throws InterruptedException {
        service.setDeviceListener(service.getDeviceManager());
        DiamondBoxActivity activity = Robolectric.buildActivity(DiamondBoxActivity.class).setup().get();
        StartExample.run(300);
        return activity;
    }

    /** Opens a page through the sliding menu. */
    public static Fragment page(DiamondBoxActivity activity, int title) throws InterruptedException {
        ListView menu = (ListView) activity.findViewById(Resources2.Ids.listView);
        for (int i = 0; i < menu.getCount(); i++) {
            if (menu.getItemAtPosition(i).equals(activity.getString(title))) {
                menu.performItemClick(null, i, i);
            }
        }
        StartExample.run(300);
        return activity.getFragmentManager().findFragmentById(Resources2.Ids.lyt2);
    }
}
