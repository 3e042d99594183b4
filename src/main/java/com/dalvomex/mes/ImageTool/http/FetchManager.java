/*
 * Resolves image bytes for a URI, preferring a copy cached on external storage and falling back to
 * an HTTP GET whose non-empty result is written back to the cache. The cache file name is the MD5
 * hex of the URI's bytes, and SDCardUtils turns that name into a path. Cache readers delete an
 * entry that reads back empty or fails to decode, so the next request fetches it again.
 */
package com.dalvomex.mes.ImageTool.http;

import android.graphics.Bitmap;

import com.dalvomex.mes.ImageTool.utils.MD5;
import com.dalvomex.mes.ImageTool.utils.SDCardUtils;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 从网络或者sd卡中获取图片数据
 */
public class FetchManager {

	/**
	 * 获取图片数据
	 * 
	 * @param imageuri
	 *            URI地址
	 * @return
	 */
	public static byte[] getImage(String imageuri) {
		byte[] imgData = null;
		if (imageuri == null) {
			return null;
		}
		if (SDCardUtils.hasSDCard()) {
			// The same URI always yields the same file name, so a repeated request finds the
			// earlier download.
			String fileName = MD5.toMd5(imageuri.getBytes());
			if (SDCardUtils.checkFileExits(fileName)) { // SDCard中存在此图片
				imgData = SDCardUtils.getFile(fileName); // 从本地获取图片
				if (imgData == null || imgData.length == 0) {
					SDCardUtils.delete(fileName);
				}
			}
			// Reached on a cache miss and after an empty cached file was deleted; only non-empty
			// downloads are saved, so a failed fetch leaves no entry.
			if (imgData == null || imgData.length == 0) {
				imgData = getImageFromNet(imageuri); // 从网络获取图片
				if (imgData != null && imgData.length != 0) {
					SDCardUtils.saveFile(fileName, imgData);
				}
			}
		} else { // 没有SDCard
			// Without mounted storage every call goes to the network and nothing is cached.
			imgData = getImageFromNet(imageuri);
		}
		return imgData;
	}

	/**
	 * Cache-only lookup that returns null on a miss; a null hashKey throws NullPointerException.
	 */
	public static byte[] getImageFromSDCard(String hashKey){
		String fileName = MD5.toMd5(hashKey.getBytes());
		byte[] imgData = null;
		if(SDCardUtils.checkFileExits(fileName)){
			imgData = SDCardUtils.getFile(fileName);
			if(imgData == null||imgData.length == 0){
				SDCardUtils.delete(fileName);
			}
		}
		return imgData;
	}
	
	/**
	 * An entry that fails to decode is deleted, so it is not returned again.
	 */
	public static Bitmap getBitmapFromSDCard(String hashKey){
		Bitmap bm = null;
		String fileName = MD5.toMd5(hashKey.getBytes());
		if(SDCardUtils.checkFileExits(fileName)){
			bm = SDCardUtils.getBitmap(fileName);
			if(bm == null){
				SDCardUtils.delete(fileName);
			}
		}		
		return bm;
	}
	
	/**
	 * 从网络中获取图片
	 * 
	 */
	private static byte[] getImageFromNet(String uri) {
		byte[] imgData = null;
		HttpGet getMethod = null;
		HttpClient httpclient = null;
		try {
			httpclient = new DefaultHttpClient();
			URI muri = new URI(uri);
			// The URI is rebuilt from scheme, host, port, path and query; only a fragment of the
			// input is dropped.
			URI newURI = URIUtils.createURI(muri.getScheme(), muri.getHost(),
					muri.getPort(), muri.getPath(),
					muri.getRawQuery(), null);
			getMethod = new HttpGet(newURI);
			HttpResponse response = httpclient.execute(getMethod);
			int status = response.getStatusLine().getStatusCode();
			// Any status other than 200 aborts the request and returns null.
			if (status == 200) {
				imgData = EntityUtils.toByteArray(response.getEntity());
			} else { // e.g. HTTP 404
				getMethod.abort();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// A new client is built per call, so its connection manager is shut down each time.
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		return imgData;
	}
	
	
}
