/*
 * Lists the devices bound to a cp. Each row shows the device id, plus a display name and an image
 * that DeviceConstants chooses from the device type string, and a record button shown only for two
 * device types. Rows are recycled through a holder stored as the view's tag. getCount turns a null
 * list into an empty one, so position lookups run on a real list.
 */
package com.yf.qinkeshinoticer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yf.qinkeshinoticer.R;
import com.yf.qinkeshinoticer.domain.DevIdTypeMap;
import com.yf.qinkeshinoticer.global.DeviceConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：设备绑定列表适配器
 */
public class CpBindDevAdapter extends BaseAdapter
{
    private List<DevIdTypeMap> devIdTypeMaps;
    private Context context;
    
    public CpBindDevAdapter(Context context, List<DevIdTypeMap> devIdTypeMaps)
    {
	this.context = context;
	this.devIdTypeMaps = devIdTypeMaps;
    }
    
    @Override
    public int getCount()
    {
	if (devIdTypeMaps == null)
	{
	    devIdTypeMaps = new ArrayList<DevIdTypeMap>();
	}
	return devIdTypeMaps.size();
    }
    
    @Override
    public Object getItem(int position)
    {
	return devIdTypeMaps.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
	return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
	CpBindDevViewHolder cpBindDevViewHolder;
	// A recycled row already carries its holder in the tag; otherwise the layout is inflated and
	// its views are looked up once.
	if (convertView != null)
	{
	    cpBindDevViewHolder = (CpBindDevViewHolder) convertView.getTag();
	}
	else
	{
	    convertView = LayoutInflater.from(context).inflate(R.layout.item_dev_info, null);
	    cpBindDevViewHolder = new CpBindDevViewHolder();
	    cpBindDevViewHolder.tv_dev_type = (TextView) convertView.findViewById(R.id.tv_dev_type);
	    cpBindDevViewHolder.tv_devId = (TextView) convertView.findViewById(R.id.tv_devId);
	    cpBindDevViewHolder.dev_img = (ImageView) convertView.findViewById(R.id.dev_img);
	    cpBindDevViewHolder.tv_record = (TextView) convertView.findViewById(R.id.tv_record);
	    convertView.setTag(cpBindDevViewHolder);
	}
	
	DevIdTypeMap devIdTypeMap = devIdTypeMaps.get(position);
	String devType = devIdTypeMap.devType;
	cpBindDevViewHolder.tv_devId.setText("ID：" + devIdTypeMap.devId);
	cpBindDevViewHolder.tv_dev_type.setText(DeviceConstants.getDevCName(devType)); // 设备类型
	cpBindDevViewHolder.dev_img.setImageResource(DeviceConstants.getDevImage(devType)); // 展示图片
	// 记录查看按钮
    if ("Hamnatodynamometer".equals(devType) || "InfraThermo".equals(devType)) {
        // Both branches set visibility because a recycled row may come from a device of another
        // type. The match is exact and case-sensitive, so any other type string hides the button.
        cpBindDevViewHolder.tv_record.setVisibility(View.VISIBLE);
    }else{
        cpBindDevViewHolder.tv_record.setVisibility(View.GONE);
    }
	return convertView;
    }
    
    
}
