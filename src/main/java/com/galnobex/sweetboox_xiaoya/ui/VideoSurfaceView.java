/*
 * Plays a VideoModel's asset slice on this SurfaceView's own surface through one lazily created
 * MediaPlayer, together with a VideoPlayingMonitor that is given the model, the player and the UI
 * handler. Surface creation drives playVideo, which sets the data source, calls prepareAsync and
 * then seekToVideo. The seek either runs at once or is retried on the UI handler until onPrepared
 * sets mIsPrepared. onPrepared and onSeekComplete start playback and the monitor, while surface
 * destruction and player errors go through releaseMediaPlayer. setHandler and beginWithVideo are
 * expected before the surface is created, because the retry path posts to mUIHandler and playVideo
 * only loads data when mCurVModel is set.
 */
package com.galnobex.sweetboox_xiaoya.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.galnobex.sweetboox_xiaoya.entity.VideoModel;

public class VideoSurfaceView extends SurfaceView implements
        SurfaceHolder.Callback, VideoModelController.PlayerView,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener {
    private static final String TAG = VideoSurfaceView.class.getSimpleName();
    /**
     * True only between onPrepared and the next prepareAsync or release; seeks and resumes check
     * it so they are not issued to an unprepared player.
     */
    private boolean mIsPrepared = false;
    /**
     * Set by releaseMediaPlayer and cleared by surfaceCreated; a pending seek retry checks it so
     * it stops rescheduling itself once the view is released.
     */
    private boolean mIsStopped = false;
    /**
     * Remembers that pauseVideo interrupted actual playback, so resumeVideo restarts only a player
     * that was running, not one paused or never started.
     */
    private boolean mIsPausedWhilePlaying = false;
    private Handler mUIHandler; // UI handler
    /** Player view type (default: 0, main) */
    private int mPlayerViewType = 0;
    /**
     * Null until playVideo first runs and again after releaseMediaPlayer, so most uses check for
     * null first.
     */
    private MediaPlayer mMediaPlayer;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mHolder;
    private VideoModel mCurVModel;
    /**
     * Created once in the constructor and never replaced, which is why releaseMediaPlayer and
     * setHandler call it without a null check.
     */
    private VideoPlayingMonitor mMonitor;

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = this;
        mHolder = mSurfaceView.getHolder();
        // Registering this view as its own holder callback ties player creation and release to the
        // surface's lifetime.
        mHolder.addCallback(VideoSurfaceView.this);
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mMonitor = new VideoPlayingMonitor();
    }

    /**
     * Release media player.
     */
    @Override
    public void releaseMediaPlayer() {
        // The null check only guards the log line; destroyMonitor below is called regardless,
        // relying on the constructor having set mMonitor.
        if (mMonitor != null) {
            Log.d(TAG, "releaseMediaPlayer destroyMonitor start " + "==> "
                    + mPlayerViewType);
        }
        mMonitor.destroyMonitor();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Marking stopped lets any seek retry still queued on the UI handler return without
        // touching the released player; clearing the other flags makes a later surfaceCreated
        // start from an unprepared state.
        mIsStopped = true;
        mIsPrepared = false;
        mIsPausedWhilePlaying = false;
        Log.d(TAG, "releaseMediaPlayer end " + "==> "
                + mPlayerViewType);
    }

    /***
     * Set the UI handler
     * 
     * @param handler
     *            main thread handler
     */
    @Override
    public void setHandler(Handler handler) {
        // Needed before any seek on an unprepared player, since the retry below posts to this
        // handler.
        mUIHandler = handler;
        mMonitor.setUIHandler(handler);
    }

    /***
     * seekTo special position
     * 
     * @param vModel
     * */
    @Override
    public void seekToVideo(VideoModel vModel) {
        Log.d(TAG, "seekToVideo " + " vModel == " + vModel
                + " mMediaPlayer:" + mMediaPlayer);
        // A null model is ignored and the previous mCurVModel is kept; with no player yet the
        // model is only stored and the seek happens later when playVideo calls back in.
        if (vModel != null) {
            mCurVModel = vModel;
            if (mMediaPlayer != null) {
                Log.d(TAG, "seekToVideo start time == " + vModel.getStart()
                        + ", end time==" + vModel.getEnd());
                // The monitor is stopped and given the new model before seeking; onSeekComplete
                // restarts it, so it does not watch the new range while the player is still at the
                // old position.
                mMonitor.stopMonitor();
                mMonitor.setVModel(mCurVModel);
                // Captured once so the delayed retry seeks to this model's start even if
                // mCurVModel changes meanwhile.
                final int vModelStart = mCurVModel.getStart();
                if (mIsPrepared) {
                    mMediaPlayer.seekTo(vModelStart);
                    Log.d(TAG, "seekToVideo end");
                } else {
                    // retry later until the player is prepared
                    mUIHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // The first check runs 250 ms after the seek request, then every 500
                            // ms until preparation finishes or release sets mIsStopped.
                            if (mIsStopped) {
                                Log.e(TAG,
                                        "current view is stopped, return directly.");
                                return;
                            }
                            if (mIsPrepared && mMediaPlayer != null) {
                                mMediaPlayer.seekTo(vModelStart);
                                Log.d(TAG, "seekToVideo "
                                        + "mUIHandler seekToVideo end");
                            } else {
                                Log.d(TAG, "seekToVideo "
                                        + "mUIHandler"
                                        + " Runnable : media is not prepared, delay 250ms");
                                try {
                                    Log.d(TAG, "seekToVideo "
                                            + "mMediaPlayer:"
                                            + mMediaPlayer);
                                    Log.d(TAG, "seekToVideo "
                                            + "mCurVModel:"
                                            + mCurVModel);
                                    Log.d(TAG, "seekToVideo "
                                            + "mUIHandler playVideo start");
                                    // While still unprepared the retry calls playVideo again,
                                    // which reuses the existing player and re-applies the data
                                    // source and preparation.
                                    playVideo();
                                } catch (Exception e) {
                                    Log.e(TAG, "", e);
                                }
                                // Reposting this same Runnable continues the polling at 500 ms
                                // intervals.
                                mUIHandler.postDelayed(this, 500);
                            }
                        }
                    }, 250);
                }
            }
        }
    }

    /**
     * Begin function with the videoModel special model
     * 
     * @param vModel
     */
    @Override
    public void beginWithVideo(VideoModel vModel) {
        Log.d(TAG, "beginWithVideo vModel == " + vModel);
        // Only records the model for the monitor and for the next playVideo; it neither loads nor
        // seeks the player.
        mCurVModel = vModel;
        mMonitor.setVModel(vModel);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        Log.d(TAG, "surfaceChanged " + "==> " + mPlayerViewType);
        // do nothing
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated ==> "
                + mPlayerViewType);
        Log.d(TAG, "surfaceCreated playVideo start");
        // Clearing the stopped flag re-enables seek retries for this new surface before playVideo
        // queues any.
        mIsStopped = false;
        playVideo();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed " + "==> " + mPlayerViewType);
        Log.d(TAG, "surfaceDestroyed releaseMediaPlayer start");
        // The surface is gone, so the player is released rather than paused; a new surface builds
        // a fresh player through playVideo.
        releaseMediaPlayer();
    }

    /**
     * Called when the player is prepared; starts playback and monitoring
     * depending on the player view type.
     * 
     * @param mp
     *            MediaPlayer
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d(TAG, "onPrepared");
        mIsPrepared = true;
        // Only type 0 starts playback and the monitor here; type 1 does nothing more and other
        // types only post message 3, so for those playback begins when a seek completes.
        switch (mPlayerViewType) {
        case 0:
            Log.d(TAG, "onPrepared TYPE_PLAYVIEW_MAIN");
            if (mUIHandler != null) {
                // hide show overlay image view
                Log.d(TAG, "onPrepared " + "send hide_overlay " + " message");
                mUIHandler.sendEmptyMessageDelayed(3, 500);
            }
            mMediaPlayer.start();
            mMonitor.startMonitor(500, 50);
            break;
        case 1:
            Log.d(TAG, "onPrepared TYPE_PLAYVIEW_WEATHER");
            break;
        default:
            if (mUIHandler != null) {
                // hide show overlay image view
                Log.d(TAG, "onPrepared send hide_overlay " + " message");
                mUIHandler.sendEmptyMessageDelayed(3, 500);
            }
            break;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "onError mediaplayer error happen !!!  what == " + what
                + " extra == " + extra);
        Log.e(TAG, "onError releaseMediaPlayer start");
        releaseMediaPlayer();
        // Returning false reports the error as unhandled to MediaPlayer; by then the player is
        // already released and the flags reset.
        return false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Log.d(TAG, "onSeekComplete position == " + mp.getCurrentPosition());
        if (mUIHandler != null) {
            // hide show overlay image view
            mUIHandler.sendEmptyMessageDelayed(3, 500);
        }
        // Every completed seek starts playback whatever the view type, so seekToVideo also acts as
        // the start trigger for non-main views.
        mp.start();
        Log.d(TAG, "onSeekComplete startMonitor start");
        mMonitor.startMonitor(100, 50);
    }

    private void playVideo() {
        try {
            Log.d(TAG, "playVideo" + " ==> "
                    + "mCurVModel:" + mCurVModel);
            // The player and its listeners are built only once; later calls, including the seek
            // retry, reuse it until releaseMediaPlayer nulls it.
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setScreenOnWhilePlaying(true);
                mMediaPlayer.setOnPreparedListener(this);
                mMediaPlayer.setOnSeekCompleteListener(this);
                mMediaPlayer.setOnErrorListener(this);
                mMonitor.setMediaPlayer(mMediaPlayer);
            }
            if(mCurVModel!= null){
                // The offset and length restrict playback to this model's slice of the underlying
                // asset file.
                mMediaPlayer.setDataSource(mCurVModel.getAssetFD().getFileDescriptor(), mCurVModel.getAssetFD().getStartOffset(),
                        mCurVModel.getAssetFD().getLength());
                mMediaPlayer.setDisplay(mHolder);            
                // Reset before prepareAsync so a seek issued right after, including the one below,
                // takes the retry path until onPrepared fires.
                mIsPrepared = false;
                mMediaPlayer.prepareAsync();
            }
            Log.d(TAG, "playVideo "
                    + "seekToVideo start");
            // Runs even when no model is set; seekToVideo then does nothing for a null model.
            seekToVideo(mCurVModel);
            Log.d(TAG, "playVideo end");
        } catch (Exception e) {
            Log.e(TAG, "playVideo exception issue, may retry..");
        }
    }

    @Override
    public void playStartVideo(VideoModel vModel) {
        try {
            seekToVideo(vModel);
            // start is called right after the seek is requested, before onSeekComplete; a missing
            // player throws here and is only logged.
            mMediaPlayer.start();
        } catch (Exception e) {
            Log.e(TAG, "playVideo exception issue, may retry..");
        }
    }

    /**
     * pause the special player
     */
    @Override
    public void pausePlayVideo() {
        // Unlike pauseVideo, this leaves the monitor running and records nothing for resumeVideo.
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    /**
     * Pause main video
     */
    public void pauseVideo() {
        if (mMediaPlayer != null) {
            // Pausing a player that is already paused or not yet prepared leaves the flag false,
            // so resumeVideo will not start it.
            if (mIsPrepared && mMediaPlayer.isPlaying()) {
                mIsPausedWhilePlaying = true;
            }
            mMediaPlayer.pause();
            // local monitor should remove
            mMonitor.stopMonitor();
            Log.e(TAG, "pauseVideo end");
        }
    }

    /**
     * Resume main video
     */
    public void resumeVideo() {
        if (mMediaPlayer != null) {
            // Only resumes what pauseVideo interrupted; a pause made through pausePlayVideo sets
            // no flag and is not resumed here.
            if (mIsPrepared && mIsPausedWhilePlaying) {
                Log.e(TAG, "resumeVideo mIsPrepared & mIsPaused == true");
                mMediaPlayer.start();
                mIsPausedWhilePlaying = false;
                // local monitor should made
                mMonitor.startMonitor(0, 50);
                Log.e(TAG, "resumeVideo end");
            }
        }
    }

    /*
     * Check if the video is paused while playing(not just called pause)
     */
    public boolean isPausedWhilePlaying() {
        return mIsPrepared && mIsPausedWhilePlaying;
    }

    /**
     * Set player view type (0: main, 1: weather)
     * 
     * @param playerViewType
     *            player type
     */
    @Override
    public void setPlayerViewType(int playerViewType) {
        // Read only in onPrepared, so a change takes effect at the next preparation.
        mPlayerViewType = playerViewType;
        Log.d(TAG, "setPlayerViewType" + " playerViewType:" + playerViewType);
    }

    public int CurrentPosition() {
        // Returns 0 when no player exists, such as before the surface is created or after release.
        return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : 0;
    }
}
