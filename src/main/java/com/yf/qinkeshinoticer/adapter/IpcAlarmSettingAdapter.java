/*
 * Lists IP cameras for alarm settings, showing each camera id and the names of the cps mapped to
 * it, joined with spaces. The camera list is fixed at construction, with null replaced by an empty
 * list, so getCount and getView always have a list to read.
 */
package com.yf.qinkeshinoticer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yf.qinkeshinoticer.R;
import com.yf.qinkeshinoticer.domain.IpCamera;
import com.yf.qinkeshinoticer.widget.CustomTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 安防报警设置适配器
public class IpcAlarmSettingAdapter extends BaseAdapter {

	private List<IpCamera> ipCameraList = null;
	private boolean switchState = false;
	private Context context = null;

	public IpcAlarmSettingAdapter(Context context, List<IpCamera>  ipCameraList) {
		this.context = context;
		this.ipCameraList = ipCameraList;
		if (ipCameraList == null) {
			this.ipCameraList = new ArrayList<IpCamera>();
		}
	}

	@Override
	public int getCount() {
		return ipCameraList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the IpCamera.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_ipc, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_cp_name = (CustomTextView) convertView.findViewById(R.id.customtv_cp_name);
			viewHolder.customtv_dev_name = (CustomTextView) convertView.findViewById(R.id.customtv_dev_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		IpCamera ipCamera = ipCameraList.get(position);

		viewHolder.customtv_dev_name.setText(ipCamera.getIpCameraId());
		Map<String, String> cpNameMap = ipCamera.getCpNameMap();
		// When the map is null the cp-name view is not written and keeps whatever text it already
		// had.
		if(cpNameMap != null){
			StringBuffer buffer = new StringBuffer();
			// Values follow the map's own iteration order, each followed by one space; for
			// example, values A and B give A B with a trailing space.
			for(Map.Entry<String, String> entry : cpNameMap.entrySet()){
				String value = entry.getValue();
				buffer.append(value);
				buffer.append(" ");
			}
			viewHolder.tv_cp_name.setText(buffer);
		}
		

		return convertView;
	}

	public boolean getSwitchState() {
		return switchState;
	}

	public class ViewHolder {
		private CustomTextView tv_cp_name;
		private CustomTextView customtv_dev_name;
	}

}
