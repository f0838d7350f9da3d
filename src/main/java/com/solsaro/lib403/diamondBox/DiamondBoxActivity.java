/*
 * Hosts the parameter pages of the box selected in BleService, inside a sliding menu whose list
 * mirrors PAGES. onCreate builds the menu and binds to the service. When the binder arrives, the
 * selected device is stored and page 1 is shown unless a page already fills the container; the
 * activity closes if no device is selected. Menu clicks go through showPage, which maps the title
 * id to a fragment and replaces the content, while the Save button writes the parameters on a
 * background thread and toasts the result.
 */
package com.solsaro.lib403.diamondBox;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.solsaro.device.DiamondBox;
import com.solsaro.lib403.AnalyticsLogger;
import com.solsaro.lib403.Resources2;
import com.solsaro.lib403.ble.BleService;
import com.solsaro.util.ProgressListener;

/**
 * Parameters of the box that the main screen selected, one page at a time; the sliding menu leads
 * to the pages.
 */
public class DiamondBoxActivity extends Activity {
    /**
     * Menu order: showPage indexes this array by list position, so entry 0 closes the screen and
     * the last entry falls through to HelperFragment.
     */
    private static final int[] PAGES = {Resources2.Strings.Status, Resources2.Strings.General,
            Resources2.Strings.Batteries, Resources2.Strings.Channels_description,
            Resources2.Strings.Outputs_configuration, Resources2.Strings.Servos_matching,
            Resources2.Strings.Sequencers, Resources2.Strings.Telemetry, Resources2.Strings.Peripherals,
            Resources2.Strings.Tools, Resources2.Strings.Helpers};

    /**
     * Set before super.onCreate: the fragments read it when they attach.
     */
    public SlidingMenu slidingMenu;
    /**
     * Null until the service connects; showPage shows no page while it is null.
     */
    private DiamondBox device;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The cast throws ClassCastException if the selected device is not a DiamondBox.
            device = (DiamondBox) ((BleService.LocalBinder) binder).getService().getSelectedDevice();
            if (device == null) {
                finish();
            } else if (getFragmentManager().findFragmentById(Resources2.Ids.lyt2) == null) {
                showPage(1);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        slidingMenu = new SlidingMenu(this);
        // The pages come back once the box is known, not from the saved state.
        super.onCreate(null);
        View menu = getLayoutInflater().inflate(Resources2.Layouts.menu_diamond_box, null);
        slidingMenu.setContent(getLayoutInflater().inflate(Resources2.Layouts.activity_diamond_box, null));
        // Passes the screen width minus the offset dimension, e.g. 1080 px minus 120 px gives 960.
        slidingMenu.setMenu(menu, getResources().getDisplayMetrics().widthPixels
                - getResources().getDimensionPixelSize(Resources2.Dimens.sliding_menu_offset));
        setContentView(slidingMenu);

        // Titles are resolved once here; list positions equal PAGES indices, which showPage relies
        // on.
        String[] names = new String[PAGES.length];
        for (int i = 0; i < PAGES.length; i++) {
            names[i] = getString(PAGES[i]);
        }
        ListView list = (ListView) menu.findViewById(Resources2.Ids.listView);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showPage(position);
            }
        });
        menu.findViewById(Resources2.Ids.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveParameters();
            }
        });
        // Without BIND_AUTO_CREATE the binding does not start the service itself; the connection
        // arrives once the service is running.
        bindService(new Intent(this, BleService.class), serviceConnection, Context.BIND_IMPORTANT);
    }

    @Override
    protected void onDestroy() {
        // Paired with the bind in onCreate, so the binding spans the whole activity lifetime.
        unbindService(serviceConnection);
        super.onDestroy();
    }

    public DiamondBox getDevice() {
        return device;
    }

    void showPage(int position) {
        int title = PAGES[position];
        // Logged before the checks, so a click is recorded even when it shows no page.
        AnalyticsLogger.logMenuClick(getString(title));
        slidingMenu.showContent();
        Fragment page;
        // Titles are compared by resource id, so every PAGES entry must be a distinct string id.
        if (title == Resources2.Strings.Status) {
            finish();
            return;
        } else if (device == null) {
            // Each page needs the box: none yet, as before the service answers, or none any more.
            return;
        } else if (title == Resources2.Strings.General) page = new OutputConfigFragment();
        else if (title == Resources2.Strings.Batteries) page = new BatteryFragment();
        else if (title == Resources2.Strings.Channels_description) page = new ChannelDescriptionFragment();
        else if (title == Resources2.Strings.Outputs_configuration) page = new OutputsConfigurationFragment();
        else if (title == Resources2.Strings.Servos_matching) page = new ServoMatchingFragment();
        else if (title == Resources2.Strings.Sequencers) page = new SequencerFragment();
        else if (title == Resources2.Strings.Telemetry) page = new TelemetryFragment();
        else if (title == Resources2.Strings.Peripherals) page = new PeripheralsFragment();
        else if (title == Resources2.Strings.Tools) page = new ToolsFragment();
        else page = new HelperFragment();
        setTitle(title);
        // replace swaps out whatever page sits in lyt2, the same container onServiceConnected
        // tests before showing its first page.
        getFragmentManager().beginTransaction().replace(Resources2.Ids.lyt2, page).commit();
    }

    /**
     * Saves the parameters in the box's flash, off the main thread, and tells how it went.
     */
    public void saveParameters() {
        // Read on the main thread before the worker starts, so the worker never reads the field
        // itself.
        final DiamondBox box = device;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The progress listener ignores updates; only the final boolean is used.
                final boolean saved = box.save(new ProgressListener() {
                    @Override
                    public void onProgress(float progress) {
                    }
                });
                // The toast must be made on the UI thread, hence the hop back.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ControlDialogs.makeToast(DiamondBoxActivity.this,
                                saved ? Resources2.Strings.save_succeeded : Resources2.Strings.save_failed,
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, "saveParameters").start();
    }
}
