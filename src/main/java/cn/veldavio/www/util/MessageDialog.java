/*
 * Frameless confirm/cancel dialog built from R.layout.messagedialog in the constructor. Besides a
 * title and body text, it has an input row that callers can show or hide and a separate password
 * field. Both buttons share one internal listener. If the caller has set a View.OnClickListener,
 * it receives every button click and must dismiss the dialog itself. Otherwise any button click
 * simply dismisses the dialog. The input getters return "" whenever mTools.isNull rejects the
 * field's text.
 */
package cn.veldavio.www.util;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veldavio.www.R;
import cn.veldavio.www.service.mTools;

public class MessageDialog extends Dialog
{
    public TextView mTv_title;
    public TextView mTv_content;
    public TextView mTv_et;
    public Button mBtn_confirm, mBtn_cancle;
    public View.OnClickListener onClickListener;
    public EditText et;
    public EditText pass_et;
    public LinearLayout etLayout;

    public MessageDialog(Context context)
    {
        super(context, R.style.THeme_Dialog_NoFrame);
        setContentView(R.layout.messagedialog);
        initContentView();
    }

    /**
     * Must run after setContentView, because findViewById searches the content view. If an id were
     * missing, the field would be null, and the setBackground or setOnClickListener call would
     * throw a NullPointerException.
     */
    private void initContentView()
    {
        et = (EditText) findViewById(R.id.in_xinbi);
        et.setBackground(null);
        pass_et = (EditText) findViewById(R.id.pass_et);
        mTv_et = (TextView) findViewById(R.id.msgd_text);
        etLayout = (LinearLayout) findViewById(R.id.etLayout);
        mTv_title = (TextView) findViewById(R.id.dialog_title);
        mTv_content = (TextView) findViewById(R.id.simple_dialog_content_tv);
        mBtn_confirm = (Button) findViewById(R.id.btn_dialog_sure);
        mBtn_confirm.setOnClickListener(new OnOneClickListener());
        mBtn_cancle = (Button) findViewById(R.id.btn_dialog_cancle);
        mBtn_cancle.setOnClickListener(new OnOneClickListener());

    }
    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setEtPass(int pass) { pass_et.setVisibility(pass); }
    public void setEtZhanShi(int zhanshi) { etLayout.setVisibility(zhanshi); }
    public void setEtZhanShi(int zhanshi, int weizhi) { etLayout.setVisibility(zhanshi); }

    /**
     * Masks only et; pass_et keeps the input type defined in the layout.
     */
    public void setEtpass() { et.setInputType(InputType.TYPE_CLASS_TEXT
            | InputType.TYPE_TEXT_VARIATION_PASSWORD); }
    /**
     * Data that mTools.isNull rejects leaves the current label text unchanged.
     */
    public void setmTv_et(String data) {

    	if(!mTools.isNull(data))
    	{
    		mTv_et.setText(data);
    	}
    }

    public String getPassEditText() {
        String aa = "";
        if(!mTools.isNull(pass_et.getText().toString()))
        {
            aa=pass_et.getText().toString();
        }
        return aa;
    }

    public String getEditText() {
        String aa = "";
        if(!mTools.isNull(et.getText().toString()))
        {
            aa=et.getText().toString();
        }
        return aa;
    }
    public void setTitle(String title)
    {
        // A title rejected by mTools.isNull falls back to "提示", so this overload never blanks the
        // title view.
        title = mTools.isNull(title)?"提示":title;
        mTv_title.setText(title);
    }

    /**
     * Routes the framework title call to the custom title view; the int is a string resource id.
     */
    @Override
    public void setTitle(int title)
    {
        mTv_title.setText(title);
    }

    public void setContentText(String content)
    {
        mTv_content.setText(content);
    }

    public void setContentText(int contentRes)
    {
        mTv_content.setText(contentRes);
    }


    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * Setting a listener replaces the default dismiss-on-click for both buttons; passing null
     * restores it.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener=onClickListener;
    }

    private class OnOneClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // The caller's listener can tell the two buttons apart by v's id, btn_dialog_sure or
            // btn_dialog_cancle.
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }else {
                dismiss();
            }
        }
    }
}
