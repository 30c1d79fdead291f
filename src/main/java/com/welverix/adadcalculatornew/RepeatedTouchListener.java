/*
 * Turns a press and hold into repeated clicks. onTouch fires the click at once and posts the
 * repeat runnable on a main-looper handler. The runnable reposts itself each time it runs, until
 * an up or cancel event removes it. The view from the down event is kept in a field so the
 * runnable, which gets no event, can pass it to the listener.
 */
package com.welverix.adadcalculatornew;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Calls the click listener once on press, again after the first interval, then every repeat
 * interval while the view is held, and stops on release or cancel.
 */
public class RepeatedTouchListener implements View.OnTouchListener {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int initialInterval;
    private final int repeatInterval;
    private final View.OnClickListener clickListener;
    private View touchedView;

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            // Reposting before the click leaves exactly one pending post after each run, which is
            // the one that removeCallbacks cancels on release.
            handler.postDelayed(this, repeatInterval);
            clickListener.onClick(touchedView);
        }
    };

    public RepeatedTouchListener(int initialInterval, int repeatInterval, View.OnClickListener clickListener) {
        this.initialInterval = initialInterval;
        this.repeatInterval = repeatInterval;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Drops any leftover chain, so a second down event without an up cannot leave two
                // repeats running.
                handler.removeCallbacks(repeat);
                touchedView = view;
                handler.postDelayed(repeat, initialInterval);
                clickListener.onClick(view);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeat);
                break;
            default:
                break;
        }
        // Returning true consumes every event, so the view's own press and click handling never
        // runs, and clicks come only from this listener.
        return true;
    }
}
