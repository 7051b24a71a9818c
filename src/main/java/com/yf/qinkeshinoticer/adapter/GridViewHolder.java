/*
 * Grid cell holder for one cp panel. The constructor looks up every name, vital-sign, status and
 * section view once from the cell, so binding code can set values without repeated findViewById
 * calls.
 */
package com.yf.qinkeshinoticer.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tv.leanback.mode.OpenPresenter;
import com.yf.qinkeshinoticer.R;

public class GridViewHolder extends OpenPresenter.ViewHolder{
    public FrameLayout fm_cp_panel_parent;
    public TextView tv_cp_name;// cp名字
    public TextView tv_heart_rate; // 心率
    public TextView tv_breath_rate; // 呼吸率
    

    /**
     * Fields without public are reachable only from classes in this package.
     */
    TextView tv_pulse_rate;
    public ImageView imgV_alarm;// 报警状态
    public ImageView imgV_device_statue;//工作（断开）状态
    TextView tv_ts; // 体温
    TextView tv_spo; // 血氧
    
    public LinearLayout ll_cp; // cp块布局
    LinearLayout ll_spo; // 血氧气象
    LinearLayout ll_ts; // 体温气象
    LinearLayout ll_pluse;
    /**
     * The view passed in is kept by the base holder, which LeftMenuPresenter reads back as
     * holder.view. An id missing from the layout leaves its field null, and a view of another type
     * fails its cast with ClassCastException.
     */
    public GridViewHolder(View itemView) {
        super(itemView);
        fm_cp_panel_parent = (FrameLayout) itemView.findViewById(R.id.fm_cp_panel_parent);
        ll_cp = (LinearLayout) itemView.findViewById(R.id.ll_cp);
        tv_cp_name=(TextView) itemView.findViewById(R.id.tv_cp_name);
        imgV_alarm = (ImageView) itemView.findViewById(R.id.imgV_alarm);
        imgV_device_statue = (ImageView) itemView.findViewById(R.id.imgV_device_statue);
        tv_heart_rate = (TextView) itemView.findViewById(R.id.tv_heart_rate);
        tv_breath_rate =  (TextView) itemView.findViewById(R.id.tv_breath_rate);
        tv_pulse_rate =  (TextView) itemView.findViewById(R.id.tv_pulse_rate);
        tv_ts =  (TextView) itemView.findViewById(R.id.tv_ts);
        tv_spo =  (TextView) itemView.findViewById(R.id.tv_spo);
        ll_spo = (LinearLayout)itemView.findViewById(R.id.ll_spo);
        ll_ts = (LinearLayout)itemView.findViewById(R.id.ll_ts);
        ll_pluse = (LinearLayout)itemView.findViewById(R.id.ll_pluse);
    }
}
