package com.galnobex.sweetboox_xiaoya.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galnobex.sweetboox_xiaoya.common.SharedPreferencesUtile;
import com.galnobex.sweetboox_xiaoya.common.VarUtils;
import com.galnobex.sweetboox_xiaoya.entity.VideoModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoModelControllerTest {
	/**
	 * Player and activity callbacks in call order; cleared for each case.
	 */
	private final List<String> calls = new ArrayList<String>();

	@Test
	public void matchEndsAfterThreeWinsThreeLossesOrFiveRounds() {
		// wins, losses, rounds, whether the match ends once the round's clips are over
		int[][] cases = { { 3, 0, 3, 1 }, { 1, 3, 5, 1 }, { 2, 2, 5, 1 }, { 2, 2, 4, 0 }, { 2, 1, 4, 0 } };
		Context context = RuntimeEnvironment.getApplication();
		// For example, {2, 2, 5, 1} ends on a tie after five rounds, while {2, 2, 4, 0} plays on.
		for (int[] c : cases) {
			// Reset so that a true value afterwards shows the match end set it.
			SharedPreferencesUtile.saveBoolean("notFirst", false, context);
			// Preset to the opposite of the expected result, so the check below proves the
			// controller wrote it.
			VarUtils.hasWin = !(c[0] > c[1]);
			calls.clear();
			VideoModelController controller = newController(context);
			controller.SetIndex2(c[0], c[1], c[2]);
			controller.getHandler().sendEmptyMessage(2);
			// Message 2 is handled on the main looper, so calls stay empty until it idles.
			shadowOf(Looper.getMainLooper()).idle();
			if (c[3] == 1) {
				assertEquals(List.of("pause", "back"), calls);
				assertEquals(c[0] > c[1], VarUtils.hasWin);
				assertEquals(true, SharedPreferencesUtile.getBooleanByName("notFirst", context));
			} else {
				// When the match goes on, the controller seeks to index 1 of mCurPlayList.
				assertEquals(List.of("seek 1"), calls);
				assertEquals(false, SharedPreferencesUtile.getBooleanByName("notFirst", context));
			}
		}
	}

	private VideoModelController newController(Context context) {
		VideoModelController.InitParam param = new VideoModelController.InitParam();
		param.mPlayerViewType = 4;
		param.mPlayerActivity = new VideoModelController.PlayerActivity() {
			public void onBackPressed() { calls.add("back"); }
			public void finishActivity() { calls.add("finish"); }
			public void hideOverlayBmp() { }
			public void play2stop() { calls.add("stop"); }
			public void play2Show() { calls.add("show"); }
		};
		VideoModelController controller = new VideoModelController(context, param);
		controller.setPlayerView(new VideoModelController.PlayerView() {
			public void releaseMediaPlayer() { }
			public void playStartVideo(VideoModel videoModel) { }
			public void beginWithVideo(VideoModel videoModel) { }
			// indexOf gives -1 for a clip that is not in mCurPlayList, which would log "seek -1".
			public void seekToVideo(VideoModel videoModel) { calls.add("seek " + controller.mCurPlayList.indexOf(videoModel)); }
			public void pausePlayVideo() { calls.add("pause"); }
			public void setHandler(Handler handler) { }
			public void setPlayerViewType(int playerViewType) { }
		});
		return controller;
	}
}
