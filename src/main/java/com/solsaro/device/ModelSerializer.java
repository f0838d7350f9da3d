/*
 * Writes a DiamondBox model to an XML stream and reads one back into the same model with a pull
 * parser. save emits a root model element carrying header attributes, followed by two battery
 * elements, 18 input elements and 16 output elements; each output holds two curve elements and one
 * sequencer element. load positions the parser on the root and parseModel reads the root
 * attributes, then hands each child element by tag name to parseBattery, parseInput or parseOutput
 * and skips unknown ones. Each applied setting calls advanceStep, which reports a running count to
 * the listener given to load. A setter returning false, a number that fails to parse or an XML
 * error ends the load with false.
 */
package com.solsaro.device;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import android.text.TextUtils;

import com.solsaro.util.ProgressListener;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ModelSerializer {
    /**
     * Target of both directions: save reads from it and load writes into it directly, field by
     * field.
     */
    final DiamondBox model;
    /**
     * Steps reported so far in the current load; reset to zero at the start of each load.
     */
    private int stepCount;
    /**
     * Receiver of progress for the current load; may be null, in which case steps are only
     * counted.
     */
    private ProgressListener listener;

    public ModelSerializer(DiamondBox model) {
        this.model = model;
    }

    /**
     * A text as an attribute value, with the characters XML reserves escaped. A null is written
     * as "null", as String.format writes it.
     */
    private static String attribute(String text) {
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    /**
     * Returns false after printing the stack trace if any write throws, true otherwise; the stream
     * is neither flushed nor closed here, so the caller owns it.
     */
    public boolean save(OutputStream os) {
        try {
            os.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\" ?>".getBytes());
            // parseModel treats "0" as clearing the flag bit and any other value as setting it, so
            // 0 and 1 round-trip.
            int voltage = model.isFlagBitSet() ? 1 : 0;
            // The Password attribute carries getName() and Protocol carries getHighBits();
            // parseModel reads them back into setName and setHighBits. The version attribute is
            // written but parseModel never reads it.
            os.write(String.format("<model version=\"2\" name=\"%s\" voltage=\"%d\" Password=\"%s\" TemperatureAlert=\"%d\" Protocol=\"%d\"  >",
                    attribute(model.getModelName()),voltage,attribute(model.getName()),model.getTemperatureAlert(),model.getHighBits()
            ).getBytes(StandardCharsets.UTF_8));
            // Voltage alerts are stored as integer hundredths, rounded to the nearest, so 3.7
            // becomes 370 and loads back as 3.70.
            os.write(String.format("<battery id=\"%d\" capacity=\"%d\" remainingCapacityAlert=\"%d\" voltageAlertx100=\"%d\" />\n",
                    0, /*battery*/ model.left.getCapacity(),model.left.getRemainingCapacityAlert(), Math.round(model.left.getVoltageAlert()*100.0)
            ).getBytes());
            // Id 1 is the right battery; together with id 0 above, both batteries are always
            // written.
            os.write(String.format("<battery id=\"%d\" capacity=\"%d\" remainingCapacityAlert=\"%d\" voltageAlertx100=\"%d\" />\n",
                    1, /*battery*/ model.right.getCapacity(),model.right.getRemainingCapacityAlert(), Math.round(model.right.getVoltageAlert()*100.0)
            ).getBytes());
            // Every one of the 18 channels is written with its index as id; parseInput uses that
            // id to index model.channels.
            for (int i = 0; i < 18; i++) {
                ChannelValue ch = model.channels[i];
                int dual = ch.isDualKinematic() ? 1 : 0;
                // Despite its name this holds the fail-safe flag, written as failSafed; parseInput
                // treats only 1 as true.
                int dualch = ch.isFailSafe() ? 1 : 0;
                os.write(String.format("<input id=\"%d\" dualKinetic=\"%d\" dualKineticChannel=\"%d\" name=\"%s\" failSafeValue=\"%d\" failSafed=\"%d\" calibrationMin=\"%d\" calibrationMax=\"%d\" />\n",
                        i, dual, ch.getDualKinematicChannel(), attribute(ch.getLabel()),ch.getFailSafeValue(),dualch,ch.getMinValue(),ch.getMaxValue()
                ).getBytes(StandardCharsets.UTF_8));
            }
            for (int m = 0; m < 16; ++m) {
                CurveConfig s = model.slots[m];
                // The output element stays open until the curves and sequencer are written,
                // matching the nesting parseOutput expects: curves first, then the sequencer.
                os.write(String.format("<output id=\"%d\" frameRate=\"%d\" inputChannel=\"%s\" name=\"%s\" flags=\"%d\">\n",
                        m, s.getFrameRate(), s.getInputChannel(), attribute(s.name), s.getFlags()
                ).getBytes(StandardCharsets.UTF_8));
                // Two segments, ids 0 and 1. pointsCount comes from getSegmentLength, while every
                // entry of getSegmentValues is written as a point; parseOutput loads the points
                // into a 13-slot array and passes pointsCount to setSegment.
                for (int i = 0; i < 2; ++i) {
                    os.write(String.format("<curve id=\"%d\" pointsCount=\"%d\">\n",
                            i, s.getSegmentLength((byte)i)
                    ).getBytes());
                    short[] values = s.getSegmentValues((byte)i);
                    for (int k = 0; k < values.length; ++k) {
                        os.write(String.format("<point id=\"%d\" value=\"%d\" />\n",
                                k, values[k]
                        ).getBytes());
                    }
                    os.write("</curve>\n".getBytes());
                }
                os.write(String.format("<sequencer pointsCount=\"%d\">\n", s.getSequencerPointsCount()).getBytes());
                // Always four sequencerPoint elements, so a missing point is written as id 0 and
                // counter 0. The point's key goes to id and its value to counter, which is how
                // parseOutput rebuilds it.
                for (int i = 0; i < 4; ++i) {
                    CurveConfig.CurvePoint p = s.getPoint(i);
                    if (p != null) {
                        os.write(String.format("<sequencerPoint id=\"%d\" counter=\"%d\" />\n",
                                p.key, p.value
                        ).getBytes());
                    } else {
                        os.write(String.format("<sequencerPoint id=\"%d\" counter=\"%d\" />\n",
                                0, 0
                        ).getBytes());
                    }
                }
                os.write("</sequencer>\n".getBytes());
                os.write("</output>\n".getBytes());
            }
            os.write("</model>\n".getBytes());
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns true only when parseModel completes; every XML, I/O, number and ParseFailure error
     * inside is printed and turned into false.
     */
    public boolean load(FileInputStream in, ProgressListener listener) {
        XmlPullParser parser;

        stepCount = 0;
        this.listener = listener;

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            parser = factory.newPullParser();

            try {
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                // A null encoding lets the parser work out the encoding from the stream itself.
                parser.setInput(in, null);
                // Moves past the XML declaration and whitespace to the root start tag, which
                // parseModel then requires to be model.
                parser.nextTag();
                parseModel(parser);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } catch (ParseFailure | NumberFormatException e) {
                // A missing or non-numeric number fails the load like any other bad content.
                e.printStackTrace();
                return false;
            } finally {
                // Runs on success and on every caught failure, so the stream is closed whenever
                // parsing was attempted.
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private void parseModel(XmlPullParser parser) throws ParseFailure, IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, "", "model");

        model.setModelName( parser.getAttributeValue("", "name"));
		
		// voltage is the only required root attribute; without it the load fails before any step
		// is reported.
		String voltage = parser.getAttributeValue("", "voltage");
		if(voltage == null)
		{
			throw new ParseFailure();
		}
		if(voltage.equals("0"))
		{
			if(!model.clearFlagBit())
			{
				throw new ParseFailure();
			}
		}
		else
		{
			if(!model.setFlagBit())
			{
				throw new  ParseFailure();
			}
		}
		this.advanceStep();
	
        String temp = parser.getAttributeValue("", "Password");
        // A missing Password leaves the name empty rather than null.
        if(temp == null) temp = "";
        model.setName(temp);
	
		temp = parser.getAttributeValue("", "Protocol");
		byte protocol = 0;
		if(temp != null){
			// Byte.valueOf accepts only -128 to 127; anything else throws NumberFormatException,
			// which load turns into false.
			protocol = Byte.valueOf(temp);
		}
       	model.setHighBits(protocol);
        this.advanceStep();

        temp = parser.getAttributeValue("", "TemperatureAlert");
        // A missing TemperatureAlert defaults to 50.
        if(temp == null) temp = "50";
        model.setTemperatureAlert(Byte.valueOf(temp));
        this.advanceStep();


        // Each child handler consumes its element through its own end tag, so the first END_TAG
        // seen at this level is the closing model tag; text and whitespace events are passed over.
        while(parser.next() != XmlPullParser.END_TAG) {
            if(parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            switch(parser.getName()) {
                case "output":
                    parseOutput(parser);
                    break;
                case "input":
                    parseInput(parser);
                    break;
                case "battery":
                    parseBattery(parser);
                    break;
                default:
                    skipElement(parser);
            }
        }
    }

    private void parseBattery(XmlPullParser parser) throws ParseFailure, IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, "", "battery");
        // Id 0 resets the left battery. Any other id resets the right one, although the id itself
        // is still passed on to setBatteryParams.
        byte indx = Byte.valueOf(parser.getAttributeValue("", "id"));
        short capacity = Short.valueOf(parser.getAttributeValue("", "capacity"));
        short rem = Short.valueOf(parser.getAttributeValue("", "remainingCapacityAlert"));
        String alert = parser.getAttributeValue("", "voltageAlertx100");
        // A missing alert defaults to 720 hundredths, which is 7.20 after the division below; a
        // stored 370 becomes 3.7.
        int v100 = (alert != null) ? Integer.parseInt(alert) : 720;

        if (indx == 0) {
            model.left.invalidate();
        } else {
            model.right.invalidate();
        }
        if(!model.setBatteryParams(indx,capacity,rem,v100/100.0)) {
            throw new ParseFailure();
        }
        this.advanceStep();

        // The battery element has no children, so a single nextTag lands on its end tag.
        parser.nextTag();
        parser.require(XmlPullParser.END_TAG, "", "battery");
    }

    /**
     * Reads the header attributes, validates the index and configures the slot, then consumes
     * curve elements and after them sequencer elements until the closing output tag. A curve
     * appearing after a sequencer stops both loops, and the final require then fails the load.
     */
    private void parseOutput(XmlPullParser parser) throws ParseFailure, IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, "", "output");

        byte indx = Byte.valueOf(parser.getAttributeValue("", "id"));
        byte frate = Byte.valueOf(parser.getAttributeValue("", "frameRate"));
        byte ic = Byte.valueOf(parser.getAttributeValue("", "inputChannel"));
        byte status = Byte.valueOf(parser.getAttributeValue("", "flags"));
        String name = parser.getAttributeValue("", "name");

        // The id is used directly as an array index, so negative and too-large values are rejected
        // before use.
        if (indx < 0 || indx >= model.slots.length) {
            throw new ParseFailure();
        }
        CurveConfig slot = model.slots[indx];
        slot.markLoaded();
        slot.setName(name);
        if(!slot.configure(ic, frate, status)) {
            throw new ParseFailure();
        }
        this.advanceStep();

        // Moves to the first child element, or to the output end tag when there are no children.
        parser.nextTag();
        byte id;
        short key;
        byte si;
        short value;
        short[] array;
        CurveConfig.CurvePoint[] points;

        while(parser.getName().equals("curve")) {
            parser.require(XmlPullParser.START_TAG, "", "curve");
            si = Byte.valueOf(parser.getAttributeValue("", "id"));
            byte pointsCount = Byte.valueOf(parser.getAttributeValue("", "pointsCount"));
            parser.nextTag();

            // A fresh array for each curve: points fill positions 0 to 12 by their id, unlisted
            // positions stay 0, and a repeated id overwrites the earlier value.
            array = new short[13];
            while(parser.getName().equals("point")) {
                parser.require(XmlPullParser.START_TAG, "", "point");
                id = Byte.valueOf(parser.getAttributeValue("", "id"));
                value = Short.valueOf(parser.getAttributeValue("", "value"));
                if (id < 0 || id >= array.length) {
                    throw new ParseFailure();
                }
                array[id] = value;
                // A point has no children; the first nextTag reaches its end tag and the second
                // reaches the next point or the curve end tag.
                parser.nextTag();
                parser.require(XmlPullParser.END_TAG, "", "point");
                parser.nextTag();
            }
            if(!slot.setSegment(si, array, pointsCount)) {
                throw new ParseFailure();
            }
            this.advanceStep();
            parser.require(XmlPullParser.END_TAG, "", "curve");
            parser.nextTag();
        }

        while(parser.getName().equals("sequencer")) {
            parser.require(XmlPullParser.START_TAG, "", "sequencer");
            byte pointsCount = Byte.valueOf(parser.getAttributeValue("", "pointsCount"));
            parser.nextTag();

            // Points are placed by order of appearance, not by their id attribute. A fifth point
            // fails the load, and fewer than four leave trailing nulls for setPoints to handle.
            points = new CurveConfig.CurvePoint[4];
            int i = 0;
            while(parser.getName().equals("sequencerPoint")) {
                parser.require(XmlPullParser.START_TAG, "", "sequencerPoint");
                id = Byte.valueOf(parser.getAttributeValue("", "id"));
                key = Short.valueOf(parser.getAttributeValue("", "counter"));
                if (i >= points.length) {
                    throw new ParseFailure();
                }
                // The id attribute becomes the key and counter becomes the value, the reverse of
                // what save writes from p.key and p.value.
                points[i++] = new CurveConfig.CurvePoint((short) id, key);
                parser.nextTag();
                parser.require(XmlPullParser.END_TAG, "", "sequencerPoint");
                parser.nextTag();
            }
            if(!slot.setPoints(points, pointsCount)) {
                throw new ParseFailure();
            }
            this.advanceStep();
            parser.require(XmlPullParser.END_TAG, "", "sequencer");
            parser.nextTag();
        }
        parser.require(XmlPullParser.END_TAG, "", "output");
    }

    private void parseInput(XmlPullParser parser) throws ParseFailure, IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, "", "input");

        // Parsed as int, range-checked against model.channels, then narrowed to byte for
        // configureChannel.
        int indx = Integer.valueOf(parser.getAttributeValue("", "id"));
        byte value = Byte.valueOf(parser.getAttributeValue("", "dualKineticChannel"));
        String label = parser.getAttributeValue("", "name");
        int dual = Integer.valueOf(parser.getAttributeValue("", "dualKinetic"));
        String tmp = parser.getAttributeValue("", "failSafeValue");
        // Defaults for missing attributes: failSafeValue 1024, failSafed 0, calibrationMin 0,
        // calibrationMax 2047.
        short defaultVal = tmp!=null ? Short.valueOf(tmp) : (short) 1024;
       	tmp = parser.getAttributeValue("", "failSafed");
        short failSafed = tmp!=null ? Short.valueOf(tmp) : (short) 0;
        if (indx < 0 || indx >= model.channels.length) {
            throw new ParseFailure();
        }
        // The label is applied before configureChannel is checked, so a rejected channel keeps its
        // new label even though the load returns false.
        model.channels[indx].setLabel(label);
        tmp = parser.getAttributeValue("", "calibrationMin");
        short minVal = tmp!=null ? Short.valueOf(tmp) : (short) 0;
       	tmp = parser.getAttributeValue("", "calibrationMax");
        short maxVal = tmp!=null ? Short.valueOf(tmp) : (short) 2047;


        // dualKinetic and failSafed count as true only when exactly 1; any other number is false.
        if(!model.configureChannel((byte)indx, (dual == 1), value, (failSafed == 1), defaultVal,minVal,maxVal)) {
            throw new ParseFailure();
        }
        this.advanceStep();
        parser.nextTag();
        parser.require(XmlPullParser.END_TAG, "", "input");
    }

    // Skips the current element together with all of its nested elements.
    private void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        // This must be called while positioned on an opening tag.
        if(parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        } else {
            // depth counts open elements, starting at 1 for the current one. The loop stops after
            // the matching end tag is consumed, leaving the parser on it so the caller's next()
            // moves to the following sibling.
            int depth = 1;
            while(depth != 0) {
                switch(parser.next()) {
                    case XmlPullParser.START_TAG:
                        ++depth;
                        break;
                    case XmlPullParser.END_TAG:
                        --depth;
                }
            }
        }
    }

    /**
     * One step per root attribute group (three), battery, input, output header, curve and
     * sequencer. A complete file written by save therefore reports 3 + 2 + 18 + 16 × 4 = 87 steps
     * when every setter succeeds.
     */
    private void advanceStep() {
        stepCount++;
        if(this.listener != null)
            this.listener.onProgress(stepCount);
    }
    /**
     * Thrown when a required value is missing or a model setter rejects a value; load catches it
     * and returns false.
     */
    class ParseFailure extends Exception {
    }

    public static int getVersion() {
        return 87;
    }
}
