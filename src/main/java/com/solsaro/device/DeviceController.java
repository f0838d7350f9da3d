package com.solsaro.device;

import com.solsaro.a.b.a.records.ByteArrayRecordB;
import com.solsaro.a.b.a.records.ByteBuffer32C;
import com.solsaro.a.b.a.records.ByteShortRecord;
import com.solsaro.a.b.a.records.DeviceInfo;
import com.solsaro.a.b.a.records.GridRecord;
import com.solsaro.a.b.a.records.LargeState;
import com.solsaro.a.b.a.records.ModeRecord;
import com.solsaro.a.b.a.records.MultiRecord;
import com.solsaro.a.b.a.records.NineByteRecord;
import com.solsaro.a.b.a.records.PackedStateB;
import com.solsaro.a.b.a.records.PairRecord;
import com.solsaro.a.b.a.records.QuadByteRecord;
import com.solsaro.a.b.a.records.TableRecord;
import com.solsaro.a.b.a.records.TripleRecord;
import com.solsaro.output.DeviceApi;
import com.solsaro.output.ResponseListener;
import com.solsaro.protocol.ProtocolException;
import com.solsaro.util.Logger;

import java.util.Calendar;

public class DeviceController implements DeviceApi 
{

    private static final byte[] DEFAULT_MODES = new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, -1, -1};
    // password, model name, 18 input labels and 16 output names, each ended by a NUL
    private static final String STRINGS = "0000\u0000Demo model\u0000"
            + "Throttle\u0000Aileron\u0000Elevator\u0000Rudder\u0000Gear\u0000Flaps\u0000"
            + "Aux 1\u0000Aux 2\u0000Aux 3\u0000Aux 4\u0000Aux 5\u0000Aux 6\u0000"
            + "Aux 7\u0000Aux 8\u0000Aux 9\u0000Aux 10\u0000Aux 11\u0000Aux 12\u0000"
            + "Motor\u0000Left aileron\u0000Right aileron\u0000Elevator\u0000Rudder\u0000"
            + "Smoke\u0000Gear\u0000Left flap\u0000Right flap\u0000Out 10\u0000Out 11\u0000"
            + "Out 12\u0000Out 13\u0000Out 14\u0000Out 15\u0000Out 16\u0000";
    private static final boolean[] DEFAULT_PAUSED = new boolean[]{true, false, false, false, false, true, false, false, false, false, false, false, false, false, false, false};
    private boolean leftIncreasing = false;
    private boolean rightIncreasing = false;
    private long leftTotal = 0L;
    private long rightTotal = 0L;
    private final MultiRecord threshold = new MultiRecord();
    private final LargeState progress = new LargeState();
    private final PackedStateB stick = new PackedStateB();
    private final ByteArrayRecordB packet = new ByteArrayRecordB();
    private int flags = 0;
    private boolean running = true;
    private ResponseListener listener;
    private final int[] channelOffsets = new int[]{21, 21, 21, 21, 15, 15, 12, 12, 18, 18, 9, 9, 6, 6, 21, 21};
    private final SubscriptionThread thread = new SubscriptionThread();
    private Calendar startCalendar;
    private int elapsedSeconds;
    private final double scaleA;
    private final double scaleB;
    private final double scaleC;
    private final TableRecord buffer;
    private DiamondBox host;

    private class SubscriptionThread extends Thread
    {
        private short level = 0;
        private byte command = 0;
        private byte argument = 0;
        private boolean ascending = false;

        public SubscriptionThread()
        {
            setName("FakeDiamondInterface_SubscriptionThread");
        }

        @Override
        public void run()
        {
            while (!interrupted())
            {
                try
                {
                    sleep(100L);
                }
                catch (InterruptedException ex)
                {
                    ex.printStackTrace();
                }
                dispatchCommand();
            }
        }

        public void queueCommand(byte command, byte value)
        {
            this.command = command;
            argument = value;
        }

        private void dispatchCommand()
        {
            switch (command)
            {
                case 100:
                    stick.position = stepValue(stick.position, 1);
                    stick.value = flags;
                    listener.handleSensor(stick);
                    break;

                case 101:
                    if (running)
                    {
                        if (progress.remaining1 > 0)
                        {
                            if (leftIncreasing)
                            {
                                progress.current1 = (short)(progress.current1 + 0.002D / scaleC);
                                if (progress.current1 > (short)(10.0D / scaleB))
                                {
                                    leftIncreasing = false;
                                }
                            }
                            else
                            {
                                progress.current1 = (short)(progress.current1 - 0.002D / scaleC);
                                if (progress.current1 < (short)(8.0D / scaleB))
                                {
                                    leftIncreasing = true;
                                }
                            }
                        }
                        else
                        {
                            progress.current1 = 0;
                        }

                        if (progress.remaining2 > 0)
                        {
                            if (rightIncreasing)
                            {
                                progress.current2 = (short)(progress.current2 + 0.002D / scaleC);
                                if (progress.current2 > (short)(10.0D / scaleB))
                                {
                                    rightIncreasing = false;
                                }
                            }
                            else
                            {
                                progress.current2 = (short)(progress.current2 - 0.002D / scaleC);
                                if (progress.current2 < (short)(8.0D / scaleB))
                                {
                                    rightIncreasing = true;
                                }
                            }
                        }
                        else
                        {
                            progress.current2 = 0;
                        }

                        progress.remaining1 -= progress.current1;
                        progress.remaining2 -= progress.current2;

                        leftTotal = (leftTotal + progress.current1);
                        rightTotal = (rightTotal + progress.current2);

                        progress.temperature = 23;
                        progress.holdB = 23;
                    }
                    
                    if (progress.remaining1 * scaleC < host.left.getRemainingCapacityAlert())
                    {
                        flags = (flags | 1);
                    }
                    
                    if (progress.remaining2 * scaleC < host.right.getRemainingCapacityAlert())
                    {
                        flags = (flags | 16);
                    }

                    progress.userNotifications = flags;
                    listener.handleTelemetry(progress);
                    break;
                case 102:
                    level = stepValue(level, 20);
                    for (int i = 0; i < 9; i++)
                    {
                        packet.data[i] = -120;
                    }
                    packet.data[0] = (byte)(128 | (level >> 7 & 0xF));
                    packet.value = flags;
                    listener.handleRoughChannelsValues(packet);
            }

            if(host == null)
            {
            	Logger.logTagged("", "sendSubscriptionMessage: db null");
            	return;
            }

            if(host.getSubscription() == null)
            {
            	Logger.logTagged("", "sendSubscriptionMessage: notifmanager null");
            	return;
            }
            host.getSubscription().dispatchValue(flags);
        }

        // Moves the value by step, reversing direction at 0 and 2047
        private short stepValue(short value, int step)
        {
            short result;
            if (ascending)
            {
                int tmp = value + step;
                if (tmp < 2047)
                {
                    result = (short)tmp;
                }
                else
                {
                    ascending = false;
                    result = (short)(value - step);
                }
            }
            else
            {
                int tmp = value - step;
                if (tmp > 0)
                {
                    result = (short)tmp;
                }
                else
                {
                    ascending = true;
                    result = (short)(value + step);
                }
            }
            return result;
        }
    }

    public DeviceController()
    {
        threshold.fourth = 4096;
        threshold.third = 4;
        threshold.second = 1000;
        threshold.fifth = 30;
        threshold.seventh = 3;
        threshold.sixth = 33;
        threshold.temperatureAlert = 70;

        scaleA = (threshold.sixth / 10.0D) / threshold.fourth * threshold.seventh / 10.0D;
        scaleB = (threshold.sixth / 10.0D) / threshold.second / (threshold.third / 1000.0D) / threshold.fourth / (threshold.fifth / 1000.0D);
        scaleC = (threshold.sixth / 10.0D) / threshold.second / (threshold.third / 1000.0D) / threshold.fourth / (threshold.fifth / 1000.0D) * 1000.0D / 3600.0D;
        
        progress.remaining1 = (int)(5300.0D / scaleC);
        progress.remaining2 = (int)(5000.0D / scaleC);
        progress.voltage1 = (short)(7.8D / scaleA);
        progress.voltage2 = (short)(7.7D / scaleA);

        buffer = new TableRecord();
        for (byte i = 0; i < buffer.values.length; i = (byte)(i + 1))
        {
            buffer.values[i] = 0;
        }

        stick.position = 1023;
        try
        {
            start();
        }
        catch (ProtocolException ex)
        {
            ex.printStackTrace();
        }
    }

    public void setHost(DiamondBox host)
    {
        this.host = host;
        thread.start();
    }

    @Override
    public void setResponseHandler(ResponseListener handler)
    {
        listener = handler;
    }

    @Override
    public TableRecord getInputsParams()
    {
        return buffer;
    }

    @Override
    public GridRecord getOutputParams(byte outputId)
    {
        GridRecord record = new GridRecord();
        record.flags = 1;
        if (DEFAULT_PAUSED[outputId])
        {
            record.flags = (byte)(record.flags | 2);
        }
        record.inputChannel = DEFAULT_MODES[outputId];
        record.frameRate = (byte)channelOffsets[outputId];
        record.curves = new short[2][13];
        for (int i = 0; i < 2; i++)
        {
            record.curvePointsCounts[i] = 13;
            for (int j = 0; j < record.curves[i].length; j++)
            {
                int value = j * 4095 / (record.curves[i].length - 1);
                record.curves[i][j] = ((short)value);
            }
        }

        if (outputId == 0)
        {
            record.sequencerPointsCount = 2;
            record.sequencerPoints[0][1] = 0;
            record.sequencerPoints[0][0] = 0;
            record.sequencerPoints[1][1] = 333;
            record.sequencerPoints[1][0] = 12;
        }
        else if (outputId == 5)
        {
            record.sequencerPointsCount = 2;
            record.sequencerPoints[0][1] = 111;
            record.sequencerPoints[0][0] = 0;
            record.sequencerPoints[1][1] = 444;
            record.sequencerPoints[1][0] = 12;
        }
        else
        {
            record.sequencerPointsCount = 0;
        }
        return record;
    }

    @Override
    public void setCurvePointValue(byte outputId, byte curveId, byte pointId, short value)
    {
        try
        {
            Thread.sleep(20L);
        }
        catch (InterruptedException ex)
        {
        }
    }
    
    @Override
    public void cancelOverrideInputs()
    {
    }

    @Override
    public void subscribe(byte subscriptionId, byte subscriptionParam)
    {
        thread.queueCommand(subscriptionId, subscriptionParam);
    }

    @Override
    public ByteBuffer32C getStrings(byte blockId)
    {
        String result = null;
        int i = blockId * 32;
        int j = (blockId + 1) * 32;
        if (i < STRINGS.length())
        {
            if (j < STRINGS.length())
            {
                result = STRINGS.substring(i, j);
            }
            else
            {
                result = STRINGS.substring(i, STRINGS.length());
            }
        }

        ByteBuffer32C s = new ByteBuffer32C();
        if (result != null)
        {
            s.data = result.getBytes();
        }
        else
        {
            s.data = "".getBytes();
        }
        return s;
    }

    @Override
    public NineByteRecord getRoughChannelsValues()
    {
        NineByteRecord s = new NineByteRecord();
        s.data = new byte[]{-120, -120, -120, -120, -120, -120, -120, -120, -120};

        return s;
    }

    @Override
    public void start() throws ProtocolException
    {
        running = true;
        progress.status = (byte)(progress.status | 0x1);
        progress.current1 = (short)(10.0D / scaleB);
        progress.current2 = (short)(10.0324D / scaleB);
        progress.receiverStates = 2304;

        leftIncreasing = false;
        rightIncreasing = false;
        leftTotal = 0;
        rightTotal = 0;

        startCalendar = Calendar.getInstance();
    }

    @Override
    public void stop()
    {
        running = false;
        progress.status = ((byte)(progress.status & 0xFFFFFFFE));
        progress.receiverStates = 2340;
        progress.current1 = 0;
        progress.current2 = 0;

        Calendar endCalendar = Calendar.getInstance();
        
        elapsedSeconds = (int)((endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis()) / 1000);
    }

    @Override
    public void save()
    {
    }

    @Override
    public void overrideInput(byte inputId, short overridingValue)
    {
    }

    @Override
    public void cancelOverrideInput(byte inputId)
    {
    }

    @Override
    public void clearUserNotification(int notification)
    {
    }

    @Override
    public void learnFailSafe(byte start)
    {
    }

    @Override
    public void resetBatteryRemainingCapacity(byte batteryId)
    {
    	if (batteryId == 0)
    	{
    		progress.remaining1 = (int)(host.left.getCapacity() / scaleC);
    		flags = (flags & ~1);
    	}
    	else
    	{
    		progress.remaining2 = (int)(host.right.getCapacity() / scaleC);
    		flags = (flags & ~16);
    	}
    }

    @Override
    public void bindSpektrum(byte bindType)
    {
    }

    @Override
    public void overrideUserNotification(int overrideNotification)
    {
    }

    @Override
    public void setGeneralParams(short flags)
    {
    }

    @Override
    public void setInputParams(byte inputId, byte params, short failSafeValue, short calibrationMin, short calibrationMax)
    {
    	buffer.values[inputId] = params;
    }

    @Override
    public void setStrings(byte blockId, byte[] data)
    {
    }

    @Override
    public void setCurve(byte outputId, byte curveId, short[] points, byte pointsCount)
    {
    	host.slots[outputId].setSegmentLength(curveId, pointsCount);
        for (byte i = 0; i < 13; i = (byte)(i + 1))
        {
            host.slots[outputId].setPoint(curveId, i, points[i]);
        }
    }

    @Override
    public void setSequencersPoints(byte outputId, short[][] points, byte pointsCount)
    {
    }

    @Override
    public void setTemperatureAlert(byte temperatureAlert)
    {
    }

    @Override
    public ModeRecord getBatteryParams(byte batteryId)
    {
        ModeRecord s = new ModeRecord();
        s.capacity = 10000;
        s.remainingCapacityAlert = 1500;
        s.voltageAlert = 740;
        return s;
    }

    @Override
    public void setOutputParams(byte outputId, byte inputChannel, byte frameRate, byte flags, byte[] curvePoints)
    {
    }

    @Override
    public void setBatteryParams(byte batteryId, short capacity, short remainingCapacityAlert, short voltageAlert)
    {
    }
    
    @Override
    public MultiRecord getGeneralParams()
    {
        return threshold;
    }

    @Override
    public DeviceInfo getSummary()
    {
        DeviceInfo record = new DeviceInfo();
        record.consumptionBatt1 = (int)leftTotal;
        record.consumptionBatt2 = (int)rightTotal;
        record.frameLostRx1 = 0;
        record.failSafeRx1 = 0;
        record.frameLostRx2 = 0;
        record.failSafeRx2 = 0;
        record.frameLostRx3 = 0;
        record.failSafeRx3 = 0;
        record.frameLostRx4 = 0;
        record.failSafeRx4 = 0;
        record.maxTemperature = 23;
        record.flightDuration = (short)elapsedSeconds;
        record.maxCurrentBatt1 = 9123;
        record.maxCurrentBatt2 = 9144;
        return record;
    }

    @Override
    public TripleRecord getInputCalibration(byte inputId)
    {
        TripleRecord result = new TripleRecord();
        result.calibrationMin = 100;
        result.calibrationMax = 1947;
        return result;
    }

    @Override
    public ByteShortRecord calibrateDac()
    {
        ByteShortRecord result = new ByteShortRecord();
        result.value = -1;
        return result;
    }

    @Override
    public PairRecord unlock(byte[] password)
    {
        PairRecord result = new PairRecord();
        result.status = 1;
        return result;
    }

    @Override
    public QuadByteRecord getDeviceInfo() throws ProtocolException
    {
        QuadByteRecord result = new QuadByteRecord();
        result.second = 3;
        result.major = 1;
        result.minor = 1;
        return result;
    }
}
