/*
 * Runs as a sticky foreground service that keeps a map of BLE devices keyed by address. It
 * restores them from shared preferences when Bluetooth is on and disconnects them when it turns
 * off. A notification lists each device's name and status. onStartCommand does the one-time setup:
 * it registers bleReceiver for system and app-local broadcasts, builds a DiamondBox wired to a
 * DeviceController, gets the adapter and enters the foreground. The receiver then routes
 * broadcasts to device setup or teardown, preference saves and a throttled notification refresh. A
 * daemon timer rebroadcasts the address of the ready device with the strongest RSSI, which comes
 * back through that receiver.
 */
package com.solsaro.lib403.ble;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.solsaro.a.b.a.records.QuadByteRecord;
import com.solsaro.a.b.scoring.FastCounter;
import com.solsaro.device.DeviceController;
import com.solsaro.device.DiamondBox;
import com.solsaro.lib403.BleCallbackImpl;
import com.solsaro.lib403.HandlerEventBus;
import com.solsaro.lib403.Resources2;
import com.solsaro.lib403.diamondBox.DiamondBoxActivity;
import com.solsaro.lib403.diamondBox.DiamondBoxBleDevice;
import com.solsaro.lib403.diamondBox.NotificationFactory;
import com.solsaro.lib403.diamondBox.StartStopActivity;
import com.solsaro.protocol.Connection;
import com.solsaro.protocol.PacketHeader;
import com.solsaro.protocol.ProtocolException;
import com.solsaro.util.ByteUtils;
import com.solsaro.util.Dispatcher;
import com.solsaro.util.LogSink;
import com.solsaro.util.Logger;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Service for managing connection and data communication with a GATT server hosted on a
 * given Bluetooth LE device.
 */
public class BleService extends Service {
    private final static String LOG_TAG = BleService.class.getSimpleName();


    /**
     * Returned by onBind; clients in the same process use it to reach this instance and call its
     * public methods directly.
     */
    private final IBinder binder = new LocalBinder();
    /**
     * Besides holding the box, a non-null value marks that onStartCommand's setup has run, which
     * also decides whether onDestroy unregisters the receiver.
     */
    private DiamondBox simulatedBox;
    /**
     * The Handler binds to the looper of the thread that creates the service, which for a
     * framework-created Service is the main thread.
     */
    private final Dispatcher eventHandler = new HandlerEventBus(new Handler());

    public void onDeviceManagerReady(DiamondBox deviceManager) {
    }
    /**
     * True between initializeDevices and deInitializeDevices; the receiver checks it so a repeated
     * STATE_ON does not load devices twice and STATE_TURNING_OFF tears them down only once.
     */
    private boolean serviceInitialized = false;
    /**
     * Keyed by Bluetooth address, so adding an address already present replaces the earlier entry.
     * HashMap order is unspecified, and it sets both the saved indices and the notification text
     * order.
     */
    private final HashMap<String, BleDevice> devices = new HashMap<>();

    private Connection selectedDevice = null;

    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Non-null only while the periodic closest-device scan is scheduled; updateClosestTimer keeps
     * it alive while either flag below is true.
     */
    private Timer closestDeviceTimer;
    private boolean closestDeviceActive = false;
    private boolean closestDeviceWanted = true;


    private LogSink bleCallback = new BleCallbackImpl(this);
    /**
     * One worker thread for delayed notification refreshes; lastUpdateTime holds the moment of the
     * last refresh that passed the throttle.
     */
    private ScheduledThreadPoolExecutor updateExecutor = new ScheduledThreadPoolExecutor(1);
    private long lastUpdateTime;

    /**
     * Scheduled 1500 ms after a throttled call, so by the time it runs the throttle check normally
     * lets it through.
     */
    private Runnable updateNotificationTask = new Runnable() {
        @Override
        public void run() {
            updateServiceNotification(false);
        }
    };
    /**
     * Address whose disconnect resets the notification target; set together with
     * notificationActivity in setNotificationTarget.
     */
    private String watchedAddress;


    public BleService() {
        Logger.logTagged(LOG_TAG, "constructor");
    }

    // Handles various events fired by the Service.
    private final BroadcastReceiver bleReceiver = new BroadcastReceiver() {
        // Both the system registration and the LocalBroadcastManager registration deliver here, so
        // system and app-local actions share this switch.
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    Logger.logTagged(LOG_TAG, "Broadcast received : ACTION_STATE_CHANGED " + state);
                    if (!serviceInitialized && state == BluetoothAdapter.STATE_ON) {
                        Logger.logTagged(LOG_TAG, "BluetoothAdapter.STATE_ON");
                        initializeDevices();
                    } else if (serviceInitialized && state == BluetoothAdapter.STATE_TURNING_OFF) {
                        Logger.logTagged(LOG_TAG, "BluetoothAdapter.STATE_TURNING_OFF");
                        deInitializeDevices();
                    } else if (state == BluetoothAdapter.STATE_OFF && restartOnBluetoothOn) {
                        // The flag is cleared before enable() so the next STATE_OFF does not
                        // re-enable the adapter again.
                        Logger.logTagged(LOG_TAG, "BluetoothAdapter.STATE_OFF, restart BLE");
                        restartOnBluetoothOn = false;
                        bluetoothAdapter.enable();
                    }
                    // Each adapter state change refreshes the notification, subject to the 1500 ms
                    // throttle.
                    updateServiceNotification(false);
                    break;

                case "com.solsaro.BleService.CLOSEST_DEVICE_AVAILABLE":
                    // The timer sends an empty address when no device is ready; then newClosest
                    // stays null.
                    if (closestDeviceActive) {
                        String address = intent.getStringExtra("com.solsaro.BleDevice.ADDRESS");
                        Logger.logTagged("wear", "closest " + address);
                        DiamondBox newClosest = null;
                        if (!address.equals("")) {
                            // The cast holds for stored devices because createDevice only builds
                            // DiamondBoxBleDevice instances.
                            newClosest = ((DiamondBoxBleDevice) getDevice(address)).getDevice();
                        }
                    onClosestDevice(newClosest, address);
                    }
                    break;
                case "com.solsaro.BleDevice.INITIALIZED":
                    Logger.logTagged(LOG_TAG, "Broadcast received : INITIALIZED");
                    updateServiceNotification(false);
                    // Saving here persists a device's name and password once it reports it is
                    // initialized.
                    savePreferences();
                    break;
                case "com.solsaro.BleDevice.DISCONNECTED":
                    Logger.logTagged(LOG_TAG, "Broadcast received : DISCONNECTED");
                    String uiDevice = intent.getStringExtra("com.solsaro.BleDevice.ADDRESS");
                    // An empty watched address never matches. When the watched device disconnects,
                    // a tap on the notification opens StartStopActivity and nothing is watched.
                    if (uiDevice.equals(watchedAddress) && !watchedAddress.equals("")) {
                        setNotificationTarget(StartStopActivity.class, "");
                    }
                    updateServiceNotification(false);
                    break;
                case "com.solsaro.lib403.diamondBox.BleDiamondBox.NAME_CHANGED":
                    Logger.logTagged(LOG_TAG, "Broadcast received : NAME_CHANGED");
                    savePreferences();
                    updateServiceNotification(false);
                    break;
                case "com.solsaro.BleDevice.ACTION_RSSI_AVAILABLE":
                    updateServiceNotification(false);
                    break;
                case Intent.ACTION_SCREEN_ON:
                    // Forced because refreshes are skipped while the screen is off; this catches
                    // the text up as soon as it turns on.
                    updateServiceNotification(true);
                    break;
            }
        }
    };
    /**
     * Static, so every instance shares it; onStartCommand decodes it before the first
     * buildNotification call sets it as the large icon.
     */
    private static Bitmap notificationIcon;
    private boolean restartOnBluetoothOn;
    private int pendingCount = 0;
    /**
     * Activity launched when the notification is tapped; read at each refresh, so
     * setNotificationTarget takes effect on the next one.
     */
    private Class notificationActivity = DiamondBoxActivity.class;

    private boolean useSimulator = true;
    /**
     * Drawn once in onStartCommand; startForeground and every later notify use it, so each refresh
     * replaces the foreground notification rather than adding one.
     */
    private int notificationId;


    private void onClosestDevice(DiamondBox device, String address) {

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logTagged(LOG_TAG, "onstartCommand");
        // Intents carrying action 1 or 2 are handled and return early. Any other first start runs
        // the full setup below; a later one finds it done.
        if (!handleServiceAction(intent) && simulatedBox == null) {

            // Decoded first because buildNotification, called below, puts this bitmap on the
            // notification.
            notificationIcon = BitmapFactory.decodeResource(getResources(), Resources2.Drawables.notification_info);

            Logger.logTagged(LOG_TAG, "!manageIntentAction");
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            registerReceiver(bleReceiver, filter);

            filter = new IntentFilter();
            filter.addAction("com.solsaro.BleService.CLOSEST_DEVICE_AVAILABLE");
            filter.addAction("com.solsaro.BleDevice.INITIALIZED");
            filter.addAction("com.solsaro.BleDevice.DISCONNECTED");
            filter.addAction("com.solsaro.BleDevice.ACTION_RSSI_AVAILABLE");
            filter.addAction("com.solsaro.lib403.diamondBox.BleDiamondBox.NAME_CHANGED");
            LocalBroadcastManager.getInstance(this).registerReceiver(bleReceiver, filter);

            DeviceController host = new DeviceController();
            // If getDeviceInfo throws, version stays null and that null goes to the PacketHeader
            // constructor.
            QuadByteRecord version = null;
            try {
                version = host.getDeviceInfo();
            } catch (ProtocolException e) {
                e.printStackTrace();
            }
            // Order: the box is built, refreshed and given its notification listeners, and only
            // then linked back into the controller with setHost.
            simulatedBox = new DiamondBox(bleCallback, eventHandler, new PacketHeader(version), host, new FastCounter());
            simulatedBox.refreshAll();
            simulatedBox.getSubscription().setListeners(NotificationFactory.createNotifications(simulatedBox, this, BleService.class));
            host.setHost(simulatedBox);

            // Without a BluetoothManager or adapter the method returns before startForeground: the
            // box exists, but no devices are loaded and no notification is shown.
            if (bluetoothManager == null) {
                bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                if (bluetoothManager == null) {
                    Logger.logTagged(LOG_TAG, "Unable to setNotifications BluetoothManager.");
                    return Service.START_STICKY;
                }
            }

            bluetoothAdapter = bluetoothManager.getAdapter();
            if (bluetoothAdapter == null) {
                Logger.logTagged(LOG_TAG, "Unable to obtain a BluetoothAdapter.");
                return Service.START_STICKY;
            }
            // With the adapter off, devices are loaded later when the receiver sees STATE_ON.
            if (bluetoothAdapter.isEnabled()) {
                Logger.logTagged(LOG_TAG, "bluetoothAdapter.isEnabled()");
                initializeDevices();
            }

            NotificationCompat.Builder n = buildNotification();
            notificationId = ByteUtils.nextId();
            // The base notification goes up first. The next call fills in the device list and
            // passes the throttle, because lastUpdateTime is still 0.
            startForeground(notificationId, n.build());
            updateServiceNotification(false);
        }
        // START_STICKY has the system recreate the service after it is killed, possibly with a
        // null intent; handleServiceAction returns false for null.
        return Service.START_STICKY;
    }

    @Override
    public void onLowMemory() {
        Logger.logTagged(LOG_TAG, "onLowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.logTagged(LOG_TAG, "onTrimMemory");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Logger.logTagged(LOG_TAG, "onTaskRemoved");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.logTagged(LOG_TAG, "onConfigurationChanged");
    }

    /**
     * Consumed by the next STATE_OFF broadcast, which re-enables the adapter once and clears the
     * flag.
     */
    public void setRestartOnBluetoothOn(boolean restartOnBluetoothOn) {
        this.restartOnBluetoothOn = restartOnBluetoothOn;
    }

    public void setSelectedDevice(Connection selectedDevice) {
        this.selectedDevice = selectedDevice;
    }

    public Connection getSelectedDevice() {
        return selectedDevice;
    }

    public DiamondBox getSimulatedBox() {
        return simulatedBox;
    }

    /**
     * Persisted under the ActivateLog key, which initializeDevices reads back.
     */
    public void setLoggingEnabled(boolean enabled) {
        Logger.setEnabled(enabled);
        savePreferences();
    }


    public void clearLogFiles() {
        // Deletes only files directly in the log directory. File.delete does not remove a
        // non-empty subdirectory. The directory is made by the first logged line; until then
        // there is nothing to delete.
        File[] files = Logger.getLogDir().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }


    /**
     * Action extras are handled on rebind as on bind; the result is ignored, so no setup runs
     * here.
     */
    @Override
    public void onRebind(Intent intent) {
        Logger.logTagged(LOG_TAG, "onReBind");
        handleServiceAction(intent);
        super.onRebind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.logTagged(LOG_TAG, "onBind");
        handleServiceAction(intent);
        return binder;
    }



    /**
     * The default return is false, so later binds go through onBind rather than onRebind.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        Logger.logTagged(LOG_TAG, "onUnbind");
        return super.onUnbind(intent);
    }



    @Override
    public void onDestroy() {
        Logger.logTagged(LOG_TAG, "onDestroy()");
        // Mirrors the two registrations in onStartCommand, made only if its setup ran.
        if (simulatedBox != null) {
            unregisterReceiver(bleReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(bleReceiver);
        }
        // Nothing refreshes or looks for the closest box once the service is gone.
        if (closestDeviceTimer != null) {
            closestDeviceTimer.cancel();
        }
        // shutdownNow drops any queued notification refresh.
        updateExecutor.shutdownNow();

        // Devices are disconnected but not saved, so the stored list stays as last written.
        deInitializeDevices();
    }

    /**
     * Hands out the service object itself, which only works for clients in the same process.
     */
    public class LocalBinder extends Binder {
        public BleService getService() {
            return BleService.this;
        }
    }


    private boolean handleServiceAction(Intent intent) {
        // Returns true only for actions 1 and 2, even if no device matches the address. Missing
        // extras give action 0 and false, and a missing battId byte reads as 0.
        if (intent!= null)
        {
            Bundle b = intent.getExtras();
            if (b != null) {
                int action = b.getInt("com.solsaro.lib403.diamondBox.ServiceConsts.action", 0);
                byte output = b.getByte("com.solsaro.lib403.diamondBox.ServiceConsts.battId");

                String address = b.getString("com.solsaro.lib403.diamondBox.ServiceConsts.address");
                // A null or unknown address yields null from the map, and the device calls below
                // are then skipped.
                DiamondBoxBleDevice device = (DiamondBoxBleDevice) getDevice(address);
                switch (action) {
                    case 1:
                        if (device != null) {
                            Log.d("BleService", device.getLogTag() + " resetBatteryCapacity from notification");
                            device.getDevice().resetBatteryRemainingCapacity(output);
                        }
                        return true;

                    case 2:
                        if (device != null) {
                            // Example: output 0 sends 4; any other byte, such as 1, sends 64.
                            int value = output == 0 ? 4 : 64;
                            Log.d("BleService", device.getLogTag() + " overrideUserNotification " + String.valueOf(value));
                            device.getDevice().overrideUserNotification(value);
                        }
                        return true;
                    default:
                        return false;
                }
            }
        }
        return false;
    }

    private void deInitializeDevices() {
        // Each device is disconnected before the map is cleared; preferences are untouched, so
        // initializeDevices can restore the same list later.
        Collection<BleDevice> listDevices = devices.values();
        Logger.logTagged(LOG_TAG, "deInitialize");
        for (BleDevice dev : listDevices) {
            dev.disconnect(false);
        }
        devices.clear();
        serviceInitialized = false;
    }

    private void initializeDevices() {
        Logger.logTagged(LOG_TAG, "Initialize");

        // Reads the keys savePreferences writes. With NbDevices 2 it reads DeviceAddress0/1,
        // DeviceBleName0/1 and Password0/1, skips empty addresses and always uses mode 3, whatever
        // DeviceType holds.
        SharedPreferences prefs = getSharedPreferences("preferences", MODE_PRIVATE);
        useSimulator = prefs.getBoolean("useSimulator", true);
        Logger.setEnabled(prefs.getBoolean("ActivateLog", false));
        int nbDevices = prefs.getInt("NbDevices", 0);
        for (int i = 0; i < nbDevices; i++) {
            String address = prefs.getString("DeviceAddress" + String.valueOf(i), "");
            String bleName = prefs.getString("DeviceBleName" + String.valueOf(i), "");
            String password = prefs.getString("Password" + String.valueOf(i), "");

            if (!TextUtils.isEmpty(address)) {
                addDevice(3, address, bleName, password);
            }
        }
        serviceInitialized = true;
    }


    /**
     * A live view of the map: later adds and removes show through it.
     */
    public Collection<BleDevice> getDevices() {
        return devices.values();
    }

    private BleDevice createDevice(int mode, String address, String name, String password, LocalBroadcastManager localBroadcastManager) {
        // Only mode 3 produces a device; any other mode returns null.
        if (mode != 3) {
            return null;
        }
        DiamondBoxBleDevice device = new DiamondBoxBleDevice(this, bleCallback, eventHandler, bluetoothAdapter, address, name, password);
        device.setBroadcastManager(localBroadcastManager);
        return device;
    }


    /**
     * Does not save preferences; the list is written on INITIALIZED or NAME_CHANGED broadcasts or
     * by another savePreferences call.
     */
    public void addDevice(int mode, String address, String name, String password) {
        Logger.logTagged(LOG_TAG, "addDevice() " + address);
        BleDevice device = createDevice(mode, address, name, password,LocalBroadcastManager.getInstance(this));
        devices.put(address, device);
    }


    /**
     * Disconnects the device and saves, so it is not reloaded at the next initializeDevices; an
     * unknown address still saves and refreshes.
     */
    public void removeDevice(String address) {
        Logger.logTagged(LOG_TAG, "removeDevice " + address);
        BleDevice dev = devices.remove(address);
        if (dev != null) {
            dev.disconnect(false);
        }
        savePreferences();
        updateServiceNotification(false);
    }

    public void savePreferences() {
        SharedPreferences.Editor prefs = getSharedPreferences("preferences", MODE_PRIVATE).edit();

        prefs.putBoolean("useSimulator", useSimulator);
        prefs.putBoolean("ActivateLog", Logger.isEnabled());

        // on ne sauve pas les appareils ici si le BT n'est pas activé, sinon on perd ce qui a été stocké précédement
        // notemment lors de l'extinction du BT
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            // Indices follow the map's iteration order, so a device's index can change between
            // saves. Keys above NbDevices left from a longer list are never read, because the
            // count bounds the loop in initializeDevices.
            int deviceIndex = 0;
            prefs.putInt("NbDevices", devices.size());

            Set<String> keys = devices.keySet();
            for (String address : keys) {
                BleDevice device = devices.get(address);
                prefs.putString("DeviceAddress" + deviceIndex, address);
                prefs.putString("DeviceBleName" + deviceIndex, device.getDisplayName());
                prefs.putString("Password" + deviceIndex, device.getPassword());
                prefs.putInt("DeviceType" + deviceIndex, device.getMode());
                deviceIndex++;
            }
        }
        // commit writes synchronously on the calling thread.
        prefs.commit();
    }

    /**
     * Returns null for an address not in the map.
     */
    public BleDevice getDevice(String deviceAddress) {
        return devices.get(deviceAddress);
    }


    public void startClosestService() {
        Logger.logTagged(LOG_TAG, "startGetClosestService");
        closestDeviceWanted = true;
        updateClosestTimer();
    }

    private void updateClosestTimer() {
        // Idempotent: the timer is created only once, and it is cancelled and nulled only when
        // neither flag is set.
        if (closestDeviceWanted || closestDeviceActive) {
            if (closestDeviceTimer == null) {
                closestDeviceTimer = new Timer("closestDeviceTimer", true);
                closestDeviceTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Starts at -1000 so any real reading wins, and only ready devices count.
                        // Example: ready devices at -70 and -55 pick the -55 one; on a tie the
                        // first one iterated stays.
                        int bestRssi = -1000;
                        BleDevice bestDevice = null;
                        for (BleDevice device : devices.values()) {
                            if (device.isReady()) {
                                int deviceRssi = device.getRssi();
                                if (deviceRssi > bestRssi) {
                                    bestDevice = device;
                                    bestRssi = deviceRssi;
                                }
                            }
                        }
                        Intent intent = new Intent("com.solsaro.BleService.CLOSEST_DEVICE_AVAILABLE");
                        if (bestDevice != null) {
                            intent.putExtra("com.solsaro.BleDevice.ADDRESS", bestDevice.getAddress());
                        } else {
                            intent.putExtra("com.solsaro.BleDevice.ADDRESS", "");
                        }
                        LocalBroadcastManager.getInstance(BleService.this).sendBroadcast(intent);
                    }
                }, 0, 1500);
            }
        } else {
            if (closestDeviceTimer != null) {
                closestDeviceTimer.cancel();
                closestDeviceTimer = null;
            }
        }
    }

    /**
     * Cancels the timer only if closestDeviceActive is also false.
     */
    public void stopClosestService() {
        Logger.logTagged(LOG_TAG, "stopGetClosestService");
        closestDeviceWanted = false;
        updateClosestTimer();
    }


    private void updateServiceNotification(boolean force) {
        PowerManager myPM = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean screenOn = myPM.isScreenOn();

        // Throttle: within 1500 ms of the last refresh an unforced call queues a retry and
        // returns. Example: refreshed at t=0 and called at t=1000, it retries at t=2500.
        if (!force && System.currentTimeMillis() - lastUpdateTime <= 1500) {
            updateExecutor.schedule(updateNotificationTask, 1500, TimeUnit.MILLISECONDS);
            return;
        }
        lastUpdateTime = System.currentTimeMillis();
        // Clears any retries still queued, since this refresh supersedes them.
        updateExecutor.getQueue().clear();
        // With the screen off, unforced calls only record the time; ACTION_SCREEN_ON forces the
        // catch-up.
        if (!force && !screenOn) {
            return;
        }

        NotificationCompat.Builder n = buildNotification();
        String notificationText = "";
        int deviceCount = 0;
        for (BleDevice device : devices.values()) {
            if (deviceCount != 0) {
                notificationText += ", ";
            }
            // Each entry is "name: status" joined by ", ". Two devices give "A: s1, B: s2"; an
            // empty map leaves the text empty.
            String s = device.getDisplayName().trim();
            s += ": " + device.getStatus();
            notificationText += s.trim();
            deviceCount++;
        }
        Logger.logTagged(LOG_TAG, "updateServiceNotification :" + notificationText);
        n.setContentText(notificationText);

        // Creates an intent for the notification manager

        Intent resultIntent = new Intent(this, notificationActivity);
        // Request code 0 with no flags for every refresh; a tap opens notificationActivity as it
        // stood at the last refresh.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, 0);
        n.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // If the notification already exists this one will replace it
        Notification notification = n.build();
        mNotificationManager.notify(notificationId, notification);
    }

    public boolean isUseSimulator() {
        return useSimulator;
    }

    public void setUseSimulator(boolean useSimulator) {
        this.useSimulator = useSimulator;
        savePreferences();
    }

    /**
     * Takes effect on the next notification refresh; the watched address is cleared again when
     * that device disconnects.
     */
    public void setNotificationTarget(Class<? extends Activity> activity, String watchedAddress) {
        notificationActivity = activity;
        this.watchedAddress = watchedAddress;
    }

    /**
     * Shared base for startForeground and every refresh; notificationIcon must already be decoded
     * for the large icon to appear.
     */
    private NotificationCompat.Builder buildNotification() {
        return new NotificationCompat.Builder(this)
                .setContentTitle("ExampleApp. Active connexions:")
                .setSmallIcon(Resources2.Drawables.notification_plane_icon_green)
                .setLargeIcon(notificationIcon)
                .setColor(Color.rgb(67, 202, 76))
                ;
    }

    public void refresh() {
    }

}
