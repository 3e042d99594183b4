/*
 * Static helpers that build and show Android dialogs straight away: a spinner progress dialog with
 * a default or supplied message, returned so the caller can dismiss it, and an alert whose single
 * button closes the current screen.
 */
package com.galnobex.sweetboox_xiaoya.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class Common {
	

	public static ProgressDialog showDialog(Context context){
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("提示");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在加载");
		progressDialog.show();
		return progressDialog;
	}
	
	public static ProgressDialog showDialog(Context context , String msg){
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("提示");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(msg);
		progressDialog.show();
		return progressDialog;
	}
	
	
	
	/**
	 * The context must be an Activity, because the button handler casts it to one before calling
	 * finish. Since the alert is not cancelable, back presses and outside taps do not dismiss it,
	 * so the button is the only way out.
	 */
	public static void showAlertAndFinishActivity(final Context context, CharSequence text){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		  builder.setMessage(text)
		         .setCancelable(false)
		         .setNegativeButton("确定", new DialogInterface.OnClickListener() {
		           @Override
		           public void onClick(DialogInterface dialog, int id) {
		        	 ((Activity)context).finish();
		           }
		         }); 
		  AlertDialog alert = builder.create();
		  alert.show();  
	}
}
