/*
 * Robolectric tests of the video game screen Play1Activity. ShadowMediaPlayer fakes a 32-second
 * clip, and step() moves time on 50 ms at a time while recording which CLIPS range the player's
 * position falls in, so the tests can check the order of the clips played. The tests cover score
 * counting in preferences, the end of a match at three wins or losses or five rounds, the end
 * screen's win or fail picture, and a decoder error stopping retried seeks.
 */
package com.galnobex.sweetboox_xiaoya.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnobex.sweetboox_xiaoya.common.SharedPreferencesUtile;
import com.galnobex.sweetboox_xiaoya.common.VarUtils;
import com.galnobex.sweetboox_xiaoya.ui.gamepaylater4.MM.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

@RunWith(RobolectricTestRunner.class)
public class Play1ActivityTest {
	/** Clip ranges of mes/game1.mes as CreateVideoModel cuts it. */
	private static final int[][] CLIPS = { { 40, 4200 }, { 5480, 8680 }, { 9960, 10880 }, { 25360, 26320 },
			{ 27600, 28480 }, { 29760, 30640 }, { 12160, 14640 }, { 15880, 18560 }, { 19840, 21440 },
			{ 22680, 24120 } };

	/**
	 * The latest MediaPlayer created, captured by the create listener so step() can read its
	 * position.
	 */
	private MediaPlayer player;
	private ActivityController<Play1Activity> controller;
	private final List<Integer> clipsPlayed = new ArrayList<Integer>();

	@Before
	public void setUp() {
		// The decoder is the device's part: it is told the asset's length, the rest is the app's.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new MediaInfo(32000, 0));
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
	}

	@Test
	public void roundPlaysClipsAndCountsTheResult() {
		Play1Activity activity = startGame();
		ImageView shi = activity.findViewById(R.id.shi);
		// Starting plays clips 0, 1 and 2, then shows the hands.
		assertEquals(List.of(0, 1, 2), clipsPlayed);
		assertEquals(View.GONE, activity.findViewById(R.id.overlayImgV).getVisibility());

		shi.performClick();
		// Tapping rock swaps it to its pressed image.
		assertEquals(R.drawable.playsjb_shi2, shadowOf(shi.getDrawable()).getCreatedFromResId());
		SharedPreferences prefs = prefs(activity);
		int won = prefs.getInt("TSuccNum", 0), lost = prefs.getInt("TLoseNum", 0);
		// In the first match, the totals SuccNum and LoseNum equal the match counts TSuccNum and
		// TLoseNum.
		assertEquals(won, prefs.getInt("SuccNum", 0));
		assertEquals(lost, prefs.getInt("LoseNum", 0));
		assertEquals("Win:" + won, ((TextView) activity.findViewById(R.id.textview2)).getText().toString());
		assertEquals("Lose:" + lost, ((TextView) activity.findViewById(R.id.textview3)).getText().toString());

		clipsPlayed.clear();
		playUntilHandsShow(activity);
		// rock against the computer's scissors (3) wins (6), paper (4) loses (7), rock (5) draws (9)
		int computer = clipsPlayed.get(clipsPlayed.indexOf(2) + 1);
		// After one round, at most one of won and lost is 1; neither means a draw.
		int outcome = won == 1 ? 6 : lost == 1 ? 7 : 9;
		assertEquals(computer == 3 ? 6 : computer == 4 ? 7 : 9, outcome);
		// After the outcome, the round plays clips 1 and 2 again and the hands show.
		assertEquals(List.of(2, computer, outcome, 1, 2), clipsPlayed.subList(clipsPlayed.indexOf(2), clipsPlayed.size()));
		assertEquals(R.drawable.playsjb_shi1, shadowOf(shi.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void matchEndsOnTheScoreAndTheEndScreenShowsIt() {
		int[] winImages = { R.drawable.win_bg1, R.drawable.win_bg2, R.drawable.win_bg3, R.drawable.win_bg4 };
		int[] handIds = { R.id.shi, R.id.jianzi, R.id.bu };
		boolean sawWin = false, sawFail = false;
		// the computer's hands are random: matches are played until one was won and one was not
		for (int match = 0; match < 40 && !(sawWin && sawFail); match++) {
			// Up to 40 matches are played, until both a win and a loss have been seen.
			Play1Activity activity = startGame();
			int rounds = 0;
			while (!activity.isFinishing()) {
				// A match never needs more than five rounds.
				assertTrue(rounds < 5);
				// Cycles through rock, scissors and paper by round number.
				activity.findViewById(handIds[rounds++ % 3]).performClick();
				playUntilHandsShow(activity);
			}
			SharedPreferences prefs = prefs(activity);
			int won = prefs.getInt("TSuccNum", 0), lost = prefs.getInt("TLoseNum", 0);
			assertTrue(won == 3 || lost == 3 || rounds == 5);
			// hasWin is true only when wins exceed losses, so a tied score is not a win.
			assertEquals(won > lost, VarUtils.hasWin);
			// Finishing a match sets notFirst.
			assertTrue(SharedPreferencesUtile.getBooleanByName("notFirst", activity));

			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(Play1EndActivity.class.getName(), next.getComponent().getClassName());
			Play1EndActivity end = Robolectric.buildActivity(Play1EndActivity.class, next).setup().get();
			int shown = shadowOf(((ImageView) end.findViewById(R.id.image)).getDrawable()).getCreatedFromResId();
			if (VarUtils.hasWin) {
				assertTrue(Arrays.stream(winImages).anyMatch(id -> id == shown));
				sawWin = true;
			} else {
				assertEquals(R.drawable.fail_bg, shown);
				sawFail = true;
			}
			// Tears the screen down and clears the scores and notFirst, so the next match starts
			// like the first one.
			controller.pause().stop().destroy();
			prefs.edit().clear().commit();
			SharedPreferencesUtile.saveBoolean("notFirst", false, activity);
		}
		assertTrue(sawWin && sawFail);
	}

	@Test
	public void decoderErrorEndsTheSeekRetries() {
		// the decoder is still preparing the clip, so the seek is retried, when it reports an error
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new MediaInfo(32000, 5000));
		// With a 5000 ms preparation delay the player is still preparing, so the app keeps
		// retrying its seek.
		openGame();
		Looper main = Looper.getMainLooper();
		shadowOf(main).idleFor(Duration.ofSeconds(1));
		// The error must stop the retries.
		shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		shadowOf(main).idleFor(Duration.ofSeconds(10));
		// A next task time of zero means nothing is left scheduled on the main looper.
		assertEquals(Duration.ZERO, shadowOf(main).getNextScheduledTaskTime());
	}

	private Play1Activity startGame() {
		Play1Activity activity = openGame();
		playUntilHandsShow(activity);
		return activity;
	}

	/** Opens the game screen and gives its video view a surface, as the device does. */
	private Play1Activity openGame() {
		controller = Robolectric.buildActivity(Play1Activity.class).setup();
		Play1Activity activity = controller.get();
		VideoSurfaceView surface = activity.findViewById(R.id.imgmain);
		SurfaceHolder holder = surface.getHolder();
		// Robolectric creates no surface itself, so the surface callbacks are called by hand.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		return activity;
	}

	private void playUntilHandsShow(Play1Activity activity) {
		View hand = activity.findViewById(R.id.bu);
		// First waits for the hands to hide as a round plays, then for them to show again or for
		// the activity to finish; each loop stops after 600 steps, 30 s of clock.
		for (int i = 0; i < 600 && hand.getVisibility() == View.VISIBLE; i++) {
			step();
		}
		for (int i = 0; i < 600 && hand.getVisibility() != View.VISIBLE && !activity.isFinishing(); i++) {
			step();
		}
		assertTrue(hand.getVisibility() == View.VISIBLE || activity.isFinishing());
	}

	/** 50 ms of the device's time: the main thread, the position monitor's thread, then the main thread again. */
	private void step() {
		Looper main = Looper.getMainLooper();
		shadowOf(main).idleFor(Duration.ofMillis(50));
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			// Idles only background loopers that are still alive, such as the position monitor's,
			// so their posts reach main before it is idled again.
			if (looper != main && looper.getThread().isAlive()) {
				shadowOf(looper).idle();
			}
		}
		shadowOf(main).idle();
		if (player != null && player.isPlaying()) {
			int clip = clipAt(player.getCurrentPosition());
			// Records a clip only when it differs from the last one, so the list holds the order
			// of clips and not every sample.
			if (clipsPlayed.isEmpty() || clipsPlayed.get(clipsPlayed.size() - 1) != clip) {
				clipsPlayed.add(clip);
			}
		}
	}

	/**
	 * Maps a position in ms to its CLIPS index; e.g. 6000 falls in 5480 to 8680, so it is clip 1.
	 */
	private static int clipAt(int position) {
		for (int i = 0; i < CLIPS.length; i++) {
			if (position >= CLIPS[i][0] && position <= CLIPS[i][1]) {
				return i;
			}
		}
		// A position outside every range means CLIPS and the app's cuts disagree.
		throw new AssertionError("position outside every clip: " + position);
	}

	private static SharedPreferences prefs(Context context) {
		// The preference file in which the activity keeps its score counts.
		return context.getSharedPreferences("com.galnobex.sweetboox_xiaoya.ui_preferences", Context.MODE_PRIVATE);
	}
}
