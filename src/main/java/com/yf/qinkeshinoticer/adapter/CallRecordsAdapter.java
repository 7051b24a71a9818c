/*
 * Binds call messages to list rows showing the calling device name, a formatted timestamp and a
 * handling-state label whose text and colour depend on the message state. The list can be swapped
 * through setCallMessages. getCount turns a null list into an empty one, so getItem and getView,
 * which are asked only for positions below that count, never meet null. For call-back messages the
 * timestamp line is widened to include the callee and the call duration.
 */
package com.yf.qinkeshinoticer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yf.qinkeshinoticer.R;
import com.yf.qinkeshinoticer.domain.callSystem.CallMessage;
import com.yf.qinkeshinoticer.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CallRecordsAdapter extends BaseAdapter {

	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private List<CallMessage> callMessages;
	private Context context;

	public CallRecordsAdapter(Context context, List<CallMessage> callMessages) {
		this.context = context;
		this.callMessages = callMessages;
	}

	// 设置数据
	public void setCallMessages(List<CallMessage> callMessages) {
		this.callMessages = callMessages;
	}

	@Override
	public int getCount() {
		// A null list is replaced with an empty one, so callers get 0 instead of a
		// NullPointerException.
		if (callMessages == null) {
			callMessages = new ArrayList<CallMessage>();
		}
		return callMessages.size();
	}

	@Override
	public Object getItem(int position) {
		return callMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CallRecordsViewHolder callRecordsViewHolder;
		if (convertView != null) {
			callRecordsViewHolder = (CallRecordsViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_call_records, null);
			callRecordsViewHolder = new CallRecordsViewHolder();
			callRecordsViewHolder.tv_dev_name = (TextView) convertView.findViewById(R.id.tv_dev_name);
			callRecordsViewHolder.tv_time_stamp = (TextView) convertView.findViewById(R.id.tv_time_stamp);
			callRecordsViewHolder.tv_deal_result = (TextView) convertView.findViewById(R.id.tv_deal_result);
			convertView.setTag(callRecordsViewHolder);
		}

		CallMessage callMessage = callMessages.get(position);
		callRecordsViewHolder.tv_dev_name.setText(callMessage.getCallDevName());
		// 通话时间戳
		String call_time = sdf.format(new Date(callMessage.getTimestamp()));
		// The timestamp view is reset here on every bind, so the longer text that a call-back row
		// writes below does not stay on a recycled row.
		callRecordsViewHolder.tv_time_stamp.setText(call_time);
		// 处理结果状态
		final int state = callMessage.getState();
		// Every case sets the result because rows are recycled; the default case clears it.
		switch (state) {
		case CallMessage.NEW_CALL_MSG:
			// 未处理
			callRecordsViewHolder.tv_deal_result.setText(context.getResources().getString(R.string.unhandled));
			callRecordsViewHolder.tv_deal_result
					.setTextColor(context.getResources().getColor(R.color.black_text_qinkeshi));
			break;
		case CallMessage.CALL_MSG_HANDLED:
			// 已处理
			callRecordsViewHolder.tv_deal_result.setText(context.getResources().getString(R.string.handled));
			callRecordsViewHolder.tv_deal_result.setTextColor(context.getResources().getColor(R.color.actionbar_res_color));
			break;
		case CallMessage.CALL_MSG_RECEIVED:
			callRecordsViewHolder.tv_deal_result.setText(context.getResources().getString(R.string.received));
			callRecordsViewHolder.tv_deal_result
					.setTextColor(context.getResources().getColor(R.color.calendar_background_color));
			break;
		case CallMessage.CALL_MSG_CALL_BACK:
			// 回拨
			callRecordsViewHolder.tv_deal_result.setText(context.getResources().getString(R.string.call_back));
			callRecordsViewHolder.tv_deal_result
					.setTextColor(context.getResources().getColor(R.color.actionbar_res_color));
			// Example: callee A and billsec 12 give A, a line break, then the time, two spaces,
			// the duration label and 12s. A callee that StringUtils.isNullorWhiteSpace reports as
			// empty drops the first line.
			String temp = "";
			if (!StringUtils.isNullorWhiteSpace(callMessage.getCallee())) {
				temp += callMessage.getCallee() + "\n";
			}
			temp += call_time + "  " + context.getResources().getString(R.string.duration)
					+ callMessage.getBillsec() + "s";
			callRecordsViewHolder.tv_time_stamp.setText(temp);
			break;
		case CallMessage.CALL_MSG_SUSPEND:
			callRecordsViewHolder.tv_deal_result.setText(context.getResources().getString(R.string.suspend));
			callRecordsViewHolder.tv_deal_result.setTextColor(context.getResources().getColor(R.color.yellow_qinkeshi));
			break;
		default:
			callRecordsViewHolder.tv_deal_result.setText("");
			break;
		}
		return convertView;
	}
}
