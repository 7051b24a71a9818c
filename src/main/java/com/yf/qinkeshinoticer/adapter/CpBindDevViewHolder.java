/*
 * Caches one bound-device row's type, id and record views and its image for CpBindDevAdapter.
 */
package com.yf.qinkeshinoticer.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class CpBindDevViewHolder
{
    public TextView tv_dev_type;
    public TextView tv_devId;
    public TextView tv_record;
    public ImageView dev_img;
}
