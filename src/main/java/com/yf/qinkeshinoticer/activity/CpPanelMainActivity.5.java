package com.yf.qinkeshinoticer.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tv.leanback.recycle.RecyclerViewTV;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.ui.realplay.EzRealPlayActivity;
import com.yf.qinkeshinoticer.R;
import com.yf.qinkeshinoticer.adapter.CpBindDevAdapter;
import com.yf.qinkeshinoticer.adapter.HealthRecordAdapter;
import com.yf.qinkeshinoticer.adapter.MsgAdapter;
import com.yf.qinkeshinoticer.common.ECSService;
import com.yf.qinkeshinoticer.domain.ConcernPersonMsg;
import com.yf.qinkeshinoticer.domain.DevIdTypeMap;
import com.yf.qinkeshinoticer.domain.PushMsgRecord;
import com.yf.qinkeshinoticer.domain.UserAuthInfo;
import com.yf.qinkeshinoticer.domain.callSystem.CallMessage;
import com.yf.qinkeshinoticer.event.CallMessageEvent;
import com.yf.qinkeshinoticer.global.BgsRetCode;
import com.yf.qinkeshinoticer.global.QinKeShiNoticerApplication;
import com.yf.qinkeshinoticer.global.RetTemplate;
import com.yf.qinkeshinoticer.utils.AlarmTextHintUtils;
import com.yf.qinkeshinoticer.utils.AppUtils;
import com.yf.qinkeshinoticer.utils.GsonUtil;
import com.yf.qinkeshinoticer.utils.ImageLoaderDisOptionsUitls;
import com.yf.qinkeshinoticer.utils.JacksonUtil;
import com.yf.qinkeshinoticer.utils.NormalDialog;
import com.yf.qinkeshinoticer.utils.QksUtils;
import com.yf.qinkeshinoticer.utils.SharedPreUtil;
import com.yf.qinkeshinoticer.utils.StringUtils;
import com.yf.qinkeshinoticer.widget.CircleImage;
import com.yf.qinkeshinoticer.widget.CustomTextView;
import com.yf.qinkeshinoticer.widget.DraggableFlagView;
import com.yf.smblib.utils.T;

import de.greenrobot.event.EventBus;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

public class CpPanelMainActivity extends FragmentActivity implements RecyclerViewTV.OnItemListener, AdapterView.OnItemSelectedListener {

    private AlertDialog callInfoMoreDialog = null;
    private AlertDialog callSystemDialog = null;
    TextView tv_devId;
    private TextView tv_gw_id;
    private TextView tv_call_id;
    private TextView tv_more_gw_id;
    private TextView tv_more_call_id;
    private TextView tv_time;
    private CustomTextView tv_call_queue;
    private CustomTextView tv_call_info;
    private DraggableFlagView dfv_call_record_num;
    private DraggableFlagView dfv_queue_num;

    private int hitTotalNum = 1;
    private NormalDialog _loginLoadDialog;

    private ArrayList<CallMessage> _callerQueue = new ArrayList<>();

    /**
     * Number of panels per screen, set from the saved preference on load and 8 when none is saved.
     */
    private int _panelMode = 8;


    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 删除本地存储的登录数据
     */
    class DeleteLocalUserTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Storing null clears the saved login data, so the next start has no user.
            SharedPreUtil.getInstance(getApplicationContext()).putUserAuthInfo(null);
            return null;
        }
    }

    /**
     * cp 详情对话框
     */

    public void showCpDetail(final ConcernPersonMsg concernPerson, AdapterView.OnItemSelectedListener onItemSelectedListener) {

        View view = LayoutInflater.from(CpPanelMainActivity.this).inflate(R.layout.popup_cp_detail_message, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(CpPanelMainActivity.this);
        CircleImage civHeadPortrait = (CircleImage) view.findViewById(R.id.cImgV_cp_detail_head_portrait);
        TextView tvName = (TextView) view.findViewById(R.id.tv_cp_detail_name);
        TextView tvAge = (TextView) view.findViewById(R.id.tv_cp_detail_age);
        TextView tvGender = (TextView) view.findViewById(R.id.tv_cp_detail_gender);
        TextView tvDevID = (TextView) view.findViewById(R.id.tv_devId);
        ListView lstMessage = (ListView) view.findViewById(R.id.lst_cp_detail_message);

        final Button btn_video = (Button) view.findViewById(R.id.btn_video);
        final Button btn_waveform = (Button) view.findViewById(R.id.btn_waveform);
        final Button btn_dev = (Button) view.findViewById(R.id.btn_dev);

        lstMessage.setAdapter(new MsgAdapter(CpPanelMainActivity.this, concernPerson.getMsgList()));

        btn_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A camera needs both an ID and a password; if either is blank the camera screen
                // is not opened.
                if (StringUtils.isNullorWhiteSpace(concernPerson.getCameraId())
                        || StringUtils.isNullorWhiteSpace(concernPerson.getCameraPwd())) {
                    AppUtils.showShort(CpPanelMainActivity.this, getResources().getString(R.string.have_no_bound_camera));
                    return;
                }
                if (SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getBoolen("is_turnon_off_video")) {
                    long endTime = SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getLong("end_video_time");
                    Date nowTime = new Date();
                    // The video button works only while a call alarm has set a deadline: an end
                    // time of 0 means no alarm has recorded one yet, and a time already passed
                    // means the viewing window has closed.
                    if (endTime == 0 || nowTime.getTime() > endTime) {
                        AppUtils.showShort(QinKeShiNoticerApplication.application, "无报警信息暂不开启摄像头");
                    } else {
                        jumpToEzCamera(concernPerson);
                    }
                } else {
                    jumpToEzCamera(concernPerson);
                }


            }
        });


        btn_waveform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This colour string is the status value that marks the mattress as offline.
                if ("#FFD700".equals(concernPerson.getStatus())) {
                    AppUtils.showShort(CpPanelMainActivity.this, getResources().getString(R.string.offline_bed));
                    return;
                }
                // The waveform view needs a mattress ID; without one a device type error is shown.
                if (!StringUtils.isNullorWhiteSpace(concernPerson.getMattressId())) {
                    Intent intent = new Intent(CpPanelMainActivity.this, SmbRealTimeActivity.class);
                    intent.putExtra("ConcernPersonMsg", concernPerson);
                    startActivity(intent);
                } else {
                    AppUtils.showShort(CpPanelMainActivity.this, getResources().getString(R.string.err_smb_type));
                }
            }
        });

        btn_dev.setOnClickListener(v -> {
            showCpBindDevDialog(concernPerson);
        });

        btn_video.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    btn_video.setBackgroundResource(R.drawable.btn_fill_background);
                    btn_video.setTextColor(Color.WHITE);
                } else {
                    btn_video.setBackgroundResource(R.drawable.btn_frame_background);
                    btn_video.setTextColor(Color.parseColor("#2dc54c"));
                }
            }
        });

        btn_waveform.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    btn_waveform.setBackgroundResource(R.drawable.btn_fill_background);
                    btn_waveform.setTextColor(Color.WHITE);
                } else {
                    btn_waveform.setBackgroundResource(R.drawable.btn_frame_background);
                    btn_waveform.setTextColor(Color.parseColor("#2dc54c"));
                }
            }
        });

        btn_dev.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    btn_dev.setBackgroundResource(R.drawable.btn_fill_background);
                    btn_dev.setTextColor(Color.WHITE);
                } else {
                    btn_dev.setBackgroundResource(R.drawable.btn_frame_background);
                    btn_dev.setTextColor(Color.parseColor("#2dc54c"));
                }
            }
        });

        lstMessage.setOnItemSelectedListener(onItemSelectedListener);

        // 加载头像
        if (!TextUtils.isEmpty(concernPerson.getHeadPortrait())) {
            // The age and gender icon is the placeholder while the portrait loads, and it is the
            // background when there is no portrait URL.
            ImageLoader.getInstance().displayImage(concernPerson.getHeadPortrait(), civHeadPortrait, ImageLoaderDisOptionsUitls.getUserIconDisOptions(QksUtils.getCpAgeIcon(concernPerson.getAge(), concernPerson.getGender())));
        } else {
            civHeadPortrait.setBackgroundResource(QksUtils.getCpAgeIcon(concernPerson.getAge(), concernPerson.getGender()));
        }
        tvName.setText(concernPerson.getConcernPersonName());
        tvAge.setText(String.valueOf(concernPerson.getAge()));
        tvDevID.setText(concernPerson.getMattressId());
        // Gender 0 is shown as man and 1 as woman; any other value leaves the field empty.
        if (concernPerson.getGender() == 0) {
            tvGender.setText(getResources().getString(R.string.man));
        } else if (concernPerson.getGender() == 1) {
            tvGender.setText(getResources().getString(R.string.woman));
        }

        AlertDialog dialog2 = dialog.create();
        // setContentView is called after show(), once the dialog's window exists, and it replaces
        // the builder's default layout with the custom view.
        dialog2.show();
        dialog2.setContentView(view);
        dialog2.setCanceledOnTouchOutside(true);
        dialog2.setCancelable(true);

    }

    /**
     * 展示cp所管理设备
     */
    public void showCpBindDevDialog(ConcernPersonMsg concernPerson) {
        View view = LayoutInflater.from(CpPanelMainActivity.this).inflate(R.layout.dialog_cp_bind_dev, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(CpPanelMainActivity.this);
        ListView listView = (ListView) view.findViewById(R.id.cp_bind_dev_list);
        CpBindDevAdapter adapter = new CpBindDevAdapter(getApplicationContext(), concernPerson.getDevId());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position indexes the same device list that feeds the adapter, so the
                // two must stay in the same order.
                DevIdTypeMap devIdTypeMap = concernPerson.getDevId().get(position);
                if (devIdTypeMap == null)
                    return;

                //只有这两类设备才查询健康记录
                if (!"Hamnatodynamometer".equals(devIdTypeMap.devType) && !"InfraThermo".equals(devIdTypeMap.devType))
                    return;

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The network request and JSON parsing run on a plain thread, and only
                        // building the dialog is posted back to the UI thread.
                        String healthData = ECSService.getHealthData(getSessionId(), devIdTypeMap.devId);
                        RetTemplate retTemplate = JacksonUtil.json2Obj(healthData, RetTemplate.class);
                        // A null parse result or a null return code would throw on this thread;
                        // only an explicit "fail" is handled.
                        if (retTemplate.getRetCode().equals("fail")) {
                            return;
                        }
                        List<PushMsgRecord> recordList = JacksonUtil.json2List(GsonUtil.obj2Json(retTemplate.getRetValue()), PushMsgRecord.class);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                View view = LayoutInflater.from(CpPanelMainActivity.this).inflate(R.layout.dialog_health_record, null);
                                AlertDialog.Builder dialog = new AlertDialog.Builder(CpPanelMainActivity.this);
                                LinearLayout ll_no_record = (LinearLayout) view.findViewById(R.id.ll_no_record);
                                // An empty or null list shows the no-record layout in place of the
                                // list.
                                if (recordList == null || recordList.size() == 0) {
                                    ll_no_record.setVisibility(View.VISIBLE);
                                } else {
                                    ll_no_record.setVisibility(View.GONE);
                                    ListView listView = (ListView) view.findViewById(R.id.cp_health_record_list);
                                    HealthRecordAdapter adapter = new HealthRecordAdapter(getApplicationContext(), recordList);
                                    listView.setAdapter(adapter);
                                }

                                AlertDialog dialog2 = dialog.create();
                                dialog2.show();
                                dialog2.setContentView(view);
                                dialog2.setCanceledOnTouchOutside(true);
                                dialog2.setCancelable(true);

                            }
                        });
                    }
                }).start();


            }
        });

        AlertDialog dialog2 = dialog.create();
        dialog2.show();
        dialog2.setContentView(view);
        dialog2.setCanceledOnTouchOutside(true);
        dialog2.setCancelable(true);

    }

    /**
     * 跳转至EZ摄像头实时预览页面
     */
    private void jumpToEzCamera(ConcernPersonMsg concernPerson) {
        _loginLoadDialog.showLoadingDialog2();

        //启动线程获取设备信息
        final Thread ezGetThread = new Thread(new Runnable() {
            @Override
            public void run() {
                EZDeviceInfo deviceInfo = null;
                //获取设备信息
                try {
                    deviceInfo = EZOpenSDK.getInstance().getDeviceInfo(concernPerson.getCameraId());
                } catch (BaseException e) {
                    e.printStackTrace();
                }
                // The loading dialog is dismissed on the worker thread before the result is
                // checked, so it closes whether or not the lookup succeeded.
                _loginLoadDialog.dismiss();
                // A failed lookup, whether by BaseException or a null result, ends silently with
                // no message to the user.
                if (deviceInfo == null) {
                    return;
                }

                List<EZCameraInfo> cameraInfos = deviceInfo.getCameraInfoList();
                Intent intent = new Intent(CpPanelMainActivity.this, EzRealPlayActivity.class);
                Bundle bundle = new Bundle();
                // Only the first camera of the device is opened, so an empty camera list would
                // throw here on the worker thread.
                bundle.putParcelable("com.videogo.EXTRA_CAMERA_INFO", cameraInfos.get(0));
                bundle.putParcelable("com.videogo.EXTRA_DEVICE_INFO", deviceInfo);
                bundle.putString("VerifyCode", concernPerson.getCameraPwd());
                bundle.putString("com.videogo.EXTRA_DEVICE_ID", concernPerson.getCameraId());
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
        ezGetThread.start();

    }

    //读取面板模式，未保存时默认为8
    private void getPanelMode(UserAuthInfo userAuthInfo) {
        // A stored value of 0 cannot be told apart from a missing key, so both map to the default
        // mode 8.
        int panelMode = SharedPreUtil.getInstance(this).getInt(userAuthInfo.getEncryptedName());
        if (panelMode == 0)
            _panelMode = 8;
        else
            _panelMode = panelMode;
    }

    //解析bgs返回数据
    private void parseBgsRetCode(BgsRetCode ret) {
        String retCode = ret.getRetCode();
        String retValue = ret.getRetValue();
        switch (retCode) {
            // This code is accepted and deliberately does nothing.
            case "vg_call_noticer":{
                break;
            }
            case "noticer_cpmsg_info": {//关注人信息
                new WebSocketDataParseTask().execute(retValue);
                break;
            }

            case "noticer_sso_kickout": {//单点登录踢出通知
                // The stored login is cleared off the main thread while the login screen starts at
                // once, and this screen is closed so back navigation cannot return to it.
                new DeleteLocalUserTask().execute();
                startActivity(new Intent(CpPanelMainActivity.this, LoginActivity.class));
                finish();

                break;
            }
            case "noticer_cp_health_sign": {//关注人健康体征数据
                //解析
                new WebSocketCpHealthSignParseTask().execute(retValue);
                break;
            }
            case "noticer_keep_alive": { //心跳
                handler.removeMessages(6);
                handler.removeMessages(2);
                // Each keep-alive cancels the pending message 6 and the earlier message 2, then
                // schedules message 2 fifteen seconds out, so message 2 only fires when no
                // keep-alive has arrived for 15 seconds.
                handler.sendEmptyMessageDelayed(2, 15000L);
                break;
            }
            case "radar_wave_alarm":{
                CallMessage callMessage = JacksonUtil.json2Obj(retValue, CallMessage.class);
                // Radar wave alarms are forwarded only when their content contains the fall text;
                // other radar alarms are dropped.
                if(callMessage.getContent().indexOf("跌倒") != -1){
                    CallMessageEvent messageEvent = new CallMessageEvent(String.valueOf(callMessage.getState()),callMessage);
                    EventBus.getDefault().post(messageEvent);
                }
                break;
            }
            case "inactivity_alarm":{
                CallMessage callMessage = JacksonUtil.json2Obj(retValue, CallMessage.class);
                CallMessageEvent messageEvent
                        = new CallMessageEvent(String.valueOf(callMessage.getState()),callMessage);
                EventBus.getDefault().post(messageEvent);
                break;
            }
            case "wristband_sos_alarm":{
                CallMessage callMessage = JacksonUtil.json2Obj(retValue, CallMessage.class);
                CallMessageEvent messageEvent
                        = new CallMessageEvent(String.valueOf(callMessage.getState()),callMessage);
                // No break here, so after posting the wristband SOS event control falls through
                // into the default branch as well.
                EventBus.getDefault().post(messageEvent);
            }
            default: {
                System.out.println();
                break;
            }

        }
    }


    private void parseRetTamplate(RetTemplate ret, String str) {
        RetTemplate<CallMessage> retTemplate = null;
        // On a "fail" code nothing is posted; the failure value is read but not used.
        if("fail".equals(ret.getRetCode())){
            String retValue = (String) ret.getRetValue();
            return;
        }else{
            try {
                // The raw string is parsed a second time with a generic type so that the return
                // value comes back as a CallMessage instead of a loose map.
                retTemplate = JacksonUtil.getObjMapperInst().readValue(str,new TypeReference<RetTemplate<CallMessage>>(){});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(retTemplate ==null)
            return;
        CallMessage callMessage = retTemplate.getRetValue();
        CallMessageEvent messageEvent
                = new CallMessageEvent(ret.getRetCode(),callMessage);
        EventBus.getDefault().post(messageEvent);
    }

    /**
     * 显示网关ID和呼叫器ID
     */
    private void showCallInfoMore(String gwId, String callId) {
        View view = LayoutInflater.from(CpPanelMainActivity.this).inflate(R.layout.dialog_call_info_more, null);
        tv_more_gw_id = (TextView) view.findViewById(R.id.tv_more_gw_id);
        tv_more_call_id = (TextView) view.findViewById(R.id.tv_more_call_id);

        tv_more_gw_id.setText(gwId);
        tv_more_call_id.setText(callId);

        callInfoMoreDialog = new AlertDialog.Builder(CpPanelMainActivity.this).create();
        callInfoMoreDialog.show();
        callInfoMoreDialog.setContentView(view);
        callInfoMoreDialog.setCanceledOnTouchOutside(true); // 外部点击取消
        callInfoMoreDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callInfoMoreDialog.dismiss();
            }
        });
        Window window = callInfoMoreDialog.getWindow();
        window.setWindowAnimations(R.style.dialog_normal);
    }

    /**
     * 呼叫记录对话框
     */
    public void showCallRecordDialog(View.OnClickListener checkOnClicklistener, CallMessage callMessage) {
        View view = LayoutInflater.from(CpPanelMainActivity.this).inflate(R.layout.dialog_call_record, null);
        dfv_call_record_num = (DraggableFlagView) view.findViewById(R.id.dfv_call_record_num);
        dfv_call_record_num.setBubbleEnable(false);
        dfv_call_record_num.setVisibility(View.GONE);
        LinearLayout ll_call_record = (LinearLayout) view.findViewById(R.id.ll_call_record);
        LinearLayout ll_more_call_info = (LinearLayout) view.findViewById(R.id.ll_more_call_info);
        tv_call_info = (CustomTextView) view.findViewById(R.id.tv_call_info);
        tv_gw_id = (TextView) view.findViewById(R.id.tv_gw_id);
        tv_call_id = (TextView) view.findViewById(R.id.tv_call_id);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_call_queue = (CustomTextView) view.findViewById(R.id.tv_call_queue);
        dfv_queue_num = (DraggableFlagView) view.findViewById(R.id.dfv_queue_num);
        Button btn_ignore = (Button) view.findViewById(R.id.btn_ignore);
        Button btn_dialog_sure = (Button) view.findViewById(R.id.btn_dialog_sure);

        String alarmText = AlarmTextHintUtils.getCallText(CpPanelMainActivity.this,callMessage);

        tv_call_info.setText(alarmText);
        // Type 10 call devices leave the gateway ID field empty.
        if(callMessage.getCallDevType() != 10){
            tv_gw_id.setText(callMessage.getGwId());
        }
        if(callMessage.getCallDevId() != null){
            tv_call_id.setText(callMessage.getCallDevId());
        }
        // The timestamp is treated as epoch milliseconds and shown in local time.
        tv_time.setText(sdf.format(new Date(callMessage.getTimestamp())));


        //忽略当前呼叫
        btn_ignore.setOnFocusChangeListener((view1, hasFocus) -> buttonFocusStyle(btn_ignore, hasFocus));

        btn_ignore.setOnClickListener(view1 -> {

            // The byte passed to callMsgHandleRecord marks how the call was handled: 1 when
            // ignored here, 3 when there is no phone number, 10 when the outbound call task
            // finishes.
            callMsgHandleRecord((byte) 1, _callerQueue, null, null, null, null);
            removeFirstCallMsg();

        });

        //呼叫上门服务
        btn_dialog_sure.setOnFocusChangeListener((view1, hasFocus) -> buttonFocusStyle(btn_dialog_sure, hasFocus));
        btn_dialog_sure.setOnClickListener(view1 -> {
            List<String> phoneNumList = callMessage.getPhoneNumList();
            if(phoneNumList == null || phoneNumList.size() == 0){
                T.showShort(QinKeShiNoticerApplication.application,R.string.no_phone_number);
                callMsgHandleRecord((byte) 3,_callerQueue,null,null,null,null);
                removeFirstCallMsg();
                return;
            }
            // Only the first number in the list is dialled; the rest are not used.
            String phoneUrl  = phoneNumList.get(0);

            // The record and queue removal run only from the task's callback, so the front call
            // stays queued until the dial completes.
            WoDaoCallTask woDaoCallTask = new WoDaoCallTask(phoneUrl,(mobileNumber,userPwd,callId)->{
                    callMsgHandleRecord((byte) 10,_callerQueue,"aiyeshangwu",mobileNumber,userPwd,callId);
                    removeFirstCallMsg();
            });
            woDaoCallTask.execute();

        });

        //网关ID和呼叫器ID详情
        ll_more_call_info.setOnClickListener((view1)->showCallInfoMore(callMessage.getGwId(),callMessage.getCallDevId()));

        ll_call_record.setOnClickListener(checkOnClicklistener);

        callSystemDialog = new AlertDialog.Builder(CpPanelMainActivity.this).create();
        callSystemDialog.show();
        callSystemDialog.setContentView(view);
        callSystemDialog.setOnCancelListener(dialog -> {
            callSystemDialog.dismiss();
        });
        callSystemDialog.setOnDismissListener(dialog -> {
                // Any way the call dialog closes empties the caller queue and resets the hit count
                // to 0, even though the field starts at 1.
                _callerQueue.clear();
                hitTotalNum = 0;
        });
        callSystemDialog.setCanceledOnTouchOutside(true); // 外部点击取消
        Window window = callSystemDialog.getWindow();
        window.setWindowAnimations(R.style.dialog_normal);

        //播放电子语音
        ttsSpeak(alarmText);

        //开启视频限制时，记录视频可查看的截止时间
        if(SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getBoolen("is_turnon_off_video")){
                String videoTime = SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getString("video_time");
                if(!StringUtils.isNullorWhiteSpace(videoTime)){
                        Calendar calendar = Calendar.getInstance();
                        // Integer.valueOf throws NumberFormatException if the saved text is not a
                        // whole number; a blank value is skipped by the check above.
                        calendar.add(Calendar.MINUTE,Integer.valueOf(videoTime));
                        Date date = calendar.getTime();
                        SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).putLong("end_video_time",date.getTime());
                }
        }
    }


}
