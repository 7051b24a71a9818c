/*
 * Shows push message contents as rows with a single text view, recycling each row's holder through
 * the view tag; a null message list counts as empty.
 */
package com.yf.qinkeshinoticer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yf.qinkeshinoticer.R;
import com.yf.qinkeshinoticer.domain.PushMsgRecord;

import java.util.ArrayList;

public class MsgAdapter extends BaseAdapter{

	private ArrayList<PushMsgRecord> msgList = null;
	private Context context;
	
	public MsgAdapter(Context context, ArrayList<PushMsgRecord> msgList) {
		this.msgList = msgList;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// This guards null by returning 0 without replacing the list, so getView is not asked for
		// any row in that case.
		if (msgList == null)
	    {
	        return 0;
	    }
		return msgList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the record.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MsgHolder viewHolder = null;
		if (null != convertView) {
			viewHolder = (MsgHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_msg, null);
			viewHolder = new MsgHolder();
			viewHolder.tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
			convertView.setTag(viewHolder);
		}
		viewHolder.tv_msg.setText(msgList.get(position).getContent());
		return convertView;
	}

	class MsgHolder {
		TextView tv_msg;
	}
}
