/*
 * Shows security alarm events as list rows, recycling each row's holder through the view tag. Each
 * row gets a sentence built from the event's cp name, device id and alarm time, a defence-area
 * label looked up from its group through QksUtils, and a one-based channel number. The list is
 * kept by reference and read on every call, so it must not be null.
 */
package com.yf.qinkeshinoticer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yf.qinkeshinoticer.R;
import com.yf.qinkeshinoticer.event.AlarmEvent;
import com.yf.qinkeshinoticer.utils.QksUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AlarmRecordsAdapter extends BaseAdapter {

	private Context context = null;
	private List<AlarmEvent> alarmEventList = null;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public AlarmRecordsAdapter(List<AlarmEvent> list, Context context) {
		alarmEventList = list;
		this.context = context;
	}
	@Override
	public int getCount() {
		return alarmEventList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the AlarmEvent at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_alarm_record, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_devId = (TextView) convertView.findViewById(R.id.tv_devId);
			viewHolder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
			viewHolder.tv_channel = (TextView) convertView.findViewById(R.id.tv_channel);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final AlarmEvent alarmEvent = alarmEventList.get(position);

		// The alarm time string is parsed as epoch milliseconds; Long.parseLong throws
		// NumberFormatException if it is not a plain decimal number.
		viewHolder.tv_devId.setText(content(alarmEvent.getCps(), String.valueOf(alarmEvent.getDevId()),
				Long.parseLong(alarmEvent.getAlarmTime())));
		viewHolder.tv_area.setText(QksUtils.getDefenceAreaByGroup(context, alarmEventList.get(position).getGroup()));
		// The item index is zero-based, so item 0 shows as channel 1.
		viewHolder.tv_channel.setText(String.valueOf(alarmEventList.get(position).getItem() + 1));
		return convertView;
	}

	/**
	 * Joins the cp name, the camera id in brackets and the formatted time into one alarm sentence;
	 * a null cpName is appended as the text null.
	 */
	private String content(String cpName, String ipcId, long time) {
		return new StringBuffer().append(cpName).append("的摄像机（").append(ipcId).append(") 在 ")
				.append(sdf.format(new Date(time))).append(" 触发了安防报警。").toString();
	}

	public class ViewHolder {
		private TextView tv_devId;
		private TextView tv_area;
		private TextView tv_channel;
	}

}
