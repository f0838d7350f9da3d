/*
 * Lets the user edit general device settings: the model name, the name field shown as password,
 * the temperature alert, the flag bit chosen by two radios, and the protocol kept in the high
 * bits. It also shows the live temperature, the self-test result and the firmware version.
 * onAttach takes the device from the host activity, and onCreateView binds views, loads the
 * protocol, temperature alert and version, and wires handlers that write each change straight to
 * the device. onResume reloads the model name and password text with their watchers detached, sets
 * the radios, adds the telemetry listener and subscribes; onPause removes the listener.
 */
package com.solsaro.lib403.diamondBox;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solsaro.util.Logger;
import com.solsaro.device.DiamondBox;
import com.solsaro.output.NoOpListener;
import com.solsaro.a.b.a.records.LargeState;
import com.solsaro.lib403.Resources2;
import com.solsaro.lib403.diamondBox.dispatch.MainThreadDispatcher;

public class OutputConfigFragment extends Fragment {
	
	private EditText modelNameField;
	private EditText temperatureField;
	private TextView temperatureText;
	private TextView autoTestText;
	private RadioButton rb6vRadio;
	private RadioButton rb74vRadio;
	private EditText passwordField;
	private Spinner protocolSpinner;
	
	private DiamondBox controller = null;
	
	/**
	 * The Handler binds to the thread that constructs the fragment. getActivity is checked because
	 * getString needs an attached activity.
	 */
	private MainThreadDispatcher telemetryListener = 
	        new MainThreadDispatcher(new Handler(), new NoOpListener() {

	        @Override
	        public void handleTelemetry(LargeState l) {

	            /* this is run on the ui thread */
	        	if (getActivity() != null)
	        	{
	        		temperatureText.setText(String.format(getString(Resources2.Strings.internal_temperature_value), l.temperature));
	        		// An autoTestResult of 0 shows the OK text; any other value is passed to the
	        		// failure format.
	        		if (l.autoTestResult == 0)
	        			autoTestText.setText(getString(Resources2.Strings.autoTestOK));
	        		else
	        			autoTestText.setText(String.format(getString(Resources2.Strings.autoTestFail), l.autoTestResult));
	        	}
	        }
	    });
	
	/**
	 * Set while afterTextChanged handles the temperature field, so the replace it makes on failure
	 * fires the watcher again and returns at once instead of sending again.
	 */
	private boolean updatingTemperature = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view= inflater.inflate(Resources2.Layouts.fragment_diamond_box_general, container, false);
				
		modelNameField = (EditText)view.findViewById(Resources2.Ids.edModelName);
		temperatureField = (EditText)view.findViewById(Resources2.Ids.edTemperature);
		temperatureText = (TextView)view.findViewById(Resources2.Ids.tvTemperature);
		autoTestText = (TextView)view.findViewById(Resources2.Ids.tvAutoTest);
		this.rb6vRadio = (RadioButton)view.findViewById(Resources2.Ids.rb6v);
		
		// The radios write the flag bit directly: rb6v clears it and rb74v sets it. onResume
		// checks them from the device's current bit.
		rb6vRadio.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				controller.clearFlagBit();
			}
		});
		
		this.rb74vRadio = (RadioButton)view.findViewById(Resources2.Ids.rb74v);
		
		rb74vRadio.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				controller.setFlagBit();
				
			}
		});
		
		this.passwordField = (EditText)view.findViewById(Resources2.Ids.edPassword);
		this.protocolSpinner = (Spinner)view.findViewById(Resources2.Ids.spnProtocol);
		
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this.getActivity(), Resources2.Arrays.protocols, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		protocolSpinner.setAdapter(adapter);
		
		// protocol 0 is shown at position 0, protocol 8 at position 1
		byte protocol = controller.getHighBits();			
		// Only 0 and 8 choose a position; any other value leaves the spinner at its default. The
		// selection is made before the listener below is attached.
		switch (protocol)
		{
		case 8: protocolSpinner.setSelection(1, false);
											break;
		case 0: protocolSpinner.setSelection(0, false);
		  								break;
		}
		
		protocolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				byte protocol = 0;
				
				// Positions other than 0 and 1 return without a write. A false result from
				// setHighBits shows a toast, but the spinner keeps the new position.
				switch (position)
				{
				case 0: protocol = 0; break;
				case 1: protocol = 8; break;
				default: return;
				}
				
				if (!controller.setHighBits(protocol))
				{
					ControlDialogs.makeToast(getActivity(), getString(Resources2.Strings.command_failed), Toast.LENGTH_SHORT).show();
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		// Loaded once here, before the watcher is attached, so this setText sends nothing to the
		// device.
		temperatureField.setText(String.valueOf(controller.getTemperatureAlert()));
	        
		temperatureField.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				if (updatingTemperature)
					return;

				String temperatureString = s.toString();
				// An empty field is skipped, so clearing it before typing sends nothing. Every
				// edit that parses is sent, so typing 45 sends 4 and then 45.
				if (temperatureString.equals(""))
					return;

				Byte temperaturenewValue = 0;
				updatingTemperature = true;
				try {
					// Byte.valueOf accepts only -128 to 127. Input such as 200 or letters throws
					// NumberFormatException and shows the invalid-value toast, leaving the text as
					// typed.
					temperaturenewValue = Byte.valueOf(temperatureString);
					
					if (!controller.setTemperatureAlert(temperaturenewValue))
					{
						ControlDialogs.makeToast(getActivity(), getString(Resources2.Strings.command_failed), Toast.LENGTH_SHORT).show();
						// A rejected write restores the field to the device's value; the guard
						// flag keeps this replace from being sent back.
						s.replace(0, s.length(), String.valueOf(controller.getTemperatureAlert()));
					}
					
				} catch (NumberFormatException e)
				{
					Toast.makeText(getActivity(), Resources2.Strings.invalid_positive_byte_value, Toast.LENGTH_SHORT).show();
				}

				updatingTemperature = false;
				
			}
		});
        
		//Set Firmware version
		TextView txtFirmwareVersion = (TextView)view.findViewById(Resources2.Ids.tvVersion);
		// Major and minor come from the device header and are read only once, when the view is
		// created.
		txtFirmwareVersion.setText(String.format(getString(Resources2.Strings.firmware_version), controller.header.major, controller.header.minor));
		
		return view;
	}
	
	/**
	 * Not attached in onCreateView; addWatchers attaches it in onResume after the field has been
	 * filled.
	 */
	private TextWatcher modelNameWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
			String modelName = s.toString();
			
			// Text over 20 characters is trimmed first. The replace fires afterTextChanged again
			// with the trimmed text, so setModelName only ever receives names of 20 characters or
			// fewer.
			if (modelName.length() > 20)
				s.replace(0, modelName.length(), modelName.substring(0, 20));
			else
			{
				controller.setModelName(modelName);
			}
		}
	};
	
	private TextWatcher passwordWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
			String password = s.toString();

			// Same trimming as the model name, so setName only ever receives values of 20
			// characters or fewer.
			if (password.length() > 20)
					s.replace(0, password.length(), password.substring(0, 20));
			else
			{
				controller.setName(password);
			}
		}
	};
	
	/**
	 * onResume calls this first, so a repeated resume does not attach each watcher twice and the
	 * refill setText calls do not write the names back to the device.
	 */
	private void removeWatchers()
	{

		modelNameField.removeTextChangedListener(modelNameWatcher);
		passwordField.removeTextChangedListener(passwordWatcher);
	}
	
	private void addWatchers()
	{
		modelNameField.addTextChangedListener(modelNameWatcher);
		passwordField.addTextChangedListener(passwordWatcher);
	}
	
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		removeWatchers();
		
		modelNameField.setText(controller.getModelName());
		passwordField.setText(controller.getName());
		
		addWatchers();
		
		rb6vRadio.setChecked(controller.isFlagBitClear());
		rb74vRadio.setChecked(controller.isFlagBitSet());

		controller.addListener(telemetryListener);
		controller.subscribe((byte)101, (byte)0);
	}
	
	@Override
	public void onPause()
	{
		controller.removeListener(telemetryListener);
		
		super.onPause();
	}
	
	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		
		// The cast throws ClassCastException for any other host type. A null device is logged and
		// the activity is asked to finish.
		controller = ((DiamondBoxActivity)activity).getDevice();
		
		if (controller == null)
		{
			Logger.logTagged("special", "onAttach output configuration fragment, diamondbox null");				
			activity.finish();
		}
	}
	
	@Override
	public void onDetach() {
		
		super.onDetach();
	}
}
