/*
 * Shows the end-of-game picture and decides where the player goes next. When VarUtils.hasWin is
 * set, the image comes from winImage at the index Config.getEndGameCounter() returns; otherwise
 * the failure image is shown. The back button and the back handler share one route: players whose
 * hasBuy preference is true return to Play1Activity, and all others go to the MainPlayActivityIAP
 * purchase screen.
 */
package com.galnobex.sweetboox_xiaoya.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galnobex.sweetboox_xiaoya.Config;
import com.galnobex.sweetboox_xiaoya.common.SharedPreferencesUtile;
import com.galnobex.sweetboox_xiaoya.common.VarUtils;
import com.galnobex.sweetboox_xiaoya.ui.gamepaylater4.MM.R;

public class Play1EndActivity extends SolaBaseActivity {
	private ImageView image;
	private SharedPreferences mSharedPreference;
	private int[] winImage = new int[] { R.drawable.win_bg1, R.drawable.win_bg2, R.drawable.win_bg3, R.drawable.win_bg4 };

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gamenum);
		initFindViewById();
	}

	public void initFindViewById() {
		image = (ImageView) findViewById(R.id.image);
		// winImage holds four entries, so the end-game counter must be 0 to 3 here.
		if(VarUtils.hasWin) {
			int result = Config.getEndGameCounter();
			image.setImageResource(winImage[result]);
		} else {
			image.setImageResource(R.drawable.fail_bg);
		}
		
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// hasBuy is written by solveSucAction in the purchase activities; a trial player never has
		// it set and is sent to the purchase screen.
		boolean hasBuy = SharedPreferencesUtile.getBooleanByName("hasBuy", this);
		if (hasBuy) {
			Intent intent = new Intent(Play1EndActivity.this, Play1Activity.class);
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent(Play1EndActivity.this, MainPlayActivityIAP.class);
			startActivity(intent);
			finish();
		}
	}

}
