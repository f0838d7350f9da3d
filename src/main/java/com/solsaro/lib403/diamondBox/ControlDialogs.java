/*
 * Starts and stops a DiamondBox from a pair of start/stop buttons, asks for confirmation through
 * snackbars and reports failures with centred toasts. Starting goes straight to DiamondBox.start
 * when both batteries show non-zero voltage and otherwise asks first; stopping always asks first.
 * After a successful stop, the device summary can be offered and shown in FlightSummaryDialog,
 * with its values packed into a Bundle. showButtonState keeps exactly one of the two buttons
 * visible, and the visible one reflects the last successful start or stop.
 */
package com.solsaro.lib403.diamondBox;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solsaro.device.DiamondBox;
import com.solsaro.a.b.a.records.DeviceInfo;
import com.solsaro.lib403.Resources2.Strings;

public class ControlDialogs {

    /**
     * start selects the branch: true starts the system, false asks to shut it down.
     * showFlightSummary only matters on the stop branch.
     */
    public static void toggleSystem(final Activity activity, final DiamondBox diamondBox, final Button startButton, final Button stopButton, final boolean start, final boolean showFlightSummary){
        if(start){
            // A zero voltage on either side sends the user through a confirmation snackbar whose
            // Yes action starts the system anyway.
            if( diamondBox.left.getVoltage() != 0 && diamondBox.right.getVoltage() != 0)
                startSystem(activity, diamondBox, startButton, stopButton);
            else
                Snackbar.make(startButton, Strings.start_on_single_battery, Snackbar.LENGTH_LONG)
                        .setAction(Strings.Yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startSystem(activity, diamondBox, startButton, stopButton);
                            }
                        }).show();
        }else{
            // Nothing is stopped unless the user taps Yes while the long snackbar is still
            // showing.
            Snackbar.make(startButton, Strings.confirm_shutdown, Snackbar.LENGTH_LONG)
                    .setAction(Strings.Yes, new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // The buttons change only when stop succeeds; on failure they
                            // stay as they were and a toast reports it.
                            if(diamondBox.stop()){
                                // start is false on this branch, so this hides the stop button and
                                // shows the start button.
                                showButtonState(startButton, stopButton, start);
                                if(showFlightSummary){
                                    // Read only after a successful stop; a null summary skips the
                                    // offer without any message.
                                    final DeviceInfo deviceInfo = diamondBox.readSummary();
                                    if(deviceInfo != null){
                                        // Anchored to the clicked Yes view, whereas the earlier
                                        // snackbars are anchored to the start button.
                                        Snackbar.make(v, Strings.show_flight_summary, Snackbar.LENGTH_LONG)
                                                .setAction(Strings.Yes, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        //show dialog
                                                        int screenOrientation = activity.getRequestedOrientation();
                                                        // The current requested orientation is saved, locked
                                                        // while the dialog is created, and restored right
                                                        // after show() returns.
                                                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

                                                        // Every value is stored as an int under a fully
                                                        // qualified key, and whatever reads this bundle must
                                                        // use the same keys.
                                                        Bundle bundle = new Bundle();
                                                        bundle.putInt("com.solsaro.lib403.diamondBox.FLIGHT_DURATION", deviceInfo.flightDuration);
                                                        bundle.putInt("com.solsaro.lib403.diamondBox.FRAME_LOST_RX1", deviceInfo.frameLostRx1);
                                                        bundle.putInt("com.solsaro.lib403.diamondBox.FAIL_SAFE_RX1", deviceInfo.failSafeRx1);
                                                        bundle.putInt("com.solsaro.lib403.diamondBox.FRAME_LOST_RX2", deviceInfo.frameLostRx2);
                                                        bundle.putInt("com.solsaro.lib403.diamondBox.FAIL_SAFE_RX2", deviceInfo.failSafeRx2);
                                                        bundle.putInt("com.solsaro.lib403.diamondBox.FRAME_LOST_RX3", deviceInfo.frameLostRx3);
                                                        bundle.putInt("com.solsaro.lib403.diamondBox.FAIL_SAFE_RX3", deviceInfo.failSafeRx3);
                                                        bundle.putInt("com.solsaro.lib403.diamondBox.FRAME_LOST_RX4", deviceInfo.frameLostRx4);
                                                        bundle.putInt("com.solsaro.lib403.diamondBox.FAIL_SAFE_RX4", deviceInfo.failSafeRx4);
                                                        // Current is scaled by rateFactor, then by 1000,
                                                        // then truncated, e.g. 2.5 with rateFactor 1.0 gives
                                                        // 2500 and 0.0125 gives 12.
                                                        bundle.putInt("com.solsaro.lib403.diamondBox.MAX_CURRENT_BATT1", (int) (deviceInfo.maxCurrentBatt1 * diamondBox.rateFactor * 1000.0));
                                                        bundle.putInt("com.solsaro.lib403.diamondBox.MAX_CURRENT_BATT2", (int) (deviceInfo.maxCurrentBatt2 * diamondBox.rateFactor * 1000.0));
                                                        // Consumption is scaled by rateFactor only, and the
                                                        // int cast drops any fraction.
                                                        bundle.putInt("com.solsaro.lib403.diamondBox.CONSUMPTION_BATT1", (int) (deviceInfo.consumptionBatt1 * diamondBox.rateFactor));
                                                        bundle.putInt("com.solsaro.lib403.diamondBox.CONSUMPTION_BATT2", (int) (deviceInfo.consumptionBatt2 * diamondBox.rateFactor));
                                                        bundle.putInt("com.solsaro.lib403.diamondBox.MAX_TEMPERATURE", deviceInfo.maxTemperature);
                                                        bundle.putInt("com.solsaro.lib403.diamondBox.SYSTEM_HOLD_DURATION",deviceInfo.systemHoldDuration);
                                                        bundle.putInt("com.solsaro.lib403.diamondBox.SYSTEM_FAIL_SAFE_DURATION", deviceInfo.systemFailSafeDuration);

                                                        FlightSummaryDialog.newInstance(bundle).show(activity.getFragmentManager(), "dialog");
                                                        activity.setRequestedOrientation(screenOrientation);
                                                    }
                                                }).show();
                                    }
                                }
                            }else
                                makeToast(activity, Strings.shutdown_failed, Toast.LENGTH_LONG).show();
                        }
                    }).show();
        }
    }

    /**
     * Shows the stop button only when start succeeds; otherwise a toast reports the failure
     * and the buttons are left unchanged.
     */
    private static boolean startSystem(Context context, DiamondBox diamondBox, Button startButton, Button stopButton){
        // Reached either directly or from the single-battery confirmation; neither caller uses the
        // returned value.
        if(diamondBox.start()){
            showButtonState(startButton, stopButton, true);
            return true;
        }else{
            makeToast(context, Strings.start_failed, Toast.LENGTH_LONG).show();
            return false;

        }
    }

    /**
     * true shows only the stop button and false only the start button. GONE also frees the hidden
     * button's layout space.
     */
    public static void showButtonState(Button startButton, Button stopButton, boolean showStop) {
        if(showStop){
            startButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
        }else{
            stopButton.setVisibility(View.GONE);
            startButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the toast but does not show it. The message TextView is centred when the toast's view
     * contains the standard message id; otherwise the view is left unchanged.
     */
    public static Toast makeToast(Context context, int msgRes, int length) {
        Toast t = Toast.makeText(context, msgRes, length);
        TextView v = (TextView) t.getView().findViewById(android.R.id.message);
        if (v != null) v.setGravity(Gravity.CENTER);
        return t;
    }

    /**
     * Same as the resource overload, but takes the text directly.
     */
    public static Toast makeToast(Context context, CharSequence cs, int length) {
        Toast t = Toast.makeText(context, cs, length);
        TextView v = (TextView) t.getView().findViewById(android.R.id.message);
        if (v != null) v.setGravity(Gravity.CENTER);
        return t;
    }

}
