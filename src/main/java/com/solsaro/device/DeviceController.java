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

    private static final byte[] DEFAULT_MODES = new byte[]{};
    private static final boolean[] DEFAULT_PAUSED = new boolean[]{true, false, false, false, false, true, false, false, false, false, false, false, false, false, false, false};
    private boolean leftIncreasing = false;
    private boolean rightIncreasing = false;
    private long leftTotal = 0L;
    private long rightTotal = 0L;
    private final MultiRecord threshold = new MultiRecord();
    private final LargeState progress = new LargeState();
    private final PackedStateB timer = new PackedStateB();
    private final ByteArrayRecordB packet = new ByteArrayRecordB();
    private int flags = 0;
    private boolean running = true;
    private ResponseListener listener;
    private final int[] channelOffsets = new int[]{};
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
                    timer.flags = stepValue(timer.flags, 1);
                    timer.value = flags;
                    listener.handleSensor(timer);
                    break;

                case 101:
                    if (running)
                    {
                        if (progress.leftRemaining > 0)
                        {
                            if (leftIncreasing)
                            {
                                progress.leftStep = (short)(progress.leftStep + 0.002D / scaleC);
                                if (progress.leftStep > (short)(10.0D / scaleB))
                                {
                                    leftIncreasing = false;
                                }
                            }
                            else
                            {
                                progress.leftStep = (short)(progress.leftStep - 0.002D / scaleC);
                                if (progress.leftStep < (short)(8.0D / scaleB))
                                {
                                    leftIncreasing = true;
                                }
                            }
                        }
                        else
                        {
                            progress.leftStep = 0;
                        }

                        if (progress.rightRemaining > 0)
                        {
                            if (rightIncreasing)
                            {
                                progress.rightStep = (short)(progress.rightStep + 0.002D / scaleC);
                                if (progress.rightStep > (short)(10.0D / scaleB))
                                {
                                    rightIncreasing = false;
                                }
                            }
                            else
                            {
                                progress.rightStep = (short)(progress.rightStep - 0.002D / scaleC);
                                if (progress.rightStep < (short)(8.0D / scaleB))
                                {
                                    rightIncreasing = true;
                                }
                            }
                        }
                        else
                        {
                            progress.rightStep = 0;
                        }

                        progress.leftRemaining -= progress.leftStep;
                        progress.rightRemaining -= progress.rightStep;

                        leftTotal = (leftTotal + progress.leftStep);
                        rightTotal = (rightTotal + progress.rightStep);

                        progress.holdA = 23;
                        progress.holdB = 23;
                    }
                    
                    if (progress.leftRemaining * scaleC < host.left.getRaw())
                    {
                        flags = (flags | 1);
                    }
                    
                    if (progress.rightRemaining * scaleC < host.right.getRaw())
                    {
                        flags = (flags | 16);
                    }

                    progress.id = flags;
                    listener.handleProgress(progress);
                    break;
                case 102:
                    level = stepValue(level, 20);
                    for (int i = 0; i < 9; i++)
                    {
                        packet.data[i] = -120;
                    }
                    packet.data[0] = (byte)(128 | (level >> 7 & 0xF));
                    packet.value = flags;
                    listener.handleTimer(packet);
            }

            if(host == null)
            {
            	Logger.logTagged("", "sendSubscriptionMessage: db null");
            }

            if(host.getSubscription() == null)
            {
            	Logger.logTagged("", "sendSubscriptionMessage: notifmanager null");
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
        threshold.eighth = 70;

        scaleA = (threshold.sixth / 10.0D) / threshold.fourth * threshold.seventh / 10.0D;
        scaleB = (threshold.sixth / 10.0D) / threshold.second / (threshold.third / 1000.0D) / threshold.fourth / (threshold.fifth / 1000.0D);
        scaleC = (threshold.sixth / 10.0D) / threshold.second / (threshold.third / 1000.0D) / threshold.fourth / (threshold.fifth / 1000.0D) * 1000.0D / 3600.0D;
        
        progress.leftRemaining = (int)(5300.0D / scaleC);
        progress.rightRemaining = (int)(5000.0D / scaleC);
        progress.leftThreshold = (short)(int)(7.8D / scaleA);
        progress.rightThreshold = (short)(int)(7.7D / scaleA);

        buffer = new TableRecord();
        for (byte i = 0; i < buffer.length.length; i = (byte)(i + 1))
        {
            buffer.length[i] = 0;
        }

        timer.flags = 1023;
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
    public TableRecord readStatus()
    {
        return buffer;
    }

    @Override
    public GridRecord readValue(byte index)
    {
        GridRecord record = new GridRecord();
        record.status = 1;
        if (DEFAULT_PAUSED[index])
        {
            record.status = (byte)(record.status | 2);
        }
        record.mode = DEFAULT_MODES[index];
        record.param = (byte)channelOffsets[index];
        record.gridA = new short[2][13];
        for (int i = 0; i < 2; i++)
        {
            record.bytes[i] = 13;
            for (int j = 0; j < record.gridA[i].length; j++)
            {
                int value = j * 4095 / (record.gridA[i].length - 1);
                record.gridA[i][j] = ((short)value);
            }
        }

        if (index == 0)
        {
            record.offset = 2;
            record.gridB[0][1] = 0;
            record.gridB[0][0] = 0;
            record.gridB[1][1] = 333;
            record.gridB[1][0] = 12;
        }
        else if (index == 5)
        {
            record.offset = 2;
            record.gridB[0][1] = 111;
            record.gridB[0][0] = 0;
            record.gridB[1][1] = 444;
            record.gridB[1][0] = 12;
        }
        else
        {
            record.offset = 0;
        }
        return record;
    }

    @Override
    public void writeShortValue(byte index, byte a, byte b, short c)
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
    public void sync()
    {
    }

    @Override
    public void writePair(byte a, byte b)
    {
        thread.queueCommand(a, b);
    }

    @Override
    public ByteBuffer32C readArray(byte index)
    {
        String result = null;
        int i = index * 32;
        int j = (index + 1) * 32;
        if (i < "".length())
        {
            if (j < "".length())
            {
                result = "".substring(i, j);
            }
            else
            {
                result = "".substring(i, "".length());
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
    public NineByteRecord readState()
    {
        NineByteRecord s = new NineByteRecord();
        s.data = new byte[]{-128, -128, -128, -128, -128, -128, -128, -128, -128, -128, -128, -128, -128, -128, -128, -128, -128, -128};

        return s;
    }

    @Override
    public void start()
    {
        running = true;
        LargeState s = progress;
        s.kind = (byte)(s.kind | 0x1);
        progress.leftStep = (short)(int)(10.0D / scaleB);
        progress.rightStep = (short)(int)(10.0324D / scaleB);
        progress.mode = 2304;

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
        progress.kind = ((byte)(progress.kind & 0xFFFFFFFE));
        progress.mode = 2340;
        progress.leftStep = 0;
        progress.rightStep = 0;

        Calendar endCalendar = Calendar.getInstance();
        
        elapsedSeconds = (int)((endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis()) / 1000);
    }

    @Override
    public void reset()
    {
    }

    @Override
    public void writeShort(byte a, short b)
    {
    }

    @Override
    public void writeByte(byte a)
    {
    }

    @Override
    public void writeIndex(int value)
    {
    }

    @Override
    public void writeEnable(byte a)
    {
    }

    @Override
    public void writeFlag(byte a)
    {
    	if (a == 0)
    	{
    		progress.leftRemaining = (int)(host.left.getIndex() / scaleC);
    	}
    	else
    	{
    		progress.rightRemaining = (int)(host.right.getIndex() / scaleC);
    	}
    }

    @Override
    public void writeToggle(byte a)
    {
    }

    @Override
    public void writeInt(int value)
    {
    }

    @Override
    public void writeShortOnly(short value)
    {
    }

    @Override
    public void writeTriple(byte a, byte b, short c, short d, short e)
    {
    	buffer.length[a] = b;
    }

    @Override
    public void writeArray(byte a, byte[] data)
    {
    }

    @Override
    public void writeShortArray(byte a, byte b, short[] data, byte c)
    {
    	host.slots[a].setSegmentLength(b, c);
        for (byte i = 0; i < 13; i = (byte)(i + 1))
        {
            host.slots[a].setPoint(b, i, data[i]);
        }
    }

    @Override
    public void writeGrid(byte a, short[][] data, byte b)
    {
    }

    @Override
    public void writeSelect(byte a)
    {
    }

    @Override
    public ModeRecord readIndex(byte a)
    {
        ModeRecord s = new ModeRecord();
        s.value = 10000;
        s.y = 1500;
        s.z = 740;
        return s;
    }

    @Override
    public void writeBlock(byte a, byte b, byte c, byte d, byte[] e)
    {
    }

    @Override
    public void writeShortTriple(byte slot, short x, short y, short z)
    {
    }
    
    @Override
    public MultiRecord readThreshold()
    {
        return threshold;
    }

    @Override
    public DeviceInfo readVersion()
    {
        DeviceInfo record = new DeviceInfo();
        record.leftCount = (int)leftTotal;
        record.rightCount = (int)rightTotal;
        record.leftAverage = 0;
        record.rightAverage = 0;
        record.leftPeak = 0;
        record.rightPeak = 0;
        record.leftMinimum = 0;
        record.rightMinimum = 0;
        record.leftMaximum = 0;
        record.rightMaximum = 0;
        record.revision = 23;
        record.elapsedSeconds = (short)elapsedSeconds;
        record.leftSerial = 9123;
        record.rightSerial = 9144;
        return record;
    }

    @Override
    public TripleRecord readSetting(byte a)
    {
        TripleRecord result = new TripleRecord();
        result.first = 100;
        result.second = 1947;
        return result;
    }

    @Override
    public ByteShortRecord readMode()
    {
        ByteShortRecord result = new ByteShortRecord();
        result.count = -1;
        return result;
    }

    @Override
    public PairRecord writeFrame(byte[] data)
    {
        PairRecord result = new PairRecord();
        result.second = 1;
        return result;
    }

    @Override
    public QuadByteRecord readChannel()
    {
        QuadByteRecord result = new QuadByteRecord();
        result.second = 3;
        result.third = 1;
        result.fourth = 1;
        return result;
    }
}
