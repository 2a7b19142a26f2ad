/*
 * Downloads an image over HTTP on a background thread and decodes it into a Bitmap. When
 * mHttpRequest.SDcardCanUse is true, the image is also written as a PNG under mPath. onPostExecute
 * hands the result, which may be null, to the IImageDownloader callback on the UI thread.
 */
package cn.veldavio.www.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import cn.veldavio.www.service.mHttpRequest;
import cn.veldavio.www.service.mTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadImageTask extends AsyncTask<String, Void, Bitmap>{

		private String mUrl;
		private String mPath;
		private Context mContext;
		private IImageDownloader imageDownloader;


		public DownloadImageTask(Context ctx, String imgUrl,String imgPath, IImageDownloader imageDownload){
			this.mContext = ctx;
			mUrl = imgUrl;
			this.mPath = imgPath;
			this.imageDownloader = imageDownload;
		}

		
		@Override
		protected Bitmap doInBackground(String... params) {
			// The first execute() argument, if one is given, replaces the URL passed to the
			// constructor. For example, execute() with no arguments keeps imgUrl.
			if(params != null && params.length > 0){
				mUrl = params[0];
			}
			Bitmap bitmap = null;
			URL myURL = null;
			try {
				myURL = new URL(mUrl);
			}catch (MalformedURLException e1) {
				mTools.toastUtil(mContext,"图片地址异常");
				return null;
			}
			try {
				HttpURLConnection conn = (HttpURLConnection) myURL.openConnection();
				conn.setConnectTimeout(30*1000);  
	            conn.setReadTimeout(30*1000);
	            conn.connect();
	            InputStream in = conn.getInputStream();
				if (in == null) {
					return null;
				}
				bitmap = BitmapFactory.decodeStream(in);
				if (mHttpRequest.SDcardCanUse) {
					// The name keeps its leading slash, because substring starts at
					// lastIndexOf("/"). A URL ending in "/a.png" gives "/a.png", so mPath is
					// joined to it with no separator added.
					String imgName = mUrl.substring(mUrl.lastIndexOf("/"), mUrl.length());
					File f = new File(mPath + imgName);
					f.createNewFile();
					saveBitmapToFile(bitmap, f);
				}
				if (in != null) {
					in.close();
				}
			} catch(Exception e){
				bitmap = null;
			}
			return bitmap;
		}
		@Override
		protected void onPostExecute(Bitmap result) {
			
			super.onPostExecute(result);
			// The callback is optional, and a null result is passed to it unchanged.
			if(imageDownloader != null){
				imageDownloader.downloadComplete(result);
			}
		}
		private void saveBitmapToFile(Bitmap bm, File file) {
			if (bm != null && file != null) {
				try {
					FileOutputStream fos = new FileOutputStream(file);
					// PNG is lossless, so the quality argument 0 has no effect on the output.
					bm.compress(Bitmap.CompressFormat.PNG, 0, fos);
					if (fos != null) {
						fos.close();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
