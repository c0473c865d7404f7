/*
 * Bundles an interval, a listener, a Timer and a TimerTask. Each run of the task posts a
 * CallbackRunnable to a Handler, which moves the tick from the Timer thread onto the looper thread
 * that created this object.
 */
package app.async.task;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class IntervalTimer {
    public Handler handler = new Handler();
    public Timer timer = new Timer();
    public int interval;
    public IntervalListener listener;
    public TimerTask timerTask = new TimerTask() {
        public void run() {
            handler.post(new CallbackRunnable(IntervalTimer.this));
        }
    };

    public IntervalTimer(int interval, IntervalListener listener) {
        this.interval = interval;
        this.listener = listener;
    }


    public interface IntervalListener {
    }
}
