/*
 * Runs a caller's IWaitting callbacks around background work. On the UI thread it calls
 * doPreUISomething and shows the optional dialog, then runs doWaitting on a background thread.
 * Afterwards, back on the UI thread, it calls doPostUISomething and cancels the dialog.
 */
package cn.veldavio.www.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * 异步加载
 */
public class WaitAsyncTask extends AsyncTask {

    ProgressDialog dia;
    /**
     * A value of -1 means no progress dialog; any other value makes the constructor create one,
     * which onPreExecute shows and onPostExecute cancels.
     */
    private int dialogType = -1;
    private IWaitting iwait;

    public WaitAsyncTask(Context context, int proType, IWaitting wait,
                         String title, String message) {
        dialogType = proType;
        this.iwait = wait;
        if (dialogType != -1) {
            dia = createReadDialog(context, title, message);
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        iwait.doWaitting();
        return null;
    }

    @Override
    protected void onProgressUpdate(Object... values) {
    }

    @Override
    protected void onPostExecute(Object result) {
        iwait.doPostUISomething();
        if (dialogType != -1)
            dia.cancel();
    }

    @Override
    protected void onPreExecute() {
        iwait.doPreUISomething();
        if (dialogType != -1)
            dia.show();
    }

    /**
     * 创建 对话框
     *
     * @param context 上下文
     * @return ProgressDialog
     */
    public static ProgressDialog createReadDialog(Context context,
                                                  String title, String message) {
        ProgressDialog processDia = new ProgressDialog(context);
        processDia.setTitle(title);
        processDia.setMessage(message);
        processDia.setIndeterminate(false);
        // The user can dismiss the dialog with back, which hides it but leaves the task running.
        processDia.setCancelable(true);
        return processDia;
    }

    public interface IWaitting {

        public void doWaitting();

        public void doPreUISomething();

        public void doPostUISomething();
    }
}
