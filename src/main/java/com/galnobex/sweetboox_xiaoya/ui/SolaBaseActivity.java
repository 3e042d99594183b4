/*
 * Serves as the base activity for the game's screens. onCreate asks the update agent to check, and
 * onPause and onResume forward to both analytics agents, so subclasses must call super to keep
 * session tracking. A first Back press overlays the stop prompt; a second press while it shows
 * finishes the activity, and tapping the prompt removes it.
 */
package com.galnobex.sweetboox_xiaoya.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galnobex.sweetboox_xiaoya.ui.gamepaylater4.MM.R;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class SolaBaseActivity extends Activity {
	/**
	 * isShow is true while the stop prompt is on screen; onKeyDown sets it and the prompt's tap
	 * handler clears it.
	 */
	public boolean isShow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UmengUpdateAgent.update(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		TCAgent.onResume(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Back is always consumed here; only other keys fall through to the framework.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			if (!isShow) {
				stopShowPrompt();
				isShow = true;
			} else {
				finish();
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	public void stopShowPrompt() {
		// Every subclass layout needs a RelativeLayout with id rootRl, because the prompt is added
		// to it.
		final RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.rootRl);
		LayoutInflater inflater = LayoutInflater.from(this);
		View promptView = inflater.inflate(R.layout.mainstopprompt, null);
		final RelativeLayout gameStopRoot = (RelativeLayout) promptView.findViewById(R.id.gameStopRoot);
		ImageView imgBg = (ImageView) promptView.findViewById(R.id.imgBg);
		// Alpha 200 of 255 makes the prompt background partly transparent.
		imgBg.getBackground().setAlpha(200);
		gameStopRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removing the prompt and clearing isShow makes the next Back press show the
				// prompt again instead of finishing.
				rootLayout.removeView(gameStopRoot);
				isShow = false;
			}
		});
		rootLayout.addView(gameStopRoot);
	}

}
