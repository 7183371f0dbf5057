/*
 * Runs tasks either on a new thread or on the Android main looper, and drives timers whose ticks
 * are delivered to the main thread. Scheduler has a java.util.Timer background thread send a
 * Message tagged with a fresh id to a main-looper Handler, which counts ticks and calls the
 * callback there.
 */
package com.lanvotec.hd;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class HdUtils {
    /**
     * This counter supplies Message.what ids. Each Scheduler call pre-increments it, so the first
     * call uses 1230001.
     */
    private static int lastWaitid = 1230000;

    //异步线程
    public static void runInThread(Runnable runnable) {
        new Thread(runnable).start();
    }

    //UI线程
    public static void runInUIThread(Runnable runnable) {
        runInUIThread(runnable, 0);
    }

    /**
     * A new main-looper Handler is created on each call. With a delay of 0 or less the runnable is
     * still queued rather than run inline, even when called from the main thread.
     */
    public static void runInUIThread(Runnable runnable, long delayMillis) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (delayMillis > 0) {
            handler.postDelayed(runnable, delayMillis);
        } else {
            handler.post(runnable);
        }
    }

    public static Timer Scheduler(SchedulerCallback callback, long delay, final long period) {
        final Timer timer = new Timer();
        final int whatid = ++lastWaitid;
        final Handler handler = new Handler(Looper.getMainLooper()) {
            int count = 0;

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == whatid) {
                    count++;
                    if (callback != null) {
                        callback.run(timer, count);
                    }
                    // The two-argument Scheduler passes 999999999 as the period, and this handler
                    // treats that value as one-shot, cancelling the timer after the first
                    // callback.
                    if (period == 999999999) {
                        timer.cancel();
                    }
                }
                super.handleMessage(msg);
            }
        };
        // Timer.schedule throws IllegalArgumentException for a negative delay or for a period of
        // zero or less.
        timer.schedule(new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = whatid;
                handler.sendMessage(message);
            }
        }, delay, period);
        return timer;
    }

    public static Timer Scheduler(SchedulerCallback callback, long delay) {
        return Scheduler(callback, delay, 999999999);
    }

    public interface SchedulerCallback {
        void run(Timer timer, int count);
    }
}
