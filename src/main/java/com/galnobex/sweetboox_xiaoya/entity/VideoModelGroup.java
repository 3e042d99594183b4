/*
 * Acts as one VideoModel backed by several clips, forwarding each getter to the clip at index
 * mSelector modulo the clip count.
 */
package com.galnobex.sweetboox_xiaoya.entity;

import android.content.res.AssetFileDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Inherited setters still write the group's own fields, but every overridden getter reads only the
 * chosen clip.
 */
public class VideoModelGroup extends VideoModel {

	/**
	 * Needs at least one clip before any getter runs; an empty list makes the modulo divide by
	 * zero.
	 */
	private List<VideoModel> mList = new ArrayList<VideoModel>();
	private int mSelector = 0;// 当前选用的视频片段，取 mSelector % 片段数
	
	public void setSelctor(int selector){
		// Selector 5 with 3 clips picks index 2; a negative selector gives a negative index and
		// fails on the next getter.
		mSelector = selector;
	}
	public int getSelector(){
		return mSelector;
	}

	public void addVideoModel(VideoModel vModel) {
		mList.add(vModel);
	}

	public int getStart() {

		return mList.get(mSelector % mList.size()).getStart();
	}

	public int getEnd() {
		return mList.get(mSelector % mList.size()).getEnd();
	}

	public String getSDCardURL() {
		return mList.get(mSelector % mList.size()).getSDCardURL();
	}

	public AssetFileDescriptor getAssetFD() {

		return mList.get(mSelector % mList.size()).getAssetFD();
	}

	public boolean isTouchToNext() {

		return mList.get(mSelector % mList.size()).isTouchToNext();
	}

	public boolean isHasNextVideo() {
		return mList.get(mSelector % mList.size()).isHasNextVideo();
	}

	public boolean shouldLoop() {

		return mList.get(mSelector % mList.size()).shouldLoop();
	}
}
