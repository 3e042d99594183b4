/*
 * Static helpers for the update flow: a connectivity check, reading the installed version, update
 * and install dialogs, a download-finished notification, and flags kept in the APP_PREF_FILE
 * preferences. Each sig or sync method writes a key that a matching get method reads back. The
 * install intent is an ACTION_VIEW on the APK with the package-archive MIME type. It is either
 * wrapped in a PendingIntent for the notification or started at once from the install dialog. The
 * class keeps no state of its own; every method works through the Context it is given.
 */
package com.galnobex.sweetboox_xiaoya.update.utils;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Log;

import com.galnobex.sweetboox_xiaoya.ui.gamepaylater4.MM.R;
import com.galnobex.sweetboox_xiaoya.update.common.CommonData;

import java.io.File;

/**
 * Other functions. 包含网络，SharedPreferences操作的功能，可以直接使用。
 */
public class HelperUtils {

    /**
     * 判断网络是否开启
     * 
     * @return true 打开,false 关闭
     */
    public static boolean isNetWorkConnected(Context context) {
        // Connected only when an active network exists and reports itself available; with no
        // active network the false default is returned.
        boolean netSataus = false;
        ConnectivityManager connect = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connect.getActiveNetworkInfo() != null) {
            netSataus = connect.getActiveNetworkInfo().isAvailable();
        }
        return netSataus;
    }

    /**
     * 获得客户端版本号
     * 
     * @return 返回当前客户端版本号
     */
    public static String getAppVersion(Context context, int type) {
        // These defaults survive a failed package lookup, so the method then returns an empty name
        // or "-1" as the code.
        String versionName = "";
        String versionCode = "-1";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            versionCode = String.valueOf(pi.versionCode);
            // For versionName "1.2" and versionCode 12, NAME returns "1.2" and CODE returns "12".
            // A null name comes back as an empty string rather than null.
            if (type == CommonData.Version.NAME) {
                if (versionName == null || versionName.length() <= 0) {
                    return "";
                }
            } else if (type == CommonData.Version.CODE) {
                if ("-1".equals(versionCode) || versionCode.length() <= 0) {
                    return "-1";
                }
            }

        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }

        // Any type other than Version.NAME falls through to the code string.
        return (type == CommonData.Version.NAME) ? versionName : versionCode;
    }

    /**
     * Wraps the install intent in a PendingIntent, with request code 0 and no flags, so
     * alertNotification can fire it when the notification is tapped. openAPK builds the same
     * intent but starts it at once.
     */
    protected static PendingIntent installAPK(Context context, File file) {
        // 安装apk
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // The file URI together with the package-archive MIME type is what routes the view action
        // to the system package installer.
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        PendingIntent mContentIntent = PendingIntent.getActivity(context, 0,
                intent, 0);
        return mContentIntent;

    }

    protected static void openAPK(Context context, File file) {
        // 安装apk
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK is required for startActivity when context is not an Activity,
        // such as an application or service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 读取服务器的通知消息
     * 
     * @return
     */
    public static String getServerNotifications(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                CommonData.APP_PREF_FILE, Context.MODE_PRIVATE);
        // Returns null until syncNotifications has stored a notice under the same key.
        String notifications = sp.getString(CommonData.SEVER_NOTICE, null);
        return notifications;
    }

    /**
     * 同步服务器的通知消息
     */
    public static void syncNotifications(Context context,
                                         String server_notice) {
        SharedPreferences sp = context.getSharedPreferences(
                CommonData.APP_PREF_FILE, Context.MODE_PRIVATE);
        // commit writes synchronously, so the new notice is on disk when this method returns.
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(CommonData.SEVER_NOTICE, server_notice);
        edit.commit();
    }

    /**
     * 获取提交状态
     * 
     * @param context
     * @return
     */
    public static boolean getPhoneBaisc(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                CommonData.APP_PREF_FILE, Context.MODE_PRIVATE);
        // False until sigUploadPhoneBasic stores true under PHONE_BASIC.
        boolean entity = sp.getBoolean(CommonData.PHONE_BASIC, false);
        return entity;
    }

    /**
     * 提交过手机基本信息
     *
     * @param context
     */
    public static void sigUploadPhoneBasic(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                CommonData.APP_PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Sets the flag that getPhoneBaisc reads; nothing in this class sets it back to false.
        edit.putBoolean(CommonData.PHONE_BASIC, true);
        edit.commit();
    }

    /**
     * 弹出新版本更新提示
     * 
     * @param context
     * @param url
     * @param latestVersion
     * @param releaseNotes
     */
    public static void alertUpdateDialog(final Context context,
                                         final String url, final String latestVersion,
                                         String releaseNotes) {
        // The message is UPDATE_CONTENT followed by latestVersion, plus a newline and the release
        // notes only when the notes are non-blank. With latestVersion "2.0" and notes "  ", no
        // newline is added. AlertDialog needs a context that can show windows, such as an
        // Activity.
        new AlertDialog.Builder(context)
                .setTitle(CommonData.UPDATE_TITLE)
                .setMessage(
                        CommonData.UPDATE_CONTENT
                                + latestVersion
                                + ((releaseNotes != null && releaseNotes.trim()
                                .length() > 0) ? "\n" + releaseNotes : ""))
                .setPositiveButton(CommonData.UPDATE_SURE,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Confirming hands url to an ACTION_VIEW intent started from a new
                                // thread. The download itself is left to whatever app handles that
                                // URL.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent downloadIntent = new Intent(
                                                Intent.ACTION_VIEW, Uri.parse(url));
                                        context.startActivity(downloadIntent);
                                    }
                                }).start();
                            }
                        })
                .setNegativeButton(CommonData.UPDATE_LATER,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining only closes the dialog and stores nothing.
                                dialog.dismiss();
                            }
                        }).create().show();
    }

    /**
     * Shown once a download is on disk. Confirming opens the installer for file, and declining
     * records latestVersion as the current version through sigCurrentApp.
     */
    public static void alertInstallUpdateDialog(final Context context,
                                                final String latestVersion, final File file) {
        new AlertDialog.Builder(context)
                .setTitle(CommonData.UPDATE_DOWNLOAD)
                .setMessage(CommonData.UPDATE_CONTENT + latestVersion)
                .setPositiveButton(CommonData.UPDATE_INSTALL,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openAPK(context, file);
                            }
                        })
                .setNegativeButton(CommonData.UPDATE_LATER,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The declined version is written under cur_version, where
                                // getCurrentApp reads it back.
                                sigCurrentApp(context, latestVersion);
                                dialog.dismiss();
                            }
                        }).create().show();
    }

    /**
     * 下载完成通知
     * 
     * @param context
     */
    public static void alertNotification(Context context, File file) {
        // Posts a notification whose tap fires the PendingIntent from installAPK. FLAG_AUTO_CANCEL
        // removes the notification once tapped, and DEFAULT_SOUND plays the system notification
        // sound.
        NotificationManager mNm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification mNotification = new Notification(R.drawable.icon,
                CommonData.UPDATE_DOWNLOAD_OVER, System.currentTimeMillis());
        mNotification.defaults = Notification.DEFAULT_SOUND;
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        PendingIntent pendingIntent = installAPK(context, file);
        mNotification.setLatestEventInfo(context,
                CommonData.UPDATE_DOWNLOAD_OVER,
                CommonData.UPDATE_CLICK_INSTALL, pendingIntent);
        // Because the notification id is fixed, a later call replaces the earlier notification
        // instead of adding a second one.
        mNm.notify(19172439, mNotification);
    }

    /**
     * 
     * 下载启动页的标识
     * 
     * @param context
     *            上下文
     * @param app_id
     * @param url
     *            启动页地址，为空时记为 "none"
     */
    public static void sigDownloadSplash(Context context, int app_id,
                                         String url) {
        // The key is app_id as text, so app_id 5001 is stored under "5001". A null or empty url is
        // saved as "none".
        SharedPreferences sp = context.getSharedPreferences(
                CommonData.APP_PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(String.valueOf(app_id),
                (url == null || url.length() <= 0) ? ("none") : (url));
        edit.commit();
    }

    /**
     * 
     * 读取对应应用的启动的SPLASH的标记,判断本地是否支持这一功能
     * 
     * @param context
     *            上下文
     * @param app_id
     *            应用ID
     * @return
     */
    public static String getLoadSplash(Context context, int app_id) {
        SharedPreferences sp = context.getSharedPreferences(
                CommonData.APP_PREF_FILE, Context.MODE_PRIVATE);
        // Falls back to "none" when nothing is stored, so "none" means either never recorded or
        // recorded without a URL.
        String url = sp.getString(String.valueOf(app_id), "none");
        return url;
    }

    /**
     * 下载应用的版本号
     * 
     * @param context
     * @param versionName
     *            新的版本名字
     */
    public static void sigDownloadApp(Context context, String versionName) {
        SharedPreferences sp = context.getSharedPreferences(
                CommonData.APP_PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Stored under the "version" key, which is kept apart from the "cur_version" key used by
        // sigCurrentApp.
        edit.putString("version", versionName);
        edit.commit();
    }

    /**
     * 获取下载应用的版本号
     * 
     * @param context
     * @return
     */
    public static String getLoadAppVersion(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                CommonData.APP_PREF_FILE, Context.MODE_PRIVATE);
        // Null until sigDownloadApp has stored a version.
        String version = sp.getString("version", null);
        return version;
    }

    /**
     * 更新当前的应用版本号
     * 
     * @param context
     * @param versionName
     */
    private static void sigCurrentApp(Context context, String versionName) {
        // Private: only the decline button of alertInstallUpdateDialog writes this key.
        SharedPreferences sp = context.getSharedPreferences(
                CommonData.APP_PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("cur_version", versionName);
        edit.commit();
    }

    /**
     * 获取当前应用的版本号
     * 
     * @param context
     * @return
     */
    public static String getCurrentApp(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                CommonData.APP_PREF_FILE, Context.MODE_PRIVATE);
        // Null until sigCurrentApp has run.
        String version = sp.getString("cur_version", null);
        return version;
    }

}
