package com.galnobex.sweetboox_xiaoya.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric as a user would on a new install: the launcher activity from the
 * installed manifest, a touch on the splash, then the screen the splash opens. Each screen is
 * saved as a PNG under target/screens/. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Resolved from the manifest, so the run follows whatever the launcher activity is rather
		// than naming a class.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = show(launch, 1);
		Intent next = SolaSplashTest.touch(splash);
		show(next, 2);
	}

	@SuppressWarnings("unchecked")
	private static Activity show(Intent intent, int n) throws ClassNotFoundException, IOException {
		String name = intent.getComponent().getClassName();
		// The intent's class is cast to Activity unchecked. Passing the intent lets the second
		// screen get the extras the splash set.
		Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup().get();
		// Runs posted work so the window is laid out before drawing.
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		// createBitmap throws for a width or height of 0, so the decor view must have been
		// measured. NATIVE graphics mode is what gives real pixels.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// Relative to the working directory; for example, screen 2 on a fresh install is
		// 2-MainPlayActivityIAPTest.png.
		File file = new File("target/screens/" + n + "-" + activity.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen " + n + ": " + name + " -> " + file);
		return activity;
	}
}
