package cn.veldavio.www.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.veldavio.www.MainActivity;
import cn.veldavio.www.R;
import cn.veldavio.www.WebActivity;
import cn.veldavio.www.index.ActionActivity;
import cn.veldavio.www.login.ForgetPasswordActivity;
import cn.veldavio.www.service.mHttpRequest;
import cn.veldavio.www.service.mTools;

/*
 * 更多
 */
public class moreFragment extends Fragment implements View.OnClickListener {
	private static final int[] ITEMS = { R.id.more_message, R.id.more_invitecode, R.id.more_bank, R.id.more_password,
			R.id.more_paypwd, R.id.more_resetpay, R.id.more_action, R.id.more_about, R.id.more_chanpin };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.morefragment, null);
		for (int id : ITEMS) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.more_chanpin:// 小贷产品页
			MainActivity.viewPager.setCurrentItem(4);
			return;
		case R.id.more_message:
			intent = new Intent(getActivity(), MessageCenterActivity.class);
			break;
		case R.id.more_action:
			intent = new Intent(getActivity(), ActionActivity.class);
			break;
		case R.id.more_about:
			intent = new Intent(getActivity(), AboutXiaoziActivity.class);
			break;
		default:
			// 以下需要登录
			if (!mTools.isLogin(getActivity())) {
				return;
			}
			if (v.getId() == R.id.more_invitecode) {
				intent = new Intent(getActivity(), Check_InviteCode_Activity.class);
			} else if (v.getId() == R.id.more_bank) {
				intent = new Intent(getActivity(), MoreBankActivity.class);
			} else if (v.getId() == R.id.more_password) {
				intent = new Intent(getActivity(), ForgetPasswordActivity.class);
				intent.putExtra("type", "2");
				intent.putExtra("phone", mTools.getUserInfo("user_phone"));
				intent.putExtra("SMS_type", "66");
			} else {
				intent = new Intent(getActivity(), WebActivity.class);
				intent.putExtra("url", v.getId() == R.id.more_paypwd ? mHttpRequest.upsecret : mHttpRequest.chongzhimima);
			}
			break;
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
