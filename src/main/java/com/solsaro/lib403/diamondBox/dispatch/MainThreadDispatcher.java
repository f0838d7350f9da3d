/*
 * Hands device responses to a wrapped ResponseListener on the thread of the given Handler. Each
 * handle method wraps a new record, built from the response, in a Runnable of its own type and
 * posts it through replacePending. replacePending first removes any queued Runnable of that same
 * type, so a burst of one kind of response collapses to the last one while different kinds are all
 * kept. The Runnables only call the matching method on listener.
 */
package com.solsaro.lib403.diamondBox.dispatch;

import android.os.Handler;
import android.os.SystemClock;

import com.solsaro.output.ResponseListener;
import com.solsaro.a.b.a.records.ByteArrayRecord;
import com.solsaro.a.b.a.records.ByteArrayRecordB;
import com.solsaro.a.b.a.records.IntHolder;
import com.solsaro.a.b.a.records.LargeState;
import com.solsaro.a.b.a.records.PackedState;
import com.solsaro.a.b.a.records.PackedStateB;

public class MainThreadDispatcher implements ResponseListener {

    /**
     * Its Looper's thread is the one on which listener gets called.
     */
    private Handler handler;
    private ResponseListener listener;

    public MainThreadDispatcher(Handler handler, ResponseListener listener){
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void handleSensor(PackedStateB response){
        replacePending(new SensorDispatch(response));
    }

    @Override
    public void handleTelemetry(LargeState response) {
        replacePending(new TelemetryDispatch(response));
    }

    @Override
    public void handleRoughChannelsValues(ByteArrayRecordB response) {
        replacePending(new RoughChannelsValuesDispatch(response));
    }

    @Override
    public void handleAlarm(ByteArrayRecord response) {
        replacePending(new AlarmDispatch(response));
    }

    @Override
    public void handleTimer(IntHolder response) {
        replacePending(new TimerDispatch(response));
    }

    @Override
    public void handleNotify(PackedState response) {
        replacePending(new NotifyDispatch(response));
    }

    /**
     * A pending response of the same type is dropped first, so only the newest of each type is
     * delivered: rough channel values followed quickly by a stick position deliver both. The
     * dispatch class is the token that tells the types apart.
     */
    private void replacePending(Runnable dispatch) {
        // The class object is the message token, so this removes only queued dispatches of this
        // one class.
        handler.removeCallbacksAndMessages(dispatch.getClass());
        // Posting at the current uptime queues the dispatch to run as soon as the handler's thread
        // is free. The token is attached so a later call can remove it. For example, two
        // handleTelemetry calls before the thread runs leave only the second TelemetryDispatch,
        // while a handleAlarm posted between them still runs.
        handler.postAtTime(dispatch, dispatch.getClass(), SystemClock.uptimeMillis());
    }

    /**
     * Each dispatch class builds its record on the calling thread in its constructor and passes
     * that record to listener in run on the handler's thread. The five classes below follow the
     * same pattern.
     */
    private class SensorDispatch implements Runnable{
        PackedStateB response;

        SensorDispatch(PackedStateB response){
            this.response = new PackedStateB(response);
        }

        @Override
        public void run() {
            listener.handleSensor(response);
        }
    }

    private class TelemetryDispatch implements Runnable{
        LargeState response;

        TelemetryDispatch(LargeState response){
            this.response = new LargeState(response);
        }

        @Override
        public void run() {
            listener.handleTelemetry(response);
        }
    }

    private class RoughChannelsValuesDispatch implements Runnable{
        ByteArrayRecordB response;

        RoughChannelsValuesDispatch(ByteArrayRecordB response){
            this.response = new ByteArrayRecordB(response);
        }

        @Override
        public void run() {
            listener.handleRoughChannelsValues(response);
        }
    }

    private class AlarmDispatch implements Runnable{
        ByteArrayRecord response;

        AlarmDispatch(ByteArrayRecord response){
            this.response = new ByteArrayRecord(response);
        }

        @Override
        public void run() {
            listener.handleAlarm(response);
        }
    }

    private class TimerDispatch implements Runnable{
        IntHolder response;

        TimerDispatch(IntHolder response){
            this.response = new IntHolder(response);
        }

        @Override
        public void run() {
            listener.handleTimer(response);
        }
    }

    private class NotifyDispatch implements Runnable{
        PackedState response;

        NotifyDispatch(PackedState response){
            this.response = new PackedState(response);
        }

        @Override
        public void run() {
            listener.handleNotify(response);
        }
    }
}
