/*
 * Calls a listener's onPeriodic every period milliseconds on the handler's thread by reposting an
 * ACT message to itself. start() and stop() only queue control messages, so every change of state
 * happens on that thread.
 */
package com.veldanix.wikilocandroid.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class PeriodicHandler extends Handler {
    private static final int START = 0;
    private static final int STOP = 1;
    private static final int ACT = 2;

    /**
     * Held weakly, so once the listener is collected the next ACT posts nothing and the cycle
     * ends.
     */
    private final WeakReference<PeriodicHandlerListener> listenerRef;
	private final long period;

    public interface PeriodicHandlerListener {
        public void onPeriodic();
    }

    public PeriodicHandler(long freq, PeriodicHandlerListener listener) {
		this.period = freq;
        this.listenerRef = new WeakReference<PeriodicHandlerListener>(listener);
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case START:
			// Dropping queued ticks first keeps repeated start() calls from running several chains
			// at once.
			removeMessages(ACT);
			sendEmptyMessage(ACT);
			break;
		case STOP:
			removeMessages(ACT);
			break;
		case ACT:
            PeriodicHandlerListener listener = listenerRef.get();
            if (listener != null) {
                // The next tick is queued before the callback runs, so a stop() called from
                // onPeriodic still removes it.
                sendEmptyMessageDelayed(ACT, period);
                listener.onPeriodic();
            }
			break;
		default:
			throw new UnsupportedOperationException();
		}
	}
	
	public void start() {
		sendEmptyMessage(START);
	}
	
	public void stop() {
        removeMessages(START);
        // Placed at the front of the queue, STOP runs before any tick already waiting.
        sendMessageAtFrontOfQueue(obtainMessage(STOP));
	}
	
}
