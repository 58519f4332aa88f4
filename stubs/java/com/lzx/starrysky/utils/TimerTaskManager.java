// Stand-in for StarrySky's TimerTaskManager (com.lzx:StarrySkyJava), which no registry serves under
// this package: runs a progress task on the main thread at a fixed interval, and a countdown.
package com.lzx.starrysky.utils;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

public class TimerTaskManager {
    private static final long UPDATE_INTERVAL_MS = 500;
    private static final long COUNT_DOWN_INTERVAL_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable updateTask;
    private CountDownTimer countDownTimer;

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            if (updateTask != null) {
                updateTask.run();
                handler.postDelayed(this, UPDATE_INTERVAL_MS);
            }
        }
    };

    public void setUpdateProgressTask(Runnable task) {
        updateTask = task;
    }

    /** Runs the task now and then every interval, until stopped; a second start does not double it. */
    public void startToUpdateProgress() {
        handler.removeCallbacks(repeat);
        if (updateTask != null) {
            handler.post(repeat);
        }
    }

    public void stopToUpdateProgress() {
        handler.removeCallbacks(repeat);
    }

    /** Stops the updates and the countdown and drops the task. */
    public void removeUpdateProgressTask() {
        stopToUpdateProgress();
        updateTask = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /** Counts down millisInFuture, ticking every second; replaces a running countdown. */
    public void startCountDownTask(long millisInFuture, OnCountDownFinishListener listener) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(millisInFuture, COUNT_DOWN_INTERVAL_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                countDownTimer = null;
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        countDownTimer.start();
    }

    public interface OnCountDownFinishListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
