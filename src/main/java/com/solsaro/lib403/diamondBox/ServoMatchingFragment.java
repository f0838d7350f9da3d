/*
 * Edits the servo output curves that hang off one input channel of the connected DiamondBox
 * device. Choosing an input in the spinner runs loadServos, which fills servos and servoSelection
 * and rebuilds one radio button per servo. The edit buttons then act on the point at
 * servoSelection's index in the segment for the current mode. Holding move up or down runs one
 * CurvePointRamp per press until release, pause or the sliding menu opening. While resumed,
 * inputListener feeds stick position, mode and calibration range into the graph, and the graph and
 * settings fragments take turns in graphLayout. onAttach must supply diamondBox before
 * onCreateView uses it.
 */
package com.solsaro.lib403.diamondBox;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.solsaro.util.Logger;
import com.solsaro.device.ChannelSelector;
import com.solsaro.device.ChannelValue;
import com.solsaro.device.CurveConfig;
import com.solsaro.device.CurvePointRamp;
import com.solsaro.device.DiamondBox;
import com.solsaro.output.NoOpListener;
import com.solsaro.a.b.a.records.PackedStateB;
import com.solsaro.lib403.R;
import com.solsaro.lib403.UiUtils;
import com.solsaro.lib403.diamondBox.dispatch.MainThreadDispatcher;

import java.util.ArrayList;

/**
 * Serves as the touch listener for the two move buttons, receives the curve point count from
 * CurvePointDialog, maps views to help layouts for TouchBlocker, and takes override and dual
 * kinematic changes from SettingsFragment.
 */
public class ServoMatchingFragment extends Fragment implements View.OnTouchListener,
		CurvePointDialog.CurvePointListener, TouchBlocker.Callback, SettingsFragment.SettingsListener {
	/**
	 * Replaced as a whole by loadServos; the radio buttons' tags are indexes into whichever list
	 * was current when they were built.
	 */
	private ArrayList<CurveConfig> servos = new ArrayList<CurveConfig>();

	private GraphsFragment graphFragment = null;
	private SettingsFragment settingsFragment = null;
	private Button moveUpButton;
	private Button moveDownButton;
	private Button calibrateButton;
	private View.OnTouchListener calibrateListener;
	private Button activateButton;

	private ChannelSelector servoSelection = null;
	private DiamondBox diamondBox;
	private boolean settingsVisible = false;
	private RadioGroup servosGroup;
	private Spinner inputChannelSpinner;
	private byte channel = 0;

	/**
	 * One ramp is added per press of a move button; stopTouchThreads stops each of them and
	 * empties the list.
	 */
	private final ArrayList<CurvePointRamp> activeTouchThreads = new ArrayList<CurvePointRamp>();
	private Button pasteButton;
	/**
	 * Only meaningful after a copy, which is why the paste button starts disabled.
	 */
	private short copiedValue;
	private Button copyButton;
	private Button interpolateButton;
	private Button nextButton;
	private Button previousButton;
	private Button neutralButton;
	private Button allToNeutralButton;
	/**
	 * maxValue and minValue are reset to 0 and 2047 at each calibration press, so the first
	 * reading sets both; for readings 900 then 1200 the range becomes 900 to 1200.
	 */
	private short maxValue;
	private short minValue;
	private boolean calibrating = false;
	private RelativeLayout mainLayout;
	private TouchBlocker helpController;
	private ToggleButton helpButton;
	/**
	 * Set from the spinner position like channel, and used to index diamondBox.channels.
	 */
	private byte channelIndex;
	/**
	 * Holds only 0 or 1 here, because any nonzero state.mode from the input listener becomes 1.
	 */
	private byte mode;
	/**
	 * The Handler is built during field setup, so it is bound to the looper of the thread that
	 * creates the fragment.
	 */
	private final MainThreadDispatcher inputListener = new MainThreadDispatcher(
			new Handler(), new NoOpListener() {
				@Override
				public void handleSensor(PackedStateB state) {
					Logger.logTagged("TAG", "inputValueReceived: "
							+ state.position);
					// After detach there is no activity, so the update is dropped before the graph
					// is touched.
					if (getActivity() == null)
						return;

					// while calibrating, widen the recorded input range
					if (calibrating) {
						minValue = (short) Math.min(state.position, minValue);
						maxValue = (short) Math.max(state.position, maxValue);
						graphFragment.setRange(minValue, maxValue);
					}

					graphFragment.setStickPosition(state.position);

					// Each reading also sets the mode, so the graph curve and the selection follow
					// the device rather than a button.
					if (state.mode != 0)
						mode = 1;
					else
						mode = 0;

					graphFragment.setCurveId(mode);
					servoSelection.setMode(mode);
				}

			});

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_diamond_box_servo_matching, container, false);

		// servoSelection must be set before setMode, which forwards the mode to it.
		servoSelection = diamondBox.getServoSelection();
		setMode((byte) 0);
		diamondBox.subscribe((byte) 0);

		mainLayout = (RelativeLayout) rootView
				.findViewById(R.id.MainLayout);

		moveUpButton = (Button) rootView.findViewById(R.id.btnMoveUp);
		moveDownButton = (Button) rootView.findViewById(R.id.btnMoveDown);
		calibrateButton = (Button) rootView.findViewById(R.id.btnCalibrate);

		// This must come after the move and calibrate buttons are looked up. The same method runs
		// again from the TouchBlocker callback to re-attach their touch listeners.
		onUnblocked(); // setting listener for buttons

		pasteButton = (Button) rootView.findViewById(R.id.btnPaste);
		pasteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getCurrent is null when the chosen input has no servos.
				if (servoSelection.getCurrent() != null) {
					servoSelection.getCurrent().setPoint(mode,
							servoSelection.getIndex(), copiedValue);
				}
			}
		});
		pasteButton.setEnabled(false);

		activateButton = (Button) rootView.findViewById(R.id.btnActivate);
		activateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final CurveConfig current = servoSelection.getCurrent();
				if (current != null) {
					current.setActive(!current.isActive());
				}
			}
		});

		inputChannelSpinner = (Spinner) rootView
				.findViewById(R.id.spnInputChannel);

		copyButton = (Button) rootView.findViewById(R.id.btnCopy);
		copyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (servoSelection.getCurrent() != null) {
					pasteButton.setEnabled(true);
					// Takes the value of the selected point in the current mode's segment; paste
					// writes it back at whatever index is selected then.
					copiedValue = servoSelection
							.getCurrent()
							.getSegmentValues(mode)[servoSelection
							.getIndex()];
				}
			}
		});

		allToNeutralButton = (Button) rootView
				.findViewById(R.id.btnAllToNeutral);

		allToNeutralButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (servoSelection.getCurrent() != null) {
					// Nothing changes unless Yes is tapped; getCurrent is read again at that
					// moment, after the selection may have changed.
					Snackbar
							.make(allToNeutralButton,
									R.string.set_all_points_to_neutral,
									Snackbar.LENGTH_LONG)
							.setAction(R.string.Yes,
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											servoSelection.getCurrent()
													.clearSegment(mode);
										}
									}).show();
				}
			}
		});

		previousButton = (Button) rootView.findViewById(R.id.btnPrevious);
		previousButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The input is only moved when the selection actually stepped.
				if (servoSelection.previous()) {
					updateServoPosition();
				}
			}
		});

		nextButton = (Button) rootView.findViewById(R.id.btnNext);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (servoSelection.next()) {
					updateServoPosition();
				}
			}
		});

		interpolateButton = (Button) rootView.findViewById(R.id.btnInterpole);
		interpolateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (servoSelection.getCurrent() != null) {
					servoSelection.getCurrent().rebalance(mode,
							servoSelection.getIndex());
				}
			}
		});

		neutralButton = (Button) rootView.findViewById(R.id.btnNeutral);
		neutralButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (servoSelection.getCurrent() != null) {
					// Asks for confirmation, then setSegmentValue acts on the single selected
					// point of the current mode.
					Snackbar.make(allToNeutralButton,
							R.string.set_point_to_neutral,
							Snackbar.LENGTH_LONG)
							.setAction(R.string.Yes, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									servoSelection.getCurrent()
											.setSegmentValue(
													mode,
													servoSelection.getIndex());
								}
							}).show();
				}
			}
		});

		helpButton = (ToggleButton) rootView.findViewById(R.id.btnHelp);
		helpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle has already flipped when onClick runs, so checked means help was just
				// turned on and touches are blocked.
				if (helpButton.isChecked()) {
					UiUtils.showDontShowAgainDialog(getActivity(), getActivity()
							.getLayoutInflater(), "DontShowAgainHelp",
							R.layout.dialog_show_help);
					helpController.blockTouches();
				} else
					helpController.unblockTouches();
			}
		});

		ToggleButton btnSettings = (ToggleButton) rootView
				.findViewById(R.id.btnSettings);
		btnSettings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleSettings(v);
			}
		});

		servosGroup = (RadioGroup) rootView.findViewById(R.id.rgServos);

		createGraphFragment();
		createSettingsFragment();

		// Restores whichever child fragment was showing, using the flag saved in
		// onSaveInstanceState.
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("SettingsVisible")) {
			getActivity().getFragmentManager().beginTransaction()
					.replace(R.id.graphLayout, settingsFragment).commit();
			settingsVisible = true;
		} else {
			getActivity().getFragmentManager().beginTransaction()
					.replace(R.id.graphLayout, graphFragment).commit();
			settingsVisible = false;
		}

		ArrayAdapter<String> adapter = UiUtils.buildAdapter(rootView
				.getContext(), android.R.layout.simple_spinner_item,
				diamondBox);

		// Spinner also reports its initial selection to this listener once it is laid out, so the
		// servos of input 0 load without user action.
		AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {
				// loadServos runs first because the radio buttons below are built from the servos
				// list it sets.
				loadServos((byte) position);
				if (settingsVisible) {
					settingsFragment.setChannel((byte) position);
				}
				graphFragment.setInputId((byte) position);
				channelIndex = (byte) position;
				// Counts the radio buttons; each button's tag is its servo's index in servos.
				int i = 0;

				servosGroup.removeAllViews();

				// one radio button per servo of the selected input
				for (final CurveConfig servo : servos) {
					RadioButton rButton = new RadioButton(v.getContext());
					rButton.setButtonDrawable(android.R.color.transparent);
					rButton
							.setBackgroundResource(R.drawable.radio_servo_background);
					rButton.setPadding(30, 30, 30, 30);
					rButton.setText(servo.name);
					servosGroup.addView(rButton);

					// Checking the first button matches loadServos, which makes servos.get(0)
					// current.
					if (i == 0)
						rButton.setChecked(true);

					rButton.setTag(i++);
					rButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The tag holds an Integer, turned into text and parsed back into the
							// list index.
							final String tag = v.getTag().toString();
							final CurveConfig item = servos
									.get(Integer.parseInt(tag));

							servoSelection.setCurrent(item);

							// Keeps the index inside the new servo's segment: index 7 with a
							// 5-point segment becomes (5 - 1) / 2 = 2, the middle point.
							if (servoSelection.getIndex() >= item
									.getSegmentLength(mode)) {
								servoSelection
										.setIndex((byte) ((item
												.getSegmentLength(mode) - 1) / 2));
							}

							updateServoPosition();
						}
					});
					rButton
							.setOnLongClickListener(new View.OnLongClickListener() {
								@Override
								public boolean onLongClick(View v) {
									// A long click selects this servo and opens the point count
									// dialog, whose answer comes back through
									// onCurvePointCountSelected.
									servoSelection.setCurrent(servo);
									final CurvePointDialog dialog = CurvePointDialog
											.newInstance(servo.name, servo
													.getSegmentLength(mode));
									dialog.setListener(ServoMatchingFragment.this);
									dialog.show(
											getFragmentManager(),
											"dialog");
									return true;
								}
							});

				}

				channel = (byte) position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		};

		inputChannelSpinner.setOnItemSelectedListener(listener);
		inputChannelSpinner.setAdapter(adapter);

		// input range is recorded while the button is held, then offered for saving
		calibrateButton.setOnTouchListener(calibrateListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					log("Button Down");

					// Starting with min above max means any reading narrows the range from both
					// sides.
					calibrating = true;
					maxValue = 0;
					minValue = 2047;

					// Stops the parent layout from taking over the gesture while the button is
					// held.
					mainLayout.requestDisallowInterceptTouchEvent(true);
					return true;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					calibrating = false;
					mainLayout.requestDisallowInterceptTouchEvent(false);

					// No readings leaves min 2047 above max 0, and one steady reading gives min
					// equal to max; either way the graph goes back to the stored range and nothing
					// is offered for saving.
					if (minValue >= maxValue) {
						updateGraphRange();
						Toast messageToast = ControlDialogs.makeToast(getActivity(),
								R.string.no_calibration_detected,
								Toast.LENGTH_SHORT);

						messageToast.show();

						return true;
					}

					AlertDialog.Builder message = new AlertDialog.Builder(
							getActivity());

					message
							.setMessage(R.string.accept_calibration)
							.setPositiveButton(R.string.Yes,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {
											// When the device refuses the range, the graph is
											// reset to the stored one.
											if (!diamondBox.setChannelRange(
													channelIndex, minValue,
													maxValue)) {
												updateGraphRange();
											}
										}
									})
							.setNegativeButton(R.string.No,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {
											updateGraphRange();
										}
									});

					AlertDialog alert = message.create();
					alert.show();

					log("Button Up");
					return true;
				}
				return false;
			}
		});

		helpController = new TouchBlocker(getActivity(), mainLayout,
				helpButton);

		helpController.setCallback(this);
		return rootView;
	}

	/**
	 * Reverts the graph to the range stored on the device for the selected input, dropping the one
	 * drawn during calibration.
	 */
	private void updateGraphRange() {
		final ChannelValue channelValue = diamondBox.channels[channelIndex];

		graphFragment.setRange(channelValue.getMinValue(),
				channelValue.getMaxValue());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("SettingsVisible", settingsVisible);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {

		// The listener is only registered while the fragment is resumed, matching its removal in
		// onPause.
		diamondBox.addListener(inputListener);
		super.onResume();
	}

	@Override
	public void onPause() {
		// Ramps are stopped before pausing, since no release event will arrive to end them.
		stopTouchThreads();
		diamondBox.removeListener(inputListener);
		super.onPause();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		final DiamondBoxActivity main = (DiamondBoxActivity) activity;
		// Opening the sliding menu can take the gesture away from a held move button, so the ramps
		// are stopped there as well.
		main.slidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
			@Override
			public void onOpen() {
				stopTouchThreads();
			}
		});
		diamondBox = main.getDevice();
		// Without a device the activity is closed, as onCreateView would need diamondBox.
		if (diamondBox == null) {
			log("onAttach servo matching fragment, diamondbox null");
			activity.finish();
		}
	}

	@Override
	public void onDestroyView() {
		// The child fragments are removed only while the activity carries on; a finishing activity
		// tears them down itself.
		if (!getActivity().isFinishing()) {
			getActivity().getFragmentManager().beginTransaction()
					.remove(graphFragment).commit();

			getActivity().getFragmentManager().beginTransaction()
					.remove(settingsFragment).commit();

		}
		super.onDestroyView();
	}

	/**
	 * Needs servoSelection to be set first, as in onCreateView.
	 */
	public void setMode(byte mode) {
		this.mode = mode;
		servoSelection.setMode(mode);
	}

	/**
	 * Selects the middle point of the first servo's segment, e.g. 9 points give index (9 - 1) / 2
	 * = 4, and subscribes to stick position for this input.
	 */
	private void loadServos(byte channelId) {

		servos = diamondBox.findOutputsOfInput(channelId);
		servoSelection.setItems(servos);

		if (servos.size() > 0) {
			servoSelection.setCurrent(servos.get(0));
			servoSelection.setIndex((byte) ((servos.get(0)
					.getSegmentLength(mode) - 1) / 2));
		} else {
			servoSelection.setCurrent(null);
		}

		diamondBox.subscribeStickPosition(channelId);
	}

	/**
	 * A new settings fragment is built each time it is shown, so it starts with the current
	 * channel.
	 */
	private void toggleSettings(View v) {

		FragmentTransaction transaction = getActivity().getFragmentManager()
				.beginTransaction();

		if (settingsVisible) {
			transaction.replace(R.id.graphLayout, graphFragment,
					"GraphsTag");
		} else {
			createSettingsFragment();
			transaction
					.replace(
							R.id.graphLayout,
							settingsFragment, "FragmentTag");
		}

		transaction.commit();
		settingsVisible = !settingsVisible;
	}

	// moves the input to the value that matches the selected curve point
	private void updateServoPosition() {
		if (diamondBox.isInputOverridden(channel)
				&& servoSelection.getCurrent() != null) {
			final ChannelValue channelValue = diamondBox.channels[channelIndex];

			// Maps the point index linearly onto the stored input range, multiplying before the
			// integer division: range 0 to 2000, index 2 of 5 points gives 0 + 2 * 2000 / 4 =
			// 1000.
			diamondBox
					.overrideInput(
							channel,
							(short) (channelValue.getMinValue() + servoSelection
									.getIndex()
									* (channelValue.getMaxValue() - channelValue
											.getMinValue())
									/ (servoSelection.getCurrent()
											.getSegmentLength(mode) - 1)));
		}
	}

	private void createGraphFragment() {
		graphFragment = new GraphsFragment();
	}

	private void createSettingsFragment() {
		settingsFragment = SettingsFragment.newInstance(channel);
		settingsFragment.setListener(this);
	}

	public void log(String message) {
		Logger.logTagged(this.getClass().getSimpleName(), message);
	}

	/**
	 * Each press restarts the shared ramp steps in the pressed button's direction and starts a
	 * ramp on the selected point; release or cancel stops every ramp.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			log("Button Down");

			// Without a current servo the press is declined, so this button gets no more events of
			// that gesture.
			if (servoSelection.getCurrent() != null) {
				if (v == moveUpButton) {
					diamondBox.getRampSteps().restart(true);
				} else if (v == moveDownButton) {
					diamondBox.getRampSteps().restart(false);
				}

				mainLayout.requestDisallowInterceptTouchEvent(true);
				activeTouchThreads.add(new CurvePointRamp(diamondBox,
						servoSelection.getCurrent(), mode, servoSelection
								.getIndex(), diamondBox.getRampSteps()));
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mainLayout.requestDisallowInterceptTouchEvent(false);
			log("Button Up");
			stopTouchThreads();
			return true;
		}
		return false;
	}

	/**
	 * Each ramp is asked to stop and then interrupted; clearing the list keeps a later call from
	 * acting on them again.
	 */
	private void stopTouchThreads() {
		log("servoMatching : stopThreads "
				+ String.valueOf(activeTouchThreads.size()));
		for (CurvePointRamp thread : activeTouchThreads) {
			thread.requestStop();
			thread.interrupt();
			log("stop pending");
		}
		activeTouchThreads.clear();
	}

	@Override
	public void onOverrideChanged(boolean isOverride) {
		// Scales the index onto a fixed 0 to 2047 span rather than the stored channel range: index
		// 2 of 5 points gives 2047 * 2 / 4 = 1023.
		if (isOverride) {
			if (servoSelection.getCurrent() != null) {
				diamondBox
						.overrideInput(
								channel,
								(short) ((2047
										* servoSelection.getIndex()) / (servoSelection
										.getCurrent().getSegmentLength(mode) - 1)));
			}
		} else {
			diamondBox.cancelInputOverride(channel);
		}
	}

	@Override
	public void onDualKinematicChanged(boolean isDualKinematic) {
		diamondBox.setDualKinematic(channel, isDualKinematic);
	}

	@Override
	public void onChannelSelected(byte channelId) {
		diamondBox.setDualKinematicChannel(channel, channelId);
	}

	/**
	 * A shorter segment can leave the index past its end, so it is moved to the middle: count 4
	 * with index 6 gives (4 - 1) / 2 = 1.
	 */
	@Override
	public void onCurvePointCountSelected(byte count) {
		CurveConfig current = servoSelection.getCurrent();
		if (current != null) {
			current.setSegmentLength(mode, count);
			log("onSetCurvePointsCount " + String.valueOf(count));
			if (servoSelection.getIndex() >= count) {
				servoSelection
						.setIndex((byte) ((count - 1) / 2));
			}
			updateServoPosition();
		}
	}

	/**
	 * Returns the help layout for the touched view, or 0 when it has none; the spinner's first
	 * child is checked too, since a touch can land on the shown item.
	 */
	@Override
	public int layoutIdFor(View view) {
		if (view == moveDownButton) {
			return R.layout.help_move_down;
		}
		if (view == moveUpButton) {
			return R.layout.help_move_up;
		}
		if (view == nextButton) {
			return R.layout.help_next_point;
		}
		if (view == previousButton) {
			return R.layout.help_previous_point;
		}
		if (view == neutralButton) {
			return R.layout.help_neutral;
		}
		if (view == allToNeutralButton) {
			return R.layout.help_all_neutral;
		}
		if (view == interpolateButton) {
			return R.layout.help_interpolate;
		}
		if (view == copyButton) {
			return R.layout.help_copy;
		}
		if (view == pasteButton) {
			return R.layout.help_paste;
		}
		if (view == activateButton) {
			return R.layout.help_deactivate;
		}
		if (view == inputChannelSpinner
				|| view == inputChannelSpinner.getChildAt(0)) {
			return R.layout.help_servo_matching_input_selection;
		}
		if (view == calibrateButton) {
			return R.layout.help_input_calibration;
		}
		// These views belong to the settings fragment, so they are looked up on the activity and
		// may be absent while the graph is showing.
		final Spinner spn = (Spinner) getActivity().findViewById(R.id.spnDualKinematicChannelId);
		if (spn != null && (view == spn || view == spn.getChildAt(0))) {
			return R.layout.help_dual_kinematic_channel;
		}
		if (view == getActivity().findViewById(R.id.cbDualKinematic)) {
			return R.layout.help_dual_kinematic;
		}
		if (view == getActivity().findViewById(R.id.cbOverride)) {
			return R.layout.help_override;
		}
		// A tag that is not a String throws ClassCastException, which is caught so the method
		// falls through to 0.
		try {
			final String tag = (String) view.getTag();
			if (tag != null
					&& tag.equals("GRAPH_SERVO_MATHCING")) {
				return R.layout.help_servo_matching_graph;
			}
		} catch (ClassCastException cce) {
		}
		return 0;
	}

	@Override
	public void onUnblocked() {
		moveUpButton.setOnTouchListener(this);
		moveDownButton.setOnTouchListener(this);
		calibrateButton.setOnTouchListener(calibrateListener);
	}
}
