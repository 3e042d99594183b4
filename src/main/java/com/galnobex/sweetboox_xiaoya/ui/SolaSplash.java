/*
 * Shows the splash layout for up to 2.5 seconds, then closes itself and opens one of three
 * activities chosen from two stored boolean preferences. A background thread polls `_active` every
 * 50 ms. A touch-down on the screen clears `_active` from the UI thread, which ends the wait
 * early.
 */
package com.galnobex.sweetboox_xiaoya.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import com.galnobex.sweetboox_xiaoya.common.SharedPreferencesUtile;
import com.galnobex.sweetboox_xiaoya.ui.gamepaylater4.MM.R;

public class SolaSplash extends SolaBaseActivity {

	/**
	 * Written by `onTouchEvent` on the UI thread and read by the splash thread; once false, the
	 * wait loop exits on its next check.
	 */
	protected boolean _active = true;
	/**
	 * Wait length in milliseconds; at 50 ms per sleep the loop sleeps at most 50 times.
	 */
	protected int _splashTime = 2500;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("ASD","-------------onCreate"+this);
		setContentView(R.layout.solasplash);
		
		// thread for displaying the SplashScreen
		Thread splashTread = new Thread() {
			@Override
			public void run() {
				try {
					int waited = 0;
					while(_active && (waited < _splashTime)) {
						sleep(50);
						if(_active) {
							waited += 50;
						}
					}
				} catch(InterruptedException e) {
					// do nothing
				} finally {
					// Runs after a full wait, an early touch or an interrupt, so a next screen
					// always opens. When `hasBuy` is true it is `Play1Activity` whatever
					// `notFirst` holds; otherwise `notFirst` picks `MainPlayActivityIAP`, or
					// `MainPlayActivityIAPTest` when false.
					finish();					
					boolean hasBuy = SharedPreferencesUtile.getBooleanByName("hasBuy", SolaSplash.this);
					boolean notFirst = SharedPreferencesUtile.getBooleanByName("notFirst", SolaSplash.this);
					if (hasBuy){
						Intent intent = new Intent(SolaSplash.this, Play1Activity.class);  
		                startActivity(intent);
					}else{
						if (notFirst){
							Intent intent = new Intent(SolaSplash.this, MainPlayActivityIAP.class);  
			                startActivity(intent);
						}else{
							Intent intent = new Intent(SolaSplash.this, MainPlayActivityIAPTest.class);  
			                startActivity(intent);
						}
					}
				}
			}
		};
		splashTread.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		// Only a press ends the wait; returning true consumes every touch event.
		if(evt.getAction() == MotionEvent.ACTION_DOWN) {
			_active = false;
		}
		return true;
	}
}
