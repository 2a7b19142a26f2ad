/*
 * A Dialog that keeps its context in a public field and adds a show overload whose View argument
 * is ignored.
 */
package cn.veldavio.www.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 默认 dialog
 * 
 */
public class DefaultDialog extends Dialog {
	public Context context;

	public DefaultDialog(Context context) {
		super(context);
		this.context = context;
	}

	public DefaultDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public void show(View v) {
		show();
	}

}
