/*
 * A thread that starts itself and steps one value of a curve set by amounts taken from a counter
 * source. It stops when it is asked to or when the value reaches 0 or 4095. Each step clamps the
 * new value, writes it with setPoint, and then waits ten milliseconds per unit of the step's
 * remaining count. From the second step on, it pauses the box's subscription once and resumes it
 * after the loop.
 */
package com.solsaro.device;

import com.solsaro.util.Logger;
import com.solsaro.a.b.scoring.CounterBase;

public class CurvePointRamp extends Thread {
    private final CounterBase source;
    private final CurveConfig curveSet;
    private final byte slotIndex;
    private final DiamondBox box;
    private final byte pointIndex;
    /**
     * Read and written only through the synchronized isRunning and requestStop.
     */
    private boolean running;

    public CurvePointRamp(DiamondBox box, CurveConfig curveSet, byte pointIndex, byte slotIndex, CounterBase source) {
        this.source = source;
        this.curveSet = curveSet;
        this.slotIndex = slotIndex;
        this.box = box;
        Logger.log("servoMatching : new ChangeCurvePointValueThread");
        this.pointIndex = pointIndex;
        setName("ChangeCurvePointValueThread");
        this.running = true;
        // run may begin at once, so every field is assigned before this call.
        start();
    }

    @Override
    public void run() {
        short value = curveSet.getSegmentValues(pointIndex)[slotIndex];
        Logger.logTagged("ChangeCurvePointValueThread", "start");
        boolean subscriptionModified = false;
        boolean firstIteration = true;
        // The non-short-circuit OR means the first step always runs, even if requestStop came
        // first.
        while (isRunning() | firstIteration) {
            // A single step never touches the subscription; only a second one pauses it.
            if (!firstIteration && !subscriptionModified) {
                this.box.pauseSubscription();
                subscriptionModified = true;
                Logger.log("ChangeCurvePointValueThread  unsubcribe");
            }
            CounterBase.Step next = source.next();
            // Example: 4090 with a step of +10 gives 4100, clamped to 4095; 5 with a step of -20
            // gives -15, clamped to 0.
            value = (short) Math.max(0, (short) Math.min(4095, value + next.value));
            Logger.log("ChangeCurvePointValueThread  setCurvePointValue " + String.valueOf(value));
            curveSet.setPoint(pointIndex, slotIndex, value);
            if (value == 0 || value == 4095) {
                requestStop();
            }
            int remaining = next.remaining;
            // Waits remaining × 10 ms, so 5 gives about 50 ms. The flag is checked before each
            // sleep, so a stop ends the wait within one tick.
            while (true) {
                int remaining2 = remaining - 1;
                if (remaining == 0 || !isRunning()) {
                    break;
                }
                try {
                    sleep(10);
                } catch (InterruptedException e) {
                }
                remaining = remaining2;
            }
            firstIteration = false;
        }
        // Restores the subscription id and parameter saved by the box's last subscribe.
        if (subscriptionModified) {
            this.box.resumeSubscription();
            Logger.log("ChangeCurvePointValueThread  restore subscription");
        }
        Logger.logTagged("ChangeCurvePointValueThread", "stop");
    }

    public synchronized void requestStop() {
        Logger.logTagged("ChangeCurvePointValueThread", "setStop");
        this.running = false;
    }

    private synchronized boolean isRunning() {
        return this.running;
    }
}
