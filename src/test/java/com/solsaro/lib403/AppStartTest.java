/*
 * Checks the app's start path on the simulated box. StartExample.startService starts the service
 * the application asked for and binds it, then the main screen is built and must show the
 * simulated box once it has loaded. The @After method calls end(), which ends what each test
 * started, so no service outlives its test.
 */
package com.solsaro.lib403;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.widget.TextView;

import com.solsaro.device.DiamondBox;
import com.solsaro.lib403.ble.BleService;
import com.solsaro.lib403.diamondBox.StartStopActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsServiceInForegroundAndMainScreenShowsSimulatedBox() throws Exception {
        // A started service must have put itself in the foreground, and its notification must use
        // the green plane drawable as its icon.
        BleService service = StartExample.startService();
        Notification foreground = shadowOf(service).getLastForegroundNotification();
        assertNotNull(foreground);
        assertEquals(Resources2.Drawables.notification_plane_icon_green, foreground.icon);

        // Built directly rather than through StartExample.screen, so end() does not finish this
        // screen.
        StartStopActivity activity = Robolectric.buildActivity(StartStopActivity.class).setup().get();
        TextView name = (TextView) activity.findViewById(Resources2.Ids.txtModelName);
        // The model name is filled in after the screen has the service, so the test waits for
        // non-empty text before comparing.
        StartExample.until(() -> name.getText().length() > 0);
        assertEquals("Demo model", name.getText().toString());
        assertTrue(activity.findViewById(Resources2.Ids.btnParameters).isEnabled());
        assertEquals(service.getSimulatedBox(), service.getSelectedDevice());
    }

    @Test
    public void aSecondStartKeepsTheSetupAndABoundOnlyServiceStopsCleanly() {
        BleService service = StartExample.startService();
        DiamondBox box = service.getSimulatedBox();
        // A second start command, with start id 2, must keep the simulated box it already has
        // rather than make another.
        service.onStartCommand(new Intent(service, BleService.class), 0, 2);
        assertSame(box, service.getSimulatedBox());

        // A service that is only bound, never started, must get through create, bind and destroy
        // without throwing.
        Robolectric.buildService(BleService.class).create().bind().destroy();
    }

    @After
    public void endWhatItStarted() {
        StartExample.end();
    }
}
