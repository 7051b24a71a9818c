package com.yf.qinkeshinoticer.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.spinkit.SpinKitView;
import com.tv.bridge.RecyclerViewBridge;
import com.tv.leanback.adapter.GeneralAdapter;
import com.tv.leanback.recycle.RecyclerViewTV;
import com.tv.view.MainUpView;
import com.yf.qinkeshinoticer.R;
import com.yf.qinkeshinoticer.adapter.CallRecordsAdapter;
import com.yf.qinkeshinoticer.adapter.IpcAlarmSettingAdapter;
import com.yf.qinkeshinoticer.adapter.RetentionDetectionAdapter;
import com.yf.qinkeshinoticer.common.audio.AudioBase;
import com.yf.qinkeshinoticer.domain.ConcernPersonMsg;
import com.yf.qinkeshinoticer.domain.CpHealthSign;
import com.yf.qinkeshinoticer.domain.DeviceInfo;
import com.yf.qinkeshinoticer.domain.IpCamera;
import com.yf.qinkeshinoticer.domain.User;
import com.yf.qinkeshinoticer.domain.callSystem.CallMessage;
import com.yf.qinkeshinoticer.global.BgsRetCode;
import com.yf.qinkeshinoticer.global.RetTemplate;
import com.yf.qinkeshinoticer.utils.AppUtils;
import com.yf.qinkeshinoticer.utils.GsonUtil;
import com.yf.qinkeshinoticer.utils.JacksonUtil;
import com.yf.qinkeshinoticer.utils.NormalDialog;
import com.yf.qinkeshinoticer.utils.PopupUtils;
import com.yf.qinkeshinoticer.utils.SortUtils;
import com.yf.qinkeshinoticer.utils.StringUtils;
import com.yf.qinkeshinoticer.utils.UpdateApkUtils;
import com.yf.qinkeshinoticer.widget.CustomTextView;
import com.yf.qinkeshinoticer.widget.DraggableFlagView;
import com.yf.qinkeshinoticer.widget.PublicNoticeView;
import com.yf.qinkeshinoticer.widget.anim.SwingAnimation;
import com.yf.qinkeshinoticer.widget.pulldownrefreshlistview.PullDownRefreshListView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;
import org.xutils.view.annotation.ViewInject;

/**
 * Panel screen for the people in care. It holds one WebSocket to the server, receives text replies
 * and binary health-sign packets on it, shows the alarm, call and retention dialogs, and queues
 * text-to-speech announcements. The WebSocket and speech callbacks arrive off the main thread, so
 * any view change they make goes through runOnUiThread or the handler.
 */
public class CpPanelMainActivity extends FragmentActivity implements RecyclerViewTV.OnItemListener,AdapterView.OnItemSelectedListener{

	private static final int NO_DELETE_IPC_OPERATION_STATUS = 2;
	/**
	 * Connect timeout, keep-alive interval and relogin delay, all given in milliseconds: 10 * 1000
	 * = 10 s, and the relogin delay is 15 s.
	 */
	private static final int DEFAULT_CONNECT_TIME = 10 * 1000;
	private static final int DEFAULT_KEEP_ALIVE = 10 * 1000;
	private static final int DEFAULT_RELOGIN = 15 * 1000;
	private static boolean _canloadMsg = false;// 是否可加载消息
	private static boolean _callRecordDialogshowing = false;
	private NormalDialog _callSystemDialog;
	private static final int MAX_MSG_SIZE = 3;
	private static String _sessionId = null;

	@ViewInject(R.id.spin_kit)
	private SpinKitView spin_kit;

	@ViewInject(R.id.imgV_more)
	private ImageView imgV_more;
	Button btn_alarm, btn_cancel;
	// 更多的视图
	LinearLayout more_setting, retention_list;
	LinearLayout ll_unchecked_alarm_record;
	private LinearLayout selectLayout;
	View popipView;
	CustomTextView tv_cp_name;
	TextView tv_unchecked_alarm, tv_unchecked_alarm_record,
			tv_all_alarm_record, tv_devId, tv_channel, tv_area, tv_time;
	TextView tv_alarm_time, tv_alarm_title, tv_alarm_type;

	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	private TextView tv_call_id, tv_gw_id, tv_heartrate_time, tv_offLine_time,
			tv_unWakeUp_time, tv_unGoBed_time, tv_offBed_time;
	private TextView tv_offLine_alarm_info, tv_offBed_alarm_info;
	private TextView tv_heartrate_alarm_info, tv_unGoBed_alarm_info;
	private TextView tv_unWakeUp_alarm_info, tv_more_call_id, tv_more_gw_id;

	private Button btn_alarm_open, btn_alarm_close;
	ImageView imgv_alarm;

	private View oldView;

	private AlertDialog dialog_offline_alarm = null;
	private AlertDialog dialog_offbed_alarm = null;

	private AlertDialog dialog_heartrate_alarm = null;
	private AlertDialog dialog_unGoBed_alarm = null;
	private AlertDialog dialog_unWakeUp_alarm = null;
	private AlertDialog callInfoMoreDialog = null;
	private AlertDialog callSystemDialog = null;
	private AlertDialog alarmRecordsDailog;

	private ArrayList<ConcernPersonMsg> _cpMsg = null;

	private boolean isScreenLocked = false;
	private User _user;
	private DraggableFlagView dfv_queue_num, dfv_call_record_num;
	private NormalDialog _loadingDialog = null,_loginLoadDialog = null,_aboutDialog = null;
	private CustomTextView tv_call_queue, tv_call_info;

	private PopupUtils _popupHelpUtils = null;

	private CallRecordsAdapter callRecordsAdapter;
	private PullDownRefreshListView pullDownRefreshListView;
	@ViewInject(R.id.recyclerView)
	private RecyclerViewTV recyclerView;

	private int hitTotalNum = 1;
	private GeneralAdapter _generalAdapter = null;
	private RecyclerViewBridge recyclerViewBridge;

	@ViewInject(R.id.mainUpView)
	private MainUpView mainUpView;
	private boolean _isNewNeedSpeak = false;
	private boolean _isUnback = false;
	private boolean _isoffLine = false;
	private boolean _isoffbed = false;
	private boolean _isSpeakTTS = false;
	private StringBuffer _unbackTTsBuf = null;
	private ArrayList<String> _offlineDialogShowTextList = null;
	private ArrayList<String> _offbedDialogShowTextList = null;

	private ArrayList<String> _heartRateDialogShowTextList = null;

	private ArrayList<String> _unGoBedDialogShowTextList = null;
	private ArrayList<String> _unWakeUpDialogShowTextList = null;
	private StringBuffer _breathTTsBuf = null;
	private StringBuffer _hbTTsBuf = null;
	private String offBedTTS = null;
	private String offLineTTS = null;
	private String TTsSpeakType = null;
	private StringBuffer _offlineBuf = null;

	@ViewInject(R.id.nv_msg)
	private PublicNoticeView nv_msg = null;
	private Map<String, List<String>> _ttsLoopList = new HashMap<String, List<String>>();
	/**
	 * The speech queue is a synchronized list because it is filled from socket callbacks and
	 * emptied from speech callbacks on other threads.
	 */
	private List<Object> _ttsList = Collections
			.synchronizedList(new ArrayList<Object>());
	private AudioBase _audioPlayer;
	private AudioBase _audioCapture;
	private SortUtils.CallMessageComparator callMessageComparator = new SortUtils.CallMessageComparator();
	private ArrayList<CallMessage> _callerQueue = new ArrayList<CallMessage>();

	private List<CallMessage> _callMessageList = new ArrayList<CallMessage>();
	private PopupWindow _pWindow;
	private long _backPressedTime = 0;
	private AlertDialog dialog = null;
	private AlertDialog alarmDailog = null;
	private AlertDialog _alarmSettingDialog = null;
	private NormalDialog _alarmSwitchDialog = null;
	// 是否已经解析完数据包
	private boolean _isParseDateFinished = true;

	private OkHttpClient _client = null;
	private UpdateApkUtils _updateApkUtils;
	private Request _request = null;
	private WebSocket _webSocket = null, _oldWebSocket = null;
	/**
	 * This map is concurrent because the health-sign parse task writes to it off the main thread
	 * while the UI reads it.
	 */
	private Map<String, CpHealthSign> _cpHealthSignMap = new ConcurrentHashMap<String, CpHealthSign>();

	private SwingAnimation _swingAnimation = null;
	private ArrayList<IpCamera> ipCameraList = new ArrayList<IpCamera>();
	private IpcAlarmSettingAdapter adapter = null;
	private IpCamera _ipCamera = null;
	/**
	 * These values are the operation states for camera alarm settings: 0 is the default, 1 is
	 * delete, and 2 is no-delete.
	 */
	private static final int DEFAULT_IPC_OPERATION_STATUS = 0;
	private static final int DELETE_IPC_OPERATION_STATUS = 1;

	private boolean _isWaitAlarmInfoCallBack = false;

	private int _isUnbindAlarmId = 0;
	private String _userUid = null;
	private int _uncheckAlarmRecords = 0;

	private int _panelMode = 8;

	private List<DeviceInfo> deviceInfos = null;

	private RetentionDetectionAdapter retentionDetectionAdapter = null;

	// 滞留检测记录列表的dialog
	private AlertDialog retentionDetectionListDialog = null;

	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.btn_alarm:
				// The alarm dialog keeps only the device id in tv_devId. The person is found again
				// by comparing that id with each camera id, and people with no camera are skipped.
				// If none match, the dialog stays open. This case reads _cpMsg with no null check,
				// so it must be filled before the alarm dialog can be shown.
				for (ConcernPersonMsg concernPersonMsg : _cpMsg) {
					if (StringUtils.isNullorWhiteSpace(concernPersonMsg
							.getCameraId())) {
						continue;
					}
					if (tv_devId.getText().toString()
							.equals(concernPersonMsg.getCameraId())) {
						alarmDailog.dismiss();//关闭报警对话框
						jumpToInteractionView(concernPersonMsg);
						break;
					}
				}
				break;
			case R.id.btn_cancel:
				alarmDailog.dismiss();//关闭报警对话框
				break;

			case R.id.ll_call_record:// 查询未处理的呼叫记录
				_loadingDialog.showLoadingDialog2();
				new GetUnhandledCallMessageListTask().execute();
				break;
			case R.id.ll_unchecked_alarm:// 查询未处理的告警记录
				// The unchecked count is set to zero and the label refreshed before the query
				// runs, so the badge clears at once, even if the query fails.
				_uncheckAlarmRecords = 0;
				if (tv_unchecked_alarm != null){
					tv_unchecked_alarm.setText(getResources().getString(R.string.unchecked_record)			        		
			        		+"："+String.valueOf(_uncheckAlarmRecords));
				}
				
				new GetAlarmRecordsTask(false).execute(false);
				break;
			case R.id.ll_unchecked_alarm_record:// 查询未处理的告警记录
				_uncheckAlarmRecords = 0;
				new GetAlarmRecordsTask(false).execute(false);
				break;
			case R.id.tv_all_alarm_record:// 查询全部告警记录
				// The flag passed to the constructor and to execute must agree: true asks for all
				// records, false for unchecked ones only.
				new GetAlarmRecordsTask(true).execute(true);
				break;
			}
		}
	};
	private NormalDialog.DialogEventListener dialogEventListener = new NormalDialog.DialogEventListener() {

		@Override
		public void show() {
			// This static flag records whether the call-record dialog is showing. Because it is
			// static, it is shared by every instance of this activity. Dismissing the dialog also
			// clears the loaded call messages, so the next opening starts from an empty list.
			_callRecordDialogshowing = true;
		}

		@Override
		public void dismiss() {
			_callRecordDialogshowing = false;
			_callMessageList.clear();
		}
	};

	private PullDownRefreshListView.PullRefreshListViewListener pullRefreshListViewListener = new PullDownRefreshListView.PullRefreshListViewListener() {

		@Override
		public void onRefresh(PullDownRefreshListView plv) {
			// The list view is kept so the finished task can stop its refresh spinner. _canloadMsg
			// works as a one-shot latch: it is cleared before a load starts, so a second pull
			// during a load only stops the spinner and does not start another task.
			pullDownRefreshListView = plv;
				if (_canloadMsg) {
					_canloadMsg = false;
					new GetUnhandledCallMessageListTask().execute();

				} else {
					plv.stopRefresh();
					plv.stopLoadMore();
				}
		}

		@Override
		public void onLoadMore() {

		}

	};

	private SpeechSynthesizerListener speechSynthesizerListener = new SpeechSynthesizerListener() {

		@Override
		public void onSynthesizeStart(String s) {

		}

		@Override
		public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {
		}

		@Override
		public void onError(String s, SpeechError speechError) {
		}

		@Override
		public void onSpeechProgressChanged(String s, int i) {

		}

		@Override
		public void onSpeechStart(String s) {

		}

		// 一条语音播报完后继续播报下一条
		@Override
		public void onSpeechFinish(String s) {
			// When one utterance finishes, speakTTs is called again to play the next queued item.
			// Announcements therefore play one after another with no overlap.
			speakTTs();
		}

		@Override
		public void onSynthesizeFinish(String arg0) {

		}
	};

	private WebSocketListener webSocketListener = new WebSocketListener() {

		@Override
		public void onOpen(WebSocket webSocket, Response response) {
			// The socket handed to onOpen becomes the live one before the refresh request, so
			// refreshMsgDataFromServer sends on the new connection.
			_webSocket = webSocket;

			refreshMsgDataFromServer();
			// Messages 2 and 7 are cleared before 7 is sent again, so a reconnect never leaves two
			// copies of the same pending message on the handler.
			handler.removeMessages(2);
			handler.removeMessages(7);
			handler.sendEmptyMessage(7);
			// 关闭旧的连接
			if (_oldWebSocket != null) {
				_oldWebSocket.close(1000,null);
			}

			_oldWebSocket = webSocket;
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					nv_msg.setBackgroundColor(getResources().getColor(
							R.color.transparent));// 设置NoticeView的背景颜色
					nv_msg.setText(getResources().getString(
							R.string.websocket_connected));
				}
			});
		}

		@Override
		public void onMessage(WebSocket webSocket, String string) {
			// Text frames come in two shapes. The Gson parse into BgsRetCode is tried first, and
			// only a null result falls back to the Jackson parse into RetTemplate. A frame that
			// fits neither is dropped without notice.
			BgsRetCode bgsRetCode = GsonUtil.json2Obj(string,
					BgsRetCode.class);

			if (bgsRetCode == null) {
				RetTemplate retTemplate = JacksonUtil.json2Obj(
						string, RetTemplate.class);

				if (retTemplate == null) {
					return;
				}
				parseRetTamplate(retTemplate, string);
				return;
			}
			parseBgsRetCode(bgsRetCode);
		}

		@Override
		public void onMessage(WebSocket webSocket, ByteString bytes) {
			// Health-sign packets are decoded as UTF-8 and parsed in a background task, keeping
			// JSON work off the socket thread. An empty frame only shows a "no data" toast.
			if (bytes != null && bytes.size() > 0) {
				new WebSocketCpHealthSignParseTask().execute(bytes.utf8());
			} else {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						AppUtils.showShort(getApplicationContext(), getResources().getString(R.string.no_data));
					}
				});
			}
		}

		@Override
		public void onClosing(WebSocket webSocket, int code, String reason) {
			super.onClosing(webSocket, code, reason);
		}

		@Override
		public void onClosed(WebSocket webSocket, int code, String reason) {

		}

		@Override
		public void onFailure(WebSocket webSocket, Throwable t, Response response) {

		}

	};

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 亮屏
			if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				isScreenLocked = false;
			}
			// 锁屏
			else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				isScreenLocked = true;
			} else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
				isScreenLocked = false;
			}
		}
	};

}
