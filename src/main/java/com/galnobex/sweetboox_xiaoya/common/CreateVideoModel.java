/*
 * Builds the ordered segment list for the first game from a single asset, mes/game1.mes. Every
 * entry shares one AssetFileDescriptor and differs only in its start/end window and its loop and
 * next-video flags. If the asset cannot be opened, the method returns null rather than an empty
 * list, so callers must check for it.
 */
package com.galnobex.sweetboox_xiaoya.common;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.util.Log;

import com.galnobex.sweetboox_xiaoya.entity.VideoModel;

import java.util.ArrayList;
import java.util.List;

public class CreateVideoModel {
	private static final String TAG = CreateVideoModel.class.getSimpleName();

	public static List<VideoModel> getPlay1ModelList(Context context) {
		List<VideoModel> data = new ArrayList<VideoModel>();

		AssetFileDescriptor fd = null;
		try {
			// openFd works only for assets stored uncompressed in the APK. Any failure is logged
			// and ends the method with null before any entry is built.
			fd = context.getAssets().openFd("mes/game1.mes");
		} catch (Exception e) {
			Log.e(TAG, "getMainVModelList e == " + e.toString());
			e.printStackTrace();

			return null;
		}

		// Each entry marks a window of the same file between start and end. Indexes 0 and 1 are
		// flagged as having a next video, while index 2 clears that flag and loops instead.
		VideoModel vModel = new VideoModel();
		vModel.setAssetFD(fd);
		vModel.setShouldLoop(false);
		vModel.setHasNextVideo(true);
		vModel.setShouldTouchToNext(false);
		vModel.setStart(40);
		vModel.setEnd(4200);
		data.add(vModel);

		VideoModel vModel1 = new VideoModel();
		vModel1.setAssetFD(fd);
		vModel1.setShouldLoop(false);
		vModel1.setHasNextVideo(true);
		vModel1.setShouldTouchToNext(false);
		vModel1.setStart(5480);
		vModel1.setEnd(8680);
		data.add(vModel1);

		VideoModel vModel2 = new VideoModel();
		vModel2.setAssetFD(fd);
		vModel2.setShouldLoop(true);
		vModel2.setHasNextVideo(false);
		vModel2.setShouldTouchToNext(false);
		// Entries are not listed in time order: indexes 3 to 5 span 25360 to 30640, while indexes
		// 6 to 9 come back to the earlier range from 12160 to 24120.
		vModel2.setStart(9960);
		vModel2.setEnd(10880);
		data.add(vModel2);

		VideoModel vModel3 = new VideoModel();
		vModel3.setAssetFD(fd);
		vModel3.setShouldLoop(false);
		vModel3.setHasNextVideo(true);
		vModel3.setShouldTouchToNext(false);
		vModel3.setStart(25360);
		vModel3.setEnd(26320);
		data.add(vModel3);

		VideoModel vModel4 = new VideoModel();
		vModel4.setAssetFD(fd);
		vModel4.setShouldLoop(false);
		vModel4.setHasNextVideo(true);
		vModel4.setShouldTouchToNext(false);
		vModel4.setStart(27600);
		vModel4.setEnd(28480);
		data.add(vModel4);

		VideoModel vModel5 = new VideoModel();
		vModel5.setAssetFD(fd);
		vModel5.setShouldLoop(false);
		vModel5.setHasNextVideo(true);
		vModel5.setShouldTouchToNext(false);
		vModel5.setStart(29760);
		vModel5.setEnd(30640);
		data.add(vModel5);

		VideoModel vModel6 = new VideoModel();
		vModel6.setAssetFD(fd);
		vModel6.setShouldLoop(false);
		vModel6.setHasNextVideo(false);
		vModel6.setShouldTouchToNext(false);
		// Like index 2, indexes 6 to 9 clear hasNextVideo, but unlike it they do not loop.
		vModel6.setStart(12160);
		vModel6.setEnd(14640);
		data.add(vModel6);

		VideoModel vModel7 = new VideoModel();
		vModel7.setAssetFD(fd);
		vModel7.setShouldLoop(false);
		vModel7.setHasNextVideo(false);
		vModel7.setShouldTouchToNext(false);
		vModel7.setStart(15880);
		vModel7.setEnd(18560);
		data.add(vModel7);

		VideoModel vModel8 = new VideoModel();
		vModel8.setAssetFD(fd);
		vModel8.setShouldLoop(false);
		vModel8.setHasNextVideo(false);
		vModel8.setShouldTouchToNext(false);
		vModel8.setStart(19840);
		vModel8.setEnd(21440);
		data.add(vModel8);

		VideoModel vModel9 = new VideoModel();
		vModel9.setAssetFD(fd);
		vModel9.setShouldLoop(false);
		vModel9.setHasNextVideo(false);
		vModel9.setShouldTouchToNext(false);
		vModel9.setStart(22680);
		vModel9.setEnd(24120);
		data.add(vModel9);

		return data;
	}
}
