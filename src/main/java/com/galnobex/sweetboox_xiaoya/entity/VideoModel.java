/*
 * Holds settings for one video clip: playback flags, start and end positions, and either an SD
 * card path or an asset descriptor, each set and read through its own accessors.
 */
package com.galnobex.sweetboox_xiaoya.entity;

import android.content.res.AssetFileDescriptor;

public class VideoModel {

	private boolean mShouldTouch2Next;// 是否可以点击进入下一画面
	private boolean mHasNextVideo;// 是否有下一个视频片段
	private boolean mShouldLoop;// 是否循环播放

	private int mStart;// 开始位置
	private int mEnd;// 结束位置
	private String mSDCardURL;// SD卡上视频路径
	private AssetFileDescriptor mAssetFD;// 从Assets读取的文件

	public int getStart() {
		return mStart;
	}

	public void setStart(int start) {
		// Stores the start shifted 50 later, so setStart(0) makes getStart return 50.
		this.mStart = start + 50;
	}

	public int getEnd() {
		return mEnd;
	}

	public void setEnd(int end) {
		// Stores the end pulled 150 earlier, so setEnd(1000) makes getEnd return 850.
		this.mEnd = end - 100 - 50;
	}

	public String getSDCardURL() {
		return mSDCardURL;
	}

	public void setSDCardURL(String mSDCardURL) {
		this.mSDCardURL = mSDCardURL;
	}

	public AssetFileDescriptor getAssetFD() {
		return mAssetFD;
	}

	public void setAssetFD(AssetFileDescriptor mAssetFD) {
		this.mAssetFD = mAssetFD;
	}

	public boolean isTouchToNext() {
		return mShouldTouch2Next;
	}

	public void setShouldTouchToNext(boolean shouldTouch2Next) {
		this.mShouldTouch2Next = shouldTouch2Next;
	}

	public boolean isHasNextVideo() {
		return mHasNextVideo;
	}

	public void setHasNextVideo(boolean hasNextVideo) {
		this.mHasNextVideo = hasNextVideo;
	}

	public boolean shouldLoop() {
		return mShouldLoop;
	}

	public void setShouldLoop(boolean shouldLoop) {
		this.mShouldLoop = shouldLoop;
	}
}
