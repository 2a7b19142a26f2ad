package cn.veldavio.www.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/*
 * 跑马灯文字：不取得焦点也滚动
 */
public class MarqueeText extends TextView {

	public MarqueeText(Context context) {
		super(context);
	}

	public MarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
