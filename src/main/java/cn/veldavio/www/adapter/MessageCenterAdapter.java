/*
 * Lists ActionObject messages in message_item rows. Each row has the message text and a line
 * combining a running number with the item's time. Rows are inflated once and their two TextViews
 * are cached in a Message holder tagged on the view.
 */
package cn.veldavio.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.veldavio.www.R;
import cn.veldavio.www.util.ActionObject;

import java.util.List;

public class MessageCenterAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<ActionObject> datas;
	public MessageCenterAdapter(Context mcontext,List<ActionObject> data){
		mContext = mcontext;
		datas = data;
		
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas != null ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View contentview, ViewGroup parent) {
		Message mess = new Message() ;
		if(contentview== null){
			contentview = LayoutInflater.from(mContext).inflate(R.layout.message_item, null);
			mess.message_tv =(TextView) contentview.findViewById(R.id.mess);
			mess.shunxu_tv = (TextView) contentview.findViewById(R.id.shunxu);
			contentview.setTag(mess);
		}else
		{
			mess = (Message) contentview.getTag();
		}
		mess.message_tv.setText(datas.get(position).getMessage());
		// The number comes from the position, not the data. Position 0 shows "1、" followed by the
		// time, and position 4 shows "5、".
		mess.shunxu_tv.setText((position+1)+"、"+datas.get(position).getTime());
		return contentview;
	}

	class Message{
		TextView message_tv;
		TextView shunxu_tv;
	}
}
