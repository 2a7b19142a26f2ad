/*
 * Loading dialog that shows itself as soon as it is constructed and cannot be dismissed by
 * touching outside it. Every constructor uses R.layout.dialog_view. Only the three-argument
 * constructor writes a hint string into that layout's TextView before the dialog is shown.
 */
package cn.veldavio.www.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.veldavio.www.R;

public class BaseDialog extends Dialog {
    /**
     * Assigned only by the hint variant of setDialog; with the other two constructors it stays
     * null.
     */
    private TextView jiazai_tv;

    public BaseDialog(Context context)
    {
        super(context);
        setDialog(context);
    }

    public BaseDialog(Context context, int theme)
    {
        super(context, theme);
        setDialog(context);
    }

    public BaseDialog(android.content.Context context, int theme, String hint)
    {
        super(context, theme);
        setDialog(context, hint);
    }

    public void setDialog(Context context)
    {
        setContentView(R.layout.dialog_view);
        setCanceledOnTouchOutside(false); // 不允许用户点击任何地方中断屏幕
        show();
    }

    /**
     * Inflating the layout first gives access to bd_tv, so the hint is already set when the view
     * becomes the content view.
     */
    public void setDialog(android.content.Context context, String hint)
    {
        //获取layoutinflater
        View view_layout = LayoutInflater.from(context).inflate(R.layout.dialog_view, null);
        //从view_layout layout视图中获取TextView
        //给TextView控件赋值
        jiazai_tv = (TextView) view_layout.findViewById(R.id.bd_tv);
        jiazai_tv.setText(hint);
        //给dialog设置自定义视图
        setContentView(view_layout);
        setCanceledOnTouchOutside(false); // 不允许用户点击任何地方中断屏幕
        show();

    }
}
