/*
 * File helpers for assets and external storage. They cover a recursive copy of an asset folder to
 * disk with the result posted to a Handler; creating, reading and writing files under
 * VarUtils.SDPath; appending timestamped lines to log and error files; and loading a splash image
 * chosen by page code. Static and instance methods are mixed, and instances come from a lazily
 * created shared object. Paths are joined by plain string concatenation, so each method expects
 * its arguments with or without separators as its own code shows.
 */
package com.galnobex.sweetboox_xiaoya.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {
	private static FileUtils fileUtils = null;
	private final static String TAG = FileUtils.class.getSimpleName();

	/**
	 * Creates the shared instance on the first call and returns that same object on later calls.
	 */
	public static FileUtils getInstance() {
		if (fileUtils == null) {
			fileUtils = new FileUtils();
		}
		return fileUtils;
	}

	/**
	 * 将assets中的文件及子目录拷贝到指定目录
	 * 
	 * @param context
	 * @param ASSETS_NAME
	 *            assets中的源目录
	 * @param FileOperateUtil_PATH
	 *            目标目录
	 * @param mHandler
	 *            接收拷贝结果消息(257成功, 258失败); sub-folders are copied with null, so only the
	 *            outermost call sends one result
	 * @return whether every file was copied
	 */
	public static boolean CopyAssets(Context context, String ASSETS_NAME,
			String FileOperateUtil_PATH, Handler mHandler) {
		String fileNames[];
		try {
			// If the listing fails, the method reports 258 to the handler, when one is given, and
			// returns false without touching the disk.
			fileNames = context.getResources().getAssets().list(ASSETS_NAME); // 获取assets目录下的所有文件及目录名
		} catch (IOException ex) {
			Log.e("tag", "getAssets()出错:" + ex.getMessage());
			if (mHandler != null) {
				mHandler.sendEmptyMessage(258);
			}
			return false;
		}
		boolean copied = true;
		File mWorkingPath = new File(FileOperateUtil_PATH);
		// /建立文件夹
		if (mWorkingPath.mkdirs()) {
			creatDir(FileOperateUtil_PATH);
		}
		// mkdirs returns true only when it creates the directory. Once the directory exists this
		// call returns false, so the copy loop below runs.
		if (!mWorkingPath.mkdirs()) {
			for (int i = 0; i < fileNames.length; i++) {
				// A name counts as a file only if it contains a dot. Every other name is treated
				// as a folder and recursed into.
				boolean isDir = false;
				OutputStream myOutput = null;
				InputStream is = null;
				// 判断是文件还是文件夹
				if (fileNames[i].contains(".")) {
					try {
						isDir = false;
						String name = fileNames[i];
						File outFile = new File(mWorkingPath, name);
						// 目标文件已存在则先删除
						if (outFile.exists()) {
							// Any existing target is deleted first so the copy replaces it.
							outFile.delete();
						}
						// An empty ASSETS_NAME means the assets root, so no folder prefix goes
						// before the name.
						if (ASSETS_NAME.length() != 0) {
							is = context.getAssets().open(
									ASSETS_NAME + "/" + name);
						} else {
							is = context.getAssets().open(name);
						}

						myOutput = new FileOutputStream(outFile);
						byte[] buffer = new byte[1024];
						int length;
						while ((length = is.read(buffer)) > 0) {
							myOutput.write(buffer, 0, length);
						}
					} catch (Exception ex) {
						// A failed file only clears the copied flag. The loop goes on with the
						// remaining names, and both streams are still closed in the finally block.
						Log.e("tag", "拷贝文件出错:" + ex.getMessage());
						copied = false;
					} finally {
						if (null != is) {
							try {
								is.close();
							} catch (IOException ex) {
								ex.printStackTrace();
							}
						}
						if (null != myOutput) {
							try {
								myOutput.close();
							} catch (IOException ex) {
								ex.printStackTrace();
							}
						}
					}
				} else {
					isDir = true;
				}
				if (isDir) {
					// Target paths are built in two different ways. For example, with ASSETS_NAME
					// "" and target "/sdcard/app/", folder "img" recurses with ("img",
					// "/sdcard/app/img/"). Inside that call, folder "sub" recurses with
					// ("img/sub", "/sdcard/app/img/" + "/" + "sub"). Combining results with &=
					// makes any failure anywhere in the subtree turn the overall result false.
					if (ASSETS_NAME.length() == 0) {
						copied &= CopyAssets(context, fileNames[i],
								FileOperateUtil_PATH + fileNames[i] + "/",
								null);
					} else {
						copied &= CopyAssets(context, ASSETS_NAME + "/" + fileNames[i],
								FileOperateUtil_PATH + "/" + fileNames[i],
								null);
					}

				}
			}
			if (mHandler != null) {
				mHandler.sendEmptyMessage(copied ? 257 : 258);
			}
		}
		return copied;
	}

	/**
	 * The path is SDPath + SD_path + separator + fileName. If the file already exists,
	 * createNewFile returns false and the existing file is still returned. An IOException
	 * propagates to the caller.
	 */
	public File createFileIn(String fileName, String SD_path)
			throws IOException {
		File file = new File(VarUtils.SDPath + SD_path + File.separator + fileName);
		file.createNewFile();

		return file;
	}

	/* 获取SD卡上的文件夹对象(不会创建该文件夹) */
	public static File creatDir(String dirName) {
		// Appends a separator, so creatDir("a") names the folder SDPath + "a".
		File myfile = new File(VarUtils.SDPath + dirName + File.separator);
		return myfile;
	}

	/* 判断文件是否存在 */
	public static boolean isFileExist(String fileName, String path) {
		// No separator is inserted here, so path must end with one. For example, ("x.png",
		// "/sdcard/mes/") checks /sdcard/mes/x.png.
		File file = new File(path + fileName);
		return file.exists();
	}

	/**
	 * Returns null if the file could not be created or written; a partly written file is removed.
	 * The input stream stays open for the caller to close.
	 */
	public File write2SDFromInput(String path, String fileName,
			InputStream input) {
		// creatDir(path) and createFileIn use the same SDPath + path prefix, so the mkdirs call
		// that comes first creates the folder that will hold the new file.
		File file = null;
		OutputStream output = null;
		try {
			/* 在指定目录下创建文件并写入输入流的内容 */

			creatDir(path).mkdirs();
			// FileOutputStream truncates a file that already exists, so older content is replaced
			// rather than appended to.
			file = createFileIn(fileName, path);
			output = new FileOutputStream(file);
			byte[] buffer = new byte[4 * 1024];// 每次写入4K
			int temp;
			while ((temp = input.read(buffer)) != -1) {
				output.write(buffer, 0, temp);
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			if (file != null) {
				file.delete();
			}
			file = null;
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return file;
	}

	/**
	 * Returns null when the file is missing. Otherwise the caller owns the stream and must close
	 * it.
	 */
	public InputStream readSDcard(String path, String fileName) {
		InputStream inputStream = null;
		try {

			inputStream = new FileInputStream(VarUtils.SDPath + path + File.separator
					+ fileName);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return inputStream;
	}

	/* 读取sdcard中的文本文件 */
	public BufferedReader readSDcardText(String path, String fileName) {
		// Returns null when the file is missing. The reader decodes with the platform default
		// charset and must be closed by the caller.
		InputStream inputStream = null;
		BufferedReader bin = null;
		try {

			inputStream = new FileInputStream(VarUtils.SDPath + path + File.separator
					+ fileName);
			InputStreamReader in = new InputStreamReader(inputStream);
			bin = new BufferedReader(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bin;
	}

	// 手动保存log
	public void saveLog(String classMsg, String contentMsg) {
		// Each call opens the file in append mode, so lines accumulate across calls. The mes
		// folder must already exist, or the open fails and only an error is logged.
		try {
			Log.d(TAG, "file begin");
			// The result has the form SDPath + separator + "mes" + separator + "Log.txt". Each
			// written line looks like "yyyy-MM-dd HH:mm:ss------class------content".
			String path = VarUtils.SDPath + File.separator + CommonData.STORAGE_PATH_MES
					+ File.separator + "Log" + ".txt";
			FileOutputStream outStream = new FileOutputStream(path, true);
			OutputStreamWriter writer = new OutputStreamWriter(outStream,
					"utf-8");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			writer.write(sdf.format(new Date()) + "------" + classMsg + "------"
					+ contentMsg);
			writer.write("\n");
			writer.flush();
			writer.close();// 记得关闭
			outStream.close();
			Log.d(TAG, "file success");
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "file write error");
		}
	}

	// 保存异常
	public void saveError(String classMsg, String contentMsg) {
		// Works the same way as saveLog but appends to Error.txt.
		try {
			Log.d(TAG, "file begin");
			String path = VarUtils.SDPath + File.separator + CommonData.STORAGE_PATH_MES
					+ File.separator + "Error" + ".txt";
			FileOutputStream outStream = new FileOutputStream(path, true);
			OutputStreamWriter writer = new OutputStreamWriter(outStream,
					"utf-8");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			writer.write(sdf.format(new Date()) + "------" + classMsg + "------"
					+ contentMsg);
			writer.write("\n");
			writer.flush();
			writer.close();// 记得关闭
			outStream.close();
			Log.d(TAG, "file success");
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "file write error");
		}
	}

	// 每个页面对应的图片
	public Drawable getSplashDrawableByPage(int page) {
		Drawable resDrawable = null;
		String STORAGE_PATH_Path = "";
		// Pages 263, 264 and 265 map to the splash files of app ids 5003, 5002 and 5001. For
		// example, 265 gives the update package's STORAGE_PATH followed by "mes/5001_splash.png".
		switch (page) {
		case 263:

			STORAGE_PATH_Path = com.galnobex.sweetboox_xiaoya.update.common.CommonData.STORAGE_PATH
					+ CommonData.STORAGE_PATH_MES + "/" + CommonData.APP_ID_Weather + CommonData.APP_SPLASH_NAME;
			break;
		case 264:

			STORAGE_PATH_Path = com.galnobex.sweetboox_xiaoya.update.common.CommonData.STORAGE_PATH
					+ CommonData.STORAGE_PATH_MES + "/" + CommonData.APP_ID_Alarm + CommonData.APP_SPLASH_NAME;
			break;
		case 265:

			STORAGE_PATH_Path = com.galnobex.sweetboox_xiaoya.update.common.CommonData.STORAGE_PATH
					+ CommonData.STORAGE_PATH_MES + "/" + CommonData.APP_ID + CommonData.APP_SPLASH_NAME;
			break;

		default:
			break;
		}
		try {
			File file = new File(STORAGE_PATH_Path);

			// 如果文件存在的话
			if (file.exists()) {

				// resDrawable stays null when the file is absent or cannot be decoded.
				resDrawable = Drawable.createFromPath(file.getPath());
			}

		} catch (Exception e) {

			Log.d(TAG, "", e);
		}

		return resDrawable;
	}

}
