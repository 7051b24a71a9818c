/*
 * Lists DeviceInfo entries as rows of name, uid and an online or offline label, reusing row views
 * through a RetentionDetectionHolder kept as the view's tag.
 */
package com.yf.qinkeshinoticer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yf.qinkeshinoticer.R;
import com.yf.qinkeshinoticer.domain.DeviceInfo;

import java.util.List;

public class RetentionDetectionAdapter extends BaseAdapter {
	
	private List<DeviceInfo> deviceInfos;
	private Context context;

	public RetentionDetectionAdapter(Context context,List<DeviceInfo> deviceInfos) {
		this.context = context;
		this.deviceInfos = deviceInfos;
	}

	@Override
	public int getCount() {
		// A null list shows no rows instead of failing.
		return deviceInfos == null ? 0 : deviceInfos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the DeviceInfo at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		RetentionDetectionHolder holder = null;
		// A recycled row already carries its holder as the tag, so the three findViewById lookups
		// run only once per inflated row.
		if (view != null) {
			holder = (RetentionDetectionHolder) convertView.getTag();
		} else {
			// Inflating with a null parent means the layout params on the item's root element are
			// not applied.
			view = LayoutInflater.from(context).inflate(R.layout.item_retentiondetection_info, null);
			holder = new RetentionDetectionHolder();
			holder.devName = (TextView) view.findViewById(R.id.devName);
			holder.devId = (TextView) view.findViewById(R.id.devId);
			holder.isOnline = (TextView) view.findViewById(R.id.isOnline);
			view.setTag(holder);
		}
		
		DeviceInfo deviceInfo = deviceInfos.get(position);
		holder.devName.setText(deviceInfo.getName());
		holder.devId.setText(deviceInfo.getUid());
		// Only getHasHB equal to ONLINE counts as online; any other value shows offline.
		if (deviceInfo.getHasHB()==DeviceInfo.ONLINE) {
			holder.isOnline.setText("在线");
		}else {
			holder.isOnline.setText("离线");
		}
		
		return view;
	}
	
	class RetentionDetectionHolder {
		TextView devName;
		TextView devId;
		TextView isOnline;
		
	}
	

}
