/*
 * Caches one call-record row's three text views for reuse by CallRecordsAdapter.
 */
package com.yf.qinkeshinoticer.adapter;

import android.widget.TextView;

public class CallRecordsViewHolder
{
    public TextView tv_dev_name; // 设备名称
    public TextView tv_time_stamp;// 通话时间戳
    public TextView tv_deal_result;// 通话处理结果
}
