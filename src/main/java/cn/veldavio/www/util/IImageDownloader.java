/*
 * Callback that receives the Bitmap from an image download, or null if the download failed.
 */
package cn.veldavio.www.util;

import android.graphics.Bitmap;

public interface IImageDownloader {
		public void downloadComplete(Bitmap bitmap);
	}
