/*
 * Turns file names into playable sources, either asset descriptors or paths under a Video folder
 * on external storage. Both methods append to static lists and return those same lists, so
 * repeated calls keep adding entries. The nameList parameter shadows the static field of the same
 * name.
 */
package com.galnobex.sweetboox_xiaoya.common;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreateVideoURL {
	public static List<String> nameList = new ArrayList<String>();
	public static List<String> sdCardURLList = new ArrayList<String>();
	public static List<AssetFileDescriptor> assetsURLList = new ArrayList<AssetFileDescriptor>();

	public static List<AssetFileDescriptor> getAssetsURL(Context context,
			List<String> nameList) {
		AssetFileDescriptor aFD;
		// A single failed openFd ends the whole loop, but descriptors opened before it stay in the
		// returned list.
		try {
			for (String fileName : nameList) {
				aFD = context.getAssets().openFd(fileName);
				assetsURLList.add(aFD);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return assetsURLList;
	}
	public static List<String> getSDCardURL(Context context,
			List<String> nameList) {
		 try {
             for (String fileName : nameList) {
                     File sdFile = Environment.getExternalStorageDirectory();
                     sdCardURLList.add(sdFile.getAbsoluteFile()+ File.separator + "Video/" + fileName);
             }
     } catch (Exception e) {
             Log.e("tag", "我的程序捕获到异常了:" + e.getMessage());
             e.printStackTrace();
     }
		return sdCardURLList;
	}
}
