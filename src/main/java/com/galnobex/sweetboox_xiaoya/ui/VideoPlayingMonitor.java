/*
 * Polls a `MediaPlayer`'s position on its own `HandlerThread` and sends message 2 to a UI handler
 * once the position reaches the current `VideoModel`'s end. `startMonitor` queues a start message
 * after a delay. That message begins a chain of position checks, each scheduling the next after
 * `mInterval`, until the end is reached or a stop message removes pending checks. The setters,
 * start, stop, destroy and the message handling all lock on the monitor. `destroyMonitor` quits
 * the thread, and a later `startMonitor` builds a new thread and handler.
 */
package com.galnobex.sweetboox_xiaoya.ui;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.galnobex.sweetboox_xiaoya.entity.VideoModel;

public class VideoPlayingMonitor {
    private static final String TAG = VideoPlayingMonitor.class.getSimpleName();

    private static final int MSG_CHECK_START = 0;
    private static final int MSG_CHECK_POSITION = 1;
    private static final int MSG_CHECK_STOP = 2;

    private MediaPlayer mMediaPlayer;
    private VideoModel mVModel = null;
    /**
     * Milliseconds between position checks; -1 until `startMonitor` sets it.
     */
    private long mInterval = -1;

    private Handler mUIHandler;
    /**
     * Set true when a check chain begins and false on stop. `isMornitoring` reads it without
     * taking the lock.
     */
    private boolean mIsMornitoring = false;

    private HandlerThread mHandlerThread = null;
    private MyHandler mMonitorHandler = null;

    /**
     * The thread is started before `getLooper` so the handler can bind to its looper, which blocks
     * until the looper exists.
     */
    public VideoPlayingMonitor() {
        mHandlerThread = new HandlerThread("handlerThread");
        mHandlerThread.start();

        mMonitorHandler = new MyHandler(mHandlerThread.getLooper());
    }

    /**
     * Both references are nulled so a later `startMonitor` creates a fresh thread and handler;
     * queued checks that still run then see a different handler and stop.
     */
    public synchronized void destroyMonitor() {
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }

        if (mMonitorHandler != null) {
            mMonitorHandler.removeMessages(MSG_CHECK_POSITION);
            mMonitorHandler.removeMessages(MSG_CHECK_START);
            mMonitorHandler.removeMessages(MSG_CHECK_STOP);
            mMonitorHandler = null;
        }
        Log.d(TAG, "destoryMonitor end");
    }


    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        synchronized (this) {
            mMediaPlayer = mediaPlayer;
        }
    }

    public synchronized void setVModel(VideoModel videoModel) {
        mVModel = videoModel;
    }

    public synchronized void setUIHandler(Handler handler) {
        mUIHandler = handler;
    }


    public boolean isMornitoring() {
        return mIsMornitoring;
    }


    /**
     * A delay of 0 starts the chain on the next pass of the monitor thread; the first position
     * check follows one interval after that.
     */
    public synchronized void startMonitor(long delay, long interval) {
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("handlerThread");
            mHandlerThread.start();
        }

        if (mMonitorHandler == null) {
            mMonitorHandler = new MyHandler(mHandlerThread.getLooper());
        }
        mInterval = interval;

        // A pending start or a running check chain is replaced, so only one chain polls.
        mMonitorHandler.removeMessages(MSG_CHECK_START);
        mMonitorHandler.removeMessages(MSG_CHECK_POSITION);
        mMonitorHandler.sendEmptyMessageDelayed(MSG_CHECK_START, delay);
        Log.d(TAG, "startMonitor end");
    }

    /**
     * The stop is queued rather than applied here, so checks already due may still run first, and
     * `mIsMornitoring` stays true until it is handled.
     */
    public synchronized void stopMonitor() {
        if (mMonitorHandler != null) {
            mMonitorHandler.sendEmptyMessage(MSG_CHECK_STOP);
            Log.d(TAG, "stopMonitor end");
        }
    }

    class MyHandler extends Handler {
        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Holds the monitor's lock, like its setters and destroyMonitor, so the player is not
            // swapped or released while a check runs.
            synchronized (VideoPlayingMonitor.this) {
                switch(msg.what) {
                    case MSG_CHECK_START:
                        if (mMonitorHandler != null) {
                            // Guarded because `destroyMonitor` may have cleared the handler
                            // between posting and handling this message.
                            mMonitorHandler.sendEmptyMessageDelayed(MSG_CHECK_POSITION, mInterval);
                            mIsMornitoring = true;
                        }
                        break;
                    case MSG_CHECK_POSITION:
                        // After destroyMonitor the player may be released, so this handler stops.
                        if (mMonitorHandler != this) {
                            break;
                        }
                        // Until both the player and the model are set, the chain keeps polling
                        // without reading a position.
                        if (mMediaPlayer != null && mVModel != null) {
                            int curPos = mMediaPlayer.getCurrentPosition();
                            // With an end of 5000 ms and a 100 ms interval, a check at 4980
                            // reschedules and one at 5010 sends message 2. No further check is
                            // scheduled, so the chain stops until `startMonitor` runs again, while
                            // `mIsMornitoring` stays true.
                            if (curPos >= mVModel.getEnd()) {
                                Log.d(TAG, "handleMessage BEFORE Played End notice send out .");
                                if (mUIHandler != null) {
                                    mUIHandler.sendEmptyMessage(2);
                                }
                                break;
                            } else {
                                mMonitorHandler.sendEmptyMessageDelayed(MSG_CHECK_POSITION, mInterval);
                            }
                        } else {
                            mMonitorHandler.sendEmptyMessageDelayed(MSG_CHECK_POSITION, mInterval);
                        }
                        break;
                    // Removes any queued position check so the chain ends here. A check posted
                    // later by a start message can still begin a new chain.
                    case MSG_CHECK_STOP:
                        if (mMonitorHandler != null) {
                            mMonitorHandler.removeMessages(MSG_CHECK_POSITION);
                        }
                        mIsMornitoring = false;
                        break;
                }
            }
        }
    }
}
