/*
 * Plays a three-choice hand game over a video driven by VideoModelController. onCreate zeroes the
 * session counters in preferences, loads all counters, binds the views, builds the controller and
 * takes its handler, then logs Iap if it was opened with pay set. Through the PlayerActivity
 * methods, play2stop shows the three choice buttons and opens a round, play2Show hides them, and
 * hideOverlayBmp removes the overlay once. A tap on a choice runs PlayFinish, which draws a random
 * outcome, updates and saves the counters, passes indices to the controller and posts message 200
 * to its handler.
 */
package com.galnobex.sweetboox_xiaoya.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnobex.sweetboox_xiaoya.common.VarUtils;
import com.galnobex.sweetboox_xiaoya.ui.VideoModelController.InitParam;
import com.galnobex.sweetboox_xiaoya.ui.gamepaylater4.MM.R;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.Timer;

public class Play1Activity extends SolaBaseActivity implements VideoModelController.PlayerActivity {

	public static final String SPLASH_SCHEDULE = "splash_schedule";
	private static final String TAG = Play1Activity.class.getSimpleName();
	private VideoSurfaceView mPlayerView = null;
	
	private ImageView mshi;
	private ImageView mjianzi;
	private ImageView mbu;

	private TextView textview2;
	private TextView textview3;

	private int IsUp = 0;
	/**
	 * IsCheck is 0 while a round is open; the first choice tapped sets it to 1, 2 or 3, which
	 * blocks further taps until play2stop resets it to 0.
	 */
	private int IsCheck = 0;
	private int IsCheck1 = 0;
	private int IsCheck2 = 0;
	private int IsCheck3 = 0;

	private ImageView mOverlayImgView;

	private VideoModelController mVModelController = null;
	private Handler mHandler = null;
	private Timer mSplashTimer = new Timer();

	/**
	 * Stays true until hideOverlayBmp first runs; message 3 hides the overlay only once this is
	 * false, so a message 3 sent earlier, such as from onStop, does nothing.
	 */
	private boolean isVisible = true;
	private boolean isSchedule = false;

	/**
	 * Built during construction, so handleMessage runs on the main thread and may touch views;
	 * message 3 swaps the overlay for the win/lose text.
	 */
	Handler mSearchHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
					if (mOverlayImgView != null && mOverlayImgView.getVisibility() == View.VISIBLE && !isVisible) {
						mSplashTimer.cancel();
						mOverlayImgView.setVisibility(View.GONE);
						textview2.setVisibility(View.VISIBLE);
						textview3.setVisibility(View.VISIBLE);
						mOverlayImgView.invalidate();
						mOverlayImgView.setOnClickListener(null);
					}
				break;
			}
		}
	};

	/**
	 * SuccNum and LoseNum persist across launches; the T-prefixed pair is zeroed in onCreate, so
	 * it counts only the current session.
	 */
	private int iLoseNum = 0;
	private int iSuccNum = 0;
	private int iTLoseNum = 0;
	private int iTSuccNum = 0;
	private SharedPreferences mSharedPreference;

	/**
	 * iUserT counts rounds played in this activity instance and is never saved.
	 */
	int iUserW = 0;
	int iUserL = 0;
	int iUserT = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		Log.d(TAG, "onCreate");
		setContentView(R.layout.game);
		mSharedPreference = getSharedPreferences("com.galnobex.sweetboox_xiaoya.ui_preferences", MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreference.edit();
		// The session counters are reset before being read back, so iTLoseNum and iTSuccNum always
		// start at 0 in this method.
		editor.putInt("TSuccNum", 0);
		editor.putInt("TLoseNum", 0);
		editor.commit();

		iLoseNum = mSharedPreference.getInt("LoseNum", 0);
		iSuccNum = mSharedPreference.getInt("SuccNum", 0);
		iTLoseNum = mSharedPreference.getInt("TLoseNum", 0);
		iTSuccNum = mSharedPreference.getInt("TSuccNum", 0);

		// Must follow the counter loads, because it writes the Win and Lose text from iTSuccNum
		// and iTLoseNum, and must precede initVideoController, which is handed mPlayerView.
		initFindViewById();

		InitParam param = initVideoParam();
		initVideoController(param);

		boolean pay = getIntent().getBooleanExtra("pay", false);
		if(pay) {
			MobclickAgent.onEvent(Play1Activity.this, "Iap");
			// 自定义事件
			TCAgent.onEvent(Play1Activity.this, "Iap");
		}
		
		checkUpdate();
		
	}

	private InitParam initVideoParam() {
		InitParam param = new InitParam();

		param.mPlayerViewType = 4;
		param.mPlayerActivity = this;
		return param;
	}

	public void initFindViewById() {
		mOverlayImgView = (ImageView) findViewById(R.id.overlayImgV);

		mshi = (ImageView) findViewById(R.id.shi);
		mjianzi = (ImageView) findViewById(R.id.jianzi);
		mbu = (ImageView) findViewById(R.id.bu);
		// The choices stay hidden until play2stop opens a round.
		mjianzi.setVisibility(View.GONE);
		mbu.setVisibility(View.GONE);
		mshi.setVisibility(View.GONE);

		mPlayerView = (VideoSurfaceView) findViewById(R.id.imgmain);
		textview2 = (TextView) findViewById(R.id.textview2);
		textview3 = (TextView) findViewById(R.id.textview3);

		textview2.setText("Win:" + iTSuccNum);
		textview3.setText("Lose:" + iTLoseNum);

		mshi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acting only when IsCheck is 0 makes the first of the three taps in a round the
				// only one that counts.
				if (IsCheck == 0) {
					mshi.setImageResource(R.drawable.playsjb_shi2);
					IsCheck1 = 1;
					IsCheck2 = 0;
					IsCheck3 = 0;
					IsCheck = 1;
					PlayFinish();
				}
			}
		});

		mjianzi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (IsCheck == 0) {
					mjianzi.setImageResource(R.drawable.playsjb_jian2);
					IsCheck2 = 1;
					IsCheck1 = 0;
					IsCheck3 = 0;
					IsCheck = 2;
					PlayFinish();
				}
			}
		});

		mbu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (IsCheck == 0) {
					mbu.setImageResource(R.drawable.playsjb_bu2);
					IsCheck3 = 1;
					IsCheck2 = 0;
					IsCheck1 = 0;
					IsCheck = 3;
					PlayFinish();
				}
			}
		});
	}

	private void PlayFinish() {
		SharedPreferences.Editor editor = mSharedPreference.edit();
		mSearchHandler.removeMessages(100);
		// Math.random() is in [0,1), so iEnd is 1, 2 or 3; for example 0.5 gives (int)1.5 = 1,
		// plus 1, so iEnd = 2.
		int iEnd = ((int) (3 * Math.random()) + 1);
		int idex1 = 0;
		int idex2 = 0;
		// Each outcome ties one choice, loses to one and beats one; with iEnd 2 and IsCheck 1,
		// idex1 is 3, idex2 is 6 and both win counters rise.
		if (iEnd == 1) {

			idex1 = 5;

			if (IsCheck == 1) {
				idex2 = 9;
			} else if (IsCheck == 2) {
				idex2 = 7;
				iLoseNum++;
				iTLoseNum++;
			} else if (IsCheck == 3) {
				idex2 = 6;
				iSuccNum++;
				iTSuccNum++;
			}

		} else if (iEnd == 2) {
			idex1 = 3;

			if (IsCheck == 2) {
				idex2 = 9;
			} else if (IsCheck == 3) {
				idex2 = 7;
				iLoseNum++;
				iTLoseNum++;
			} else if (IsCheck == 1) {
				idex2 = 6;
				iSuccNum++;
				iTSuccNum++;
			}
		} else if (iEnd == 3) {
			idex1 = 4;

			if (IsCheck == 3) {
				idex2 = 9;
			} else if (IsCheck == 1) {
				idex2 = 7;
				iLoseNum++;
				iTLoseNum++;
			} else if (IsCheck == 2) {
				idex2 = 6;
				iSuccNum++;
				iTSuccNum++;
			}
		}
		// The controller receives the outcome index and the result index: 9 with no counter
		// change, 7 with a loss, 6 with a win.
		mVModelController.SetIndex1(idex1, idex2);

		iUserW = iTSuccNum;
		iUserL = iTLoseNum;
		// The controller gets the session wins and losses plus the count of rounds played in this
		// instance.
		iUserT++;
		mVModelController.SetIndex2(iUserW, iUserL, iUserT);

		editor.putInt("SuccNum", iSuccNum);
		editor.putInt("TSuccNum", iTSuccNum);
		editor.putInt("LoseNum", iLoseNum);
		editor.putInt("TLoseNum", iTLoseNum);
		// commit writes synchronously, so the counters are stored before the next round starts.
		editor.commit();

		textview2.setText("Win:" + iTSuccNum);
		textview3.setText("Lose:" + iTLoseNum);

		// Message 200 goes to the controller's handler 300 ms later, after the indices above are
		// set.
		mHandler.sendEmptyMessageDelayed(200, 300);
	}

	@Override
	public void play2stop() {
		mjianzi.setVisibility(View.VISIBLE);
		mbu.setVisibility(View.VISIBLE);
		mshi.setVisibility(View.VISIBLE);
		mshi.setImageResource(R.drawable.playsjb_shi1);
		mjianzi.setImageResource(R.drawable.playsjb_jian1);
		mbu.setImageResource(R.drawable.playsjb_bu1);
		IsCheck = 0;
		// Zeroing the indices clears the previous round's outcome before the next choice.
		mVModelController.SetIndex1(0, 0);
	}

	@Override
	public void play2Show() {
		mshi.setVisibility(View.GONE);
		mjianzi.setVisibility(View.GONE);
		mbu.setVisibility(View.GONE);
		mshi.setImageResource(R.drawable.playsjb_shi1);
		mjianzi.setImageResource(R.drawable.playsjb_jian1);
		mbu.setImageResource(R.drawable.playsjb_bu1);
	}

	@Override
	public void hideOverlayBmp() {
		// isVisible makes only the first call send message 3.
		if (isVisible) {
			isVisible = false;
			mSearchHandler.sendEmptyMessage(3);
		}
	}

	@Override
	public void finishActivity() {
		finish();
	}

	private void initVideoController(InitParam param) {
		// An existing controller is reused; only the view and the view type are set again.
		if (mVModelController == null) {
			mVModelController = new VideoModelController(getApplicationContext(), param);
		}

		mVModelController.setPlayerView(mPlayerView);
		mVModelController.setPlayerViewType(param.mPlayerViewType);
		// mHandler stays null until this runs; PlayFinish and onStop post to it.
		mHandler = mVModelController.getHandler();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Resumes only video that was paused mid-playback, not video that had stopped.
		if (mPlayerView != null && mPlayerView.isPausedWhilePlaying()) {
			mPlayerView.resumeVideo();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels the timer, releases the player and sends message 3, which hides the overlay only
		// if hideOverlayBmp has already run.
		mSplashTimer.cancel();
		mPlayerView.releaseMediaPlayer();
		mSearchHandler.sendEmptyMessage(3);

		// Releases the player again 100 ms later on the controller's handler, checking mPlayerView
		// for null first.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if(mPlayerView != null) {
					mPlayerView.releaseMediaPlayer();
				} 

			}
		}, 100);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mSearchHandler != null) {
			mSearchHandler.removeMessages(257);
			mSearchHandler.removeMessages(258);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (mPlayerView != null) {
			mPlayerView.pauseVideo();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// Id 261 builds its dialog through VarUtils and shows it before returning; every other id
		// goes to the framework.
		if (id == 261) {
			dialog = VarUtils.createProgressDialog(this);
			dialog.show();
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
	
	
	@Override
	public void onBackPressed() {
		// Back ends the session at Play1EndActivity and finishes this screen.
		Intent intent = new Intent(Play1Activity.this, Play1EndActivity.class);
		startActivity(intent);
		finish();
	}
	
	private void checkUpdate() {
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {			
			public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
				// Automatic popups are off, so only status 0 shows the update dialog; the other
				// statuses are ignored.
				switch (updateStatus) {
				case 0:UmengUpdateAgent.showUpdateDialog(Play1Activity.this, updateInfo);break;
				case 1:break;
				case 2:break;
				case 3:break;
				}
			}
		});
	}
}
