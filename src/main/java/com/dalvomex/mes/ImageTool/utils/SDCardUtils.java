/*
 * Stores cache files under a root directory on external storage, in two levels of subdirectories
 * picked from the low bits of the key's hashCode. Each method first checks that storage is
 * mounted, and otherwise returns false or null or does nothing. Writers create the root and a
 * .nomedia marker, write the file, then record the time in memory and through MLSInstance's image
 * cache DB; delete removes both the file and the DB record.
 */
package com.dalvomex.mes.ImageTool.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.dalvomex.mes.ImageTool.MLSInstance;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class SDCardUtils {

	/** 缓存的根目录 */
	private static final String SDCARD_DIR = Environment
			.getExternalStorageDirectory().getPath() + "/meilishuo/";

	/** 系统缓存设置 */
	private static final String NOMEID_FILE = SDCARD_DIR + ".nomedia";

	/**
	 * Write times in milliseconds per key, added only after a successful save.
	 */
	private static HashMap<String, Long> mTimeStamps = new HashMap<String, Long>();

	public static boolean hasSDCard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static boolean hasDIR() {
		File dir = new File(SDCARD_DIR);
		return dir.exists();
	}

	public static boolean hasNoMedia() {
		File file = new File(NOMEID_FILE);
		return file.exists();
	}

	// 创建缓存目录
	public static void createCacheDir() {
		if (!hasDIR()) {
			File file = new File(SDCARD_DIR);
			// mkdir makes only the root; the hash subdirectories come from mkdirs in the save
			// methods.
			file.mkdir();
		}

		// An empty .nomedia file keeps the media scanner out of the cache.
		if (!hasNoMedia()) {
			File file = new File(NOMEID_FILE);
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 判断缓存中是否存在该值
	 */
	public static boolean checkFileExits(String keyName) {
		if (hasSDCard()) {
			// The path is root/key1/key2/keyName; every method derives it the same way, so they
			// must stay in step.
			int key1 = getFileNameKey(keyName, true);
			int key2 = getFileNameKey(keyName, false);
			File file = new File(SDCARD_DIR + key1 + "/" + key2 + "/"
					+ keyName);
			if (file.exists()) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 获取缓存中的Bitmap
	 */
	public static Bitmap getBitmap(String keyName) {
		// decodeFile returns null for a missing or undecodable file, which getBitmapFromSDCard
		// treats as a bad entry.
		if (!hasSDCard() || keyName == null) {
			return null;
		}
		int key1 = getFileNameKey(keyName, true);
		int key2 = getFileNameKey(keyName, false);
		return BitmapFactory.decodeFile(SDCARD_DIR + key1 + "/" + key2 + "/"
				+ keyName);
	}

	/**
	 * 获取缓存中的数据
	 */
	public static byte[] getFile(String keyName) {
		byte[] data = null;
		if (hasSDCard()) {
			int key1 = getFileNameKey(keyName, true);
			int key2 = getFileNameKey(keyName, false);
			File file = new File(SDCARD_DIR + key1 + "/" + key2 + "/"
					+ keyName);
			if (file.exists()) {
				InputStream inStream = null;
				try {
					inStream = new FileInputStream(file);
					// The buffer is sized by available() and filled by one read call; an empty
					// file gives a zero-length array rather than null.
					data = new byte[inStream.available()];
					inStream.read(data);
				} catch (Exception e1) {
					e1.printStackTrace();
				} finally {
					if (inStream != null) {
						try {
							inStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		return data;
	}

	/**
	 * 将数据存到缓存中
	 */
	public static void saveFile(String keyName, byte[] data) {
		if (hasSDCard()) {
			createCacheDir();
			int key1 = getFileNameKey(keyName, true);
			int key2 = getFileNameKey(keyName, false);
			File file = new File(SDCARD_DIR + key1 + "/" + key2 + "/"
					+ keyName);
			OutputStream outStream = null;
			try {
				File tempFile = new File(SDCARD_DIR + key1 + "/" + key2);
				// mkdirs builds both hash levels at once; if the file already exists,
				// FileOutputStream overwrites it.
				tempFile.mkdirs();
				file.createNewFile();
				outStream = new FileOutputStream(file);
				outStream.write(data);

				mTimeStamps.put(keyName, System.currentTimeMillis());
				MLSInstance.getInstance().getImageCacheDB().updateTime(keyName);
			} catch (Exception e) {
				if (file.exists()) {
					file.delete();
				}
			} finally {
				if (outStream != null) {
					try {
						outStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 将Bitmap保存到缓存中
	 */
	public static void saveBitmap(String keyName, Bitmap bitmap) {
		if (hasSDCard()) {
			createCacheDir();
			int key1 = getFileNameKey(keyName, true);
			int key2 = getFileNameKey(keyName, false);
			File file = new File(SDCARD_DIR + key1 + "/" + key2 + "/"
					+ keyName);
			OutputStream outStream = null;
			try {
				File tempFile = new File(SDCARD_DIR + key1 + "/" + key2);
				tempFile.mkdirs();
				file.createNewFile();
				outStream = new FileOutputStream(file);
				// Stored as JPEG at quality 100, so transparency is not kept.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
				outStream.flush();
				outStream.close();

				mTimeStamps.put(keyName, System.currentTimeMillis());
				MLSInstance.getInstance().getImageCacheDB().updateTime(keyName);
			} catch (Exception e) {
				if (file.exists()) {
					file.delete();
				}
			} finally {
				if (outStream != null) {
					try {
						
						outStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 清除该缓存
	 */
	public static void delete(String keyName) {
		if (hasSDCard()) {
			int key1 = getFileNameKey(keyName, true);
			int key2 = getFileNameKey(keyName, false);
			File file = new File(SDCARD_DIR + key1 + "/" + key2 + "/"
					+ keyName);

			if (file.exists()) {
				file.delete();
			}
			// The DB record is removed even when no file existed.
			MLSInstance.getInstance().getImageCacheDB().delete(keyName);
		}
	}

	/**
	 * Returns bits 0-3 of the hash for the first level and bits 4-7 for the second, each 0 to 15.
	 * For example, hashCode 0x1A3 gives key1 3 and key2 10, so the path is root/3/10/keyName. The
	 * mask keeps negative hashes in range.
	 */
	public static int getFileNameKey(String keyName, boolean isFirstKey) {
		int hashCode = keyName.hashCode();
		return isFirstKey ? hashCode & 0xf : (hashCode >> 4) & 0xf;
	}

}
