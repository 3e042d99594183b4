/*
 * Runs the same purchase flow as MainPlayActivityIAP, but on the main_play_shiwan layout and with
 * IAPHandler1 and IAPListener1, plus a free trial button. Tapping ivMorePay confirms, logs
 * StartBuy, orders one unit and shows the spinner; solveSucAction records hasBuy and opens
 * Play1Activity with pay set. Tapping ivShiWan opens Play1Activity directly, without the pay extra
 * and without writing hasBuy.
 */
package com.galnobex.sweetboox_xiaoya.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galnobex.sweetboox_xiaoya.common.SharedPreferencesUtile;
import com.galnobex.sweetboox_xiaoya.ui.gamepaylater4.MM.R;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import mm.vending.Purchase;

public class MainPlayActivityIAPTest extends SolaBaseActivity {	    
	private static final String APPKEY = "YOUR_APP_KEY";
	private static final String APPID = "YOUR_APP_ID";
	private static final String LEASE_PAYCODE = "YOUR_PAYCODE";

	private Purchase purchase;
	private IAPListener1 listener;
	private ProgressDialog mProgressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_play_shiwan);
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("请稍候...");		
		IAPHandler1 iapHandler = new IAPHandler1(this);
		listener = new IAPListener1(this, iapHandler);
		purchase = new Purchase(this, APPID, APPKEY, true);
		// The listener built from this activity is reused for checkAndOrder below, so setup and
		// ordering share one listener object.
		purchase.init(listener);
		showProgressDialog();
		
		findViewById(R.id.ivMorePay).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(MainPlayActivityIAPTest.this)
						.setMessage("确定3元直接解锁全部精彩内容吗？")
						.setNegativeButton("取消", null)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() { // 确认购买
									public void onClick(DialogInterface dialog,
											int whichButton) {	
										MobclickAgent.onEvent(MainPlayActivityIAPTest.this, "StartBuy");
//										自定义事件
										TCAgent.onEvent(MainPlayActivityIAPTest.this, "StartBuy");
										
										// 启动购买流程
										purchase.checkAndOrder(LEASE_PAYCODE, 1, listener);
										// The spinner covers the order; only onDestroy dismisses
										// it here, and getProgressDialog exposes it to callers.
										showProgressDialog();
									}
								}).show();
			}
		});

		// The trial path writes nothing to preferences, so when that game ends Play1EndActivity
		// still finds hasBuy false and routes the player to MainPlayActivityIAP, not back to this
		// screen.
		findViewById(R.id.ivShiWan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainPlayActivityIAPTest.this, Play1Activity.class));
				finish();
			}
		});
	}

	@Override            
	protected void onDestroy() {
		// A spinner still showing would leak the closed screen's window.
		mProgressDialog.dismiss();
		super.onDestroy();
	}

	private void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍候.....");
		}
		// Guarding on isShowing keeps the call from onCreate and the one after a purchase click
		// from showing the dialog twice.
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	/**
	 * Public accessor for the single spinner shared by onCreate and the purchase click.
	 */
	public ProgressDialog getProgressDialog() {
		return mProgressDialog;
	}
	
	public void solveSucAction(Context context) {
		// Setting hasBuy is what makes Play1EndActivity return a paying player to Play1Activity;
		// pay=true below makes Play1Activity log Iap on arrival.
		SharedPreferencesUtile.saveBoolean("hasBuy", true, this);
		Intent it = new Intent(context, Play1Activity.class);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.putExtra("pay", true);
		startActivity(it);
		finish();
	}

}
