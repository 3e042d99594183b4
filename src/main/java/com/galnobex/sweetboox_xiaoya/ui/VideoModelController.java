/*
 * Decides which `VideoModel` a player view plays next and relays playback events to the hosting
 * activity through `mHandler`. The constructor reads the view type and activity from `InitParam`;
 * only type 4 loads a play list. `setPlayerView` must come after construction: it hands the view
 * the handler and starts it on the first model. Message 2 asks `getAutoVideo` for the next model,
 * using the one-shot jump indexes from `SetIndex1` and the win/loss/tie counts from `SetIndex2` to
 * end the round. Messages 100, 200 and 300 call the activity's stop, show and back actions.
 */
package com.galnobex.sweetboox_xiaoya.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galnobex.sweetboox_xiaoya.common.CreateVideoModel;
import com.galnobex.sweetboox_xiaoya.common.SharedPreferencesUtile;
import com.galnobex.sweetboox_xiaoya.common.VarUtils;
import com.galnobex.sweetboox_xiaoya.entity.VideoModel;
import com.galnobex.sweetboox_xiaoya.entity.VideoModelGroup;

import java.util.Calendar;
import java.util.List;

public class VideoModelController {
    private static final String TAG = VideoModelController.class.getSimpleName();

    private Context mContext = null;
    /**
     * Loaded only when the view type is 4; otherwise it stays null and `getBeginVideoModel`
     * returns null.
     */
    public List<VideoModel> mCurPlayList = null;
    /**
     * Index into `mCurPlayList` of the playing model; -1 until `getBeginVideoModel` sets it to 0.
     */
    private int mCurVModelIdx = -1;

    private PlayerView mPlayerView = null;
    /**
     * One-shot jump targets: when nonzero, the next autoplay moves to that list index and resets
     * it to 0, with `idex1` taking precedence.
     */
    private int idex1 = 0;
    private int idex2 = 0;
    int iUserW = 0;//用户赢的次数
    int iUserL = 0;//用户输的次数
    int iUserT = 0;//用户平的次数

    private int iIndex = 0;
    private int mType;  //播放器视图类型
    private PlayerActivity mPlayerActivity;

    /**
     * Built with no looper argument, so it runs on the looper of the thread that constructs the
     * controller. What 2 picks the next model or pauses when none is returned. What 200 cancels a
     * pending 100. What 300 cancels both before backing out.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 2:
                    VideoModel vModel = getNextAutoplayVideo();
                    if( vModel != null){
                        mPlayerView.seekToVideo(vModel);
                    }else{
                        mPlayerView.pausePlayVideo();
                    }
                    break;
                case 3:
                    if(mType == 4 && mPlayerActivity != null){
                        mPlayerActivity.hideOverlayBmp();
                    }
                    break;
                case 100:
                    if (mPlayerActivity != null){
                        mPlayerActivity.play2stop();
                    }

                    break;
                case 200:
                    if (mPlayerActivity != null){
                        mHandler.removeMessages(100);
                        mPlayerActivity.play2Show();
                    }
                    break;
                case 300:
                    if (mPlayerActivity != null){
                        mHandler.removeMessages(100);
                        mHandler.removeMessages(200);
                        mPlayerActivity.onBackPressed();
                    }

                    break;
            }
        }
    };

    public VideoModelController(Context context, InitParam param) {
        mContext = context;
        if(param != null){
            mType = param.mPlayerViewType;
            mPlayerActivity = param.mPlayerActivity;
            if(mType == 4){
                initPlay1Param();
            }
        }
    }

    public void SetIndex1(int idex1,int idex2){
        this.idex1 = idex1;
        this.idex2 = idex2;
    }

    /**
     * The counts are only stored here; `getAutoVideo` reads them on each autoplay step to decide
     * whether the round is over.
     */
    public void SetIndex2(int iUserW,int iUserL, int iUserT){
        this.iUserW = iUserW;
        this.iUserL = iUserL;
        this.iUserT = iUserT;
    }


    private void initPlay1Param(){
        mCurPlayList = CreateVideoModel.getPlay1ModelList(
                mContext);
    }

    public Handler getHandler(){
        return mHandler;
    }

    /**
     * The handler is set before `beginWithVideo` so the view can already post messages for the
     * first model; `mType` must already be set by the constructor.
     */
    public void setPlayerView(PlayerView playerView){
        mPlayerView = playerView;
        mPlayerView.setHandler(mHandler);
        setPlayerViewType(mType);

        VideoModel vModel = getBeginVideoModel();
        mPlayerView.beginWithVideo(vModel);
    }

    public void setPlayerViewType(int playerViewType){
        mPlayerView.setPlayerViewType(playerViewType);
    }

    /**
     * For a group, the selector is the current second of the minute, 0 to 59, so the chosen member
     * varies with start time.
     */
    private VideoModel getBeginVideoModel() {
        VideoModel model = null;
        if (mCurPlayList != null && mCurPlayList.size() > 0) {
            mCurVModelIdx = 0;
            model = mCurPlayList.get(mCurVModelIdx);
            if (model != null && model instanceof VideoModelGroup) {
                Calendar cal = Calendar.getInstance();
                int selector = cal.get(Calendar.SECOND);
                ((VideoModelGroup) model).setSelctor(selector);


            }
        }

        return model;
    }

    private VideoModel getNextAutoplayVideo() {
        VideoModel nxtVModel = null;
        switch (mType) {
            case 4:
                nxtVModel = getAutoVideo();
                break;
        }
        return nxtVModel;
    }






    /**
     * Set to 1 when the round ends and not reset in this class; later calls with both jump indexes
     * at 0 then return null, so message 2 pauses the player.
     */
    int iEnd = 0;
    /**
     * PLAY1 自动播放
     */
    private VideoModel getAutoVideo() {
        VideoModel nxtVModel = null;
        if(idex1 == 0 && idex2 == 0){
            VideoModel oldVModle = mCurPlayList.get(mCurVModelIdx);
            //平局5次或者赢/输3次之后，结束

            boolean hasBuy = SharedPreferencesUtile.getBooleanByName("hasBuy", mContext);

            // The round ends after at least 5 ties, or exactly 3 wins or 3 losses. For example,
            // W=3, L=1 gives `hasWin` true; T=5, W=1, L=1 gives false, as does any result with
            // fewer wins than losses.
            if (iUserT >= 5 || iUserW == 3 || iUserL == 3){
                if (iUserW - iUserL > 0){
                    VarUtils.hasWin = true;
                }else if (iUserW - iUserL == 0) {
                    VarUtils.hasWin = false;
                }else{
                    VarUtils.hasWin = false;
                }

                // Only recorded when `hasBuy` is false; on the next launch the splash then opens
                // `MainPlayActivityIAP` instead of the test screen.
                if (!hasBuy){
                    SharedPreferencesUtile.saveBoolean("notFirst", true, mContext);
                }


                mHandler.sendEmptyMessage(300);

                iEnd = 1;
            }

            // A model that neither has a next video nor loops moves to index 1. One that has a
            // next video and does not loop advances by one, wrapping after 9 back to 1. For
            // example, 9 becomes 10, and since 10 > 9 the index becomes 1. So indexes 1 to 9 cycle
            // and index 0 plays only at the start. A looping model replays itself and posts 100.
            if (iEnd == 0){
                if (!oldVModle.isHasNextVideo()) {
                    if (!oldVModle.shouldLoop()) {
                        mCurVModelIdx = 1;
                        nxtVModel = mCurPlayList.get(mCurVModelIdx);
                    }
                }

                if (oldVModle.isHasNextVideo()) {
                    if (!oldVModle.shouldLoop()) {
                        // get next group
                        mCurVModelIdx++;
                        if (mCurVModelIdx > 9){
                            mCurVModelIdx = 1;
                        }
                        nxtVModel = mCurPlayList.get(mCurVModelIdx);

                    }
                }
                if (oldVModle.shouldLoop()) {
                    nxtVModel = oldVModle; // get loop
                    //动画切换
                    mHandler.sendEmptyMessage(100);
                }
            }

        }else{
            // Each jump index is consumed once. If both are set, `idex1` is served now and `idex2`
            // on the following call.
            if(idex1 != 0){
                VideoModel oldVModle = mCurPlayList.get(idex1);
                mCurVModelIdx = idex1;
                idex1 = 0;
                nxtVModel = oldVModle;
            }else{
                VideoModel oldVModle = mCurPlayList.get(idex2);
                mCurVModelIdx = idex2;
                idex2 = 0;
                nxtVModel = oldVModle;
            }

        }

        return nxtVModel;
    }

    /**
     * Supplies the player view type, where 4 enables the play list, and the activity that receives
     * handler callbacks.
     */
    static class InitParam {
        int mPlayerViewType;
        PlayerActivity mPlayerActivity;
    }

    interface PlayerActivity {
        void onBackPressed();
        void finishActivity();
        void hideOverlayBmp();
        void play2stop();
        void play2Show();
    }

    interface PlayerView {
        void releaseMediaPlayer();
        void playStartVideo(VideoModel videoModel);
        void beginWithVideo(VideoModel videoModel);
        void seekToVideo(VideoModel videoModel);
        void pausePlayVideo();
        void setHandler(Handler handler);
        void setPlayerViewType(int playerViewType);
    }
}
