/*
 * Shows push message records as list rows that hold only the message content text, recycling each
 * row's holder through the view tag.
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
import java.util.List;

public class HealthRecordAdapter extends BaseAdapter
{
    private List<PushMsgRecord> pushMsgRecords;
    private Context context;
    
    public HealthRecordAdapter(Context context, List<PushMsgRecord> pushMsgRecords)
    {
	this.context = context;
	this.pushMsgRecords = pushMsgRecords;
    }
    
    @Override
    public int getCount()
    {
	// A null list becomes an empty list here, so the adapter reports 0 rows and later lookups by
	// position work on a real list.
	if (pushMsgRecords == null)
	{
	    pushMsgRecords = new ArrayList<PushMsgRecord>();
	}
	return pushMsgRecords.size();
    }
    
    @Override
    public Object getItem(int position)
    {
	return pushMsgRecords.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
	return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
	HealthMsgViewHolder healthMsgViewHolder;
	// Reused rows keep their holder in the tag; new rows are inflated and their content view is
	// found once.
	if (convertView != null)
	{
	    healthMsgViewHolder = (HealthMsgViewHolder) convertView.getTag();
	}
	else
	{
	    convertView = LayoutInflater.from(context).inflate(R.layout.item_health_record, null);
	    healthMsgViewHolder = new HealthMsgViewHolder();            
	    healthMsgViewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
           
	    convertView.setTag(healthMsgViewHolder);
	}
        
        PushMsgRecord pushMsgRecord = pushMsgRecords.get(position);
        // Content is set on every bind, even when it is null, so a recycled row never keeps an
        // earlier message.
        String content = pushMsgRecord.getContent();
        healthMsgViewHolder.tv_content.setText(content);  //显示消息类容
        
	return convertView;
    }
    
    /**
     * This is an inner class, so each holder also keeps a reference to its adapter.
     */
    public class HealthMsgViewHolder
{
    public TextView tv_content;// 消息内容
}
    
}
