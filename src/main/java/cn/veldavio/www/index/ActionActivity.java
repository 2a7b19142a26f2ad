/*
 * Shows two promotional images on the feature page, starting with bundled defaults and replacing
 * them with network images when possible. With a connection, onCreate first tries the SD card
 * cache through getPicture. When both cached images exist and every stored update time matches the
 * one in mTools.map_drawable_top, the cached bitmaps are shown; otherwise loadPicture downloads
 * fresh copies. The shared drawable list carries bitmaps between these steps, and each loader
 * clears it before filling it.
 */
package cn.veldavio.www.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.veldavio.www.R;
import cn.veldavio.www.service.mHttpRequest;
import cn.veldavio.www.service.mTools;
import cn.veldavio.www.util.DownloadImageTask;
import cn.veldavio.www.util.IImageDownloader;
import cn.veldavio.www.widget.Custom_Title_RelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 子页面功能介绍Activity
 */
public class ActionActivity extends Activity {
    private Custom_Title_RelativeLayout title_layout;
    private ImageView image1;
    private ImageView image2;
    /**
     * Set when any cached image's recorded update time differs from the current one, which forces
     * a re-download.
     */
    private boolean boo = false;
    /**
     * Bitmaps collected by getPicture or loadPicture; the two image views are set only once it
     * holds exactly two entries.
     */
    private List<Bitmap> drawable = new ArrayList<Bitmap>();

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action);
        title_layout = (Custom_Title_RelativeLayout) findViewById(R.id.action_title);
        title_layout.setTitle_tv("小资理财");
        title_layout.setVisibility(View.VISIBLE);
        //默认图片
        image1 = (ImageView) findViewById(R.id.actionpicture1);
        image2 = (ImageView) findViewById(R.id.actionpicture2);
        image1.setImageDrawable(getResources().getDrawable(R.drawable.action1));
        image2.setImageDrawable(getResources().getDrawable(R.drawable.action2));
        //判断网络是否可用
        if (mTools.isNetworkConnected(ActionActivity.this)) {
            //获取SDcard是否可用
            if (mHttpRequest.SDcardCanUse) {
                //获取图片
                getPicture();
            }
            //检测图片是否需要更新
            if (drawable.size() == 2) {
                for (int i = 0; i < mHttpRequest.actionName.length; i++) {
                    // Cache keys drop every slash, so a name such as "/a.png" is looked up as
                    // "a.png".
                    String name = mHttpRequest.actionName[i].replace("/", "");
                    String uptime = mTools.map_drawable_top.get(name);
                    // One mismatch is enough to refresh both images; the loop keeps running, but
                    // the outcome is already fixed.
                    if (!uptime.equals(mTools.readData(name))) {
                        boo = true;
                    }
                }
                if (boo) {
                    loadPicture();
                } else {
                    image1.setImageBitmap(drawable.get(0));
                    image2.setImageBitmap(drawable.get(1));
                }
                // Returning here skips the download below, which runs only when the cache did not
                // yield two bitmaps.
                return;
            }
            loadPicture();
        } else {
            mTools.toastUtil(ActionActivity.this, "当前没有可用网络！");
        }
    }

    public void loadPicture() {
        drawable.clear();
        for (int i = 0; i < mHttpRequest.actionpicture.length; i++) {
            // Keeps the text after the last slash as the cache key, e.g. ".../img/a.png" gives
            // "a.png"; the update time for that key is saved once the download succeeds.
            final String filename = mHttpRequest.actionpicture[i].substring(mHttpRequest.actionpicture[i].lastIndexOf("/") + 1, mHttpRequest.actionpicture[i].length());
            DownloadImageTask download = new DownloadImageTask(ActionActivity.this, mHttpRequest.actionpicture[i], mHttpRequest.loadPath, new IImageDownloader() {
                @Override
                public void downloadComplete(Bitmap bm) {
                    if (bm != null) {
                        mTools.writeData(filename, mTools.map_drawable_top.get(filename));
                        // Bitmaps are appended in the order the downloads finish, not in the order
                        // of the URL array.
                        drawable.add(bm);
                    }
                    // Checked in every callback, so the views are updated by whichever completion
                    // brings the list to two; a null bitmap leaves the count short and the
                    // defaults stay.
                    if (drawable.size() == 2) {
                        image1.setImageBitmap(drawable.get(0));
                        image2.setImageBitmap(drawable.get(1));
                    }
                }
            });
            download.execute();
        }
    }

    //从缓存中获取图片
    public boolean getPicture() {
        drawable.clear();
        for (int i = 0; i < mHttpRequest.actionName.length; i++) {
            File file = new File(mHttpRequest.loadPath + mHttpRequest.actionName[i]);
            // Stops at the first missing file and may leave earlier bitmaps in the list; the size
            // check in onCreate then falls through to a download.
            if (!file.exists()) {
                return false;
            }
            // A file that exists but cannot be decoded is skipped, which also keeps the count
            // below two.
            if (mTools.imageFormSDK("file://" + mHttpRequest.loadPath + mHttpRequest.actionName[i]) != null) {
                Bitmap bm = mTools.imageFormSDK("file://" + mHttpRequest.loadPath + mHttpRequest.actionName[i]);
                drawable.add(bm);
            }
        }
        return true;
    }
}
