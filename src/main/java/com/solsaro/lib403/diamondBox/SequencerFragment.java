/*
 * Edits the sequencer points of every sequenced output bound to one chosen input channel. The
 * spinner lists only channels that sequenced outputs use. Choosing one rebuilds a closed and an
 * open label per output and a ruler tag for each stored point. Dragging a label onto the ruler
 * adds a point, and ruler tags can be slid sideways or, in delete mode, removed by a touch. After
 * each drop, slide or delete, that output's ruler tags are sorted by position and saved as up to
 * four points, and its labels are disabled once four exist. While the fragment is resumed, device
 * notify events move the ruler's tick.
 */
package com.solsaro.lib403.diamondBox;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.solsaro.a.b.a.records.PackedState;
import com.solsaro.device.ChannelValue;
import com.solsaro.device.CurveConfig;
import com.solsaro.device.DiamondBox;
import com.solsaro.output.NoOpListener;
import com.solsaro.lib403.diamondBox.dispatch.MainThreadDispatcher;
import com.solsaro.lib403.Resources2.Dimens;
import com.solsaro.lib403.Resources2.Ids;
import com.solsaro.lib403.Resources2.Layouts;
import com.solsaro.lib403.Resources2.Strings;
import com.solsaro.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SequencerFragment extends Fragment implements View.OnTouchListener {
    private static final String ARG_PARAM1 = "param1";
    private String param1;
    private static final String ARG_PARAM2 = "param2";
    private String param2;

    private DiamondBox diamondBox;
    private ViewGroup root;
    private SequencerRuler ruler;
    /**
     * The gap between the finger's raw X and the tag's left margin at touch down. Keeping it stops
     * the tag from jumping under the finger while it moves.
     */
    private int dragOffset;
    private ToggleButton deleteModeToggle;
    private LinearLayout labelsLayout;
    /**
     * The TagInfo of the label being dragged. It is set on long press and read on drop, because
     * startDrag carries no data.
     */
    private TagInfo dragTag;
    private SequencerCallback callback;

    /**
     * The tags currently on the ruler, each holding a TagInfo as its view tag. Saving and counting
     * points read only this list.
     */
    private final ArrayList<SequencerTag> rulerTags = new ArrayList<>();
    private final ArrayList<SequencerTag> labelTags = new ArrayList<>();

    private final MainThreadDispatcher dataListener = new MainThreadDispatcher(new Handler(), new NoOpListener() {

        @Override
        public void handleNotify(PackedState raw) {
            // ignore updates while detached from the activity
            if (getActivity() == null)
                return;

            // Tick time uses the same 0.009 scale as point values. For example, a time of 1000
            // gives 9.0.
            ruler.setTickTime((float) (raw.time * 0.009));
        }
    });

    /**
     * Carried as each tag view's tag. A type of 0 means closed and any other value is drawn as
     * open, and index is the output's row, which sets the tag's line length.
     */
    private static class TagInfo {
        public TagInfo(CurveConfig output, String label, short type, int index) {
            super();
            this.output = output;
            this.label = label;
            this.type = type;
            this.index = index;
        }

        public final CurveConfig output;
        public final String label;
        public final short type;
        public final int index;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onResume() {
        // Notify events are received only between onResume and onPause.
        diamondBox.addListener(dataListener);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        diamondBox.removeListener(dataListener);
    }

    /**
     * A field, so the spinner listener can map positions back to channels.
     */
    BatteryAdapter channelAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the device set in onAttach.
        diamondBox.subscribe((byte)0x0);
        View view = inflater.inflate(Layouts.fragment_diamond_box_sequencers, container, false);

        root = (ViewGroup) view.findViewById(Ids.root);
        labelsLayout = (LinearLayout) view.findViewById(Ids.lytLabels);

        deleteModeToggle = (ToggleButton) view.findViewById(Ids.btnDelete);
        deleteModeToggle.setText(getString(Strings.delete_mode_off));
        deleteModeToggle.setTextOff(getString(Strings.delete_mode_off));
        deleteModeToggle.setTextOn(getString(Strings.delete_mode_on));
        ruler = (SequencerRuler) view.findViewById(Ids.ruler);
        // Returning true for ACTION_DRAG_STARTED is what lets the ruler receive the later drop
        // event.
        ruler.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {

                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        return true;
                    case DragEvent.ACTION_DRAG_EXITED:
                        return true;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        return true;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        return true;
                    case DragEvent.ACTION_DRAG_ENDED:
                        return true;
                    case DragEvent.ACTION_DROP:
                        // Gets the item containing the dragged data
                        TagInfo tag = dragTag;
                        // The drop X is in the ruler's coordinates, and placeTag aligns tags to
                        // the ruler's left edge, so it works as a margin.
                        placeTag(event.getX(), tag.output, tag.label, tag.type, tag.index);
                        // The tag is placed first, so both the label count and the saved points
                        // include it.
                        updateLabelsEnabled(tag.output);
                        saveSequencer(tag.output);
                        v.invalidate();
                        return true;

                    default:
                        Log.e("DragDrop Example", "Unknown action type received by OnDragListener.");
                        break;
                }

                return false;
            }
        });

        // populate input spinner
        boolean[] usedChannel = new boolean[18];
        int usedCount = 0;
        for (int i = 0; i < 18; i++) {
            usedChannel[i] = false;
        }
        // Only the first 16 slots are scanned, a negative input means unbound, and each channel is
        // counted once. For example, slots 0 and 5 on channel 3 plus slot 7 on channel 1 give a
        // usedCount of 2.
        for (int i = 0; i < 16; i++) {
            if (diamondBox.slots[i].isSequenced() && diamondBox.slots[i].getInputChannel() >= 0) {
                if (!usedChannel[diamondBox.slots[i].getInputChannel()]) {
                    usedCount++;
                }
                usedChannel[diamondBox.slots[i].getInputChannel()] = true;
            }
        }
        ChannelValue[] channels = new ChannelValue[usedCount];
        int c = 0;
        // Channels are filled in ascending index order, so spinner position c is the c-th used
        // channel.
        for (int i = 0; i < 18; i++) {
            if (usedChannel[i]) {
                channels[c] = diamondBox.channels[i];
                c++;
            }
        }


        channelAdapter = new BatteryAdapter(getActivity(), android.R.layout.simple_spinner_item, channels);

        Spinner inputChannelSpinner = (Spinner) view.findViewById(Ids.spnInputChannel);

        inputChannelSpinner.setAdapter(channelAdapter);

        inputChannelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ChannelValue item = channelAdapter.getChannelAt(position);
                // Any selection, including the spinner's initial one, replaces all tags with those
                // of the chosen channel.
                rebuildSequencers(item);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        return view;
    }

    private void placeTag(float x, CurveConfig output, String label, short type, int index) {
        SequencerTag tag = createTag(output, label, type, index);
        tag.setOnTouchListener(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Measuring before layout gives the width needed to centre the tag on x.
        tag.measure(3000,3000);
        // This centres the tag on x. With an x of 450 and a width of 60, leftMargin is 420.
        layoutParams.leftMargin = (int) x - tag.getMeasuredWidth()/2;
        layoutParams.topMargin = 40;
        // Aligning to the ruler's top-left makes both margins relative to the ruler.
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, ruler.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, ruler.getId());
        tag.setLayoutParams(layoutParams);
        // Each output row gets a longer line. A row index of 2 gives half the ruler height plus
        // two tag margins.
        tag.setLineHeight((int) (getResources().getDimension(Dimens.sequencer_ruler_height)/2+index * getResources().getDimension(Dimens.sequencer_tag_Y_margin)));

        if (type == 0)
            tag.setLineColor(Color.rgb(255, 0, 0));
        else
            tag.setLineColor(Color.rgb(0, 0, 255));


        root.addView(tag);

        // Tags left out of rulerTags would be neither counted nor saved.
        rulerTags.add(tag);
    }

    private SequencerTag createTag(CurveConfig output, String label, short type, int index) {
        SequencerTag tag = new SequencerTag(getActivity());
        tag.setTag(new TagInfo(output, label, type, index));
        // Shows the output name with the closed or open label on a second line.
        tag.setText( output.name +"\n" +label);
        return tag;
    }

    /**
     * Label tags sit in labelsLayout with no line and are never saved as points. Closed labels get
     * a wider left margin than open ones.
     */
    private void addLabelTag(CurveConfig output, String label, short type, int index) {
        SequencerTag tag = createTag(output, label, type, index);
        tag.setLineHeight(0);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        if (type == 0)
            lp.setMargins(30, 10, 0, 0);
        else
            lp.setMargins(5, 10, 0, 0);

        tag.setLayoutParams(lp);

        tag.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Because startDrag passes null data, the ruler's drop handler reads this field
                // instead.
                dragTag = (TagInfo) view.getTag();

                view.startDrag(null, //data to be dragged
                        new View.DragShadowBuilder(view), //drag shadow
                        null, //local data about the drag and drop operation
                        0   //no needed flags
                );

                return false;
            }
        });

        tag.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                // Returning false at drag start means labels receive no further drag events, so
                // only the ruler accepts drops.
                return false;
            }
        });

        labelTags.add(tag);
        labelsLayout.addView(tag);
    }

    private void rebuildSequencers(ChannelValue channel) {
        // remove any label we have
        labelTags.clear();
        labelsLayout.removeAllViews();

        // remove all sequencer tags from view
        for (SequencerTag tag : rulerTags) {
            // Tags are removed one by one because root also holds the layout's other views.
            root.removeView(tag);
        }
        rulerTags.clear();

        // add points back from sequencer data
        // first, collect the outputs that use selected input channel
        int oCount = 0;
        // oCount numbers only the outputs that match, so row indices run 0, 1, 2 and so on.
        for (CurveConfig output : diamondBox.slots) {
            if (output.isSequenced() && output.getInputChannel() == channel.getIndex()) {
                // there is a closed tag even without any point available
                addLabelTag(output, getString(Strings.closed), (short) 0, oCount);
                // add the open tag
                addLabelTag(output, getString(Strings.open), (short) 12, oCount);

                for (int p = 0; p < output.getSequencerPointsCount(); p++) {
                    CurveConfig.CurvePoint point = output.getPoint(p);
                    String label = (point.key == 0) ? getString(Strings.closed) : getString(Strings.open);
                    // Inverse of saveSequencer, on the same scale. Ruler width 1000 and value 500
                    // give 1000 × 500 × 0.009 / 10 = 450.
                    float x = (float) (ruler.getWidth() * point.value * 0.009 / 10);
                    placeTag(x, output, label, point.key, oCount);
                }
                oCount++;
            }
            // This runs for every slot, but only matching outputs have labels for it to change.
            updateLabelsEnabled(output);
        }
        // The sequencer subscription follows the selected channel's index.
        diamondBox.subscribeSequencer(channel.getIndex());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        diamondBox = ((DiamondBoxActivity)activity).getDevice();
        if (diamondBox == null) {
            Logger.logTagged("special","onAttach Sequencer fragment, diamondbox null");
            activity.finish();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw screen X is used both here and for dragOffset, so their difference stays consistent.
        int x = (int) event.getRawX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // In delete mode a touch removes the tag at once and saves the points that remain.
                if (deleteModeToggle.isChecked()) {
                    root.removeView(v);
                    rulerTags.remove(v);
                    TagInfo tag = (TagInfo) v.getTag();
                    updateLabelsEnabled(tag.output);
                    saveSequencer(tag.output);
                } else {
                    // remember starting position
                    RelativeLayout.LayoutParams layoutParams =
                            (RelativeLayout.LayoutParams)v.getLayoutParams();
                    dragOffset = x - layoutParams.leftMargin;

                    v.bringToFront();
                    // Stops the parent from taking over the gesture while the tag is dragged.
                    root.requestDisallowInterceptTouchEvent(true);
                }
                break;
            }
            // There is no break, so a cancelled gesture also runs the ACTION_UP steps and is
            // saved.
            case MotionEvent.ACTION_CANCEL:
                root.requestDisallowInterceptTouchEvent(false);
            case MotionEvent.ACTION_UP: {
                //update the closed/open labels availability
                TagInfo tag = (TagInfo) v.getTag();
                updateLabelsEnabled(tag.output);
                saveSequencer(tag.output);

                root.requestDisallowInterceptTouchEvent(false);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams)v.getLayoutParams();
                RelativeLayout.LayoutParams page =
                        (RelativeLayout.LayoutParams)v.getLayoutParams();
                // The clamp keeps the tag's centre between 0 and the ruler width. With a ruler of
                // 1000 and a tag of 60, leftMargin stays within -30 to 970.
                layoutParams.leftMargin = Math.min(Math.max(-v.getWidth()/2, x - dragOffset), ruler.getWidth() - v.getWidth()/2);
                layoutParams.topMargin = page.topMargin;
                layoutParams.rightMargin = -100;
                layoutParams.bottomMargin = -100;

                v.setLayoutParams(layoutParams);
                break;
            }
        }
        // show the changes now
        root.invalidate();
        // Returning true keeps move and up events coming to this tag for the rest of the gesture.
        return true;
    }

    private void saveSequencer(CurveConfig output) {
        // order the point now
        ArrayList<SequencerTag> tags = new ArrayList<>();
        for (SequencerTag tag : rulerTags) {
            if (((TagInfo)tag.getTag()).output == output)
                tags.add(tag);
        }

        // Sorting by left margin stores the points from left to right.
        Collections.sort(tags, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareTags((SequencerTag)lhs, (SequencerTag)rhs);
            }

            public int compareTags(SequencerTag lhs, SequencerTag rhs) {
                return ((RelativeLayout.LayoutParams)lhs.getLayoutParams()).leftMargin -
                        ((RelativeLayout.LayoutParams)rhs.getLayoutParams()).leftMargin;
            }
        });

        // updateLabelsEnabled disables the labels at four tags per output, which matches this
        // array's size. Unused entries stay null, and the count is passed separately.
        CurveConfig.CurvePoint[] points = new CurveConfig.CurvePoint[4];
        int tagIdx = 0;
        for (SequencerTag tag : tags) {
            CurveConfig.CurvePoint point = new CurveConfig.CurvePoint();
            Log.d("seq", "width " + tag.getMeasuredWidth() + " " + tag.getWidth());
            // The tag's centre is turned back into a value. A ruler of 1000, leftMargin of 420 and
            // width of 60 give 450 × 10 / 0.009 / 1000 = 500, truncated to short.
            point.value = (short)((double)(((RelativeLayout.LayoutParams) tag.getLayoutParams()).leftMargin + tag.getMeasuredWidth()/2)*10d/0.009/ruler.getWidth());
            point.key = ((TagInfo) tag.getTag()).type;
            Log.d("seq", ""+point.value+"/"+point.key+"/"+ ((TagInfo) tag.getTag()).label);
            points[tagIdx++] = point;
        }

        // save the curve
        output.setPoints(points, (byte)tags.size());
    }

    /**
     * Starting at 4, one is subtracted for each ruler tag of this output, compared by reference.
     * With three tags the count is 1 and labels stay enabled, and with four it is 0 and they are
     * disabled.
     */
    private void updateLabelsEnabled(CurveConfig output) {
        // first, count the open/closed tags
        int count = 4;
        for (SequencerTag tag : rulerTags) {
            if (((TagInfo)tag.getTag()).output == output)
                count--;
        }

        // then update the labels, disable if there are already 4 tags
        for (SequencerTag tag : labelTags) {
            if (((TagInfo)tag.getTag()).output == output)
                tag.setEnabled(count != 0);
        }
    }

    public interface SequencerCallback {
    }
}
