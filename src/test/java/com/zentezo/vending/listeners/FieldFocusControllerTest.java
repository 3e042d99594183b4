package com.zentezo.vending.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FieldFocusControllerTest {
	private EditText[] fields;
	private Button[] keys;
	private Button next;
	private Button prev;

	@Test
	public void keypadTypesIntoTheFocusedFieldAndDeletes() throws InterruptedException {
		screen(View.VISIBLE, View.VISIBLE, View.VISIBLE);
		// With no focus requested, keys type into the first field.
		press("1");
		press("2");
		fields[1].requestFocus();
		press("7");
		// "删除" removes the last character, so "7" goes and "3" is then alone.
		press("删除");
		press("3");
		assertEquals("12", fields[0].getText().toString());
		assertEquals("3", fields[1].getText().toString());
		// fields with id 0 and 1 are taken over by the keypad: the system keyboard stays down
		assertFalse(fields[0].getShowSoftInputOnFocus());
		assertFalse(fields[1].getShowSoftInputOnFocus());
		// The field with id 2 is not taken over and keeps the system keyboard.
		fields[2].requestFocus();
		assertTrue(fields[2].getShowSoftInputOnFocus());
	}

	@Test
	public void nextAndPreviousMoveBetweenTheShownFields() {
		screen(View.VISIBLE, View.VISIBLE, View.VISIBLE);
		fields[0].requestFocus();
		next.performClick();
		assertTrue(fields[1].isFocused());
		next.performClick();
		assertTrue(fields[2].isFocused());
		next.performClick();
		// next on the last shown field and prev on the first one leave focus where it is.
		assertTrue(fields[2].isFocused());
		prev.performClick();
		prev.performClick();
		assertTrue(fields[0].isFocused());
		prev.performClick();
		assertTrue(fields[0].isFocused());

		// the second field hidden: next and previous skip it
		screen(View.VISIBLE, View.GONE, View.VISIBLE);
		fields[0].requestFocus();
		next.performClick();
		assertTrue(fields[2].isFocused());
		prev.performClick();
		assertTrue(fields[0].isFocused());

		// no first field: with nothing focused, next starts from the second field
		screen(View.GONE, View.VISIBLE, View.VISIBLE);
		next.setFocusableInTouchMode(true);
		next.requestFocus();
		next.performClick();
		assertTrue(fields[2].isFocused());
	}

	/**
	 * Each call builds a new activity and controller. The fields get ids 0 to 2, which the
	 * controller tells apart, and visibility[i] applies to field i.
	 */
	private void screen(int... visibility) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout layout = new LinearLayout(activity);
		fields = new EditText[3];
		for (int i = 0; i < 3; i++) {
			fields[i] = new EditText(activity);
			fields[i].setId(i);
			fields[i].setVisibility(visibility[i]);
			layout.addView(fields[i]);
		}
		String[] labels = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "删除" };
		keys = new Button[labels.length];
		for (int i = 0; i < labels.length; i++) {
			keys[i] = new Button(activity);
			keys[i].setText(labels[i]);
			layout.addView(keys[i]);
		}
		next = new Button(activity);
		prev = new Button(activity);
		layout.addView(next);
		layout.addView(prev);
		activity.setContentView(layout);
		// The constructor wires the listeners, so the instance need not be kept.
		new FieldFocusController(fields[0], fields[1], fields[2], keys, next, prev);
	}

	/** Taps a key and waits for its input thread to post the change to the UI thread. */
	private void press(String label) throws InterruptedException {
		// Waits until any field's text changes, for up to 100 × 10 ms = 1 s. A key that changes
		// nothing, such as "删除" on an empty field, waits the full second.
		String before = text();
		for (Button key : keys) {
			// Every key with the label is clicked; the labels are unique, so that is one key.
			if (key.getText().toString().equals(label)) {
				key.performClick();
			}
		}
		for (int i = 0; i < 100 && text().equals(before); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private String text() {
		// The "|" keeps "1|2|" apart from "12||".
		return fields[0].getText() + "|" + fields[1].getText() + "|" + fields[2].getText();
	}
}
