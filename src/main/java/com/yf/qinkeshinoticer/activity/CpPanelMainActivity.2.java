package com.yf.qinkeshinoticer.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.spinkit.SpinKitView;
import com.spinkit.SpriteFactory;
import com.spinkit.Style;
import com.spinkit.sprite.Sprite;
import com.tv.bridge.RecyclerViewBridge;
import com.tv.leanback.recycle.GridLayoutManagerTV;
import com.tv.leanback.recycle.RecyclerViewTV;
import com.tv.view.MainUpView;
import com.videogo.openapi.EZOpenSDK;
import com.yf.qinkeshinoticer.R;
import com.yf.qinkeshinoticer.adapter.IpcAlarmSettingAdapter;
import com.yf.qinkeshinoticer.common.ECSService;
import com.yf.qinkeshinoticer.common.TTSService;
import com.yf.qinkeshinoticer.common.audio.AudioBase;
import com.yf.qinkeshinoticer.common.audio.audioManager.AudioCapturer;
import com.yf.qinkeshinoticer.common.audio.audioManager.AudioPlayer;
import com.yf.qinkeshinoticer.common.service.SoundService;
import com.yf.qinkeshinoticer.domain.ConcernPersonMsg;
import com.yf.qinkeshinoticer.event.AlarmEvent;
import com.yf.qinkeshinoticer.global.QinKeShiNoticerApplication;
import com.yf.qinkeshinoticer.global.RetTemplate;
import com.yf.qinkeshinoticer.utils.AppUtils;
import com.yf.qinkeshinoticer.utils.DBManagerUtil;
import com.yf.qinkeshinoticer.utils.JacksonUtil;
import com.yf.qinkeshinoticer.utils.NormalDialog;
import com.yf.qinkeshinoticer.utils.PopupUtils;
import com.yf.qinkeshinoticer.utils.QksUtils;
import com.yf.qinkeshinoticer.utils.SharedPreUtil;
import com.yf.qinkeshinoticer.widget.PublicNoticeView;
import com.yf.qinkeshinoticer.widget.anim.SwingAnimation;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Main panel. It shows one grid cell per concern person, runs the WebSocket link, and turns alarm
 * events into dialogs and speech. Every Handler case that touches views runs on the main thread.
 */
public class CpPanelMainActivity extends FragmentActivity implements RecyclerViewTV.OnItemListener, AdapterView.OnItemSelectedListener {

    /**
     * This flag is static, so it outlives any one instance. initVariable sets it back to false on
     * every new start.
     */
    private static boolean _canloadMsg = false;   //是否可以加载消息
    @ViewInject(R.id.recyclerView)
    private RecyclerViewTV recyclerView;

    @ViewInject(R.id.mainUpView)
    private MainUpView mainUpView;

    private RecyclerViewBridge recyclerViewBridge;

    private View oldView;   //之前点击的View

    @ViewInject(R.id.spin_kit)
    private SpinKitView spin_kit;

    @ViewInject(R.id.nv_msg)
    private PublicNoticeView nv_msg;

    private AlertDialog dialog_offline_alarm = null;

    private AlertDialog dialog_offbed_alarm = null;

    private AlertDialog dialog_heartrate_alarm = null;

    private AlertDialog dialog_unGoBed_alarm = null;

    private AlertDialog dialog_unWakeUp_alarm = null;

    private ArrayList<ConcernPersonMsg> _cpMsg = null;

    private PopupUtils _popupHelpUtils = null;

    private AudioBase _audioCapture;
    private AudioBase _audioPlayer;

    private boolean _isSpeakTTS = false;
    private StringBuffer _unbackTTsBuf = null;

    private ArrayList<String> _offlineDialogShowTextList = null;
    private ArrayList<String> _offbedDialogShowTextList = null;
    private ArrayList<String> _heartRateDialogShowTextList = null;
    private ArrayList<String> _unGoBedDialogShowTextList = null;
    private ArrayList<String> _unWakeUpDialogShowTextList = null;

    private StringBuffer _breathTTsBuf = null;      //呼吸的TTS字符串
    private StringBuffer _hbTTsBuf = null;  //心跳的TTS字符串

    private TextView tv_offLine_alarm_info;
    private TextView tv_offBed_alarm_info;
    private TextView tv_heartrate_alarm_info;
    private TextView tv_unGoBed_alarm_info;
    private TextView tv_unWakeUp_alarm_info;

    private AlertDialog dialog = null;

    private AlertDialog alarmDailog = null;

    private AlertDialog _alarmSettingDialog = null;
    private NormalDialog _alarmSwitchDialog = null;

    private NormalDialog _aboutDialog; //关于
    private NormalDialog _loadingDialog;    //进度等待框
    private NormalDialog _loginLoadDialog;  //登录等待框

    private AlertDialog alarmRecordsDailog = null;  //报警记录

    private NormalDialog _callSystemDialog = null;
    private OkHttpClient _client = null;
    private Request _request = null;
    private WebSocket _webSocket = null;
    private WebSocket _oldWebSocket = null;

    private SwingAnimation _swingAnimation = null;

    private IpcAlarmSettingAdapter adapter = null;

    private boolean _isWaitAlarmInfoCallBack = false;

    private int _isUnbindAlarmId = 0;
    private int _panelMode = 8;

    private AlertDialog retentionDetectionListDialog = null;

    /**
     * Static, so other classes can read the session through getSessionId() without holding this
     * activity. It is overwritten each time onCreate runs.
     */
    private static String _sessionId;

    public static String getSessionId() {
        return _sessionId;
    }

    /**
     * Message codes: 1 drops the focus effect, 2 marks the link as disconnected, 3 and 4 show
     * connect toasts, 5 plays TTS, 6 reconnects, 7 sends a heartbeat, 8 re-authenticates, 10 and
     * 101 to 104 show alarm dialogs, 11 closes loading, and 12 is the alarm-setting timeout.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 6:     //重连WebSocket
                    // Skip the reconnect once the activity is closing, so no new socket opens
                    // during teardown.
                    if (isFinishing()) return;
                    _client.newWebSocket(_request, webSocketListener);
                    break;
                case 7:   //发送心跳
                    if (isFinishing()) return;
                    // Keep-alive loop: each heartbeat schedules the next one 10000 ms later.
                    // Removing message 7 is the only way to stop it.
                    _webSocket.send("Noticer_Keep_Alive_Req");
                    handler.sendEmptyMessageDelayed(7, 10000);
                    break;
                case 5:    //播放TTS
                    // At most one utterance at a time. If speech is still playing, this request is
                    // dropped.
                    if (_isSpeakTTS) break;
                    speakTTs();
                    break;
                case 2:   //WebSocket断开连接
                    if (isFinishing()) return;
                    nv_msg.setBackgroundColor(getResources().getColor(R.color.red));
                    nv_msg.setText(getResources().getString(R.string.websocket_disconnected));
                    // Stop the heartbeat while disconnected. Then retry the connection after 10 s
                    // and queue this same case again, so the red banner and the reconnect repeat
                    // every 10 s until message 2 is removed.
                    handler.removeMessages(7);
                    handler.sendEmptyMessageDelayed(6, 10000);
                    handler.sendEmptyMessageDelayed(2, 10000);
                    break;
                case 1:   //取消上次被点击的View的焦点效果
                    recyclerViewBridge.setUnFocusView(oldView);
                    break;
                case 3:
                    AppUtils.showShort(getApplicationContext(), "WebSocket.connect");
                    break;
                case 4:
                    AppUtils.showShort(getApplicationContext(), "WebSocket.connect -- > error");
                    break;
                case 10:    //显示离线报警Dialog
                    // If the dialog is already on screen, only its text is replaced with the
                    // joined list. Otherwise a dialog is shown, so repeated alarms never stack
                    // more than one dialog per kind.
                    if (dialog_offline_alarm != null) {
                        if (dialog_offline_alarm.isShowing()) {
                            tv_offLine_alarm_info.setText(jointStringList(_offlineDialogShowTextList));
                        } else {
                            showOffLineDialog(jointStringList(_offlineDialogShowTextList));
                        }
                    } else {
                        showOffLineDialog(jointStringList(_offlineDialogShowTextList));
                    }
                    break;
                case 101:     //显示离床报警Dialog
                    if (dialog_offbed_alarm != null) {
                        if (dialog_offbed_alarm.isShowing()) {
                            tv_offBed_alarm_info.setText(jointStringList(_offbedDialogShowTextList));
                        } else {
                            showOffBedDialog(jointStringList(_offbedDialogShowTextList));
                        }
                    } else {
                        showOffBedDialog(jointStringList(_offbedDialogShowTextList));
                    }
                    break;
                case 102:  //显示心率报警Dialog
                    if (dialog_heartrate_alarm != null) {
                        if (dialog_heartrate_alarm.isShowing()) {
                            tv_heartrate_alarm_info.setText(jointStringList(_heartRateDialogShowTextList));
                        } else {
                            showHeartRateDialog(jointStringList(_heartRateDialogShowTextList));
                        }
                    } else {
                        showHeartRateDialog(jointStringList(_heartRateDialogShowTextList));
                    }
                    break;
                case 103:    //显示长时间未进入睡眠监测Dialog
                    if (dialog_unGoBed_alarm != null) {
                        if (dialog_unGoBed_alarm.isShowing()) {
                            tv_unGoBed_alarm_info.setText(jointStringList(_unGoBedDialogShowTextList));
                        } else {
                            showUnGoBedDialog(jointStringList(_unGoBedDialogShowTextList));
                        }
                        break;
                    } else {
                        showUnGoBedDialog(jointStringList(_unGoBedDialogShowTextList));
                    }
                    break;
                case 104:   //显示长时间未退出睡眠监测Dialog
                    if (dialog_unWakeUp_alarm != null) {
                        if (dialog_unWakeUp_alarm.isShowing()) {
                            tv_unWakeUp_alarm_info.setText(jointStringList(_unWakeUpDialogShowTextList));
                        } else {
                            showUnWakeUpDialog(jointStringList(_unWakeUpDialogShowTextList));
                        }
                        break;
                    } else {
                        showUnWakeUpDialog(jointStringList(_unWakeUpDialogShowTextList));
                    }
                    break;
                case 11:   //关闭加载对话框
                    _loadingDialog.dismiss();
                    if (adapter != null) adapter.notifyDataSetChanged();
                    break;
                case 12:  //等待设置报警回复超时
                    // Timeout for the alarm-setting reply. Clear the pending state and close both
                    // setting dialogs, so a later reply is not treated as expected.
                    _isUnbindAlarmId = 0;
                    AppUtils.showShort(getApplicationContext(), getResources().getString(R.string.time_out));
                    handler.removeMessages(12);
                    if (_alarmSettingDialog != null) _alarmSettingDialog.dismiss();
                    if (_alarmSwitchDialog != null) _alarmSwitchDialog.dismiss();
                    _isWaitAlarmInfoCallBack = false;
                    break;
                case 8:
                    authenticate();
                    break;
            }
        }
    };

    /**
     * Runs the EZ token request off the main thread, because ECSService makes a server call.
     */
    private class InitThread extends Thread {
        @Override
        public void run() {
            super.run();
            initEzCamera();
        }
    }

    /**
     * 初始化萤石摄像头
     */
    private void initEzCamera() {
        RetTemplate ret = JacksonUtil.json2Obj(ECSService.getEzToken(getSessionId()), RetTemplate.class);
        // If the reply cannot be parsed, the SDK is left without a token and the login page is not
        // opened.
        if (ret != null) {
            EZOpenSDK.getInstance().setAccessToken((String) ret.getRetValue());
            EZOpenSDK.getInstance().openLoginPage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setScreenDPIParam(this);     //设置屏幕参数
        // Created before authenticate() so that the dialog exists during that call.
        _loginLoadDialog = new NormalDialog(this);
        _sessionId = getIntent().getStringExtra("session_id");
        // On failure, return before any view is inflated or registered. The teardown in onPause is
        // then skipped too, because it expects those objects to exist.
        if (!authenticate()) return;
        setContentView(R.layout.activity_cp_panel_main);
        // xUtils injection must follow setContentView, or the @ViewInject fields stay null.
        x.view().inject(this);
        EventBus.getDefault().register(this);   //注册EventBus
        // Order matters: the variables and views must exist before the listeners that use them are
        // attached.
        initVariable();     //初始化变量
        initWidgetParams();     //初始化控件参数
        widgetEvent();      //添加控件事件
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // This receiver is unregistered in onPause only when the activity is finishing.
        registerReceiver(receiver, filter);
        new InitThread().start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Full teardown happens only when the activity is finishing. An ordinary pause keeps the
        // socket, audio and dialogs alive.
        if (isFinishing()) {
            unregisterReceiver(receiver);
            stopService(new Intent(this, SoundService.class));//停掉报警音频
            _audioPlayer.stopAudioCapturer();   //停止播放
            _audioCapture.stopAudioCapturer();  //停止录音
            TTSService.releaseTTS();
            // Close code 1000 is the normal-closure status of the WebSocket protocol.
            if (_webSocket != null) _webSocket.close(1000, null);
            if (_oldWebSocket != null) _oldWebSocket.close(1000, null);
            if (_webSocket != null) _webSocket.close(1000, null);
            _popupHelpUtils.dismiss();
            // Remove the reconnect, heartbeat and disconnect messages so that no queued message
            // acts after the activity is gone.
            handler.removeMessages(6);
            handler.removeMessages(7);
            handler.removeMessages(2);
            EventBus.getDefault().unregister(this);
            if (_aboutDialog != null) _aboutDialog.dismiss();
            if (dialog != null) dialog.dismiss();
            if (alarmDailog != null) alarmDailog.dismiss();
            if (_alarmSettingDialog != null) _alarmSettingDialog.dismiss();
            if (_loadingDialog != null) _loadingDialog.dismiss();
            if (alarmRecordsDailog != null) alarmRecordsDailog.dismiss();
            if (_callSystemDialog != null) _callSystemDialog.dismiss();
            if (retentionDetectionListDialog != null) retentionDetectionListDialog.dismiss();
        }
    }

    /**
     * Counts the current user's unread alarm events on a background thread and stores the count
     * when the query returns.
     */
    class GetUncheckAlarmRecordsTask extends AsyncTask<Void, Void, List<AlarmEvent>> {

        @Override
        protected List<AlarmEvent> doInBackground(Void... voids) {
            List<AlarmEvent> list = null;
            try {
                list = DBManagerUtil.getDBInstance().selector(AlarmEvent.class)
                        .where("uid", "=", _userUid)
                        .and("isChecked", "=", false).findAll();
            } catch (DbException e) {
                e.printStackTrace();
            }
            // A failed or empty query counts as 0, so onPostExecute never sees null.
            if (list == null) list = new ArrayList<>();
            return list;
        }

        @Override
        protected void onPostExecute(List<AlarmEvent> alarmEvents) {
            super.onPostExecute(alarmEvents);
            _uncheckAlarmRecords = alarmEvents.size();
        }
    }

    private void initVariable() {
        // The query runs asynchronously, so the count is not ready when initVariable returns.
        new GetUncheckAlarmRecordsTask().execute();
        _audioCapture = new AudioCapturer();
        _audioPlayer = new AudioPlayer();
        _aboutDialog = new NormalDialog(this);
        _loadingDialog = new NormalDialog(this);
        _alarmSwitchDialog = new NormalDialog(this);
        _callSystemDialog = new NormalDialog(this);
        _popupHelpUtils = new PopupUtils(this);
        _cpMsg = new ArrayList<>();
        _unbackTTsBuf = new StringBuffer();
        _offlineDialogShowTextList = new ArrayList<>();
        _offbedDialogShowTextList = new ArrayList<>();
        _heartRateDialogShowTextList = new ArrayList<>();
        _unGoBedDialogShowTextList = new ArrayList<>();
        _unWakeUpDialogShowTextList = new ArrayList<>();
        _breathTTsBuf = new StringBuffer();
        _hbTTsBuf = new StringBuffer();
        // The swing animation runs for 1500 ms per cycle and restarts from the beginning forever,
        // until clearAnimation is called on its view.
        _swingAnimation = new SwingAnimation(0, 45, -45, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0);
        _swingAnimation.setDuration(1500);
        _swingAnimation.setRepeatCount(Animation.INFINITE);
        _swingAnimation.setRepeatMode(Animation.RESTART);
        _canloadMsg = false;
    }

    private void initWidgetParams() {
        // _panelMode is the span count, so the grid shows 8 cells per row.
        GridLayoutManagerTV gridLayoutManagerTV = new GridLayoutManagerTV(this, _panelMode);    //添加布局管理
        gridLayoutManagerTV.setOrientation(GridLayoutManagerTV.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManagerTV);
        // Focus goes to the child items instead of the list, so the TV focus frame can follow
        // them.
        recyclerView.setFocusable(false);     //我们要焦点在子item上
        // With all durations at 0 and change animations off, a partial refresh redraws a cell in
        // place without flicker.
        recyclerView.getItemAnimator().setChangeDuration(0);    //取消recyclerView局部刷新效果
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The bridge is installed first and then read back, so recyclerViewBridge is the same
        // instance that draws the focus frame.
        mainUpView.setEffectBridge(new RecyclerViewBridge());
        recyclerViewBridge = (RecyclerViewBridge) mainUpView.getEffectBridge();

        // Picks the spinner style by its position in the Style enum. Reordering that enum changes
        // the spinner.
        Sprite sprite = SpriteFactory.create(Style.values()[7]);
        spin_kit.setIndeterminateDrawable(sprite);
    }

    private void widgetEvent() {
        recyclerView.setOnItemListener(this);
        recyclerView.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                // Position indexes _cpMsg directly, so the list order must match the adapter
                // order.
                ConcernPersonMsg msg = (ConcernPersonMsg) _cpMsg.get(position);
                ImageView imgV_alarm = (ImageView) itemView.findViewById(R.id.imgV_alarm);
                LinearLayout ll_cp = (LinearLayout) itemView.findViewById(R.id.ll_cp);
                ImageView imgV_device_statue = (ImageView) itemView.findViewById(R.id.imgV_device_statue);
                // Opening a person clears the alarm marker and stops that cell's swing animation.
                imgV_alarm.setVisibility(View.INVISIBLE);
                ll_cp.clearAnimation();
                showCpDetail(msg, CpPanelMainActivity.this);
                // An alarm status is stored as this colour string. After the person is viewed, the
                // status is rebuilt from the sleep event value, and the cell's background and icon
                // follow it.
                if ("#88FF0000".equals(msg.getStatus())) {
                    msg.setStatus(QksUtils.judegCpStatusByInteger(msg.getSmbEvnt()));
                    ll_cp.setBackgroundResource(QksUtils.getBackgroundBg(msg.getStatus()));
                    imgV_device_statue.setBackgroundResource(QksUtils.getIcon(msg.getStatus()));
                }
                // Opening a person marks all of their messages as read, and the zeroed count is
                // saved under the current system mode.
                msg.setNewMsgCount(0);
                SharedPreUtil.getInstance(getApplicationContext()).putConcernPersonMsg(QinKeShiNoticerApplication.SystemMode, msg);
            }
        });
    }

    /*******************************
     * Event
     *****************************/
    @Event(R.id.imgV_more)
    private void onClickListener(View view) {
        if (view.getId() == R.id.imgV_more) showMoreSelect(view);
    }

}
