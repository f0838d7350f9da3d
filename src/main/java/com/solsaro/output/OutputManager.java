/*
 * Turns each device command into a blocking call that waits for its answer. A sender method has
 * CommandEncoder build a frame that carries a per-command byte counter, writes it, and then waits
 * on that command's Condition. The wait ends when the matching reply callback records the answer,
 * or after five timed tries, when ProtocolException is thrown. The reply callbacks take the same
 * lock, compare the counter in the reply with the current one, store any returned record and
 * signal the waiter. createTransport hands the single ForwardingHandler, built around this object,
 * to every PacketParser it creates. One ReentrantLock guards every flag, result and condition, and
 * await gives it up while a sender waits.
 */
package com.solsaro.output;

import com.solsaro.util.ByteUtils;
import com.solsaro.util.Logger;
import com.solsaro.a.b.a.records.ByteBuffer32;
import com.solsaro.a.b.a.records.ByteBuffer32B;
import com.solsaro.a.b.a.records.ByteBuffer32C;
import com.solsaro.a.b.a.records.ByteShortRecord;
import com.solsaro.a.b.a.records.DeviceInfo;
import com.solsaro.a.b.a.records.GridRecord;
import com.solsaro.a.b.a.records.ModeRecord;
import com.solsaro.a.b.a.records.MultiRecord;
import com.solsaro.a.b.a.records.NineByteRecord;
import com.solsaro.a.b.a.records.PairRecord;
import com.solsaro.a.b.a.records.QuadByteRecord;
import com.solsaro.a.b.a.records.SmallRecord;
import com.solsaro.a.b.a.records.TableRecord;
import com.solsaro.a.b.a.records.TripleRecord;
import com.solsaro.protocol.FrameHandler;
import com.solsaro.protocol.IoCallbacks;
import com.solsaro.protocol.PacketWriter;
import com.solsaro.protocol.ProtocolException;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Each DeviceApi method sends a command and blocks, and each MessageHandler callback receives the
 * answer to one. All commands share one lock. A sender holds it while it clears its flag, writes
 * and checks the flag, and gives it up inside await and between tries. While one sender is
 * writing, every other sender and every reply callback waits for the lock.
 */
public class OutputManager extends PacketWriter implements DeviceApi, MessageHandler {

    /**
     * Passes the sink up to PacketWriter. The forwarder, the lock and every Condition come from
     * field initializers, which the language runs after super(output) returns and before the rest
     * of this constructor.
     */
    public OutputManager(IoCallbacks.Sink output) {
        super(output);
    }

    /**
     * Every call returns a new PacketParser, but all of them receive the same forwarder, which is
     * created once for each OutputManager. Several transports made from one manager therefore lead
     * back to the same flags and results.
     */
    public FrameHandler createTransport() {
        return new PacketParser(forwarder);
    }

    @Override
    public void setResponseHandler(ResponseListener handler) {
        // This class keeps no reference to the handler itself. It is handed to forwarder, the
        // object that was built with this manager as its second argument.
        forwarder.setResponseHandler(handler);
    }

    /**
     * Initializers run in textual order, and this one runs before lock and all the Condition
     * fields below it. Any call from ForwardingHandler's constructor back into this object would
     * therefore find lock still null.
     */
    private final ForwardingHandler forwarder = new ForwardingHandler(null, this);

    /**
     * This must stay above every Condition field, because each of their initializers calls
     * lock.newCondition(), and initializers run from top to bottom. Because the lock is reentrant,
     * a reply callback that runs on a thread already holding it can still take it again.
     */
    private final Lock lock = new ReentrantLock();
    // response params
    private TableRecord inputsParamsResult;
    /**
     * Each result field is written only by its reply callback, under lock. Its sender reads it
     * under lock once the matching flag is true. Before each send the flag is reset but the record
     * is not, so a field keeps the last matched reply until the next matched reply replaces it.
     */
    private NineByteRecord roughChannelsValuesResult;
    private DeviceInfo summaryResult;
    private ByteBuffer32B logFilenameResult;
    private SmallRecord startFileDownloadResult;
    private ByteBuffer32 fileChunkResult;
    private ModeRecord batteryParamsResult;
    private MultiRecord generalParamsResult;
    private PairRecord unlockResult;
    private QuadByteRecord deviceInfoResult;
    private ByteBuffer32C stringsResult;
    private TripleRecord inputCalibrationResult;
    private ByteShortRecord calibrateDacResult;
    private GridRecord outputParamsResult;

    // GetInputsParams
    private byte inputsParamsCounter = 0;
    /**
     * Pattern for every command block below. The counter steps by one for each request, is built
     * into the outgoing frame and compared with the counter carried by the reply, so a late reply
     * to an earlier request of the same command answers no later one. The flag is cleared by the
     * sender before each write and set only by the callback. The Condition belongs to lock, so it
     * may only be awaited or signalled while lock is held.
     */
    private boolean inputsParamsReceived = false;
    /**
     * A timed await on this Condition releases lock until a signal or the timeout. The callback
     * wakes every thread waiting on it with signalAll, not just one.
     */
    private Condition inputsParamsCondition = lock.newCondition();

    // SetInputParams
    private byte setInputParamsCounter = 0;
    private boolean setInputParamsReceived = false;
    private Condition setInputParamsCondition = lock.newCondition();

    // GetOutputParams
    private byte outputParamsCounter = 0;
    private boolean outputParamsReceived = false;
    private Condition outputParamsCondition = lock.newCondition();

    // SetOutputParams
    private byte setOutputParamsCounter = 0;
    private boolean setOutputParamsReceived = false;
    private Condition setOutputParamsCondition = lock.newCondition();

    // SetCurvePointValue
    private byte setCurvePointValueCounter = 0;
    private boolean setCurvePointValueReceived = false;
    private Condition setCurvePointValueCondition = lock.newCondition();

    // Subscribe
    private byte subscribeCounter = 0;
    private boolean subscribeReceived = false;
    private Condition subscribeCondition = lock.newCondition();

    // Save
    private byte saveCounter = 0;
    private boolean saveReceived = false;
    private Condition saveCondition = lock.newCondition();

    // OverrideInput
    private byte overrideInputCounter = 0;
    private boolean overrideInputReceived = false;
    private Condition overrideInputCondition = lock.newCondition();

    // CancelOverrideInputs
    private byte cancelOverrideInputsCounter = 0;
    private boolean cancelOverrideInputsReceived = false;
    private Condition cancelOverrideInputsCondition = lock.newCondition();

    // CancelOverrideInput
    private byte cancelOverrideInputCounter = 0;
    private boolean cancelOverrideInputReceived = false;
    private Condition cancelOverrideInputCondition = lock.newCondition();

    // GetStrings
    private byte stringsCounter = 0;
    private boolean stringsReceived = false;
    private Condition stringsCondition = lock.newCondition();

    // SetStrings
    private byte setStringsCounter = 0;
    private boolean setStringsReceived = false;
    private Condition setStringsCondition = lock.newCondition();

    // GetRoughChannelsValues
    private byte roughChannelsValuesCounter = 0;
    private boolean roughChannelsValuesReceived = false;
    private Condition roughChannelsValuesCondition = lock.newCondition();

    // Start
    private byte startCounter = 0;
    private boolean startReceived = false;
    private Condition startCondition = lock.newCondition();

    // Stop
    private byte stopCounter = 0;
    private boolean stopReceived = false;
    private Condition stopCondition = lock.newCondition();

    // GetLogFilename
    private byte logFilenameCounter = 0;
    private boolean logFilenameReceived = false;
    private Condition logFilenameCondition = lock.newCondition();

    // StartFileDownload
    private byte startFileDownloadCounter = 0;
    private boolean startFileDownloadReceived = false;
    private Condition startFileDownloadCondition = lock.newCondition();

    // GetFileChunk
    private byte fileChunkCounter = 0;
    private boolean fileChunkReceived = false;
    private Condition fileChunkCondition = lock.newCondition();

    // ResetBatteryRemainingCapacity
    private byte resetBatteryRemainingCapacityCounter = 0;
    private boolean resetBatteryRemainingCapacityReceived = false;
    private Condition resetBatteryRemainingCapacityCondition = lock.newCondition();

    // SetBatteryParams
    private byte setBatteryParamsCounter = 0;
    private boolean setBatteryParamsReceived = false;
    private Condition setBatteryParamsCondition = lock.newCondition();

    // GetBatteryParams
    private byte batteryParamsCounter = 0;
    private boolean batteryParamsReceived = false;
    private Condition batteryParamsCondition = lock.newCondition();

    // GetGeneralParams
    private byte generalParamsCounter = 0;
    private boolean generalParamsReceived = false;
    private Condition generalParamsCondition = lock.newCondition();

    // OverrideUserNotification
    private byte overrideUserNotificationCounter = 0;
    private boolean overrideUserNotificationReceived = false;
    private Condition overrideUserNotificationCondition = lock.newCondition();

    // ClearUserNotification
    private byte clearUserNotificationCounter = 0;
    private boolean clearUserNotificationReceived = false;
    private Condition clearUserNotificationCondition = lock.newCondition();

    // SetGeneralParams
    private byte setGeneralParamsCounter = 0;
    private boolean setGeneralParamsReceived = false;
    private Condition setGeneralParamsCondition = lock.newCondition();

    // GetSummary
    private byte summaryCounter = 0;
    private boolean summaryReceived = false;
    private Condition summaryCondition = lock.newCondition();

    // SetCurve
    private byte setCurveCounter = 0;
    private boolean setCurveReceived = false;
    private Condition setCurveCondition = lock.newCondition();

    // SetSequencersPoints
    private byte setSequencersPointsCounter = 0;
    private boolean setSequencersPointsReceived = false;
    private Condition setSequencersPointsCondition = lock.newCondition();

    // SetTelemetryData
    private byte setTelemetryDataCounter = 0;
    private boolean setTelemetryDataReceived = false;
    private Condition setTelemetryDataCondition = lock.newCondition();

    // BindSpektrum
    private byte bindSpektrumCounter = 0;
    private boolean bindSpektrumReceived = false;
    private Condition bindSpektrumCondition = lock.newCondition();

    // LearnFailSafe
    private byte learnFailSafeCounter = 0;
    private boolean learnFailSafeReceived = false;
    private Condition learnFailSafeCondition = lock.newCondition();

    // GetInputCalibration
    private byte inputCalibrationCounter = 0;
    private boolean inputCalibrationReceived = false;
    private Condition inputCalibrationCondition = lock.newCondition();

    // SetTemperatureAlert
    private byte setTemperatureAlertCounter = 0;
    private boolean setTemperatureAlertReceived = false;
    private Condition setTemperatureAlertCondition = lock.newCondition();

    // CalibrateDac
    private byte calibrateDacCounter = 0;
    private boolean calibrateDacReceived = false;
    private Condition calibrateDacCondition = lock.newCondition();

    // SetCurrentCalibration
    private byte setCurrentCalibrationCounter = 0;
    private boolean setCurrentCalibrationReceived = false;
    private Condition setCurrentCalibrationCondition = lock.newCondition();

    // DisableCurrentCalibration
    private byte disableCurrentCalibrationCounter = 0;
    private boolean disableCurrentCalibrationReceived = false;
    private Condition disableCurrentCalibrationCondition = lock.newCondition();

    // DebugCmd
    private byte debugCmdCounter = 0;
    private boolean debugCmdReceived = false;
    private Condition debugCmdCondition = lock.newCondition();

    // SetBlePower
    private byte setBlePowerCounter = 0;
    private boolean setBlePowerReceived = false;
    private Condition setBlePowerCondition = lock.newCondition();

    // Unlock
    private byte unlockCounter = 0;
    private boolean unlockReceived = false;
    private Condition unlockCondition = lock.newCondition();

    // GetDeviceInfo
    private byte deviceInfoCounter = 0;
    private boolean deviceInfoReceived = false;
    private Condition deviceInfoCondition = lock.newCondition();

    // ---------------------------------------------------------------------------------
    // Methods definition
    // ---------------------------------------------------------------------------------

    private void log(String msg) {
        // All messages from this class go through Logger.logTagged under one fixed tag, whatever
        // the command. The command name is carried at the start of each message.
        Logger.logTagged("DiamondBoxOutputManager", msg);
    }

    /*
     * Function: GetInputsParams()
     */
    @Override
    public TableRecord getInputsParams() throws ProtocolException {
        // The counter is pre-incremented, so the first call sends 1, not 0. The byte wraps: the
        // 127th call sends 127, the 128th sends -128, and the 256th sends 0 again, so the counter
        // values repeat every 256 calls. The frame is built once, before the loop, so every retry
        // sends the same counter.
        ByteBuffer cmdBuff = CommandEncoder.buildGetInputsParams(++inputsParamsCounter);
        // The counter is read after the increment, so the log shows the same value that went into
        // the frame. The same msg is reused in every retry line.
        String msg = " counter : " + inputsParamsCounter;
        log("GetInputsParams " + msg);

        int nbTry;
        // nbTry counts down from 5 to 1. The retry label prints 5 - nbTry, so the second send logs
        // "retry 1" and the fifth logs "retry 4". The first pass logs nothing extra because nbTry
        // is still 5.
        for (nbTry = 5; nbTry > 0; nbTry--) {
            // The lock is taken again for each try and released in finally. Between two tries, the
            // reply callbacks and other commands can take it.
            lock.lock();
            try {
                if (nbTry != 5) {
                    log("retry GetInputsParams " + (5 - nbTry) + msg);
                }
                // The flag is cleared before the write, while the lock is held. After that, only
                // onGetInputsParamsReply can set it again, and only for a reply carrying this
                // counter. That reply may still be the answer to an earlier try of the same
                // request.
                inputsParamsReceived = false;
                // The write is made while holding lock. Every retry writes this same cmdBuff with
                // the same counter, so a late answer to the first send can end the wait of the
                // third.
                write(cmdBuff);
                // The flag is checked before each await and again after every wakeup, because
                // await can return without a signal. await releases lock while parked, which is
                // what lets onGetInputsParamsReply run, and it returns false once the 250 ms have
                // run out.
                for (; ; ) {
                    if (inputsParamsReceived) break;
                    // Each pass starts a fresh 250 ms wait. A wakeup that finds no flag therefore
                    // begins a full wait again, and one try can last longer than 250 ms.
                    if (!inputsParamsCondition.await(250L, TimeUnit.MILLISECONDS)) break;
                }
                // Returns the record stored by onGetInputsParamsReply for this counter. The finally
                // block still releases the lock on this return.
                if (inputsParamsReceived) return inputsParamsResult;
            } catch (InterruptedException ignored) {

            } finally {
                lock.unlock();
            }
        }
        // This is reached only when five tries have passed without a recorded reply. An interrupt
        // during await lands in the empty catch, ends that try early, and counts as one of the
        // five. A reply recorded in that same try is never returned, because the next try clears
        // the flag and sends again.
        log("getInputsParams throw DeviceException");
        throw new ProtocolException();
    }

    @Override
    public void onGetInputsParamsReply(TableRecord data) {
        // This takes the sender's lock, which is free only while the sender is inside await or
        // between tries. The flag and the result are therefore seen together or not at all. A null
        // data throws NullPointerException when data.counter is read, and finally still releases
        // the lock.
        lock.lock();
        try {
            // The reply is compared with the counter as it is now, so only the newest
            // getInputsParams request can be answered. A reply that arrives after all five tries
            // still matches if no newer request exists. It then sets the flag with no one waiting,
            // and the next send clears it.
            if (data.counter == inputsParamsCounter) {
                log("conditionGetInputsParamsReceived = true; -> OK");
                inputsParamsReceived = true;
                inputsParamsResult = data;
                // signalAll only makes the waiters runnable. They continue after this method
                // unlocks, so the record is already stored when the sender returns it.
                inputsParamsCondition.signalAll();
            } else {
                // A mismatched counter changes nothing but the log. The sender keeps waiting until
                // its try times out and the frame is sent again.
                log("conditionGetInputsParamsReceived = true; -> Bad Counter " + data.counter);
            }
        } finally {
            lock.unlock();
        }
    }

    /*
     * Function: SetInputParams()
     */
    @Override
    public void setInputParams(byte inputId, byte params, short failSafeValue, short calibrationMin, short calibrationMax) throws ProtocolException {
        // SetInputParams follows the same send-and-wait steps as getInputsParams and is answered
        // by onSetInputParamsAck. It returns nothing on success and throws ProtocolException after
        // five 250 ms tries, about 1.25 s in all.
        ByteBuffer cmdBuff = CommandEncoder.buildSetInputParams(++setInputParamsCounter, inputId, params, failSafeValue, calibrationMin, calibrationMax);
        String msg = " counter : " + setInputParamsCounter;
        // Ids and params go through ByteUtils.unsignedByteValue, but the three short values are
        // joined into the string as signed Java shorts. A calibrationMax of 40000 passed as
        // (short) 40000 is logged as -25536.
        msg += " inputId : " + ByteUtils.unsignedByteValue(inputId);
        msg += " params : " + ByteUtils.unsignedByteValue(params);
        msg += " failSafeValue : " + failSafeValue;
        msg += " calibrationMin : " + calibrationMin;
        msg += " calibrationMax : " + calibrationMax;
        log("SetInputParams " + msg);

        int nbTry;
        for (nbTry = 5; nbTry > 0; nbTry--) {
            lock.lock();
            try {
                if (nbTry != 5) {
                    log("retry SetInputParams " + (5 - nbTry) + msg);
                }
                setInputParamsReceived = false;
                // The whole frame, including failSafeValue and both calibration limits, is written
                // again unchanged on every retry.
                write(cmdBuff);
                for (; ; ) {
                    if (setInputParamsReceived) break;
                    if (!setInputParamsCondition.await(250L, TimeUnit.MILLISECONDS)) break;
                }
                // Nothing is returned, because the ack brings back only the counter.
                if (setInputParamsReceived) return;
            } catch (InterruptedException ignored) {

            } finally {
                lock.unlock();
            }
        }
        log("setInputParams throw DeviceException");
        throw new ProtocolException();
    }

    /**
     * The ack carries only the counter and no record, so a match just releases setInputParams.
     */
    @Override
    public void onSetInputParamsAck(byte counter) {
        lock.lock();
        try {
            if (counter == setInputParamsCounter) {
                log("conditionSetInputParamsReceived = true; -> OK");
                setInputParamsReceived = true;
                // Only the flag is set here. There is no result field for this command.
                setInputParamsCondition.signalAll();
            } else {
                log("conditionSetInputParamsReceived = true; -> Bad Counter " + counter);
            }
        } finally {
            lock.unlock();
        }
    }

    /*
     * Function: GetOutputParams()
     */
    @Override
    public GridRecord getOutputParams(byte outputId) throws ProtocolException {
        // GetOutputParams uses the same retry scheme, five tries of 250 ms. outputId is part of
        // the frame, and the returned GridRecord is whatever onGetOutputParamsReply stored for the
        // matching counter.
        ByteBuffer cmdBuff = CommandEncoder.buildGetOutputParams(++outputParamsCounter, outputId);
        String msg = " counter : " + outputParamsCounter;
        // outputId is only sent and logged here. The reply is matched on the counter alone.
        msg += " outputId : " + ByteUtils.unsignedByteValue(outputId);
        log("GetOutputParams " + msg);

        int nbTry;
        for (nbTry = 5; nbTry > 0; nbTry--) {
            lock.lock();
            try {
                if (nbTry != 5) {
                    log("retry GetOutputParams " + (5 - nbTry) + msg);
                }
                outputParamsReceived = false;
                write(cmdBuff);
                for (; ; ) {
                    if (outputParamsReceived) break;
                    if (!outputParamsCondition.await(250L, TimeUnit.MILLISECONDS)) break;
                }
                // The record returned is the one stored with this counter. It can answer any of
                // the five sends, because all of them carry the same counter.
                if (outputParamsReceived) return outputParamsResult;
            } catch (InterruptedException ignored) {

            } finally {
                lock.unlock();
            }
        }
        log("getOutputParams throw DeviceException");
        throw new ProtocolException();
    }

    @Override
    public void onGetOutputParamsReply(GridRecord data) {
        lock.lock();
        try {
            // The outputId inside the reply is not compared. Two requests for different outputs
            // differ only by counter, and only the newest counter is accepted.
            if (data.counter == outputParamsCounter) {
                log("conditionGetOutputParamsReceived = true; -> OK");
                outputParamsReceived = true;
                outputParamsResult = data;
                outputParamsCondition.signalAll();
            } else {
                log("conditionGetOutputParamsReceived = true; -> Bad Counter " + data.counter);
            }
        } finally {
            lock.unlock();
        }
    }

    /*
     * Function: SetOutputParams()
     */
    @Override
    public void setOutputParams(byte outputId, byte inputChannel, byte frameRate, byte flags, byte[] curvePoints) throws ProtocolException {
        // curvePoints goes to the encoder as passed. The frame is encoded once here, so changes to
        // the array after this line do not reach the retries.
        ByteBuffer cmdBuff = CommandEncoder.buildSetOutputParams(++setOutputParamsCounter, outputId, inputChannel, frameRate, flags, curvePoints);
        String msg = " counter : " + setOutputParamsCounter;
        msg += " outputId : " + ByteUtils.unsignedByteValue(outputId);
        msg += " inputChannel : " + ByteUtils.unsignedByteValue(inputChannel);
        msg += " frameRate : " + ByteUtils.unsignedByteValue(frameRate);
        msg += " flags : " + ByteUtils.unsignedByteValue(flags);
        // The whole curvePoints array is written to the log as hex through ByteUtils.toHex, not as
        // a count.
        msg += " curvePointsCount : " + ByteUtils.toHex(curvePoints);
        log("SetOutputParams " + msg);

        int nbTry;
        for (nbTry = 5; nbTry > 0; nbTry--) {
            lock.lock();
            try {
                if (nbTry != 5) {
                    log("retry SetOutputParams " + (5 - nbTry) + msg);
                }
                setOutputParamsReceived = false;
                write(cmdBuff);
                for (; ; ) {
                    if (setOutputParamsReceived) break;
                    if (!setOutputParamsCondition.await(250L, TimeUnit.MILLISECONDS)) break;
                }
                // Success brings no data back. The method returns as soon as the ack for this
                // counter has been recorded.
                if (setOutputParamsReceived) return;
            } catch (InterruptedException ignored) {

            } finally {
                lock.unlock();
            }
        }
        log("setOutputParams throw DeviceException");
        throw new ProtocolException();
    }

    /**
     * Releases setOutputParams only when the counter matches. Any other counter is logged and
     * ignored.
     */
    @Override
    public void onSetOutputParamsAck(byte counter) {
        lock.lock();
        try {
            if (counter == setOutputParamsCounter) {
                log("conditionSetOutputParamsReceived = true; -> OK");
                setOutputParamsReceived = true;
                setOutputParamsCondition.signalAll();
            } else {
                log("conditionSetOutputParamsReceived = true; -> Bad Counter " + counter);
            }
        } finally {
            lock.unlock();
        }
    }

    /*
     * Function: SetCurvePointValue()
     */
    @Override
    public void setCurvePointValue(byte outputId, byte curveId, byte pointId, short value) throws ProtocolException {
        // One point is addressed by output, curve and point id. The id bytes are logged unsigned
        // and value as a signed short.
        ByteBuffer cmdBuff = CommandEncoder.buildSetCurvePointValue(++setCurvePointValueCounter, outputId, curveId, pointId, value);
        String msg = " counter : " + setCurvePointValueCounter;
        msg += " outputId : " + ByteUtils.unsignedByteValue(outputId);
        msg += " curveId : " + ByteUtils.unsignedByteValue(curveId);
        msg += " pointId : " + ByteUtils.unsignedByteValue(pointId);
        msg += " value : " + value;
        log("SetCurvePointValue " + msg);

        int nbTry;
        for (nbTry = 5; nbTry > 0; nbTry--) {
            lock.lock();
            try {
                if (nbTry != 5) {
                    log("retry SetCurvePointValue " + (5 - nbTry) + msg);
                }
                setCurvePointValueReceived = false;
                write(cmdBuff);
                for (; ; ) {
                    if (setCurvePointValueReceived) break;
                    if (!setCurvePointValueCondition.await(250L, TimeUnit.MILLISECONDS)) break;
                }
                // The method returns on the first ack matching setCurvePointValueCounter. Sends
                // made after the ack was recorded are not undone.
                if (setCurvePointValueReceived) return;
            } catch (InterruptedException ignored) {

            } finally {
                lock.unlock();
            }
        }
        log("setCurvePointValue throw DeviceException");
        throw new ProtocolException();
    }

    /**
     * Ack for setCurvePointValue. The flag is set only for the current setCurvePointValueCounter.
     */
    @Override
    public void onSetCurvePointValueAck(byte counter) {
        lock.lock();
        try {
            if (counter == setCurvePointValueCounter) {
                log("conditionSetCurvePointValueReceived = true; -> OK");
                setCurvePointValueReceived = true;
                setCurvePointValueCondition.signalAll();
            } else {
                log("conditionSetCurvePointValueReceived = true; -> Bad Counter " + counter);
            }
        } finally {
            lock.unlock();
        }
    }

    /*
     * Function: Subscribe()
     */
    @Override
    public void subscribe(byte subscriptionId, byte subscriptionParam) throws ProtocolException {
        // Both subscription bytes go into the frame and are logged through
        // ByteUtils.unsignedByteValue. The subscription's own data does not pass through this
        // method.
        ByteBuffer cmdBuff = CommandEncoder.buildSubscribe(++subscribeCounter, subscriptionId, subscriptionParam);
        String msg = " counter : " + subscribeCounter;
        msg += " subscriptionId : " + ByteUtils.unsignedByteValue(subscriptionId);
        msg += " subscriptionParam : " + ByteUtils.unsignedByteValue(subscriptionParam);
        log("Subscribe " + msg);

        int nbTry;
        for (nbTry = 5; nbTry > 0; nbTry--) {
            lock.lock();
            try {
                if (nbTry != 5) {
                    log("retry Subscribe " + (5 - nbTry) + msg);
                }
                subscribeReceived = false;
                write(cmdBuff);
                for (; ; ) {
                    if (subscribeReceived) break;
                    if (!subscribeCondition.await(250L, TimeUnit.MILLISECONDS)) break;
                }
                // The method returns once the ack is recorded. Whatever data the subscription
                // later produces does not come back through this return value.
                if (subscribeReceived) return;
            } catch (InterruptedException ignored) {

            } finally {
                lock.unlock();
            }
        }
        log("subscribe throw DeviceException");
        throw new ProtocolException();
    }

    /**
     * Ack for subscribe. A mismatched counter leaves subscribeReceived false.
     */
    @Override
    public void onSubscribeAck(byte counter) {
        lock.lock();
        try {
            if (counter == subscribeCounter) {
                log("conditionSubscribeReceived = true; -> OK");
                subscribeReceived = true;
                subscribeCondition.signalAll();
            } else {
                log("conditionSubscribeReceived = true; -> Bad Counter " + counter);
            }
        } finally {
            lock.unlock();
        }
    }

    /*
     * Function: Save()
     */
    @Override
    public void save() throws ProtocolException {
        // save carries no argument beyond the counter.
        ByteBuffer cmdBuff = CommandEncoder.buildSave(++saveCounter);
        String msg = " counter : " + saveCounter;
        log("Save " + msg);

        int nbTry;
        for (nbTry = 5; nbTry > 0; nbTry--) {
            lock.lock();
            try {
                if (nbTry != 5) {
                    log("retry Save " + (5 - nbTry) + msg);
                }
                saveReceived = false;
                write(cmdBuff);
                for (; ; ) {
                    if (saveReceived) break;
                    // Each try waits 3250 ms, the longest wait in this class. Five failed tries
                    // therefore take at least 16.25 s before ProtocolException is thrown.
                    if (!saveCondition.await(3250L, TimeUnit.MILLISECONDS)) break;
                }
                if (saveReceived) return;
            } catch (InterruptedException ignored) {

            } finally {
                lock.unlock();
            }
        }
        log("save throw DeviceException");
        throw new ProtocolException();
    }

    /**
     * Ack for save. It is matched on saveCounter.
     */
    @Override
    public void onSaveAck(byte counter) {
        lock.lock();
        try {
            if (counter == saveCounter) {
                log("conditionSaveReceived = true; -> OK");
                saveReceived = true;
                saveCondition.signalAll();
            } else {
                log("conditionSaveReceived = true; -> Bad Counter " + counter);
            }
        } finally {
            lock.unlock();
        }
    }

    /*
     * Function: OverrideInput()
     */
    @Override
    public void overrideInput(byte inputId, short overridingValue) throws ProtocolException {
        // overridingValue is logged as a signed short. For example, (short) 0xFFFF is logged as
        // -1.
        ByteBuffer cmdBuff = CommandEncoder.buildOverrideInput(++overrideInputCounter, inputId, overridingValue);
        String msg = " counter : " + overrideInputCounter;
        msg += " inputId : " + ByteUtils.unsignedByteValue(inputId);
        msg += " overridingValue : " + overridingValue;
        log("OverrideInput " + msg);

        int nbTry;
        for (nbTry = 5; nbTry > 0; nbTry--) {
            lock.lock();
            try {
                if (nbTry != 5) {
                    log("retry OverrideInput " + (5 - nbTry) + msg);
                }
                overrideInputReceived = false;
                write(cmdBuff);
                for (; ; ) {
                    if (overrideInputReceived) break;
                    if (!overrideInputCondition.await(250L, TimeUnit.MILLISECONDS)) break;
                }
                // The method returns once the ack for this counter is recorded, whichever of the
                // five sends it answers.
                if (overrideInputReceived) return;
            } catch (InterruptedException ignored) {

            } finally {
                lock.unlock();
            }
        }
        log("overrideInput throw DeviceException");
        throw new ProtocolException();
    }

    /**
     * Ack for overrideInput. It is matched on overrideInputCounter.
     */
    @Override
    public void onOverrideInputAck(byte counter) {
        lock.lock();
        try {
            if (counter == overrideInputCounter) {
                log("conditionOverrideInputReceived = true; -> OK");
                overrideInputReceived = true;
                overrideInputCondition.signalAll();
            } else {
                log("conditionOverrideInputReceived = true; -> Bad Counter " + counter);
            }
        } finally {
            lock.unlock();
        }
    }

    /*
     * Function: CancelOverrideInputs()
     */
    @Override
    public void cancelOverrideInputs() throws ProtocolException {
        // This is the plural cancel. It sends only the counter, with no input id.
        ByteBuffer cmdBuff = CommandEncoder.buildCancelOverrideInputs(++cancelOverrideInputsCounter);
        String msg = " counter : " + cancelOverrideInputsCounter;
        log("CancelOverrideInputs " + msg);

        int nbTry;
        for (nbTry = 5; nbTry > 0; nbTry--) {
            lock.lock();
            try {
                if (nbTry != 5) {
                    log("retry CancelOverrideInputs " + (5 - nbTry) + msg);
                }
                cancelOverrideInputsReceived = false;
                write(cmdBuff);
                for (; ; ) {
                    if (cancelOverrideInputsReceived) break;
                    if (!cancelOverrideInputsCondition.await(250L, TimeUnit.MILLISECONDS)) break;
                }
                if (cancelOverrideInputsReceived) return;
            } catch (InterruptedException ignored) {

            } finally {
                lock.unlock();
            }
        }
        log("cancelOverrideInputs throw DeviceException");
        throw new ProtocolException();
    }

    /**
     * Ack for cancelOverrideInputs. This is separate from the single-input cancel below, which has
     * its own counter and flag.
     */
    @Override
    public void onCancelOverrideInputsAck(byte counter) {
        lock.lock();
        try {
            // This is compared with cancelOverrideInputsCounter only. An ack carrying the
            // single-input cancel's counter value could still match here if the two counters
            // happen to be equal.
            if (counter == cancelOverrideInputsCounter) {
                log("conditionCancelOverrideInputsReceived = true; -> OK");
                cancelOverrideInputsReceived = true;
                cancelOverrideInputsCondition.signalAll();
            } else {
                log("conditionCancelOverrideInputsReceived = true; -> Bad Counter " + counter);
            }
        } finally {
            lock.unlock();
        }
    }

    /*
     * Function: CancelOverrideInput()
     */
    @Override
    public void cancelOverrideInput(byte inputId) throws ProtocolException {
        // The input id is the only argument besides the counter.
        ByteBuffer cmdBuff = CommandEncoder.buildCancelOverrideInput(++cancelOverrideInputCounter, inputId);
        String msg = " counter : " + cancelOverrideInputCounter;
        msg += " inputId : " + ByteUtils.unsignedByteValue(inputId);
        log("CancelOverrideInput " + msg);

        int nbTry;
        for (nbTry = 5; nbTry > 0; nbTry--) {
            lock.lock();
            try {
                if (nbTry != 5) {
                    log("retry CancelOverrideInput " + (5 - nbTry) + msg);
                }
                cancelOverrideInputReceived = false;
                write(cmdBuff);
                for (; ; ) {
                    if (cancelOverrideInputReceived) break;
                    if (!cancelOverrideInputCondition.await(250L, TimeUnit.MILLISECONDS)) break;
                }
                // The method returns as soon as the ack for this counter has been recorded.
                if (cancelOverrideInputReceived) return;
            } catch (InterruptedException ignored) {

            } finally {
                lock.unlock();
            }
        }
        log("cancelOverrideInput throw DeviceException");
        throw new ProtocolException();
    }

    /**
     * Ack for cancelOverrideInput. It is matched on cancelOverrideInputCounter, not on the plural
     * cancel's counter.
     */
    @Override
    public void onCancelOverrideInputAck(byte counter) {
        lock.lock();
        try {
            if (counter == cancelOverrideInputCounter) {
                log("conditionCancelOverrideInputReceived = true; -> OK");
                cancelOverrideInputReceived = true;
                cancelOverrideInputCondition.signalAll();
            } else {
                log("conditionCancelOverrideInputReceived = true; -> Bad Counter " + counter);
            }
        } finally {
            lock.unlock();
        }
    }

    /*
     * Function: GetStrings()
     */
    @Override
    public ByteBuffer32C getStrings(byte blockId) throws ProtocolException {
        ByteBuffer cmdBuff = CommandEncoder.buildGetStrings(++stringsCounter, blockId);
        // blockId is logged unsigned. It selects which block is requested, but the reply is not
        // compared against it.
        String msg = " counter : " + stringsCounter;
        msg += " blockId : " + ByteUtils.unsignedByteValue(blockId);
        log("GetStrings " + msg);

        int nbTry;
        for (nbTry = 5; nbTry > 0; nbTry--) {
            lock.lock();
            try {
                if (nbTry != 5) {
                    log("retry GetStrings " + (5 - nbTry) + msg);
                }
                stringsReceived = false;
                write(cmdBuff);
                for (; ; ) {
                    if (stringsReceived) break;
                    // This wait is longer than the 250 ms used by most commands and matches the
                    // wait in setStrings.
                    if (!stringsCondition.await(1250L, TimeUnit.MILLISECONDS)) break;
                }
                // This returns the ByteBuffer32C stored by onGetStringsReply. After five 1250 ms
                // tries, at least 6.25 s, ProtocolException is thrown instead.
                if (stringsReceived) return stringsResult;
            } catch (InterruptedException ignored) {

            } finally {
                lock.unlock();
            }
        }
        log("getStrings throw DeviceException");
        throw new ProtocolException();
    }

    /**
     * Stores the ByteBuffer32C returned by getStrings. The blockId of the reply is not checked,
     * only the counter.
     */
    @Override
    public void onGetStringsReply(ByteBuffer32C data) {
        lock.lock();
        try {
            // A reply for an older getStrings request still waiting in the transport carries an
            // older counter, so it is logged and dropped here.
            if (data.counter == stringsCounter) {
                log("conditionGetStringsReceived = true; -> OK");
                stringsReceived = true;
                stringsResult = data;
                stringsCondition.signalAll();
            } else {
                log("conditionGetStringsReceived = true; -> Bad Counter " + data.counter);
            }
        } finally {
            lock.unlock();
        }
    }

    /*
     * Function: SetStrings()
     */
    @Override
    public void setStrings(byte blockId, byte[] data) throws ProtocolException {
        // data is passed to the encoder once. Every retry sends the same frame even if the caller
        // changes the array afterwards.
        ByteBuffer cmdBuff = CommandEncoder.buildSetStrings(++setStringsCounter, blockId, data);
        String msg = " counter : " + setStringsCounter;
        msg += " blockId : " + ByteUtils.unsignedByteValue(blockId);
        // The whole data array is logged as hex, so the log line grows with the size of the block.
        msg += " data : " + ByteUtils.toHex(data);
        log("SetStrings " + msg);

        int nbTry;
        for (nbTry = 5; nbTry > 0; nbTry--) {
            lock.lock();
            try {
                if (nbTry != 5) {
                    log("retry SetStrings " + (5 - nbTry) + msg);
                }
                setStringsReceived = false;
                write(cmdBuff);
                for (; ; ) {
                    if (setStringsReceived) break;
                    // The wait is 1250 ms per try, the same as getStrings, so five failed tries
                    // take at least 6.25 s.
                    if (!setStringsCondition.await(1250L, TimeUnit.MILLISECONDS)) break;
                }
                if (setStringsReceived) return;
            } catch (InterruptedException ignored) {

            } finally {
                lock.unlock();
            }
        }
        log("setStrings throw DeviceException");
        throw new ProtocolException();
    }

    /**
     * Ack for setStrings. It is matched on setStringsCounter.
     */
    @Override
    public void onSetStringsAck(byte counter) {
        lock.lock();
        try {
            // Only the counter is compared. blockId is not echoed back to this callback.
            if (counter == setStringsCounter) {
                log("conditionSetStringsReceived = true; -> OK");
                setStringsReceived = true;
                setStringsCondition.signalAll();
            } else {
                log("conditionSetStringsReceived = true; -> Bad Counter " + counter);
            }
        } finally {
            lock.unlock();
        }
    }

    /*
     * Function: GetRoughChannelsValues()
     */
    @Override
    public NineByteRecord getRoughChannelsValues() throws ProtocolException {
        // GetRoughChannelsValues uses five 250 ms tries. The NineByteRecord comes from
        // onGetRoughChannelsValuesReply.
        ByteBuffer cmdBuff = CommandEncoder.buildGetRoughChannelsValues(++roughChannelsValuesCounter);
        // There is no argument to log, only the counter.
        String msg = " counter : " + roughChannelsValuesCounter;
        log("GetRoughChannelsValues " + msg);

        int nbTry;
        for (nbTry = 5; nbTry > 0; nbTry--) {
            lock.lock();
            try {
                if (nbTry != 5) {
                    log("retry GetRoughChannelsValues " + (5 - nbTry) + msg);
                }
                roughChannelsValuesReceived = false;
                write(cmdBuff);
                for (; ; ) {
                    if (roughChannelsValuesReceived) break;
                    if (!roughChannelsValuesCondition.await(250L, TimeUnit.MILLISECONDS)) break;
                }
                // The returned NineByteRecord is the one stored for this counter. It is kept in
                // roughChannelsValuesResult even after this method returns.
                if (roughChannelsValuesReceived) return roughChannelsValuesResult;
            } catch (InterruptedException ignored) {

            } finally {
                lock.unlock();
            }
        }
        log("getRoughChannelsValues throw DeviceException");
        throw new ProtocolException();
    }

    /**
     * Reply path for getRoughChannelsValues. The record is kept only when its counter matches.
     */
    @Override
    public void onGetRoughChannelsValuesReply(NineByteRecord data) {
        lock.lock();
        try {
            // The values only answer the request whose counter is current. An answer to an older
            // request is logged with its counter and dropped.
            if (data.counter == roughChannelsValuesCounter) {
                log("conditionGetRoughChannelsValuesReceived = true; -> OK");
                roughChannelsValuesReceived = true;
                roughChannelsValuesResult = data;
                roughChannelsValuesCondition.signalAll();
            } else {
                log("conditionGetRoughChannelsValuesReceived = true; -> Bad Counter " + data.counter);
            }
        } finally {
            lock.unlock();
        }
    }

    /*
     * Function: Start()
     */
    @Override
    public void start() throws ProtocolException {
        // start sends only the counter, and its ack carries nothing else.
        ByteBuffer cmdBuff = CommandEncoder.buildStart(++startCounter);
        String msg = " counter : " + startCounter;
        log("Start " + msg);

        int nbTry;
        for (nbTry = 5; nbTry > 0; nbTry--) {
            lock.lock();
            try {
                if (nbTry != 5) {
                    log("retry Start " + (5 - nbTry) + msg);
                }
                startReceived = false;
                write(cmdBuff);
                for (; ; ) {
                    if (startReceived) break;
                    if (!startCondition.await(250L, TimeUnit.MILLISECONDS)) break;
                }
                // The method returns once the ack for this counter is recorded.
                if (startReceived) return;
            } catch (InterruptedException ignored) {

            } finally {
                lock.unlock();
            }
        }
        log("start throw DeviceException");
        throw new ProtocolException();
    }

    /**
     * This wakes start() when the ack carries the current startCounter. As with every ack here,
     * nothing but the counter is received.
     */
    @Override
    public void onStartAck(byte counter) {
        lock.lock();
        try {
            if (counter == startCounter) {
                log("conditionStartReceived = true; -> OK");
                startReceived = true;
                startCondition.signalAll();
            } else {
                log("conditionStartReceived = true; -> Bad Counter " + counter);
            }
        } finally {
            lock.unlock();
        }
    }

    /*
     * Function: Stop()
     */
    @Override
    public void stop() throws ProtocolException {
        // stop has its own counter, flag and Condition, separate from start's. A start ack can
        // never release stop.
        ByteBuffer cmdBuff = CommandEncoder.buildStop(++stopCounter);
        String msg = " counter : " + stopCounter;
        log("Stop " + msg);

        int nbTry;
        for (nbTry = 5; nbTry > 0; nbTry--) {
            lock.lock();
            try {
                if (nbTry != 5) {
                    log("retry Stop " + (5 - nbTry) + msg);
                }
                stopReceived = false;
                write(cmdBuff);
                for (; ; ) {
                    if (stopReceived) break;
                    if (!stopCondition.await(250L, TimeUnit.MILLISECONDS)) break;
                }
                if (stopReceived) return;
            } catch (InterruptedException ignored) {

            } finally {
                lock.unlock();
            }
        }
        log("stop throw DeviceException");
        throw new ProtocolException();
    }

    /**
     * This wakes stop() when the ack carries the current stopCounter. Other values are only
     * logged.
     */
    @Override
    public void onStopAck(byte counter) {
        lock.lock();
        try {
            if (counter == stopCounter) {
                log("conditionStopReceived = true; -> OK");
                stopReceived = true;
                stopCondition.signalAll();
            } else {
                log("conditionStopReceived = true; -> Bad Counter " + counter);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * The ByteBuffer32B is stored in logFilenameResult only when its counter equals
     * logFilenameCounter. Then logFilenameReceived is set and every thread waiting on
     * logFilenameCondition is woken. Any other counter is only logged.
     */
    @Override
    public void onGetLogFilenameReply(ByteBuffer32B data) {
        lock.lock();
        try {
            if (data.counter == logFilenameCounter) {
                log("conditionGetLogFilenameReceived = true; -> OK");
                logFilenameReceived = true;
                logFilenameResult = data;
                logFilenameCondition.signalAll();
            } else {
                log("conditionGetLogFilenameReceived = true; -> Bad Counter " + data.counter);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * This follows the same pattern for the SmallRecord. A match stores it in
     * startFileDownloadResult and signals startFileDownloadCondition, and a mismatch is logged
     * with the counter it carried.
     */
    @Override
    public void onStartFileDownloadReply(SmallRecord data) {
        lock.lock();
        try {
            if (data.counter == startFileDownloadCounter) {
                log("conditionStartFileDownloadReceived = true; -> OK");
                startFileDownloadReceived = true;
                startFileDownloadResult = data;
                startFileDownloadCondition.signalAll();
            } else {
                log("conditionStartFileDownloadReceived = true; -> Bad Counter " + data.counter);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * The ByteBuffer32 is accepted only with the current fileChunkCounter. A chunk reply carrying
     * an older counter is logged and never reaches fileChunkResult.
     */
    @Override
    public void onGetFileChunkReply(ByteBuffer32 data) {
        lock.lock();
        try {
            if (data.counter == fileChunkCounter) {
                log("conditionGetFileChunkReceived = true; -> OK");
                fileChunkReceived = true;
                fileChunkResult = data;
                fileChunkCondition.signalAll();
            } else {
                log("conditionGetFileChunkReceived = true; -> Bad Counter " + data.counter);
            }
        } finally {
            lock.unlock();
        }
    }

    /*
     * Function: ResetBatteryRemainingCapacity()
     */
    @Override
    public void resetBatteryRemainingCapacity(byte batteryId) throws ProtocolException {
        // batteryId is the only argument. It is logged unsigned.
        ByteBuffer cmdBuff = CommandEncoder.buildResetBatteryRemainingCapacity(++resetBatteryRemainingCapacityCounter, batteryId);
        String msg = " counter : " + resetBatteryRemainingCapacityCounter;
        msg += " batteryId : " + ByteUtils.unsignedByteValue(batteryId);
        log("ResetBatteryRemainingCapacity " + msg);

        int nbTry;
        for (nbTry = 5; nbTry > 0; nbTry--) {
            lock.lock();
            try {
                if (nbTry != 5) {
                    log("retry ResetBatteryRemainingCapacity " + (5 - nbTry) + msg);
                }
                resetBatteryRemainingCapacityReceived = false;
                write(cmdBuff);
                for (; ; ) {
                    if (resetBatteryRemainingCapacityReceived) break;
                    // 2250 is an int literal widened to long for await. Each try waits 2.25 s, so
                    // five failed tries take at least 11.25 s.
                    if (!resetBatteryRemainingCapacityCondition.await(2250, TimeUnit.MILLISECONDS)) break;
                }
                if (resetBatteryRemainingCapacityReceived) return;
            } catch (InterruptedException ignored) {

            } finally {
                lock.unlock();
            }
        }
        log("resetBatteryRemainingCapacity throw DeviceException");
        throw new ProtocolException();
    }

    /**
     * Ack for resetBatteryRemainingCapacity. It is matched on resetBatteryRemainingCapacityCounter.
     */
    @Override
    public void onResetBatteryRemainingCapacityAck(byte counter) {
        lock.lock();
        try {
            // The ack is compared with resetBatteryRemainingCapacityCounter only. batteryId does
            // not come back with it.
            if (counter == resetBatteryRemainingCapacityCounter) {
                log("conditionResetBatteryRemainingCapacityReceived = true; -> OK");
                resetBatteryRemainingCapacityReceived = true;
                resetBatteryRemainingCapacityCondition.signalAll();
            } else {
                log("conditionResetBatteryRemainingCapacityReceived = true; -> Bad Counter " + counter);
            }
        } finally {
            lock.unlock();
        }
    }

    /*
     * Function: SetBatteryParams()
     */
    @Override
    public void setBatteryParams(byte batteryId, short capacity, short remainingCapacityAlert, short voltageAlert) throws ProtocolException {
        // capacity, remainingCapacityAlert and voltageAlert are shorts passed to the encoder
        // unchanged. The log labels give their units.
        ByteBuffer cmdBuff = CommandEncoder.buildSetBatteryParams(++setBatteryParamsCounter, batteryId, capacity, remainingCapacityAlert, voltageAlert);
        String msg = " counter : " + setBatteryParamsCounter;
        msg += " batteryId : " + ByteUtils.unsignedByteValue(batteryId);
        msg += " capacitymAh : " + capacity;
        msg += " remainingCapacityAlertmAh : " + remainingCapacityAlert;
        // The shorts are joined into the log as signed values, so a capacity above 32767 passed as
        // a short is shown negative.
        msg += " voltageAlertVx100 : " + voltageAlert;
        log("SetBatteryParams " + msg);

        int nbTry;
        for (nbTry = 5; nbTry > 0; nbTry--) {
            lock.lock();
            try {
                if (nbTry != 5) {
                    log("retry SetBatteryParams " + (5 - nbTry) + msg);
                }
                setBatteryParamsReceived = false;
                write(cmdBuff);
                for (; ; ) {
                    if (setBatteryParamsReceived) break;
                    if (!setBatteryParamsCondition.await(250L, TimeUnit.MILLISECONDS)) break;
                }
                // The method returns once the ack for this counter is recorded.
                if (setBatteryParamsReceived) return;
            } catch (InterruptedException ignored) {

            } finally {
                lock.unlock();
            }
        }
        log("setBatteryParams throw DeviceException");
        throw new ProtocolException();
    }

    /**
     * Ack for setBatteryParams. A mismatch leaves setBatteryParamsReceived false.
     */
    @Override
    public void onSetBatteryParamsAck(byte counter) {
        lock.lock();
        try {
            if (counter == setBatteryParamsCounter) {
                log("conditionSetBatteryParamsReceived = true; -> OK");
                setBatteryParamsReceived = true;
                setBatteryParamsCondition.signalAll();
            } else {
                log("conditionSetBatteryParamsReceived = true; -> Bad Counter " + counter);
            }
        } finally {
            lock.unlock();
        }
    }

    /*
     * Function: GetBatteryParams()
     */
    @Override
    public ModeRecord getBatteryParams(byte batteryId) throws ProtocolException {
        // GetBatteryParams uses five 250 ms tries. The ModeRecord comes from
        // onGetBatteryParamsReply, and batteryId is not compared on the reply.
        ByteBuffer cmdBuff = CommandEncoder.buildGetBatteryParams(++batteryParamsCounter, batteryId);
        // batteryId is only sent and logged. It is not stored, so the caller has to keep track of
        // which battery the returned record describes.
        String msg = " counter : " + batteryParamsCounter;
        msg += " batteryId : " + ByteUtils.unsignedByteValue(batteryId);
        log("GetBatteryParams " + msg);

        int nbTry;
        for (nbTry = 5; nbTry > 0; nbTry--) {
            lock.lock();
            try {
                if (nbTry != 5) {
                    log("retry GetBatteryParams " + (5 - nbTry) + msg);
                }
                batteryParamsReceived = false;
                write(cmdBuff);
                for (; ; ) {
                    if (batteryParamsReceived) break;
                    if (!batteryParamsCondition.await(250L, TimeUnit.MILLISECONDS)) break;
                }
                // This returns the ModeRecord stored for this counter, after at most five 250 ms
                // tries.
                if (batteryParamsReceived) return batteryParamsResult;
            } catch (InterruptedException ignored) {

            } finally {
                lock.unlock();
            }
        }
        log("getBatteryParams throw DeviceException");
        throw new ProtocolException();
    }

    /**
     * Reply path for getBatteryParams. It is matched on batteryParamsCounter.
     */
    @Override
    public void onGetBatteryParamsReply(ModeRecord data) {
        lock.lock();
        try {
            // Only the counter is compared. A reply about another battery that still carries the
            // current counter would be accepted.
            if (data.counter == batteryParamsCounter) {
                log("conditionGetBatteryParamsReceived = true; -> OK");
                batteryParamsReceived = true;
                batteryParamsResult = data;
                batteryParamsCondition.signalAll();
            } else {
                log("conditionGetBatteryParamsReceived = true; -> Bad Counter " + data.counter);
            }
        } finally {
            lock.unlock();
        }
    }

    /*
     * Function: GetGeneralParams()
     */
    @Override
    public MultiRecord getGeneralParams() throws ProtocolException {
        // GetGeneralParams uses five 250 ms tries. The MultiRecord comes from
        // onGetGeneralParamsReply.
        ByteBuffer cmdBuff = CommandEncoder.buildGetGeneralParams(++generalParamsCounter);
        // There is no argument besides the counter.
        String msg = " counter : " + generalParamsCounter;
        log("GetGeneralParams " + msg);

        int nbTry;
        for (nbTry = 5; nbTry > 0; nbTry--) {
            lock.lock();
            try {
                if (nbTry != 5) {
                    log("retry GetGeneralParams " + (5 - nbTry) + msg);
                }
                generalParamsReceived = false;
                write(cmdBuff);
                for (; ; ) {
                    if (generalParamsReceived) break;
                    if (!generalParamsCondition.await(250L, TimeUnit.MILLISECONDS)) break;
                }
                // This returns the MultiRecord stored by onGetGeneralParamsReply. It stays in
                // generalParamsResult until a later reply replaces it.
                if (generalParamsReceived) return generalParamsResult;
            } catch (InterruptedException ignored) {

            } finally {
                lock.unlock();
            }
        }
        log("getGeneralParams throw DeviceException");
        throw new ProtocolException();
    }

    /**
     * Reply path for getGeneralParams. It is matched on generalParamsCounter.
     */
    @Override
    public void onGetGeneralParamsReply(MultiRecord data) {
        lock.lock();
        try {
            // The counter is compared with the current value only, so a reply to an earlier
            // getGeneralParams call is dropped.
            if (data.counter == generalParamsCounter) {
                log("conditionGetGeneralParamsReceived = true; -> OK");
                generalParamsReceived = true;
                generalParamsResult = data;
                generalParamsCondition.signalAll();
            } else {
                log("conditionGetGeneralParamsReceived = true; -> Bad Counter " + data.counter);
            }
        } finally {
            lock.unlock();
        }
    }

    /*
     * Function: OverrideUserNotification()
     */
    @Override
    public void overrideUserNotification(int overrideNotification) throws ProtocolException {
        // This argument is an int, unlike the byte and short arguments elsewhere. How it is packed
        // into the frame is left to CommandEncoder.
        ByteBuffer cmdBuff = CommandEncoder.buildOverrideUserNotification(++overrideUserNotificationCounter, overrideNotification);
        String msg = " counter : " + overrideUserNotificationCounter;
        // The int is logged as a signed decimal. For example, 0xFFFFFFFF is logged as -1.
        msg += " overrideNotification : " + overrideNotification;
        log("OverrideUserNotification " + msg);

        int nbTry;
        for (nbTry = 5; nbTry > 0; nbTry--) {
            lock.lock();
            try {
                if (nbTry != 5) {
                    log("retry OverrideUserNotification " + (5 - nbTry) + msg);
                }
                overrideUserNotificationReceived = false;
                write(cmdBuff);
                for (; ; ) {
                    if (overrideUserNotificationReceived) break;
                    if (!overrideUserNotificationCondition.await(250L, TimeUnit.MILLISECONDS)) break;
                }
                // The method returns once the ack for this counter is recorded.
                if (overrideUserNotificationReceived) return;
            } catch (InterruptedException ignored) {

            } finally {
                lock.unlock();
            }
        }
        log("overrideUserNotification throw DeviceException");
        throw new ProtocolException();
    }

    /**
     * Ack for overrideUserNotification. It is matched on overrideUserNotificationCounter.
     */
    @Override
    public void onOverrideUserNotificationAck(byte counter) {
        lock.lock();
        try {
            if (counter == overrideUserNotificationCounter) {
                log("conditionOverrideUserNotificationReceived = true; -> OK");
                overrideUserNotificationReceived = true;
                overrideUserNotificationCondition.signalAll();
            } else {
                log("conditionOverrideUserNotificationReceived = true; -> Bad Counter " + counter);
            }
        } finally {
            lock.unlock();
        }
    }

    /*
     * Function: ClearUserNotification()
     */
    @Override
    public void clearUserNotification(int notification) throws ProtocolException {
        // This takes an int like overrideUserNotification. It has its own counter and Condition,
        // so the two commands never satisfy each other's wait.
        ByteBuffer cmdBuff = CommandEncoder.buildClearUserNotification(++clearUserNotificationCounter, notification);
        String msg = " counter : " + clearUserNotificationCounter;
        msg += " notification : " + notification;
        log("ClearUserNotification " + msg);

        int nbTry;
        for (nbTry = 5; nbTry > 0; nbTry--) {
            lock.lock();
            try {
                if (nbTry != 5) {
                    log("retry ClearUserNotification " + (5 - nbTry) + msg);
                }
                clearUserNotificationReceived = false;
                write(cmdBuff);
                for (; ; ) {
                    if (clearUserNotificationReceived) break;
                    if (!clearUserNotificationCondition.await(250L, TimeUnit.MILLISECONDS)) break;
                }
                // The method returns once the ack for this counter is recorded.
                if (clearUserNotificationReceived) return;
            } catch (InterruptedException ignored) {

            } finally {
                lock.unlock();
            }
        }
        log("clearUserNotification throw DeviceException");
        throw new ProtocolException();
    }

    /**
     * Ack for clearUserNotification. It is matched on clearUserNotificationCounter.
     */
    @Override
    public void onClearUserNotificationAck(byte counter) {
        lock.lock();
        try {
            // The ack is compared with clearUserNotificationCounter. A mismatch only logs.
            if (counter == clearUserNotificationCounter) {
                log("conditionClearUserNotificationReceived = true; -> OK");
                clearUserNotificationReceived = true;
                clearUserNotificationCondition.signalAll();
            } else {
                log("conditionClearUserNotificationReceived = true; -> Bad Counter " + counter);
            }
        } finally {
            lock.unlock();
        }
    }

    /*
     * Function: SetGeneralParams()
     */
    @Override
    public void setGeneralParams(short flags) throws ProtocolException {
        // flags is a short passed unchanged to the encoder.
        ByteBuffer cmdBuff = CommandEncoder.buildSetGeneralParams(++setGeneralParamsCounter, flags);
        String msg = " counter : " + setGeneralParamsCounter;
        // The short is logged as a signed decimal. For example, flags 0x8001 is logged as -32767.
        msg += " flags : " + flags;
        log("SetGeneralParams " + msg);

        int nbTry;
        for (nbTry = 5; nbTry > 0; nbTry--) {
            lock.lock();
            try {
                if (nbTry != 5) {
                    log("retry SetGeneralParams " + (5 - nbTry) + msg);
                }
                setGeneralParamsReceived = false;
                write(cmdBuff);
                for (; ; ) {
                    if (setGeneralParamsReceived) break;
                    if (!setGeneralParamsCondition.await(250L, TimeUnit.MILLISECONDS)) break;
                }
                // The method returns once the ack for this counter is recorded.
                if (setGeneralParamsReceived) return;
            } catch (InterruptedException ignored) {

            } finally {
                lock.unlock();
            }
        }
        log("setGeneralParams throw DeviceException");
        throw new ProtocolException();
    }

    /**
     * Ack for setGeneralParams. It is matched on setGeneralParamsCounter.
     */
    @Override
    public void onSetGeneralParamsAck(byte counter) {
        lock.lock();
        try {
            if (counter == setGeneralParamsCounter) {
                log("conditionSetGeneralParamsReceived = true; -> OK");
                setGeneralParamsReceived = true;
                setGeneralParamsCondition.signalAll();
            } else {
                log("conditionSetGeneralParamsReceived = true; -> Bad Counter " + counter);
            }
        } finally {
            lock.unlock();
        }
    }

    /*
     * Function: GetSummary()
     */
    @Override
    public DeviceInfo getSummary() throws ProtocolException {
        // GetSummary uses five 250 ms tries. The DeviceInfo comes from onGetSummaryReply.
        ByteBuffer cmdBuff = CommandEncoder.buildGetSummary(++summaryCounter);
        // There is no argument besides the counter.
        String msg = " counter : " + summaryCounter;
        log("GetSummary " + msg);

        int nbTry;
        for (nbTry = 5; nbTry > 0; nbTry--) {
            lock.lock();
            try {
                if (nbTry != 5) {
                    log("retry GetSummary " + (5 - nbTry) + msg);
                }
                summaryReceived = false;
                write(cmdBuff);
                for (; ; ) {
                    if (summaryReceived) break;
                    if (!summaryCondition.await(250L, TimeUnit.MILLISECONDS)) break;
                }
                // This returns the DeviceInfo stored for this counter.
                if (summaryReceived) return summaryResult;
            } catch (InterruptedException ignored) {

            } finally {
                lock.unlock();
            }
        }
        log("getSummary throw DeviceException");
        throw new ProtocolException();
    }

    /**
     * Reply path for getSummary. It is matched on summaryCounter.
     */
    @Override
    public void onGetSummaryReply(DeviceInfo data) {
        lock.lock();
        try {
            // The counter of the DeviceInfo reply is compared like every other reply. A stale
            // summary is logged and dropped.
            if (data.counter == summaryCounter) {
                log("conditionGetSummaryReceived = true; -> OK");
                summaryReceived = true;
                summaryResult = data;
                summaryCondition.signalAll();
            } else {
                log("conditionGetSummaryReceived = true; -> Bad Counter " + data.counter);
            }
        } finally {
            lock.unlock();
        }
    }

    /*
     * Function: SetCurve()
     */
    @Override
    public void setCurve(byte outputId, byte curveId, short[] points, byte pointsCount) throws ProtocolException {
        // points and pointsCount are passed separately to the encoder. This method does not
        // compare pointsCount with points.length.
        ByteBuffer cmdBuff = CommandEncoder.buildSetCurve(++setCurveCounter, outputId, curveId, points, pointsCount);
        String msg = " counter : " + setCurveCounter;
        msg += " outputId : " + ByteUtils.unsignedByteValue(outputId);
        msg += " curveId : " + ByteUtils.unsignedByteValue(curveId);
        // Arrays.toString prints the shorts in order and prints "null" for a null array. Logging
        // therefore still works when points is null.
        msg += " points : " + Arrays.toString(points);
        msg += " pointsCount : " + ByteUtils.unsignedByteValue(pointsCount);
        log("SetCurve " + msg);

        int nbTry;
        for (nbTry = 5; nbTry > 0; nbTry--) {
            lock.lock();
            try {
                if (nbTry != 5) {
                    log("retry SetCurve " + (5 - nbTry) + msg);
                }
                setCurveReceived = false;
                write(cmdBuff);
                for (; ; ) {
                    if (setCurveReceived) break;
                    if (!setCurveCondition.await(250L, TimeUnit.MILLISECONDS)) break;
                }
                // The method returns once the ack for this counter is recorded.
                if (setCurveReceived) return;
            } catch (InterruptedException ignored) {

            } finally {
                lock.unlock();
            }
        }
        log("setCurve throw DeviceException");
        throw new ProtocolException();
    }

    /**
     * Ack for setCurve. It is matched on setCurveCounter.
     */
    @Override
    public void onSetCurveAck(byte counter) {
        lock.lock();
        try {
            if (counter == setCurveCounter) {
                log("conditionSetCurveReceived = true; -> OK");
                setCurveReceived = true;
                setCurveCondition.signalAll();
            } else {
                log("conditionSetCurveReceived = true; -> Bad Counter " + counter);
            }
        } finally {
            lock.unlock();
        }
    }

    /*
     * Function: SetSequencersPoints()
     */
    @Override
    public void setSequencersPoints(byte outputId, short[][] points, byte pointsCount) throws ProtocolException {
        // A two-dimensional array and a separate count go to the encoder. The frame is built once
        // and resent as is.
        ByteBuffer cmdBuff = CommandEncoder.buildSetSequencersPoints(++setSequencersPointsCounter, outputId, points, pointsCount);
        String msg = " counter : " + setSequencersPointsCounter;
        msg += " outputId : " + ByteUtils.unsignedByteValue(outputId);
        // deepToString prints each inner array as well. Plain toString would log only the array
        // references.
        msg += " points : " + Arrays.deepToString(points);
        msg += " pointsCount : " + ByteUtils.unsignedByteValue(pointsCount);
        log("SetSequencersPoints " + msg);

        int nbTry;
        for (nbTry = 5; nbTry > 0; nbTry--) {
            lock.lock();
            try {
                if (nbTry != 5) {
                    log("retry SetSequencersPoints " + (5 - nbTry) + msg);
                }
                setSequencersPointsReceived = false;
                write(cmdBuff);
                for (; ; ) {
                    if (setSequencersPointsReceived) break;
                    // Each try waits 500 ms, twice the usual wait. Five failed tries therefore
                    // take at least 2.5 s.
                    if (!setSequencersPointsCondition.await(500L, TimeUnit.MILLISECONDS)) break;
                }
                if (setSequencersPointsReceived) return;
            } catch (InterruptedException ignored) {

            } finally {
                lock.unlock();
            }
        }
        log("setSequencersPoints throw DeviceException");
        throw new ProtocolException();
    }

    /**
     * Ack for setSequencersPoints. It is matched on setSequencersPointsCounter.
     */
    @Override
    public void onSetSequencersPointsAck(byte counter) {
        lock.lock();
        try {
            // The ack is compared with setSequencersPointsCounter only.
            if (counter == setSequencersPointsCounter) {
                log("conditionSetSequencersPointsReceived = true; -> OK");
                setSequencersPointsReceived = true;
                setSequencersPointsCondition.signalAll();
            } else {
                log("conditionSetSequencersPointsReceived = true; -> Bad Counter " + counter);
            }
        } finally {
            lock.unlock();
        }
    }

    /*
     * Function: SetTelemetryData()
     */
    @Override
    public void onSetTelemetryDataAck(byte counter) {
        // setTelemetryDataReceived is set and setTelemetryDataCondition signalled only when the
        // ack carries the current setTelemetryDataCounter. Any other value is only logged.
        lock.lock();
        try {
            if (counter == setTelemetryDataCounter) {
                log("conditionSetTelemetryDataReceived = true; -> OK");
                setTelemetryDataReceived = true;
                setTelemetryDataCondition.signalAll();
            } else {
                log("conditionSetTelemetryDataReceived = true; -> Bad Counter " + counter);
            }
        } finally {
            lock.unlock();
        }
    }

    /*
     * Function: BindSpektrum()
     */
    @Override
    public void bindSpektrum(byte bindType) throws ProtocolException {
        // bindType is the only argument. It is logged unsigned.
        ByteBuffer cmdBuff = CommandEncoder.buildBindSpektrum(++bindSpektrumCounter, bindType);
        String msg = " counter : " + bindSpektrumCounter;
        msg += " bindType : " + ByteUtils.unsignedByteValue(bindType);
        log("BindSpektrum " + msg);

        int nbTry;
        for (nbTry = 5; nbTry > 0; nbTry--) {
            lock.lock();
            try {
                if (nbTry != 5) {
                    log("retry BindSpektrum " + (5 - nbTry) + msg);
                }
                bindSpektrumReceived = false;
                write(cmdBuff);
                for (; ; ) {
                    if (bindSpektrumReceived) break;
                    if (!bindSpektrumCondition.await(250L, TimeUnit.MILLISECONDS)) break;
                }
                // The method returns once the ack for this counter is recorded.
                if (bindSpektrumReceived) return;
            } catch (InterruptedException ignored) {

            } finally {
                lock.unlock();
            }
        }
        log("bindSpektrum throw DeviceException");
        throw new ProtocolException();
    }

    /**
     * Ack for bindSpektrum. It is matched on bindSpektrumCounter.
     */
    @Override
    public void onBindSpektrumAck(byte counter) {
        lock.lock();
        try {
            // The ack is compared with bindSpektrumCounter. A mismatch only logs.
            if (counter == bindSpektrumCounter) {
                log("conditionBindSpektrumReceived = true; -> OK");
                bindSpektrumReceived = true;
                bindSpektrumCondition.signalAll();
            } else {
                log("conditionBindSpektrumReceived = true; -> Bad Counter " + counter);
            }
        } finally {
            lock.unlock();
        }
    }

    /*
     * Function: LearnFailSafe()
     */
    @Override
    public void learnFailSafe(byte start) throws ProtocolException {
        // start is a byte sent as is and logged unsigned. It has no link to the start() command.
        ByteBuffer cmdBuff = CommandEncoder.buildLearnFailSafe(++learnFailSafeCounter, start);
        String msg = " counter : " + learnFailSafeCounter;
        msg += " start : " + ByteUtils.unsignedByteValue(start);
        log("LearnFailSafe " + msg);

        int nbTry;
        for (nbTry = 5; nbTry > 0; nbTry--) {
            lock.lock();
            try {
                if (nbTry != 5) {
                    log("retry LearnFailSafe " + (5 - nbTry) + msg);
                }
                learnFailSafeReceived = false;
                write(cmdBuff);
                for (; ; ) {
                    if (learnFailSafeReceived) break;
                    if (!learnFailSafeCondition.await(250L, TimeUnit.MILLISECONDS)) break;
                }
                // The method returns once the ack for this counter is recorded.
                if (learnFailSafeReceived) return;
            } catch (InterruptedException ignored) {

            } finally {
                lock.unlock();
            }
        }
        log("learnFailSafe throw DeviceException");
        throw new ProtocolException();
    }

    /**
     * Ack for learnFailSafe. It is matched on learnFailSafeCounter.
     */
    @Override
    public void onLearnFailSafeAck(byte counter) {
        lock.lock();
        try {
            if (counter == learnFailSafeCounter) {
                log("conditionLearnFailSafeReceived = true; -> OK");
                learnFailSafeReceived = true;
                learnFailSafeCondition.signalAll();
            } else {
                log("conditionLearnFailSafeReceived = true; -> Bad Counter " + counter);
            }
        } finally {
            lock.unlock();
        }
    }

    /*
     * Function: GetInputCalibration()
     */
    @Override
    public TripleRecord getInputCalibration(byte inputId) throws ProtocolException {
        // GetInputCalibration uses five 250 ms tries. The TripleRecord comes from
        // onGetInputCalibrationReply, and inputId is not compared on the reply.
        ByteBuffer cmdBuff = CommandEncoder.buildGetInputCalibration(++inputCalibrationCounter, inputId);
        // inputId is only sent and logged. The reply is matched on the counter alone.
        String msg = " counter : " + inputCalibrationCounter;
        msg += " inputId : " + ByteUtils.unsignedByteValue(inputId);
        log("GetInputCalibration " + msg);

        int nbTry;
        for (nbTry = 5; nbTry > 0; nbTry--) {
            lock.lock();
            try {
                if (nbTry != 5) {
                    log("retry GetInputCalibration " + (5 - nbTry) + msg);
                }
                inputCalibrationReceived = false;
                write(cmdBuff);
                for (; ; ) {
                    if (inputCalibrationReceived) break;
                    if (!inputCalibrationCondition.await(250L, TimeUnit.MILLISECONDS)) break;
                }
                // This returns the TripleRecord stored by onGetInputCalibrationReply for this
                // counter.
                if (inputCalibrationReceived) return inputCalibrationResult;
            } catch (InterruptedException ignored) {

            } finally {
                lock.unlock();
            }
        }
        log("getInputCalibration throw DeviceException");
        throw new ProtocolException();
    }

    /**
     * Reply path for getInputCalibration. It is matched on inputCalibrationCounter.
     */
    @Override
    public void onGetInputCalibrationReply(TripleRecord data) {
        lock.lock();
        try {
            // Only the counter decides. A calibration reply for a different input that carries the
            // current counter would be stored.
            if (data.counter == inputCalibrationCounter) {
                log("conditionGetInputCalibrationReceived = true; -> OK");
                inputCalibrationReceived = true;
                inputCalibrationResult = data;
                inputCalibrationCondition.signalAll();
            } else {
                log("conditionGetInputCalibrationReceived = true; -> Bad Counter " + data.counter);
            }
        } finally {
            lock.unlock();
        }
    }

    /*
     * Function: SetTemperatureAlert()
     */
    @Override
    public void setTemperatureAlert(byte temperatureAlert) throws ProtocolException {
        // temperatureAlert is a byte passed to the encoder unchanged.
        ByteBuffer cmdBuff = CommandEncoder.buildSetTemperatureAlert(++setTemperatureAlertCounter, temperatureAlert);
        String msg = " counter : " + setTemperatureAlertCounter;
        // Unlike the id bytes, this byte is joined into the log directly, so it shows as signed.
        // For example, (byte) 200 is logged as -56.
        msg += " temperatureAlert : " + temperatureAlert;
        log("SetTemperatureAlert " + msg);

        int nbTry;
        for (nbTry = 5; nbTry > 0; nbTry--) {
            lock.lock();
            try {
                if (nbTry != 5) {
                    log("retry SetTemperatureAlert " + (5 - nbTry) + msg);
                }
                setTemperatureAlertReceived = false;
                write(cmdBuff);
                for (; ; ) {
                    if (setTemperatureAlertReceived) break;
                    if (!setTemperatureAlertCondition.await(250L, TimeUnit.MILLISECONDS)) break;
                }
                // The method returns once the ack for this counter is recorded.
                if (setTemperatureAlertReceived) return;
            } catch (InterruptedException ignored) {

            } finally {
                lock.unlock();
            }
        }
        log("setTemperatureAlert throw DeviceException");
        throw new ProtocolException();
    }

    /**
     * Ack for setTemperatureAlert. It is matched on setTemperatureAlertCounter.
     */
    @Override
    public void onSetTemperatureAlertAck(byte counter) {
        lock.lock();
        try {
            if (counter == setTemperatureAlertCounter) {
                log("conditionSetTemperatureAlertReceived = true; -> OK");
                setTemperatureAlertReceived = true;
                setTemperatureAlertCondition.signalAll();
            } else {
                log("conditionSetTemperatureAlertReceived = true; -> Bad Counter " + counter);
            }
        } finally {
            lock.unlock();
        }
    }

    /*
     * Function: CalibrateDac()
     */
    @Override
    public ByteShortRecord calibrateDac() throws ProtocolException {
        // CalibrateDac returns a record rather than a bare ack. It uses five 250 ms tries, and the
        // ByteShortRecord comes from onCalibrateDacReply.
        ByteBuffer cmdBuff = CommandEncoder.buildCalibrateDac(++calibrateDacCounter);
        // There is no argument besides the counter.
        String msg = " counter : " + calibrateDacCounter;
        log("CalibrateDac " + msg);

        int nbTry;
        for (nbTry = 5; nbTry > 0; nbTry--) {
            lock.lock();
            try {
                if (nbTry != 5) {
                    log("retry CalibrateDac " + (5 - nbTry) + msg);
                }
                calibrateDacReceived = false;
                write(cmdBuff);
                for (; ; ) {
                    if (calibrateDacReceived) break;
                    if (!calibrateDacCondition.await(250L, TimeUnit.MILLISECONDS)) break;
                }
                // This returns the ByteShortRecord stored for this counter.
                if (calibrateDacReceived) return calibrateDacResult;
            } catch (InterruptedException ignored) {

            } finally {
                lock.unlock();
            }
        }
        log("calibrateDac throw DeviceException");
        throw new ProtocolException();
    }

    /**
     * Reply path for calibrateDac. It is matched on calibrateDacCounter.
     */
    @Override
    public void onCalibrateDacReply(ByteShortRecord data) {
        lock.lock();
        try {
            // The counter is compared with calibrateDacCounter. A reply to an earlier calibrateDac
            // call is logged and dropped.
            if (data.counter == calibrateDacCounter) {
                log("conditionCalibrateDacReceived = true; -> OK");
                calibrateDacReceived = true;
                calibrateDacResult = data;
                calibrateDacCondition.signalAll();
            } else {
                log("conditionCalibrateDacReceived = true; -> Bad Counter " + data.counter);
            }
        } finally {
            lock.unlock();
        }
    }

    /*
     * Function: SetCurrentCalibration()
     */
    @Override
    public void onSetCurrentCalibrationAck(byte counter) {
        // setCurrentCalibrationReceived is set only when the ack carries
        // setCurrentCalibrationCounter. Then every thread waiting on
        // setCurrentCalibrationCondition is woken.
        lock.lock();
        try {
            if (counter == setCurrentCalibrationCounter) {
                log("conditionSetCurrentCalibrationReceived = true; -> OK");
                setCurrentCalibrationReceived = true;
                setCurrentCalibrationCondition.signalAll();
            } else {
                log("conditionSetCurrentCalibrationReceived = true; -> Bad Counter " + counter);
            }
        } finally {
            lock.unlock();
        }
    }

    /*
     * Function: DisableCurrentCalibration()
     */
    @Override
    public void onDisableCurrentCalibrationAck(byte counter) {
        // This is handled like the other acks: the ack must carry
        // disableCurrentCalibrationCounter, or it is only logged.
        lock.lock();
        try {
            if (counter == disableCurrentCalibrationCounter) {
                log("conditionDisableCurrentCalibrationReceived = true; -> OK");
                disableCurrentCalibrationReceived = true;
                disableCurrentCalibrationCondition.signalAll();
            } else {
                log("conditionDisableCurrentCalibrationReceived = true; -> Bad Counter " + counter);
            }
        } finally {
            lock.unlock();
        }
    }

    /*
     * Function: DebugCmd()
     */
    @Override
    public void onDebugCmdAck(byte counter) {
        // debugCmdReceived is set and debugCmdCondition signalled when the counter equals
        // debugCmdCounter.
        lock.lock();
        try {
            if (counter == debugCmdCounter) {
                log("conditionDebugCmdReceived = true; -> OK");
                debugCmdReceived = true;
                debugCmdCondition.signalAll();
            } else {
                log("conditionDebugCmdReceived = true; -> Bad Counter " + counter);
            }
        } finally {
            lock.unlock();
        }
    }

    /*
     * Function: SetBlePower()
     */
    @Override
    public void onSetBlePowerAck(byte counter) {
        // The ack is compared with setBlePowerCounter. A match sets setBlePowerReceived and wakes
        // every thread waiting on setBlePowerCondition.
        lock.lock();
        try {
            if (counter == setBlePowerCounter) {
                log("conditionSetBlePowerReceived = true; -> OK");
                setBlePowerReceived = true;
                setBlePowerCondition.signalAll();
            } else {
                log("conditionSetBlePowerReceived = true; -> Bad Counter " + counter);
            }
        } finally {
            lock.unlock();
        }
    }

    /*
     * Function: Unlock()
     */
    @Override
    public PairRecord unlock(byte[] password) throws ProtocolException {
        // The password is handed to the encoder only here, and every try resends this same
        // cmdBuff. It uses five 250 ms tries, and the PairRecord comes from onUnlockReply.
        ByteBuffer cmdBuff = CommandEncoder.buildUnlock(++unlockCounter, password);
        // The counter is logged the same way as for every other command.
        String msg = " counter : " + unlockCounter;
        // the password itself is never written to the log
        msg += " password : ****";
        log("Unlock " + msg);

        int nbTry;
        for (nbTry = 5; nbTry > 0; nbTry--) {
            lock.lock();
            try {
                if (nbTry != 5) {
                    log("retry Unlock " + (5 - nbTry) + msg);
                }
                unlockReceived = false;
                // Each retry writes the same frame, so the encoded password is sent up to five
                // times.
                write(cmdBuff);
                for (; ; ) {
                    if (unlockReceived) break;
                    if (!unlockCondition.await(250L, TimeUnit.MILLISECONDS)) break;
                }
                // This returns the PairRecord stored by onUnlockReply for this counter.
                if (unlockReceived) return unlockResult;
            } catch (InterruptedException ignored) {

            } finally {
                lock.unlock();
            }
        }
        log("unlock throw DeviceException");
        throw new ProtocolException();
    }

    /**
     * The PairRecord is stored only when its counter equals unlockCounter. Then every thread
     * waiting on unlockCondition is woken.
     */
    @Override
    public void onUnlockReply(PairRecord data) {
        lock.lock();
        try {
            if (data.counter == unlockCounter) {
                log("conditionUnlockReceived = true; -> OK");
                unlockReceived = true;
                unlockResult = data;
                unlockCondition.signalAll();
            } else {
                log("conditionUnlockReceived = true; -> Bad Counter " + data.counter);
            }
        } finally {
            lock.unlock();
        }
    }

    /*
     * Function: GetDeviceInfo()
     */
    @Override
    public QuadByteRecord getDeviceInfo() throws ProtocolException {
        // GetDeviceInfo uses five 250 ms tries. The QuadByteRecord comes from
        // onGetDeviceInfoReply.
        ByteBuffer cmdBuff = CommandEncoder.buildGetDeviceInfo(++deviceInfoCounter);
        // There is no argument besides the counter.
        String msg = " counter : " + deviceInfoCounter;
        log("GetDeviceInfo " + msg);

        int nbTry;
        for (nbTry = 5; nbTry > 0; nbTry--) {
            lock.lock();
            try {
                if (nbTry != 5) {
                    log("retry GetDeviceInfo " + (5 - nbTry) + msg);
                }
                deviceInfoReceived = false;
                write(cmdBuff);
                for (; ; ) {
                    if (deviceInfoReceived) break;
                    if (!deviceInfoCondition.await(250L, TimeUnit.MILLISECONDS)) break;
                }
                // This returns the QuadByteRecord stored for this counter. It remains in
                // deviceInfoResult after the call.
                if (deviceInfoReceived) return deviceInfoResult;
            } catch (InterruptedException ignored) {

            } finally {
                lock.unlock();
            }
        }
        log("getDeviceInfo throw DeviceException");
        throw new ProtocolException();
    }

    /**
     * Reply path for getDeviceInfo. It is matched on deviceInfoCounter, and a mismatch leaves the
     * sender waiting until its try times out.
     */
    @Override
    public void onGetDeviceInfoReply(QuadByteRecord data) {
        lock.lock();
        try {
            if (data.counter == deviceInfoCounter) {
                log("conditionGetDeviceInfoReceived = true; -> OK");
                deviceInfoReceived = true;
                // The record is stored before the signal. The waiter can only read it after this
                // method releases lock.
                deviceInfoResult = data;
                deviceInfoCondition.signalAll();
            } else {
                log("conditionGetDeviceInfoReceived = true; -> Bad Counter " + data.counter);
            }
        } finally {
            lock.unlock();
        }
    }

}
