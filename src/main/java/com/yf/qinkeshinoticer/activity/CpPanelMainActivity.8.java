package com.yf.qinkeshinoticer.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import com.tv.bridge.RecyclerViewBridge;
import com.tv.leanback.recycle.RecyclerViewTV;
import com.yf.qinkeshinoticer.R;
import com.yf.qinkeshinoticer.common.TTSService;
import com.yf.qinkeshinoticer.domain.ConcernPersonMsg;
import com.yf.qinkeshinoticer.domain.callSystem.CallMessage;
import com.yf.qinkeshinoticer.event.CallMessageEvent;
import com.yf.qinkeshinoticer.event.SmbNotificationEvent;
import com.yf.qinkeshinoticer.global.QinKeShiNoticerApplication;
import com.yf.qinkeshinoticer.utils.AppUtils;
import com.yf.qinkeshinoticer.utils.SharedPreUtil;
import com.yf.qinkeshinoticer.utils.StringUtils;
import com.yf.qinkeshinoticer.widget.CustomDialog;

import de.greenrobot.event.EventBus;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CpPanelMainActivity extends FragmentActivity implements RecyclerViewTV.OnItemListener, AdapterView.OnItemSelectedListener {

    private AlertDialog dialog_offline_alarm = null;//离线报警对话框
    private AlertDialog dialog_offbed_alarm = null;//下床报警对话框
    private AlertDialog dialog_heartrate_alarm = null;//心率报警对话框
    private AlertDialog dialog_unGoBed_alarm = null;//未上床报警对话框
    private AlertDialog dialog_unWakeUp_alarm = null;//未起床报警对话框

    private AlertDialog callSystemDialog = null;//坐席系统

    private TextView tv_offLine_time;//设备离线时间
    private TextView tv_offLine_alarm_info;
    private TextView tv_offBed_time;//设备下床时间
    private TextView tv_offBed_alarm_info;
    private TextView tv_heartrate_time;//设备心率报警时间
    private TextView tv_heartrate_alarm_info;
    private TextView tv_unGoBed_time;//设备未上床时间
    private TextView tv_unGoBed_alarm_info;
    private TextView tv_unWakeUp_time;//设备未起床时间
    private TextView tv_unWakeUp_alarm_info;

    private boolean isScreenLocked = false;//是否锁屏

    /************语音提示 begin********************/

    private boolean _isSpeakTTS = false;//是否正在播报语音中

    private ArrayList<String> _offlineDialogShowTextList = null;//离线显示的文本集合
    private ArrayList<String> _offbedDialogShowTextList = null;//下床显示的文本集合
    private ArrayList<String> _heartRateDialogShowTextList = null;//心率异常显示的文本集合
    private ArrayList<String> _unGoBedDialogShowTextList = null;//未上床显示的文本集合
    private ArrayList<String> _unWakeUpDialogShowTextList = null;//未起床显示的文本集合

    //离线，下床，心率异常，未上床，未起床这些需要循环播报的集合,key为报警类型
    private Map<String, List<String>> _ttsLoopList = new HashMap<String, List<String>>();

    /**
     * Queue of entries spoken once each. It is synchronized because entries may be added from
     * threads other than the one calling speakTTs.
     */
    private List<Object> _ttsList = Collections.synchronizedList(new ArrayList<Object>());//tts语音播报队列，此集合只播报一次无须循环播报
    /**
     * Speaking runs off the main thread. Only the first parameter is used; any others are ignored.
     */
    class TTLSpeakTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {

            String value = params[0];
            TTSService.speakByTTS(value);
            return null;
        }
    }
    /************语音提示 end********************/

    /******************************坐席系统 begin*****************************************/

    private ArrayList<CallMessage> _callerQueue = new ArrayList<CallMessage>();//来电队列

    @SuppressWarnings("unused")
    public void onEventMainThread(CallMessageEvent event){

        String eventType = event.getEventType();
        CallMessage message = event.getCallMessage();
        // Event type "0" is an incoming call and "1" is a hang-up; any other type is ignored.
        if("0".equals(eventType)){//收到来电信息
            // The call is queued before any dialog work, so the queue also holds calls that arrive
            // while a dialog is already open.
            _callerQueue.add(message);
            // A new dialog is built when none exists or the last one is no longer showing.
            // Otherwise the call is added to the open dialog.
            if(callSystemDialog == null){
                showCallRecordDialog(clickListener,message);
            }else{
                if(callSystemDialog.isShowing()){
                    addCallMsgDialog(message);
                }else{
                    showCallRecordDialog(clickListener,message);
                }
            }

            if(SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getBoolen("is_turnon_off_video")){//如果打开了自动关闭视频监控
                String time = SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getString("video_time");
                if(!StringUtils.isNullorWhiteSpace(time)){

                    // The stored value is a number of minutes. If the stored text is not numeric,
                    // this line throws.
                    int videoTime = Integer.valueOf(time);//关闭视频时间

                    Calendar calendar = Calendar.getInstance();
                    // The stop time is the current time plus that many minutes. For example, with
                    // 10 stored at 14:00, the saved value is the epoch milliseconds for 14:10.
                    calendar.add(Calendar.MINUTE,videoTime);
                    Date date = calendar.getTime();

                    //保存关闭时间到sharedpreferences中
                    SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).putLong("end_video_time",date.getTime());
                }
            }
        }else if("1".equals(eventType)){//收到挂机信息

            // A hang-up only touches an open dialog. If no dialog is showing, the hang-up is
            // dropped, and the call stays in the caller queue.
            if(callSystemDialog != null && callSystemDialog.isShowing()){
                removeCallMsg(message);
            }
        }
    }

    /*******************************坐席系统 end*********************************************/

    private long _backPressedTime = 0;//退出时点击返回按钮的时间

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //两秒内连按两次返回键退出
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // The first press, or any press more than 2000 ms after the last recorded one, only
            // shows the hint and records its time. A second press within 2000 ms finishes the
            // activity.
            if(System.currentTimeMillis() - _backPressedTime > 2000){
                AppUtils.showShort(getApplicationContext(), getResources().getString(R.string.click_twice_exit));
                _backPressedTime = System.currentTimeMillis();
            }else{
                finish();
            }

            // Returning false for the back key stops it there, so the default handling of a back
            // press does not close the activity.
            return false;
        }

        // All other keys also return false, so this method does not claim them.
        return false;
    }

    /******************************报警消息通知 begin*****************************************************/

    /**
     * 显示锁屏时的报警通知
     * @param notice
     */
    private void showScreenOffNotification(String notice){

        // Null or blank notices are dropped before anything is posted.
        if(StringUtils.isNullorWhiteSpace(notice)){
            return;
        }

        //通过EventBus发布报警通知
        SmbNotificationEvent event = new SmbNotificationEvent(notice);
        // The event is posted whether or not the screen is locked. The screen-off activity is
        // started only in addition to it, when the screen is locked.
        EventBus.getDefault().post(event);

        if(isScreenLocked){//锁屏时显示

            Bundle bundle = new Bundle();
            bundle.putString("alertor_call_message", notice);
            Intent intent = new Intent(QinKeShiNoticerApplication.application, ScreenOffNoteInfoActivity.class);
            // The activity is started from the application context rather than this activity,
            // which requires a new-task flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The notice is nested inside a bundle under "vgcall", and the receiving side must
            // read it through that bundle.
            intent.putExtra("vgcall", bundle);
            QinKeShiNoticerApplication.application.startActivity(intent);

        }

    }

    /**
     * 下床报警对话框
     */
    private void showOffBedDialog(String top) {

        // The pattern puts a slash after the day, so 14:05:09 on 3 March 2024 shows as
        // "2024/03/03/ 14:05:09".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd/ HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String str = formatter.format(curDate);
        LayoutInflater layoutInflater = LayoutInflater.from(CpPanelMainActivity.this);
        View view = layoutInflater.inflate(R.layout.dialog_offbed_alarm, null);

        tv_offBed_time = (TextView) view.findViewById(R.id.tv_offBed_time);
        tv_offBed_alarm_info = (TextView) view.findViewById(R.id.tv_offbed_info);
        final Button btn_sure = (Button) view.findViewById(R.id.offbed_btn_sure);

        tv_offBed_time.setText(str);
        tv_offBed_alarm_info.setText(top);

        btn_sure.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                buttonFocusStyle(btn_sure, hasFocus);
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final CustomDialog dialog = new CustomDialog.Builder(CpPanelMainActivity.this).getDialog();
                dialog.setTitle(getResources().getString(R.string.is_sure_alarm));
                // 设置Content.
                dialog.setMessage(getResources().getString(R.string.is_sure_alarm));
                dialog.setPositiveButton(getResources().getString(R.string.OK), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Removing this key ends the looping speech for this alarm type. The key
                        // has to match exactly the one used when the entry was added to the
                        // looping map.
                        _ttsLoopList.remove("\u79bb\u5e8a");//删除通知消息TTS循环播报内容
                        // The text list is cleared after the key is removed, so the next alarm of
                        // this type starts from an empty list.
                        _offbedDialogShowTextList.clear();//清空

                        dialog.dismiss();

                        // The confirm dialog is closed first and the alarm dialog after it.
                        // Pressing Cancel closes only the confirm dialog and keeps the alarm up
                        // and looping.
                        dialog_offbed_alarm.dismiss();

                    }
                });
                dialog.setNegativeButton(getResources().getString(R.string.Cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
        // Each call creates a new dialog and replaces the field. A dialog that is still showing
        // from an earlier call is no longer reachable through the field.
        dialog_offbed_alarm = new AlertDialog.Builder(CpPanelMainActivity.this).create();
        dialog_offbed_alarm.show();
        // The content view is set after show(), because the dialog's window has to exist before
        // its content can be replaced.
        dialog_offbed_alarm.setContentView(view);
        dialog_offbed_alarm.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog_offbed_alarm.dismiss();
            }
        });
        dialog_offbed_alarm.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // Touching outside does not close the alarm. The back key still cancels it, but that does
        // not remove its looping speech.
        dialog_offbed_alarm.setCanceledOnTouchOutside(false);
        dialog_offbed_alarm.getWindow().setWindowAnimations(R.style.dialog_normal);

    }

    /**
     *心率报警对话框
     * @param top
     */
    private void showHeartRateDialog(String top) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd/ HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String str = formatter.format(curDate);
        LayoutInflater layoutInflater = LayoutInflater.from(CpPanelMainActivity.this);
        View view = layoutInflater.inflate(R.layout.dialog_heart_rate_alarm, null);

        tv_heartrate_time = (TextView) view.findViewById(R.id.tv_heartrate_time);
        tv_heartrate_alarm_info = (TextView) view.findViewById(R.id.tv_heartrate_info);
        final Button btn_sure = (Button) view.findViewById(R.id.heartrate_btn_sure);

        tv_heartrate_time.setText(str);
        tv_heartrate_alarm_info.setText(top);

        btn_sure.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                buttonFocusStyle(btn_sure, hasFocus);
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final CustomDialog dialog = new CustomDialog.Builder(CpPanelMainActivity.this).getDialog();
                dialog.setTitle(getResources().getString(R.string.is_sure_alarm));
                // 设置Content.
                dialog.setMessage(getResources().getString(R.string.is_sure_alarm));
                dialog.setPositiveButton(getResources().getString(R.string.OK), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The key must match the one used when heart-rate texts were added to the
                        // looping map, or the speech keeps looping.
                        _ttsLoopList.remove("\u5fc3\u7387\u5f02\u5e38");//删除通知消息TTS循环播报内容
                        _heartRateDialogShowTextList.clear();//清空

                        dialog.dismiss();
                        dialog_heartrate_alarm.dismiss();

                    }
                });
                dialog.setNegativeButton(getResources().getString(R.string.Cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
        // Each call replaces the field; see the off-bed dialog.
        dialog_heartrate_alarm = new AlertDialog.Builder(CpPanelMainActivity.this).create();
        dialog_heartrate_alarm.show();
        dialog_heartrate_alarm.setContentView(view);
        dialog_heartrate_alarm.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog_heartrate_alarm.dismiss();
            }
        });
        dialog_heartrate_alarm.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog_heartrate_alarm.setCanceledOnTouchOutside(false);
        dialog_heartrate_alarm.getWindow().setWindowAnimations(R.style.dialog_normal);

    }

    /**
     * 未上床报警对话框
     * @param top
     */
    private void showUnGoBedDialog(String top) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd/ HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String str = formatter.format(curDate);
        LayoutInflater layoutInflater = LayoutInflater.from(CpPanelMainActivity.this);
        View view = layoutInflater.inflate(R.layout.dialog_un_gobed_alarm, null);

        tv_unGoBed_time = (TextView) view.findViewById(R.id.tv_un_gobed_time);
        tv_unGoBed_alarm_info = (TextView) view.findViewById(R.id.tv_un_go_bed_info);
        final Button btn_sure = (Button) view.findViewById(R.id.un_go_bed_btn_sure);

        tv_unGoBed_time.setText(str);
        tv_unGoBed_alarm_info.setText(top);

        btn_sure.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                buttonFocusStyle(btn_sure, hasFocus);
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final CustomDialog dialog = new CustomDialog.Builder(CpPanelMainActivity.this).getDialog();
                dialog.setTitle(getResources().getString(R.string.is_sure_alarm));
                // 设置Content.
                dialog.setMessage(getResources().getString(R.string.is_sure_alarm));
                dialog.setPositiveButton(getResources().getString(R.string.OK), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The key must match the one used when entries were added for this type,
                        // or the speech keeps looping.
                        _ttsLoopList.remove("\u672a\u4e0a\u5e8a");//删除通知消息TTS循环播报内容
                        _unGoBedDialogShowTextList.clear();//清空

                        dialog.dismiss();
                        dialog_unGoBed_alarm.dismiss();

                    }
                });
                dialog.setNegativeButton(getResources().getString(R.string.Cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
        dialog_unGoBed_alarm = new AlertDialog.Builder(CpPanelMainActivity.this).create();
        dialog_unGoBed_alarm.show();
        dialog_unGoBed_alarm.setContentView(view);
        dialog_unGoBed_alarm.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog_unGoBed_alarm.dismiss();
            }
        });
        dialog_unGoBed_alarm.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog_unGoBed_alarm.setCanceledOnTouchOutside(false);
        dialog_unGoBed_alarm.getWindow().setWindowAnimations(R.style.dialog_normal);

    }

    /**
     * 未起床报警对话框
     * @param top
     */
    private void showUnWakeUpDialog(String top) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd/ HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String str = formatter.format(curDate);
        LayoutInflater layoutInflater = LayoutInflater.from(CpPanelMainActivity.this);
        View view = layoutInflater.inflate(R.layout.dialog_un_wakeup_alarm, null);

        tv_unWakeUp_time = (TextView) view.findViewById(R.id.tv_un_wakeup_time);
        tv_unWakeUp_alarm_info = (TextView) view.findViewById(R.id.tv_un_wakeup_info);
        final Button btn_sure = (Button) view.findViewById(R.id.un_wakeup_btn_sure);

        tv_unWakeUp_time.setText(str);
        tv_unWakeUp_alarm_info.setText(top);

        btn_sure.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                buttonFocusStyle(btn_sure, hasFocus);
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final CustomDialog dialog = new CustomDialog.Builder(CpPanelMainActivity.this).getDialog();
                dialog.setTitle(getResources().getString(R.string.is_sure_alarm));
                // 设置Content.
                dialog.setMessage(getResources().getString(R.string.is_sure_alarm));
                dialog.setPositiveButton(getResources().getString(R.string.OK), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The key must match the one used when entries were added for this type,
                        // or the speech keeps looping.
                        _ttsLoopList.remove("\u672a\u8d77\u5e8a");//删除通知消息TTS循环播报内容
                        _unWakeUpDialogShowTextList.clear();//清空

                        dialog.dismiss();
                        dialog_unWakeUp_alarm.dismiss();

                    }
                });
                dialog.setNegativeButton(getResources().getString(R.string.Cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
        dialog_unWakeUp_alarm = new AlertDialog.Builder(CpPanelMainActivity.this).create();
        dialog_unWakeUp_alarm.show();
        dialog_unWakeUp_alarm.setContentView(view);
        dialog_unWakeUp_alarm.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog_unWakeUp_alarm.dismiss();
            }
        });
        dialog_unWakeUp_alarm.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog_unWakeUp_alarm.setCanceledOnTouchOutside(false);
        dialog_unWakeUp_alarm.getWindow().setWindowAnimations(R.style.dialog_normal);

    }

    /**
     * 离线报警对话框
     * @param top
     */
    private void showOffLineDialog(String top) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd/ HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String str = formatter.format(curDate);
        LayoutInflater layoutInflater = LayoutInflater.from(CpPanelMainActivity.this);
        View view = layoutInflater.inflate(R.layout.dialog_offline_alarm, null);

        tv_offLine_time = (TextView) view.findViewById(R.id.tv_offLine_time);
        tv_offLine_alarm_info = (TextView) view.findViewById(R.id.tv_offline_info);
        final Button btn_sure = (Button) view.findViewById(R.id.offline_btn_sure);

        tv_offLine_time.setText(str);
        tv_offLine_alarm_info.setText(top);

        btn_sure.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                buttonFocusStyle(btn_sure, hasFocus);
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final CustomDialog dialog = new CustomDialog.Builder(CpPanelMainActivity.this).getDialog();
                dialog.setTitle(getResources().getString(R.string.is_sure_alarm));
                // 设置Content.
                dialog.setMessage(getResources().getString(R.string.is_sure_alarm));
                dialog.setPositiveButton(getResources().getString(R.string.OK), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The key must match the one used when offline texts were added to the
                        // looping map, or the speech keeps looping.
                        _ttsLoopList.remove("\u79bb\u7ebf");//删除通知消息TTS循环播报内容
                        _offlineDialogShowTextList.clear();//清空

                        dialog.dismiss();
                        dialog_offline_alarm.dismiss();

                    }
                });
                dialog.setNegativeButton(getResources().getString(R.string.Cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
        dialog_offline_alarm = new AlertDialog.Builder(CpPanelMainActivity.this).create();
        dialog_offline_alarm.show();
        dialog_offline_alarm.setContentView(view);
        dialog_offline_alarm.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog_offline_alarm.dismiss();
            }
        });
        dialog_offline_alarm.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog_offline_alarm.setCanceledOnTouchOutside(false);
        dialog_offline_alarm.getWindow().setWindowAnimations(R.style.dialog_normal);

    }

    /*****************************报警消息通知 end********************************************************/

    /*****************************tts begin***************************************************************/
    private void speakTTs(){

        //先播报只播报一次的，然后在播报循环的

        if(_ttsList.size() > 0){
            // One-shot entries always go before looping ones. A looping alarm is spoken only once
            // the one-shot queue is empty.
            _isSpeakTTS = true;
            String value = String.valueOf(_ttsList.get(0));
            _ttsList.remove(0);

            // Each one-shot entry is spoken three times in a row, joined by commas, as a single
            // utterance; for an entry "A" the task receives "A,A,A". The entry is removed before
            // speaking, so it is never replayed.
            new TTLSpeakTask().execute(value + "," + value + "," + value);

        }else if(_ttsLoopList.size() > 0){
            _isSpeakTTS = true;
            String value = "";
            // Every looping alarm type goes into one utterance: its joined texts, then its key,
            // each followed by a comma. With keys K1 holding [a] and K2 holding [b], the result is
            // the joined [a], then ",K1,", then the joined [b], then ",K2,". The order follows the
            // HashMap's key order, not the order of insertion.
            for(Iterator<String> iterator = _ttsLoopList.keySet().iterator();iterator.hasNext();){
                String key = iterator.next();
                value += jointStringList(_ttsLoopList.get(key)) + ","  + key + ",";

            }
            // The looping map is left untouched here, so the same text is built again on every
            // later call until a confirm handler removes its key.
            new TTLSpeakTask().execute(value);
        }else{//循环集合和一次播报的集合都为空
            // The flag is cleared only when both collections are empty.
            _isSpeakTTS = false;
        }
    }


    /****************************tts end******************************************************************/

    //上一次焦点view
    private View oldView;

    private RecyclerViewBridge recyclerViewBridge;

    /**
     * *item被选中时回调
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {

        // Clears the highlight on the view that last held focus before the new one is selected. On
        // the first selection, oldView is still null.
        recyclerViewBridge.setUnFocusView(oldView);

    }

    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
        // Each selection restarts a single 20-second timer for message 1. Removing the pending
        // message first means only the latest selection counts.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 20000);
        // Focused items are scaled to 1.2 times their size. The same factor is used in
        // onReviseFocusFollow so that both paths look the same.
        recyclerViewBridge.setFocusView(itemView, 1.2f);//获取焦点
        // The view is remembered so the next pre-select can clear its highlight.
        oldView = itemView;
    }

    /**
     * 直接选中改变的view获取焦点
     *
     * @param parent
     * @param itemView
     * @param position
     */
    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {

        recyclerViewBridge.setFocusView(itemView, 1.2f);//获取焦点
        oldView = itemView;
    }

    private void jumpToInteractionView(ConcernPersonMsg person){

    }
}
