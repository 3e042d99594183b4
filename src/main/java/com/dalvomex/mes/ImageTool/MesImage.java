/*
 * Shows an image fetched from a URL in an ImageView without blocking the caller. Each
 * setImageViewUrl call starts a new thread running DownloadThread, whose constructor records its
 * URL in currentUrl. The worker fetches the bytes through FetchManager and posts the result back
 * to the view's thread. There the bitmap is applied only if its URL still equals currentUrl, so
 * when calls overlap the latest one wins.
 */
package com.dalvomex.mes.ImageTool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.dalvomex.mes.ImageTool.http.FetchManager;

/**
 * 描述：图片下载控件
 * 
 *
 */
public class MesImage extends ImageView {
	
	/**
	 * Only checked for null before a fetch; the three-argument setImageViewUrl replaces it.
	 */
	public Context context = null;
	public AnimationDrawable animation = null;
	/** The URL of the latest download started; an earlier one that finishes later is not shown. */
	private String currentUrl = null;

	public MesImage(Context context) {
		super(context);
		this.context = context;
	}

	public MesImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public MesImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * 异步方式的获取到url中的图片并设置到当前控件上
	 * 
	 * @param imageurl
	 */
	public void setImageViewUrl(String imageurl) {

		if (imageurl == null || "".equals(imageurl)) {
			return;
		}
		new Thread(new DownloadThread(imageurl.trim())).start();
	}
	
	/**
	 * 异步方式的获取到url中的图片并设置到当前控件上
	 * 
	 * @param imageurl 
	 * @param id
	 */
	public void setImageViewUrl(String imageurl,int id) {
		// The placeholder resource shows at once, even for an empty URL, and stays until a
		// download succeeds.
		setImageResource(id);
		if (imageurl == null || "".equals(imageurl)) {
			return;
		}
		new Thread(new DownloadThread(imageurl.trim())).start();
	}
 
	/**
	 * 异步方式的获取到url中的图片并设置到当前控件上
	 * 
	 * @param imageurl
	 * @param id
	 * @param context
	 */
	public void setImageViewUrl(String imageurl, int id, Context context) {
		this.context = context;
		if (imageurl == null || "".equals(imageurl)) {
			return;
		}
		try {
			new Thread(new DownloadThread(imageurl.trim())).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class DownloadThread implements Runnable {
		byte[] imageBytes = null;
		String url = null;

		public DownloadThread(String url) {
			this.url = url;
			// Set on the calling thread before the worker starts, so the most recent call always
			// owns currentUrl.
			currentUrl = url;
		}

		@Override
		public void run() {
			// Anything of six characters or fewer, such as "abcdef", is skipped; seven or more go
			// on to fetch.
			if (url == null || url.length() <= 6) {
				return;
			}
			try {
				if (context != null) {
					imageBytes = FetchManager.getImage(url.trim());
					// View methods must run on the UI thread, so the result is handed back through
					// post.
					post(new Runnable() {
						
						@Override
						public void run() {
							// A null or empty result only logs; the current image stays, as it does
							// when a later URL was set meanwhile.
							if(null == imageBytes || 0 == imageBytes.length){
								Log.d("fail", " RemoteImageView onPostExecute failed to get image from url :" + url);
							}else if(url.equals(currentUrl)){
								// decodeByteArray gives null for bytes it can't decode, and
								// setImageBitmap(null) then clears the image.
								Bitmap b = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
								setImageBitmap(b);
								Log.d("D", " RemoteImageView onPostExecute    succeed  get image from url :" + url);
								imageBytes = null;
							}
						}
					});
			
				} else {
					Log.d("D", " RemoteImageView onPostExecute failed to get image context is null ");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
