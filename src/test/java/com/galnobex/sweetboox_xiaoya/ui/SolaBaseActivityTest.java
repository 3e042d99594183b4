package com.galnobex.sweetboox_xiaoya.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.galnobex.sweetboox_xiaoya.ui.gamepaylater4.MM.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SolaBaseActivityTest {

	@Test
	public void backShowsTheStopPromptATapRemovesItASecondBackCloses() {
		// The first back puts the stop prompt into rootRl. Its background alpha is 200 of 255.
		Activity screen = Robolectric.buildActivity(MainPlayActivityIAP.class).setup().get();
		pressBack(screen);
		View prompt = screen.findViewById(R.id.gameStopRoot);
		assertSame(screen.findViewById(R.id.rootRl), prompt.getParent());
		assertEquals(200, ((ImageView) prompt.findViewById(R.id.imgBg)).getBackground().getAlpha());

		prompt.performClick();
		assertNull(screen.findViewById(R.id.gameStopRoot));
		assertFalse(screen.isFinishing());

		// Once the tap removes the prompt, the count starts over: one back leaves the screen open
		// and the next one closes it.
		pressBack(screen);
		assertFalse(screen.isFinishing());
		pressBack(screen);
		assertTrue(screen.isFinishing());
	}

	/**
	 * Both down and up are sent, as for a real key press, so a handler on either action sees it.
	 */
	private static void pressBack(Activity screen) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
