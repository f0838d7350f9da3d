/*
 * Exercises the parameter pages of DiamondBoxActivity on the simulated box. Each test starts the
 * service, opens the screen on its simulated DiamondBox, switches page with ParametersScreen.page
 * and checks that taps, long presses, touches and drags change the model directly. The simulated
 * box's stick positions change without any input, so tests that need stick movement wait for it
 * with StartExample.until. Confirmation snackbars and AlertDialogs are answered through helpers,
 * and view fields that have no getters are read with ReflectionHelpers.
 */
package com.solsaro.lib403.diamondBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solsaro.device.CurveConfig;
import com.solsaro.device.DiamondBox;
import com.solsaro.lib403.Resources2;
import com.solsaro.lib403.StartExample;
import com.solsaro.lib403.ble.BleService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Inputs, outputs, servo matching and sequencer pages on the simulated box. */
@RunWith(RobolectricTestRunner.class)
public class EditPagesTest {
    private BleService service;
    private DiamondBox box;
    private DiamondBoxActivity activity;

    @Before
    public void open() throws Exception {
        service = StartExample.startService();
        box = service.getSimulatedBox();
        // The screen is opened on the service's simulated box, held as box so the tests can check
        // their edits against it.
        activity = ParametersScreen.open(service);
    }

    @After
    public void endWhatItStarted() {
        StartExample.end();
    }

    private View row(int list, int position) {
        ListView view = (ListView) activity.findViewById(list);
        // Builds a fresh row from the adapter rather than taking the one on screen; the checks
        // against box show its views still write to the model.
        return view.getAdapter().getView(position, null, view);
    }

    private void snackbarYes() throws InterruptedException {
        View decor = activity.getWindow().getDecorView();
        // The snackbar appears later, so the helper waits for its action view.
        StartExample.until(() -> decor.findViewById(android.support.design.R.id.snackbar_action) != null);
        View action = decor.findViewById(android.support.design.R.id.snackbar_action);
        action.performClick();
        // Clearing the id hides this action from later lookups, so the next call waits for a new
        // snackbar instead of clicking this one again.
        action.setId(View.NO_ID);
        StartExample.idle();
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, at point 10,10 in the view with no meta state; a
        // DOWN starts a hold and an UP ends it.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    @Test
    public void channelsShowNamesFailSafeAndLivePosition() throws Exception {
        ParametersScreen.page(activity, Resources2.Strings.Channels_description);
        // This page first shows a description dialog with a don't-show-again box.
        assertNotNull(((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(Resources2.Ids.cbDontShowAgain));
        View aileron = row(Resources2.Ids.lvInputs, 1);
        assertEquals("Aileron", ((TextView) aileron.findViewById(Resources2.Ids.edChannelName)).getText().toString());
        ((CheckBox) aileron.findViewById(Resources2.Ids.cbFailSafe)).setChecked(true);
        // Row 1 is Aileron, and ticking its fail-safe writes channel 1 of the model at once.
        assertTrue(box.channels[1].isFailSafe());
        ProgressBar position = (ProgressBar) aileron.findViewById(Resources2.Ids.pbPosition);
        int first = position.getProgress();
        // The progress bar follows the simulated stick, so it changes without any input.
        StartExample.until(() -> position.getProgress() != first);
        assertNotEquals(first, position.getProgress());
    }

    @Test
    public void longPressOnAnInputWaitsForTheStickThenOffersItsName() throws Exception {
        ParametersScreen.page(activity, Resources2.Strings.Outputs_configuration);
        View output = row(Resources2.Ids.lvOutputs, 9);
        // A long press on the input spinner of output row 9 opens a dialog tagged "dialog" that
        // waits for a stick to move.
        output.findViewById(Resources2.Ids.spnInputChannel).performLongClick();
        activity.getFragmentManager().executePendingTransactions();
        DialogFragment waiting = (DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog");
        assertNotNull(waiting);
        // Once the simulated stick moves, the dialog closes itself and row 9 takes input 1.
        StartExample.until(() -> activity.getFragmentManager().findFragmentByTag("dialog") == null);
        assertNull("the moved stick closes the dialog", activity.getFragmentManager().findFragmentByTag("dialog"));
        assertEquals(1, box.slots[9].getInputChannel());
        // The snackbar then offers the input's name for the output, and yes sets it to Aileron.
        snackbarYes();
        assertEquals("Aileron", box.slots[9].name);
    }

    /** The view lies whole on the screen, and its text fits in it. */
    private static void assertReadable(TextView view) {
        Rect shown = new Rect();
        // getGlobalVisibleRect returns false when nothing is on screen, and a visible rect
        // narrower than the view means it is cut off at a side.
        assertTrue(view.getGlobalVisibleRect(shown));
        assertEquals(view.getWidth(), shown.width());
        String text = view.getText().toString();
        // The room for text is the width less both total paddings, which include compound
        // drawables: a 100 px view with 8 px on each side leaves 84 px.
        float room = view.getWidth() - view.getTotalPaddingLeft() - view.getTotalPaddingRight();
        assertTrue(text + " in " + room + " px", view.getPaint().measureText(text) <= room);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void outputRowsShowNumberNameInputFrameRateAndSeqAt320dp() throws Exception {
        ParametersScreen.page(activity, Resources2.Strings.Outputs_configuration);
        ListView outputs = (ListView) activity.findViewById(Resources2.Ids.lvOutputs);
        // Rows exist only once the list is laid out, so the test waits for at least three.
        StartExample.until(() -> outputs.getChildCount() > 2);
        for (int i = 0; i < 3; i++) {
            View row = outputs.getChildAt(i);
            assertReadable((TextView) row.findViewById(Resources2.Ids.txtOutputId));
            assertReadable((TextView) row.findViewById(Resources2.Ids.edServoName));
            // A spinner's selected view is the TextView it shows for the chosen item.
            assertReadable((TextView) ((Spinner) row.findViewById(Resources2.Ids.spnInputChannel)).getSelectedView());
            assertReadable((TextView) ((Spinner) row.findViewById(Resources2.Ids.spnFrameRate)).getSelectedView());
            // cbSequenced is a CheckBox, which is a TextView, so its label is checked the same
            // way.
            assertReadable((TextView) row.findViewById(Resources2.Ids.cbSequenced));
        }
    }

    /** A choice in a spinner, as the framework reports it once the list has closed. */
    private static void select(Spinner spinner, int position) {
        // Calls the listener directly, with the position also as the id.
        spinner.getOnItemSelectedListener().onItemSelected(spinner,
                spinner.getAdapter().getView(position, null, spinner), position, position);
    }

    private void chooseInput(int input) throws InterruptedException {
        ParametersScreen.page(activity, Resources2.Strings.Servos_matching);
        select((Spinner) activity.findViewById(Resources2.Ids.spnInputChannel), input);
        // Draining the main looper lets the page update for the chosen input.
        StartExample.idle();
    }

    @Test
    public void servoMatchingEditsTheCurvePoints() throws Exception {
        chooseInput(2);
        RadioGroup servos = (RadioGroup) activity.findViewById(Resources2.Ids.rgServos);
        // Input 2 drives one servo, so there is one radio button.
        assertEquals(1, servos.getChildCount());
        CurveConfig servo = box.slots[2];
        // Segment 0 of slot 2 starts with point 6 at 2047, and the assertions below read the later
        // edits through this same array.
        short[] points = servo.getSegmentValues((byte) 0);
        assertEquals(2047, points[6]);

        View up = activity.findViewById(Resources2.Ids.btnMoveUp);
        touch(up, MotionEvent.ACTION_DOWN);
        // The point keeps rising while Move up is held; the wait is for more than 10 above the
        // start, that is, past 2057.
        StartExample.until(() -> points[6] > 2047 + 10);
        touch(up, MotionEvent.ACTION_UP);
        StartExample.idle();
        assertTrue("holding Move up ramps the point up", points[6] > 2047 + 10);

        // Copy at point 6, Next to point 7, then Paste: both points end equal.
        activity.findViewById(Resources2.Ids.btnCopy).performClick();
        activity.findViewById(Resources2.Ids.btnNext).performClick();
        activity.findViewById(Resources2.Ids.btnPaste).performClick();
        assertEquals(points[6], points[7]);

        // Neutral asks for confirmation in a snackbar, then sets point 7 to 2048.
        activity.findViewById(Resources2.Ids.btnNeutral).performClick();
        snackbarYes();
        assertEquals(2048, points[7]);
        activity.findViewById(Resources2.Ids.btnPrevious).performClick();
        // Back at point 6, All to neutral sets every point to 2048, including the first, 0, and
        // the last, 12, of the 13.
        activity.findViewById(Resources2.Ids.btnAllToNeutral).performClick();
        snackbarYes();
        assertEquals(2048, points[0]);
        assertEquals(2048, points[12]);

        boolean auto = servo.isActive();
        // Activate flips the servo's active flag from whatever it was.
        activity.findViewById(Resources2.Ids.btnActivate).performClick();
        assertEquals(!auto, servo.isActive());
    }

    /** Holds Calibrate until the stick has moved over a range, then lets go: the dialog that follows. */
    private AlertDialog calibrate() throws InterruptedException {
        View calibrate = activity.findViewById(Resources2.Ids.btnCalibrate);
        // The page fragment in lyt2 holds the minValue and maxValue seen during the hold.
        Fragment page = activity.getFragmentManager().findFragmentById(Resources2.Ids.lyt2);
        touch(calibrate, MotionEvent.ACTION_DOWN);
        // The hold lasts until the page has seen a range with min strictly below max.
        StartExample.until(() -> (short) ReflectionHelpers.getField(page, "minValue") < (short) ReflectionHelpers.getField(page, "maxValue"));
        touch(calibrate, MotionEvent.ACTION_UP);
        // Letting go shows the dialog that asks to accept the range.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void calibrationRecordsTheStickRangeAndIsAccepted() throws Exception {
        chooseInput(2);
        AlertDialog accept = calibrate();
        accept.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartExample.idle();
        short min = box.channels[2].getMinValue();
        short max = box.channels[2].getMaxValue();
        // The accepted range must be non-empty and under 100 wide.
        assertTrue(min + " " + max, min < max && max - min < 100);
    }

    @Test
    public void liveStickPositionReachesTheGraph() throws Exception {
        chooseInput(2);
        // The graph is found by its tag, spelled as the app sets it.
        View graph = activity.getWindow().getDecorView().findViewWithTag("GRAPH_SERVO_MATHCING");
        short first = ReflectionHelpers.getField(graph, "stickPosition");
        // Its private stickPosition follows the simulated stick.
        StartExample.until(() -> first != (short) ReflectionHelpers.getField(graph, "stickPosition"));
        assertNotEquals(first, (short) ReflectionHelpers.getField(graph, "stickPosition"));

        // a parent that gives the graph at most its width and the height exactly
        graph.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        // AT_MOST 300 must give a measured width of exactly 300 with no state bits, so the graph
        // takes all the width it is offered, and EXACTLY 200 must be kept.
        assertEquals(300, graph.getMeasuredWidthAndState());
        assertEquals(200, graph.getMeasuredHeightAndState());
    }

    @Test
    public void pointCountDialogKeepsItsCountOnOkAndSetsAChosenOne() throws Exception {
        chooseInput(2);
        View servo = ((RadioGroup) activity.findViewById(Resources2.Ids.rgServos)).getChildAt(0);
        // A long press on the servo opens the point-count dialog.
        servo.performLongClick();
        StartExample.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // OK with no item chosen keeps the 13 points.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartExample.idle();
        assertEquals(13, box.slots[2].getSegmentLength((byte) 0));

        servo.performLongClick();
        StartExample.idle();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing item 1 and then OK sets 5 points.
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartExample.idle();
        assertEquals(5, box.slots[2].getSegmentLength((byte) 0));
    }

    @Test
    public void settingsSetOverrideAndDualKinematic() throws Exception {
        chooseInput(2);
        activity.findViewById(Resources2.Ids.btnSettings).performClick();
        StartExample.idle();
        // Dual kinematic is ticked first, then position 4 is chosen in the partner spinner, which
        // sets channel 4.
        activity.findViewById(Resources2.Ids.cbDualKinematic).performClick();
        assertTrue(box.channels[2].isDualKinematic());
        select((Spinner) activity.findViewById(Resources2.Ids.spnDualKinematicChannelId), 4);
        StartExample.idle();
        assertEquals(4, box.channels[2].getDualKinematicChannel());
        activity.findViewById(Resources2.Ids.cbOverride).performClick();
        assertTrue(box.channels[2].isOverridden());
    }

    @Test
    public void helpModeShowsAnOverlayWhileAButtonIsHeld() throws Exception {
        chooseInput(2);
        ToggleButton help = (ToggleButton) activity.findViewById(Resources2.Ids.btnHelp);
        // Turning help on first shows an info dialog with a don't-show-again box.
        help.performClick();
        assertNotNull(((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(Resources2.Ids.cbDontShowAgain));
        ViewGroup main = (ViewGroup) activity.findViewById(Resources2.Ids.MainLayout);
        int children = main.getChildCount();
        View next = activity.findViewById(Resources2.Ids.btnNext);
        // In help mode, holding a button adds one overlay child to MainLayout and letting go
        // removes it, while the button's own action does not run, so the selection stays at point
        // 6.
        touch(next, MotionEvent.ACTION_DOWN);
        assertEquals(children + 1, main.getChildCount());
        touch(next, MotionEvent.ACTION_UP);
        assertEquals(children, main.getChildCount());
        assertEquals("help mode moves no point", 6, box.getServoSelection().getIndex());

        // out of help mode, Calibrate works again
        help.performClick();
        // With help off again, a calibration hold ends in the accept_calibration dialog.
        assertEquals(activity.getString(Resources2.Strings.accept_calibration), shadowOf(calibrate()).getMessage().toString());
    }

    @Test
    public void sequencerTagsAreDroppedOnTheRulerAndDeleted() throws Exception {
        // Slot 14 is made sequenced, which gives the page two labels, and output slot 0 starts
        // with 2 sequencer points.
        box.slots[14].getInputChannel();
        box.slots[14].setSequenced(true);
        ParametersScreen.page(activity, Resources2.Strings.Sequencers);
        ViewGroup labels = (ViewGroup) activity.findViewById(Resources2.Ids.lytLabels);
        ViewGroup root = (ViewGroup) activity.findViewById(Resources2.Ids.root);
        assertEquals(2, labels.getChildCount());
        int tags = root.getChildCount();
        CurveConfig output = box.slots[0];
        assertEquals(2, output.getSequencerPointsCount());

        // A long press starts dragging label 1, and a drop at x 150, y 50 on the ruler adds a tag
        // view to root and a third point, whose key is 12.
        labels.getChildAt(1).performLongClick();
        View ruler = activity.findViewById(Resources2.Ids.ruler);
        ruler.dispatchDragEvent(
                DragEvent.obtain(DragEvent.ACTION_DROP, 150, 50, 0, 0, 0, null, null, null, null, null, false));
        assertEquals(tags + 1, root.getChildCount());
        assertEquals(3, output.getSequencerPointsCount());
        assertEquals(12, output.getPoint(2).key);
        // the open point nobody moved keeps its 333, to one pixel of the ruler
        assertEquals(333, output.getPoint(1).value, 10 / 0.009 / ruler.getWidth());

        ((ToggleButton) activity.findViewById(Resources2.Ids.btnDelete)).setChecked(true);
        // With Delete on, touching the newest tag, the last child of root, removes both the tag
        // and its point.
        touch(root.getChildAt(root.getChildCount() - 1), MotionEvent.ACTION_DOWN);
        assertEquals(tags, root.getChildCount());
        assertEquals(2, output.getSequencerPointsCount());

        // a parent that gives the ruler at most its width and the height exactly
        ruler.measure(View.MeasureSpec.makeMeasureSpec(288, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        // As with the graph, AT_MOST 288 must give exactly 288 with no state bits, and EXACTLY 120
        // must be kept.
        assertEquals(288, ruler.getMeasuredWidthAndState());
        assertEquals(120, ruler.getMeasuredHeightAndState());
    }
}
