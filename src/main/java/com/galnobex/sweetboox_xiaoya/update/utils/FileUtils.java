/*
 * File helpers rooted at CommonData.STORAGE_PATH on external storage. write2SDFromInput creates
 * the mes folder, creates the target file inside it and copies an input stream into it. The
 * existence checks come in pairs: one form joins a relative path onto STORAGE_PATH, the other
 * takes the path as given.
 */
package com.galnobex.sweetboox_xiaoya.update.utils;

import android.util.Log;

import com.galnobex.sweetboox_xiaoya.update.common.CommonData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	private static final String TAG = FileUtils.class.getSimpleName();

	public static File createFileInSDCard(String fileName, String dir) {
		File file = new File(CommonData.STORAGE_PATH + dir + File.separator + fileName);
		try {
			// createNewFile returns false without error when the file already exists, so an
			// existing file is returned and later overwritten. Null comes back only if creation
			// throws, for example when the folder is missing.
			file.createNewFile();
		} catch (Exception e) {
			e.printStackTrace();
			file = null;
		}
		return file;
	}

	public static File createSDDir(String dir) {
		File dirFile = new File(CommonData.STORAGE_PATH + dir);
		Log.d(TAG, "dir:" + CommonData.STORAGE_PATH + dir);
		// mkdir creates one level only and its result is ignored, so the returned File may not
		// exist when a parent folder is missing.
		dirFile.mkdir();
		return dirFile;
	}

	public static boolean isFileExist(String fileName, String path) {
		File file = new File(CommonData.STORAGE_PATH + path + File.separator + fileName);
		return file.exists();
	}

	public static boolean isFileExist(String path) {
		File file = new File(path);
		return file.exists();
	}

	/**
	 * Relative form: true only if STORAGE_PATH + path names a directory. isContentsExists takes a
	 * full path instead.
	 */
	public static boolean isContentsExist(String path) {

		File file = new File(CommonData.STORAGE_PATH + path + File.separator);

		return file.isDirectory();
	}

	public static boolean isContentsExists(String path) {

		File file = new File(path);
		return file.isDirectory();
	}

	/**
	 * Reads input to its end in 4 KB chunks. The input stream is never closed here, so closing it
	 * is left to the caller.
	 */
	public static File write2SDFromInput(String fileName, InputStream input) {
		File file = null;
		OutputStream output = null;
		try {
			createSDDir(CommonData.STORAGE_PATH_MES);
			file = createFileInSDCard(fileName, CommonData.STORAGE_PATH_MES);
			output = new FileOutputStream(file);
			byte buffer[] = new byte[4 * 1024];
			int temp;
			while ((temp = input.read(buffer)) != -1) {
				output.write(buffer, 0, temp);
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// A partly written or missing file is no download: it is removed and null returned.
			if (file != null) {
				file.delete();
			}
			file = null;
		} finally {
			try {
				// If opening the output stream failed, output is still null and this close throws;
				// the catch below absorbs that so the method still returns.
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}

}
