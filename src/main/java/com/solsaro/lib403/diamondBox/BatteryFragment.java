/*
 * Shows live voltage, current and remaining capacity for two batteries, and lets the user edit
 * battery alert settings and the low-battery behaviour on the device taken from the host activity
 * in onAttach. onCreateView binds the views and wires buttons and radios that write straight to
 * that device. onResume fills the edit fields from controller.left, adds the telemetry listener,
 * subscribes, and registers the battery-changed receiver; onPause removes the listener and the
 * receiver. Telemetry updates the text views through telemetryListener, while each local broadcast
 * only makes the two battery widgets redraw.
 */
package com.solsaro.lib403.diamondBox;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solsaro.util.ByteUtils;
import com.solsaro.util.Logger;
import com.solsaro.device.DiamondBox;
import com.solsaro.output.NoOpListener;
import com.solsaro.a.b.a.records.LargeState;
import com.solsaro.lib403.Resources2;
import com.solsaro.lib403.diamondBox.dispatch.MainThreadDispatcher;
import com.solsaro.libwidgets.WdgtBattery;

import java.text.DecimalFormat;

public class BatteryFragment extends Fragment{
	
	/**
	 * Set in onAttach. The click handlers and telemetry use it on the UI thread, and the two reset
	 * handlers also call it from background threads.
	 */
	private DiamondBox controller;

	/**
	 * Bound to controller.left and controller.right in onCreateView; batteryReceiver only
	 * invalidates them to force a redraw.
	 */
	WdgtBattery batteryView1;
	WdgtBattery batteryView2;
	
	//Fields
	private EditText capacityBatt1Field;
	private EditText remainingAlertField;
	private EditText voltageAlertField;
	
	//Measurement Displays	
	private TextView voltage1Text;
	private TextView voltage2Text;
	private TextView current1Text;
	private TextView current2Text;
	private TextView remaining1Text;
	private TextView remaining2Text;
	
	//Battery low behavior
	private RadioButton doNothingRadio;
	private RadioButton askRadio;
	private RadioButton autoResetRadio;
	
	/**
	 * Shared by every telemetry update: voltageFormat for both voltages, and currentFormat for
	 * both currents and both remaining values.
	 */
	private final static DecimalFormat voltageFormat = ByteUtils.getOneDecimalFormat();
	private final static DecimalFormat currentFormat = ByteUtils.getWholeFormat();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflate the layout container.
		View view= inflater.inflate(Resources2.Layouts.fragment_diamond_box_batteries, container, false);
		
		Button btnResetRemainingBatt1 = (Button) view.findViewById(Resources2.Ids.btnResetRemainingBatt1);
		Button btnResetRemainingBatt2 = (Button)view.findViewById(Resources2.Ids.btnResetRemainingBatt2);
		Button btnSetBatteriesConstants = (Button)view.findViewById(Resources2.Ids.btnSetBatteriesConstants);
		
		//Fields
		capacityBatt1Field = (EditText)view.findViewById(Resources2.Ids.edCapacityBatt1);
		remainingAlertField = (EditText)view.findViewById(Resources2.Ids.edRemainingCapacityAlertBatt);
		voltageAlertField = (EditText)view.findViewById(Resources2.Ids.edVoltageAlert);
		
		//Measurement Displays
		voltage1Text = (TextView)view.findViewById(Resources2.Ids.txtVoltage1);
		voltage2Text = (TextView)view.findViewById(Resources2.Ids.txtVoltage2);
		current1Text = (TextView)view.findViewById(Resources2.Ids.txtCurrent1);
		current2Text = (TextView)view.findViewById(Resources2.Ids.txtCurrent2);
		remaining1Text = (TextView)view.findViewById(Resources2.Ids.txtRemaining1);
		remaining2Text = (TextView)view.findViewById(Resources2.Ids.txtRemaining2);
		
		//Battery low behavior
		doNothingRadio = (RadioButton)view.findViewById(Resources2.Ids.rbDoNothing);
		askRadio = (RadioButton)view.findViewById(Resources2.Ids.rbAsk);
		autoResetRadio = (RadioButton)view.findViewById(Resources2.Ids.rbAutoResetCapacity);
		
		batteryView1 = (WdgtBattery)view.findViewById(Resources2.Ids.battery1);
		batteryView1.setBattery(controller.left);
		
		batteryView2 = (WdgtBattery)view.findViewById(Resources2.Ids.battery2);
		batteryView2.setBattery(controller.right);
		
		btnResetRemainingBatt1.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The dialog is cancelable, and the orientation is locked so a rotation cannot
				// recreate the activity while the reset runs; the original request is kept so it
				// can be restored afterwards.
				final ProgressDialog progress = ProgressDialog.show(getActivity(), "", "Saving. Please wait...", true, true);
			
				final Activity activity = getActivity();
				final int originalOrientation = activity.getRequestedOrientation();
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
				
				// The reset runs on a new thread so the device call does not block the UI thread.
				// Only the dismissal and the orientation restore go back through runOnUiThread,
				// since views must be touched on the UI thread.
				new Thread(new Runnable() {

					@Override
					public void run() {

						
						controller.resetBatteryRemainingCapacity((byte) 0);
						// The telemetry subscription is put back once the reset is done.
						controller.resumeSubscription();
						
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								progress.dismiss();
								activity.setRequestedOrientation(originalOrientation);
							}
						});
					}
				}).start();
				
			}
		});
		
		// Same flow as the first reset button, but for battery index 1.
		btnResetRemainingBatt2.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				final ProgressDialog progress = ProgressDialog.show(getActivity(), "", "Saving. Please wait...", true, true);
			
				final Activity activity = getActivity();
				final int originalOrientation = activity.getRequestedOrientation();
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
				
				new Thread(new Runnable() {

					@Override
					public void run() {

						
						controller.resetBatteryRemainingCapacity((byte) 1);
						// The telemetry subscription is put back once the reset is done.
						controller.resumeSubscription();
						
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								progress.dismiss();
								activity.setRequestedOrientation(originalOrientation);
							}
						});
					}
				}).start();
				
			}
		});
		
		btnSetBatteriesConstants.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Empty or non-numeric text makes parseInt or parseDouble throw
				// NumberFormatException, and nothing here catches it. The int is cut to a short,
				// so 40000 becomes -25536.
				short capacityBatt1 = (short)Integer.parseInt(capacityBatt1Field.getText().toString());
				short remainingCapacityAlert = (short)Integer.parseInt(remainingAlertField.getText().toString());
				double voltageAlert = Double.parseDouble(voltageAlertField.getText().toString());
				
				// The same capacity and alert values are sent to battery index 0 and to index 1,
				// both on the UI thread.
				controller.setBatteryParams((byte)0, capacityBatt1, remainingCapacityAlert, voltageAlert);
				controller.setBatteryParams((byte)1, capacityBatt1, remainingCapacityAlert, voltageAlert);
				
			}
		});
		
		
		
		// Each radio sends its low-bits code on click; onResume reads the same codes back to
		// choose the checked radio.
		doNothingRadio.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				controller.setLowBits((byte) 4);
				
			}
		});

		askRadio.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				controller.setLowBits((byte) 0);
				
			}
		});
		
		autoResetRadio.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				controller.setLowBits((byte) 2);
				
			}
		});
		
		return view;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Added here and removed in onPause, so telemetry updates the views only between resume
		// and pause.
		controller.addListener(telemetryListener);
		controller.subscribe((byte)101, (byte)0 );
		
		// Filled from controller.left only; the set button sends the same values to both
		// batteries.
		capacityBatt1Field.setText(String.valueOf(controller.left.getCapacity()));
		remainingAlertField.setText(String.valueOf(controller.left.getRemainingCapacityAlert()));
		voltageAlertField.setText(String.valueOf(controller.left.getVoltageAlert()));
		
		// 0 = ask, 2 = auto reset capacity, 4 = do nothing
		byte lowBits = controller.getLowBits();
		// A code other than 0, 2 or 4 checks no radio and leaves the group as it was.
		switch (lowBits)
		{
		case 0: askRadio.setChecked(true); break;
		case 2: autoResetRadio.setChecked(true); break;
		case 4: doNothingRadio.setChecked(true); break;
		}
		
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(batteryReceiver, new
				IntentFilter("com.solsaro.shared.diamondBox.Battery.BATTERY_CHANGED")
		);
		
	}
	
	@Override
	public void onPause()
	{
		controller.removeListener(telemetryListener);
		// Pairs with the registration in onResume, so there is one registration per resume.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(batteryReceiver);
		
		super.onPause();
	}
	
	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		
		// The cast throws ClassCastException if the host is not a DiamondBoxActivity. A null
		// device is logged and the activity is asked to finish.
		controller = ((DiamondBoxActivity)activity).getDevice();

		if (controller == null)
		{
			Logger.logTagged("special", "onAttach Batt fragment, diamondbox null");
			activity.finish();
		}
	}

	/**
	 * Checks the action again on top of the filter, then invalidates both widgets;
	 * LocalBroadcastManager delivers on the main thread, so the redraw request comes from there.
	 */
	private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if (intent.getAction().equals("com.solsaro.shared.diamondBox.Battery.BATTERY_CHANGED"))
			{
				batteryView1.invalidate();
				batteryView2.invalidate();
			}						
		}
	};
	
	/**
	 * new Handler() binds to the Looper of the thread that builds the fragment. The wrapped
	 * NoOpListener overrides only handleTelemetry.
	 */
	private final MainThreadDispatcher telemetryListener = new MainThreadDispatcher(new Handler(), new NoOpListener() {
		 
        @Override
        public void handleTelemetry(LargeState l) {

            /* this is run on the ui thread */
        	if (getActivity() != null)
        	{	
	        
	        	// The getActivity check above guards getString, which needs an attached activity
	        	// when telemetry arrives after detach. Raw voltage is scaled by controller.power:
	        	// with power 0.1, a raw 74 shows as 7.4.
	        	voltage1Text.setText(String.format(getString(Resources2.Strings.voltage), voltageFormat.format(l.voltage1 * controller.power)));
	        	
	        	voltage2Text.setText(String.format(getString(Resources2.Strings.voltage), voltageFormat.format(l.voltage2 * controller.power)));
	        	
	        	// Current is scaled by rateFactor and then by 1000 before formatting; with
	        	// rateFactor 0.01, a raw 5 shows as 50.
	        	current1Text.setText(String.format(getString(Resources2.Strings.current), currentFormat.format((l.current1 * controller.rateFactor)*1000.0)));
	        	
	        	current2Text.setText(String.format(getString(Resources2.Strings.current), currentFormat.format((l.current2 * controller.rateFactor)*1000.0)));
	        	
	        	// A negative result from toUnits is clamped, so -3 is shown as 0.
	        	int remaining1Value = controller.toUnits(l.remaining1);
	        	if (remaining1Value < 0)
	            	remaining1Value =0;
	        	remaining1Text.setText(String.format(getString(Resources2.Strings.remaining), currentFormat.format(remaining1Value)));
	        	
	        	int remaining2Value = controller.toUnits(l.remaining2);
	        	if (remaining2Value < 0)
	            	remaining2Value =0;
	        	remaining2Text.setText(String.format(getString(Resources2.Strings.remaining), currentFormat.format(remaining2Value)));
        	}
        }
    });

}
