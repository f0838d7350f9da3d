/*
 * Builds the full set of device notification listeners for one DiamondBox and returns them as a
 * list for the caller to register. Per-battery checks are created once for index 0 and once for
 * index 1, and receiver checks for indices 0 to 3. Device-wide checks are created once each, and
 * all listeners share the same context and device.
 */
package com.solsaro.lib403.diamondBox;

import android.content.Context;

import com.solsaro.a.b.listeners.Listener;
import com.solsaro.device.DiamondBox;
import com.solsaro.lib403.diamondBox.notifications.BatteryConnectedNotification;
import com.solsaro.lib403.diamondBox.notifications.BatteryDisconnectedNotification;
import com.solsaro.lib403.diamondBox.notifications.LowCapacityNotification;
import com.solsaro.lib403.diamondBox.notifications.LowVoltageNotification;
import com.solsaro.lib403.diamondBox.notifications.QuartzFailureNotification;
import com.solsaro.lib403.diamondBox.notifications.ReceiverNotification;
import com.solsaro.lib403.diamondBox.notifications.TemperatureNotification;
import com.solsaro.lib403.diamondBox.notifications.VoltageRegulatorNotification;
import com.solsaro.lib403.diamondBox.notifications.WatchdogNotification;

import java.util.ArrayList;

public class NotificationFactory {
    /**
     * Returns a new list of 21 listeners on each call; activity is passed only to the
     * battery-connected notifications.
     */
    public static ArrayList<Listener> createNotifications(DiamondBox diamondBox, Context context, Class activity){
        ArrayList<Listener> notifications = new ArrayList<Listener>();
        //low capacity for battery left
        notifications.add(new LowCapacityNotification(context, diamondBox, (byte) 0));
        // The same low-capacity check for battery index 1.
        notifications.add(new LowCapacityNotification(context, diamondBox, (byte) 1));
        //low voltage for battery left
        notifications.add(new LowVoltageNotification(context, diamondBox, (byte) 0));
        // The same low-voltage check for battery index 1.
        notifications.add(new LowVoltageNotification(context, diamondBox, (byte) 1));
        //battery connected left
        notifications.add(new BatteryConnectedNotification(context, diamondBox, (byte) 0, activity));
        //battery connected right
        notifications.add(new BatteryConnectedNotification(context, diamondBox, (byte) 1, activity));
        //battery disconnected left
        notifications.add(new BatteryDisconnectedNotification(context, diamondBox, (byte) 0));
        //battery disconnected right
        notifications.add(new BatteryDisconnectedNotification(context, diamondBox, (byte) 1));
        //watchdog
        notifications.add(new WatchdogNotification(context, diamondBox));
        //receiver 0
        notifications.add(new ReceiverNotification(context, diamondBox, (byte) 0));
        //receiver 1
        notifications.add(new ReceiverNotification(context, diamondBox, (byte) 1));
        //receiver 2
        notifications.add(new ReceiverNotification(context, diamondBox, (byte) 2));
        //receiver 3
        notifications.add(new ReceiverNotification(context, diamondBox, (byte) 3));
        //Xtal fail
        notifications.add(new QuartzFailureNotification(context, diamondBox));
        //voltage regulators
        notifications.add(new VoltageRegulatorNotification(context, diamondBox, 524288));
        // Together with the entry above, six regulator checks are created, each with a different
        // single bit, from 1 << 19 (524288) up to 1 << 24 (16777216).
        notifications.add(new VoltageRegulatorNotification(context, diamondBox, 1048576));
        notifications.add(new VoltageRegulatorNotification(context, diamondBox, 2097152));
        notifications.add(new VoltageRegulatorNotification(context, diamondBox, 4194304));
        notifications.add(new VoltageRegulatorNotification(context, diamondBox, 8388608));
        notifications.add(new VoltageRegulatorNotification(context, diamondBox, 16777216));
        //temperature
        notifications.add(new TemperatureNotification(context, diamondBox));
        // The caller owns the list; nothing here registers the listeners with the device.
        return notifications;
    }
}
