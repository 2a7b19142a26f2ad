/*
 * A title bar view that inflates its own layout, with a back area, a centred title and a
 * right-hand text, and lets the hosting screen set text, visibility, text size and background.
 * Every constructor stores the context and then runs init. init wires the back area so that a
 * click first sets a result code for certain screens and then finishes the hosting Activity.
 */
package cn.veldavio.www.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veldavio.www.R;

public class Custom_Title_RelativeLayout extends RelativeLayout {

	private TextView tv_right, title_tv;
	private LinearLayout tv_back;
	private RelativeLayout title;
	private Context mContext;

	/**
	 * These fully qualified class names are compared with the hosting context's runtime class in
	 * the back-click handler. They must match exactly, so moving or renaming those classes stops
	 * the result codes from being set.
	 */
	private String exchangeFeeActivity = "cn.veldavio.www.index.Exchange_Fee_Activity";
	private String exchangeJFBActivity = "cn.veldavio.www.index.ExchangeJFBActivity";
	private String myZbActivity = "cn.veldavio.www.index.MyZbActivity";

	public Custom_Title_RelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init(context);
	}

	public Custom_Title_RelativeLayout(Context context) {
		super(context);
		this.mContext = context;
		init(context);
	}

	public Custom_Title_RelativeLayout(Context context, AttributeSet attrs,
									   int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init(context);
	}

	public void init(final Context context) {
		// Attaching to this view makes the inflated layout its child, so the findViewById calls
		// below search that layout. The back click casts context to Activity, so this view must be
		// created with an Activity as its context.
		LayoutInflater.from(context).inflate(R.layout.title_layout, this, true);
		title = ((RelativeLayout) findViewById(R.id.title_bg));
		title.setBackgroundColor(mContext.getResources().getColor(R.color.biaoti));
		tv_back = (LinearLayout) findViewById(R.id.title_left);
		title_tv = (TextView) findViewById(R.id.title_center);
		tv_right = (TextView) findViewById(R.id.title_right);
		tv_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 左侧返回时：话费兑换、集分宝兑换界面返回结果 101，我的珠币界面返回结果 100
				if (context.getClass().getName().equals(exchangeFeeActivity) || context.getClass().getName().equals(exchangeJFBActivity)){
					Intent data = new Intent();
					((Activity) context).setResult(101, data);
				}else if (context.getClass().getName().equals(myZbActivity)){
					Intent data = new Intent();
					((Activity) context).setResult(100, data);
				}
				((Activity) context).finish();
			}
		});
	}

	/**
	 * Takes a visibility constant such as View.GONE, not text; any int argument resolves to this
	 * overload rather than the CharSequence one.
	 */
	public void setRight_tv(int conte) {
		tv_right.setVisibility(conte);
	}

	public void setRight_tv(CharSequence conte) {
		tv_right.setText(conte);
	}

	public void setTitle_tv(CharSequence conte) {
		title_tv.setText(conte);
	}

	/**
	 * The value is read as scaled pixels, so 18 gives 18sp whatever the screen density.
	 */
	public void setTitle_size(int conte) {
		title_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, conte);
	}

	public void setImg_back(int conte) {
		tv_back.setVisibility(conte);
	}


	public void setBackGroupColor(int conte) {
		title.setBackgroundColor(conte);
	}

	public void setBackGroupDrawable(int conte) {
		title.setBackgroundResource(conte);
	}

}
