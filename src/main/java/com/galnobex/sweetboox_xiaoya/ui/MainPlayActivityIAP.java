/*
 * Sells the full unlock and hands the player to the game once payment succeeds. onCreate builds
 * the spinner, wires an IAPHandler and an IAPListener to this activity, initialises the Purchase
 * client with that listener and shows the spinner while initialisation runs. Tapping ivMorePay
 * asks for confirmation, logs StartBuy to both analytics agents, orders through the same listener
 * and shows the spinner again. solveSucAction is public and takes a Context, so other code holding
 * this activity can finish the flow by recording hasBuy and opening Play1Activity.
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

public class MainPlayActivityIAP extends SolaBaseActivity {	    
	private static final String APPKEY = "YOUR_APP_KEY";
	private static final String APPID = "YOUR_APP_ID";
	private static final String LEASE_PAYCODE = "YOUR_PAYCODE";

	private Purchase purchase;
	private IAPListener listener;
	private ProgressDialog mProgressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_play);
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("请稍候...");		
		IAPHandler iapHandler = new IAPHandler(this);
		listener = new IAPListener(this, iapHandler);
		// init and checkAndOrder are given the same listener object, so one IAPListener serves
		// both setup and ordering.
		purchase = new Purchase(this, APPID, APPKEY, true);
		purchase.init(listener);
		showProgressDialog();
		
		findViewById(R.id.ivMorePay).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(MainPlayActivityIAP.this)
						.setMessage("确定3元直接解锁全部精彩内容吗？")
						.setNegativeButton("取消", null)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() { // 确认购买
									public void onClick(DialogInterface dialog,
											int whichButton) {	
										MobclickAgent.onEvent(MainPlayActivityIAP.this, "StartBuy");
//										自定义事件
										TCAgent.onEvent(MainPlayActivityIAP.this, "StartBuy");
										
										// 启动购买流程
										purchase.checkAndOrder(LEASE_PAYCODE, 1, listener);
										showProgressDialog();
									}
								}).show();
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
		// The isShowing guard lets onCreate and the purchase click both call this without showing
		// the dialog twice.
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	/**
	 * Public accessor for the single spinner; within this class only onDestroy dismisses it.
	 */
	public ProgressDialog getProgressDialog() {
		return mProgressDialog;
	}
	
	public void solveSucAction(Context context) {
		// Play1EndActivity reads hasBuy to send the player back to Play1Activity instead of to
		// this offer screen.
		SharedPreferencesUtile.saveBoolean("hasBuy", true, this);
		Intent it = new Intent(context, Play1Activity.class);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// pay=true makes Play1Activity log the Iap event when it starts.
		it.putExtra("pay", true);
		startActivity(it);
		// Finishing drops the purchase screen from the back stack after the hand-off.
		finish();
	}

}
