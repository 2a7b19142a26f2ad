package cn.veldavio.www.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class Custom_ViewPager extends ViewPager {

	public Custom_ViewPager(Context context) {
		super(context);
	}

	public Custom_ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
