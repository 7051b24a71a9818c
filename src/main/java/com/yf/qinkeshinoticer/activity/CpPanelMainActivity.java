/*
 * Runs the main panel of a notice device: a focusable grid of concern persons fed by a server
 * WebSocket, with alarm, call and health-sign dialogs on top. Startup reads stored login data,
 * logs in when no session id was passed, fetches the voice-alarm config, starts TTS and only then
 * opens the socket. Text frames are routed by retCode into background parse tasks or EventBus call
 * events. A Handler orders the heartbeat, reconnect, alarm-dialog and speech steps by message
 * number. Alarm texts gather in a one-shot queue and a looping map that speakTTs drains, each
 * finished utterance starting the next.
 */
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
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.animation.Animation;
import com.spinkit.SpriteFactory;
import com.spinkit.Style;
import com.spinkit.sprite.Sprite;
import com.tv.leanback.recycle.GridLayoutManagerTV;
import com.videogo.openapi.EZOpenSDK;
import com.yf.qinkeshinoticer.common.ECSService;
import com.yf.qinkeshinoticer.common.TTSService;
import com.yf.qinkeshinoticer.common.audio.audioManager.AudioCapturer;
import com.yf.qinkeshinoticer.common.audio.audioManager.AudioPlayer;
import com.yf.qinkeshinoticer.common.service.SoundService;
import com.yf.qinkeshinoticer.event.AlarmEvent;
import com.yf.qinkeshinoticer.global.QinKeShiNoticerApplication;
import com.yf.qinkeshinoticer.utils.DBManagerUtil;
import com.yf.qinkeshinoticer.utils.QksUtils;
import com.yf.qinkeshinoticer.utils.SharedPreUtil;
import de.greenrobot.event.EventBus;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.Event;
import org.xutils.x;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import com.yf.qinkeshinoticer.config.SysConfig;
import com.yf.qinkeshinoticer.domain.UserAuthInfo;
import com.yf.qinkeshinoticer.utils.EcsEncryptor;
import com.yf.qinkeshinoticer.widget.CustomDialog;
import com.yf.qinkeshinoticer.widget.CustomEdittext;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.ListView;
import com.yf.qinkeshinoticer.adapter.AlarmRecordsAdapter;
import com.yf.qinkeshinoticer.global.NpcCommon;
import java.util.Date;
import android.text.TextUtils;
import android.view.Window;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.ui.realplay.EzRealPlayActivity;
import com.yf.qinkeshinoticer.adapter.CpBindDevAdapter;
import com.yf.qinkeshinoticer.adapter.HealthRecordAdapter;
import com.yf.qinkeshinoticer.adapter.MsgAdapter;
import com.yf.qinkeshinoticer.domain.DevIdTypeMap;
import com.yf.qinkeshinoticer.domain.PushMsgRecord;
import com.yf.qinkeshinoticer.event.CallMessageEvent;
import com.yf.qinkeshinoticer.utils.AlarmTextHintUtils;
import com.yf.qinkeshinoticer.utils.ImageLoaderDisOptionsUitls;
import com.yf.qinkeshinoticer.widget.CircleImage;
import com.yf.smblib.utils.T;
import java.util.Calendar;
import org.codehaus.jackson.type.TypeReference;
import android.util.Log;
import android.view.WindowManager;
import com.yf.qinkeshinoticer.adapter.RecyclerViewPresenter;
import com.yf.qinkeshinoticer.domain.EcsParams;
import com.yf.smblib.utils.ByteUtils;
import com.yf.qinkeshinoticer.utils.CollectionUtils;
import java.util.Iterator;
import com.yf.qinkeshinoticer.domain.Device;
import com.yf.qinkeshinoticer.event.GwellAlarmBindIdEvent;
import com.yf.qinkeshinoticer.event.NetStateChangeEvent;
import com.yf.qinkeshinoticer.event.RetSetAlarmBindIdEvent;
import java.util.LinkedHashSet;
import java.util.Set;
import org.json.JSONArray;
import android.view.KeyEvent;
import com.yf.qinkeshinoticer.event.SmbNotificationEvent;
import java.io.IOException;
import java.util.Arrays;
import com.yf.qinkeshinoticer.domain.VoiceAlarmConfig;
import org.json.JSONObject;

/**
 * Implements RecyclerViewTV.OnItemListener to move the focus highlight over grid items. It also
 * implements AdapterView.OnItemSelectedListener so it can be handed to showCpDetail for the
 * message list; both AdapterView callbacks do nothing.
 */
public class CpPanelMainActivity extends FragmentActivity implements RecyclerViewTV.OnItemListener,AdapterView.OnItemSelectedListener{

	private static final int NO_DELETE_IPC_OPERATION_STATUS = 2;
	/**
	 * Delay before each reconnect attempt and before the disconnected banner repeats, in
	 * milliseconds: 10 * 1000 = 10 000.
	 */
	private static final int DEFAULT_CONNECT_TIME = 10 * 1000;
	/**
	 * Interval between two heartbeat frames sent by handler message 7.
	 */
	private static final int DEFAULT_KEEP_ALIVE = 10 * 1000;
	/**
	 * Time a server keep-alive reply allows before message 2 marks the socket lost. Each
	 * noticer_keep_alive frame pushes this 15 000 ms deadline back, and heartbeats go out every 10
	 * 000 ms, so a reply normally arrives before the deadline.
	 */
	private static final int DEFAULT_RELOGIN = 15 * 1000;
	/**
	 * Gate for the pull-to-refresh loader, kept in a static field. onLoad sets it once a
	 * call-record page finishes and onRefresh clears it before starting the next page, so that
	 * listener never starts two page loads at once.
	 */
	private static boolean _canloadMsg = false;// 是否可加载消息
	/**
	 * True while the call-record dialog is shown; dialogEventListener sets it.
	 * GetUnhandledCallMessageListTask uses it to refresh the open list instead of opening a second
	 * dialog.
	 */
	private static boolean _callRecordDialogshowing = false;
	private NormalDialog _callSystemDialog;
	/**
	 * Upper bound for both the number of push records kept per person and the unread badge count
	 * in filterMsgFormServer.
	 */
	private static final int MAX_MSG_SIZE = 3;
	/**
	 * Server session id. It comes from the launching intent, is replaced by AuthenticateTask on
	 * login, and is reset to null when the server reports an invalid token so that message 8 logs
	 * in again. It is static so getSessionId can hand it to worker code.
	 */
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
	View popupView;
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
	private AlertDialog alarmRecordsDialog;

	/**
	 * Backing list of the grid. The presenter is built with this same list object, so items are
	 * changed in place and the adapter is notified of each change rather than given a new list.
	 */
	private ArrayList<ConcernPersonMsg> _cpMsg = null;

	/**
	 * Tracks the screen state through receiver; showScreenOffNotification opens a full-screen
	 * notice only while this is true.
	 */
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

	/**
	 * Count shown on the call-record badge: how many queued calls come from the same calling
	 * device as the one shown in the dialog.
	 */
	private int hitTotalNum = 1;
	private GeneralAdapter _generalAdapter = null;
	private RecyclerViewBridge recyclerViewBridge;

	@ViewInject(R.id.mainUpView)
	private MainUpView mainUpView;
	private boolean _isNewNeedSpeak = false;
	/**
	 * _isUnback and _isoffLine are reset at the start of each parse and set by judgeCpStatus.
	 * Afterwards they decide whether a notice sound plays and whether the unback speech is queued.
	 */
	private boolean _isUnback = false;
	private boolean _isoffLine = false;
	private boolean _isoffbed = false;
	/**
	 * True while a spoken item is in progress. Handler message 5 does nothing while it is set, and
	 * speakTTs clears it once both queues are empty.
	 */
	private boolean _isSpeakTTS = false;
	/**
	 * Collects person names for the unback announcement. The phrase is appended and the buffer
	 * emptied when the announcement is queued.
	 */
	private StringBuffer _unbackTTsBuf = null;
	/**
	 * This list and the four similar ones below hold the names shown in each alarm dialog.
	 * groupSmbEvent adds and removes names, and confirming a dialog clears its list.
	 */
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
	/**
	 * Looping announcements: the key is the spoken label and the value holds the names under it.
	 * Every round of speakTTs speaks all entries again until a key is removed, either by a
	 * recovery in groupSmbEvent or by confirming the dialog.
	 */
	private Map<String, List<String>> _ttsLoopList = new HashMap<String, List<String>>();
	/**
	 * One-shot announcements, spoken before any looping ones. The list is synchronized because
	 * parse tasks add to it from worker threads while speakTTs takes items from it.
	 */
	private List<Object> _ttsList = Collections
			.synchronizedList(new ArrayList<Object>());
	private AudioBase _audioPlayer;
	private AudioBase _audioCapture;
	private SortUtils.CallMessageComparator callMessageComparator = new SortUtils.CallMessageComparator();
	/**
	 * Incoming calls in arrival order. Index 0 is the call shown in the dialog; the rest make up
	 * the waiting-queue text and badge.
	 */
	private ArrayList<CallMessage> _callerQueue = new ArrayList<CallMessage>();

	/**
	 * Cached pages of call records for the record dialog, sorted by callMessageComparator. It is
	 * cleared when the dialog closes, so the next opening starts again from the newest page.
	 */
	private List<CallMessage> _callMessageList = new ArrayList<CallMessage>();
	private PopupWindow _pWindow;
	private long _backPressedTime = 0;
	private AlertDialog dialog = null;
	private AlertDialog alarmDialog = null;
	private AlertDialog _alarmSettingDialog = null;
	private NormalDialog _alarmSwitchDialog = null;
	// 是否已经解析完数据包
	private boolean _isParseDataFinished = true;

	private OkHttpClient _client = null;
	private UpdateApkUtils _updateApkUtils;
	private Request _request = null;
	/**
	 * _webSocket is the socket heartbeats go to. _oldWebSocket remembers the previous open socket
	 * so onOpen can close it when a reconnect succeeds.
	 */
	private WebSocket _webSocket = null, _oldWebSocket = null;
	/**
	 * Latest health sign per person id, shared with the grid presenter.
	 * WebSocketCpHealthSignParseTask writes into it and then redraws the changed rows.
	 */
	private Map<String, CpHealthSign> _cpHealthSignMap = new ConcurrentHashMap<String, CpHealthSign>();

	/**
	 * Swing animation for the alarm icon. It is set up once in initVariable and started again on
	 * each alarm dialog.
	 */
	private SwingAnimation _swingAnimation = null;
	private ArrayList<IpCamera> ipCameraList = new ArrayList<IpCamera>();
	private IpcAlarmSettingAdapter adapter = null;
	private IpCamera _ipCamera = null;
	private static final int DEFAULT_IPC_OPERATION_STATUS = 0;
	private static final int DELETE_IPC_OPERATION_STATUS = 1;

	/**
	 * Set by sendBindAlarmIdMethod while waiting for the camera's bound-alarm reply. The next
	 * GwellAlarmBindIdEvent opens the info dialog and clears it; otherwise handler message 12
	 * times out after 6 s.
	 */
	private boolean _isWaitAlarmInfoCallBack = false;

	/**
	 * Pending bind operation for the next GwellAlarmBindIdEvent: 1 runs the unbind form of
	 * getBindAlarmStrs, 2 the bind form, 0 nothing. Both active cases reset it to 0.
	 */
	private int _isUnbindAlarmId = 0;
	private String _userUid = null;
	/**
	 * Unchecked alarm count. It is loaded from the database at start, raised by each AlarmEvent,
	 * lowered as alarm dialogs close, and shown in the record dialogs.
	 */
	private int _uncheckAlarmRecords = 0;

	/**
	 * Grid span count and presenter mode. showPanelMode offers only 5, 8 and 10, and getPanelMode
	 * maps a stored 0 to 8.
	 */
	private int _panelMode = 8;

	/**
	 * Device list from the last retention request; the list dialog's click handler reads it by
	 * position.
	 */
	private List<DeviceInfo> deviceInfos = null;

	private RetentionDetectionAdapter retentionDetectionAdapter = null;

	// 滞留检测记录列表的dialog
	private AlertDialog retentionDetectionListDialog = null;

	/**
	 * Shared formatter for alarm times, call times and the refresh label, as year-month-day
	 * hour:minute:second.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Click handler shared by the alarm dialog, the alarm record dialog and the call dialog. It
	 * dispatches on view id, so any view given to it must carry one of these ids.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.btn_alarm:
				// Finds the person whose camera id equals the device id shown in the alarm dialog.
				// People without a camera are skipped, and only the first match is used.
				for (ConcernPersonMsg concernPersonMsg : _cpMsg) {
					if (StringUtils.isNullorWhiteSpace(concernPersonMsg
							.getCameraId())) {
						continue;
					}
					if (tv_devId.getText().toString()
							.equals(concernPersonMsg.getCameraId())) {
						alarmDialog.dismiss();//关闭报警对话框
						jumpToInteractionView(concernPersonMsg);
						break;
					}
				}
				break;
			case R.id.btn_cancel:
				alarmDialog.dismiss();//关闭报警对话框
				break;

			case R.id.ll_call_record:// 查询未处理的呼叫记录
				// The loading dialog stays up until GetUnhandledCallMessageListTask finishes and
				// dismisses it.
				_loadingDialog.showLoadingDialog2();
				new GetUnhandledCallMessageListTask().execute();
				break;
			case R.id.ll_unchecked_alarm:// 查询未处理的告警记录
				// Opening the unchecked list resets the counter to zero and rewrites the label
				// before the query runs.
				_uncheckAlarmRecords = 0;
				if (tv_unchecked_alarm != null){
					tv_unchecked_alarm.setText(getResources().getString(R.string.unchecked_record)			        		
			        		+"："+String.valueOf(_uncheckAlarmRecords));
				}
				
				// False is passed twice: the constructor flag picks the dialog layout and the
				// execute argument picks the query.
				new GetAlarmRecordsTask(false).execute(false);
				break;
			case R.id.ll_unchecked_alarm_record:// 查询未处理的告警记录
				_uncheckAlarmRecords = 0;
				new GetAlarmRecordsTask(false).execute(false);
				break;
			case R.id.tv_all_alarm_record:// 查询全部告警记录
				// True selects up to 100 records of this user, shown with the full-list layout.
				new GetAlarmRecordsTask(true).execute(true);
				break;
			}
		}
	};
	/**
	 * Mirrors the call-record dialog's visibility into _callRecordDialogshowing. On dismiss the
	 * cached pages are dropped, so the next opening loads from the current time.
	 */
	private NormalDialog.DialogEventListener dialogEventListener = new NormalDialog.DialogEventListener() {

		@Override
		public void show() {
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
			// Keeps the list so onLoad can stop its spinner and the task can scroll it. When a
			// load is already running, the spinners stop at once and no new load starts.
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

	/**
	 * Only onSpeechFinish acts: it chains to speakTTs, which takes the next queued text or clears
	 * _isSpeakTTS when nothing is left.
	 */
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
			speakTTs();
		}

		@Override
		public void onSynthesizeFinish(String arg0) {

		}
	};

	private WebSocketListener webSocketListener = new WebSocketListener() {

		@Override
		public void onOpen(WebSocket webSocket, Response response) {
			// Stores the new socket first, since the heartbeat and the closing of the old socket
			// both depend on it.
			_webSocket = webSocket;

			// Each successful connect reloads the full person list from the server before the
			// heartbeat starts.
			refreshMsgDataFromServer();
			// Cancels a pending disconnect banner and any running heartbeat, then starts a fresh
			// heartbeat at once, so only one heartbeat loop runs per connection.
			handler.removeMessages(2);
			handler.removeMessages(7);
			handler.sendEmptyMessage(7);
			// 关闭旧的连接
			if (_oldWebSocket != null) {
				_oldWebSocket.close(1000,null);
			}

			// The socket just opened becomes the one closed by the next successful reconnect.
			_oldWebSocket = webSocket;
			// Listener callbacks run off the main thread, so the banner is updated through
			// runOnUiThread.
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
			// Text frames are tried as a BgsRetCode first. Only frames that do not parse that way
			// are read as a RetTemplate, which carries call messages, and frames that match
			// neither are dropped.
			BgsRetCode bgsRetCode = GsonUtil.json2Obj(string,
					BgsRetCode.class);

			if (bgsRetCode == null) {
				RetTemplate retTemplate = JacksonUtil.json2Obj(
						string, RetTemplate.class);

				if (retTemplate == null) {
					return;
				}
				parseRetTemplate(retTemplate, string);
				return;
			}
			parseBgsRetCode(bgsRetCode);
		}

		@Override
		public void onMessage(WebSocket webSocket, ByteString bytes) {
			// Binary frames carry health signs as UTF-8 JSON and go to the same parse task as
			// noticer_cp_health_sign text frames. An empty frame shows a no-data toast instead.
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
			// A dropped or refused connection turns the banner red and retries, as a missed
			// keep-alive does.
			handler.sendEmptyMessage(2);
		}

	};

	/**
	 * Keeps isScreenLocked current: screen off sets it, while screen on and user present clear it.
	 */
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

    /**
     * Read by worker threads such as InitThread and the health-data thread, so they use the id
     * that is current when they run.
     */
    public static String getSessionId() {
        return _sessionId;
    }

    /**
     * Main-thread message hub. 6 reconnects, 7 sends a heartbeat and schedules the next, and 2
     * marks the link lost and schedules 6. 5 starts speech and 1 drops the grid focus highlight.
     * 10 and 101 to 104 show or refresh an alarm dialog, 11 and 12 end IPC waits, and 8 logs in
     * again.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 6:     //重连WebSocket
                    // Nothing reconnects once the activity is finishing, so pending messages die
                    // out after exit.
                    if (isFinishing()) return;
                    _client.newWebSocket(_request, webSocketListener);
                    break;
                case 7:   //发送心跳
                    if (isFinishing()) return;
                    // Keep-alive loop: each heartbeat schedules the next one DEFAULT_KEEP_ALIVE ms
                    // later. Removing message 7 is the only way to stop it.
                    _webSocket.send("Noticer_Keep_Alive_Req");
                    handler.sendEmptyMessageDelayed(7, DEFAULT_KEEP_ALIVE);
                    break;
                case 5:    //播放TTS
                    // Speech already running continues through onSpeechFinish, so a second start
                    // is skipped.
                    if (_isSpeakTTS) break;
                    speakTTs();
                    break;
                case 2:   //WebSocket断开连接
                    if (isFinishing()) return;
                    nv_msg.setBackgroundColor(getResources().getColor(R.color.red));
                    nv_msg.setText(getResources().getString(R.string.websocket_disconnected));
                    // Stop the heartbeat while disconnected. Then retry the connection after 10 s
                    // and queue this same case again, so the red banner and the reconnect repeat
                    // every 10 s until message 2 is removed. Pending ones are replaced first, so a
                    // failure reported meanwhile does not start a second round.
                    handler.removeMessages(7);
                    handler.removeMessages(6);
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(6, DEFAULT_CONNECT_TIME);
                    handler.sendEmptyMessageDelayed(2, DEFAULT_CONNECT_TIME);
                    break;
                case 1:   //取消上次被点击的View的焦点效果
                    // Fired 20 s after the last grid selection to remove the focus highlight from
                    // that item.
                    recyclerViewBridge.setUnFocusView(oldView);
                    break;
                case 3:
                    AppUtils.showShort(getApplicationContext(), "WebSocket.connect");
                    break;
                case 4:
                    AppUtils.showShort(getApplicationContext(), "WebSocket.connect -- > error");
                    break;
                case 10:    //显示离线报警Dialog
                    // If the dialog is already showing, only its name text is updated, so repeated
                    // alarms do not stack dialogs; otherwise a new dialog is built from the joined
                    // list.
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
                    // Same show-or-refresh rule as message 10, for the leave-bed list.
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
                    // Same rule for the heart-rate list; 103 and 104 below apply it to the
                    // go-to-bed and get-up lists.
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
                    // Sent 3 s after a RetSetAlarmBindIdEvent. It closes the loading dialog and
                    // redraws the camera list with the updated data.
                    _loadingDialog.dismiss();
                    if (adapter != null) adapter.notifyDataSetChanged();
                    break;
                case 12:  //等待设置报警回复超时
                    // Timeout for an IPC alarm request armed 6 s earlier. Every waiting state is
                    // reset and both IPC dialogs are closed, so a late reply no longer opens the
                    // info dialog.
                    _isUnbindAlarmId = 0;
                    AppUtils.showShort(getApplicationContext(), getResources().getString(R.string.time_out));
                    handler.removeMessages(12);
                    if (_alarmSettingDialog != null) _alarmSettingDialog.dismiss();
                    if (_alarmSwitchDialog != null) _alarmSwitchDialog.dismiss();
                    _isWaitAlarmInfoCallBack = false;
                    break;
                case 8:
                    // Sent when the server reports an invalid token. With _sessionId already null,
                    // authenticate starts AuthenticateTask again.
                    authenticate();
                    break;
            }
        }
    };

    /**
     * Runs initEzCamera off the main thread because it makes a blocking server request.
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
        // Fetches an access token for the camera SDK with the current session id. If the reply
        // does not parse, the SDK is left without a token and the login page is not opened.
        RetTemplate ret = JacksonUtil.json2Obj(ECSService.getEzToken(getSessionId()), RetTemplate.class);
        if (ret != null) {
            EZOpenSDK.getInstance().setAccessToken((String) ret.getRetValue());
            EZOpenSDK.getInstance().openLoginPage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setScreenDPIParam(this);     //设置屏幕参数
        _loginLoadDialog = new NormalDialog(this);
        // A session id passed by the launching screen lets authenticate skip the login request.
        _sessionId = getIntent().getStringExtra("session_id");
        // When no stored credentials exist, authenticate opens the login screen, finishes and
        // returns false. In that case the layout, EventBus and the receiver are never set up.
        if (!authenticate()) return;
        setContentView(R.layout.activity_cp_panel_main);
        // Fills the @ViewInject fields. Every later step that touches recyclerView, spin_kit,
        // tv_title or nv_msg depends on this running first.
        x.view().inject(this);
        EventBus.getDefault().register(this);   //注册EventBus
        initVariable();     //初始化变量
        initWidgetParams();     //初始化控件参数
        widgetEvent();      //添加控件事件
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Screen events keep isScreenLocked current for the lock-screen notice.
        registerReceiver(receiver, filter);
        new InitThread().start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            unregisterReceiver(receiver);
            stopService(new Intent(this, SoundService.class));//停掉报警音频
            _audioPlayer.stopAudioCapturer();   //停止播放
            _audioCapture.stopAudioCapturer();  //停止录音
            TTSService.releaseTTS();
            if (_webSocket != null) _webSocket.close(1000, null);
            if (_oldWebSocket != null) _oldWebSocket.close(1000, null);
            if (_webSocket != null) _webSocket.close(1000, null);
            _popupHelpUtils.dismiss();
            // Removing 6, 7 and 2 ends both self-repeating loops: the heartbeat and the
            // disconnected-banner retry.
            handler.removeMessages(6);
            handler.removeMessages(7);
            handler.removeMessages(2);
            EventBus.getDefault().unregister(this);
            if (_aboutDialog != null) _aboutDialog.dismiss();
            if (dialog != null) dialog.dismiss();
            if (alarmDialog != null) alarmDialog.dismiss();
            if (_alarmSettingDialog != null) _alarmSettingDialog.dismiss();
            if (_loadingDialog != null) _loadingDialog.dismiss();
            if (alarmRecordsDialog != null) alarmRecordsDialog.dismiss();
            if (_callSystemDialog != null) _callSystemDialog.dismiss();
            if (retentionDetectionListDialog != null) retentionDetectionListDialog.dismiss();
        }
    }

    /**
     * Counts this user's alarm records not yet marked checked. A database error yields an empty
     * list, so the counter becomes 0.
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
            if (list == null) list = new ArrayList<>();
            return list;
        }

        @Override
        protected void onPostExecute(List<AlarmEvent> alarmEvents) {
            super.onPostExecute(alarmEvents);
            _uncheckAlarmRecords = alarmEvents.size();
        }
    }

    /**
     * Creates the collections, dialogs and audio objects used by every later step. The parse paths
     * append to these lists, so this must run before any socket data arrives.
     */
    private void initVariable() {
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
        // Swings between 0, 45 and -45 degrees around a pivot at the icon's horizontal centre and
        // top edge, 1.5 s per swing, repeating without end.
        _swingAnimation = new SwingAnimation(0, 45, -45, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0);
        _swingAnimation.setDuration(1500);
        _swingAnimation.setRepeatCount(Animation.INFINITE);
        _swingAnimation.setRepeatMode(Animation.RESTART);
        _canloadMsg = false;
    }

    private void initWidgetParams() {
        // The panel mode doubles as the span count of the vertical grid.
        GridLayoutManagerTV gridLayoutManagerTV = new GridLayoutManagerTV(this, _panelMode);    //添加布局管理
        gridLayoutManagerTV.setOrientation(GridLayoutManagerTV.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManagerTV);
        recyclerView.setFocusable(false);     //我们要焦点在子item上
        // All item animation durations are zero, so frequent row updates from health signs redraw
        // without animation.
        recyclerView.getItemAnimator().setChangeDuration(0);    //取消recyclerView局部刷新效果
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The focus bridge is created here and read back, so later calls move the scaled highlight
        // over the selected item.
        mainUpView.setEffectBridge(new RecyclerViewBridge());
        recyclerViewBridge = (RecyclerViewBridge) mainUpView.getEffectBridge();

        Sprite sprite = SpriteFactory.create(Style.CIRCLE);
        spin_kit.setIndeterminateDrawable(sprite);
    }

    /**
     * A click opens the person's detail dialog and clears the alarm icon and animation on that
     * tile. An unback status drops back to the status derived from the bed event, and the person
     * is stored with a zero unread count.
     */
    private void widgetEvent() {
        recyclerView.setOnItemListener(this);
        recyclerView.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                ConcernPersonMsg msg = _cpMsg.get(position);
                ImageView imgV_alarm = (ImageView) itemView.findViewById(R.id.imgV_alarm);
                LinearLayout ll_cp = (LinearLayout) itemView.findViewById(R.id.ll_cp);
                ImageView imgV_device_statue = (ImageView) itemView.findViewById(R.id.imgV_device_statue);
                imgV_alarm.setVisibility(View.INVISIBLE);
                ll_cp.clearAnimation();
                showCpDetail(msg, CpPanelMainActivity.this);
                // This literal is the status judgeCpStatus returns for an unback alarm; the click
                // acknowledges it.
                if ("#88FF0000".equals(msg.getStatus())) {
                    msg.setStatus(QksUtils.judgeCpStatusByInteger(msg.getSmbEvnt()));
                    ll_cp.setBackgroundResource(QksUtils.getBackgroundBg(msg.getStatus()));
                    imgV_device_statue.setBackgroundResource(QksUtils.getIcon(msg.getStatus()));
                }
                msg.setNewMsgCount(0);
                // Saved so the cleared count survives the next full reload, which reads
                // newMsgCount from these preferences.
                SharedPreUtil.getInstance(getApplicationContext()).putConcernPersonMsg(QinKeShiNoticerApplication.SystemMode, msg);
            }
        });
    }

    /*******************************
     * Event
     *****************************/
    @Event(R.id.imgV_more)
    private void onClickListener(View view) {
        // Bound by xUtils through @Event; opens the dropdown for the more button.
        if (view.getId() == R.id.imgV_more) showMoreSelect(view);
    }

	//清除本地保存的登录信息
	class DeleteLocalUserTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// Writing null erases the stored login, so authenticate sends the next start to the
			// login screen.
			SharedPreUtil.getInstance(getApplicationContext()).putUserAuthInfo(null);
			return null;
		}
	}

	/**
	 * Builds a new dropdown on each call with two entries: general settings and the
	 * retention-detection list. Focus changes recolour the entry text for remote-control
	 * navigation.
	 */
	public void showMoreSelect(View view) {
		popupView = LayoutInflater.from(CpPanelMainActivity.this)
				.inflate(R.layout.dialog_more_select, null);
		_pWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		more_setting = (LinearLayout) popupView.findViewById(R.id.more_setting);
		retention_list = (LinearLayout) popupView
				.findViewById(R.id.retention_list);
		more_setting.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				if (b) {
					TextView tv = (TextView) popupView.findViewById
							(R.id.more_setting_text);
					tv.setTextColor(getResources().getColor(R.color.actionbar_res_color));
				} else {
					TextView tv = (TextView) popupView.findViewById
							(R.id.more_setting_text);
					tv.setTextColor(getResources().getColor(R.color.black_text_qinkeshi));
				}
			}
		});
		retention_list.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				if (b) {
					TextView tv = (TextView) popupView.findViewById
							(R.id.retention_list_text);
					tv.setTextColor(getResources().getColor(R.color.actionbar_res_color));
				} else {
					TextView tv = (TextView) popupView.findViewById
							(R.id.retention_list_text);
					tv.setTextColor(getResources().getColor(R.color.black_text_qinkeshi));
				}
			}
		});

		more_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				_pWindow.dismiss();
				showMorePopupWindow();
			}
		});
		retention_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				_pWindow.dismiss();
				// The retention list needs a server session, so without one only a toast is shown.
				if (_sessionId != null) {
					_loadingDialog.showLoadingDialog2();
					new GetRetentionDetectionListTask().execute();
				} else {
					AppUtils.showShort(getApplicationContext(), getResources().getString(R.string.auth_unkown));
					return;
				}
			}
		});

		int[] location = new int[2];
		view.getLocationInWindow(location);
		// Measuring with UNSPECIFIED gives the popup's natural size before it is shown.
		int width = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// 测量View的宽高
		_pWindow.getContentView().measure(width, height);
		// Right-aligns the popup with the anchor: a 300 px wide popup under a 48 px button gets
		// xOff = -300 + 48 = -252.
		int xOff = -_pWindow.getContentView().getMeasuredWidth() + view.getWidth();//xoff是你要移动到的x轴坐标。
		int yOff = view.getPaddingBottom();//yoff是你要移动到的y轴坐标。
		// A background drawable together with focusable and outside-touchable lets a touch outside
		// the popup or the back key close it.
		_pWindow.setBackgroundDrawable(new ColorDrawable());
		_pWindow.setFocusable(true);
		_pWindow.setOutsideTouchable(true);
		_pWindow.showAsDropDown(view, xOff, yOff);
	}

	/**
	 * Loads the stored auth info and user; if either is missing it opens the login screen and
	 * finishes. Otherwise it builds the socket request and either logs in (no session) or goes
	 * straight to the alarm config; both paths end by starting TTS and the socket. Handler message
	 * 8 also calls it.
	 */
	private boolean authenticate() {
		UserAuthInfo userAuthInfo = SharedPreUtil.getInstance(this).getUserAuthInfo();
		_user = SharedPreUtil.getInstance(getApplicationContext()).getUser();
		if (userAuthInfo == null || _user == null) {
			Intent intent = new Intent(CpPanelMainActivity.this, LoginActivity.class);
			startActivity(intent);
			CpPanelMainActivity.this.finish();
			return false;
		}
		// The encrypted name identifies this user's alarm records in the database.
		_userUid = _user.getEncryptedName();
		_client = new OkHttpClient.Builder().build();
		// The socket URL carries the user name and this device's unique id as query values.
		_request = new Request.Builder().url(SysConfig.WEB_SOCKET_URL + userAuthInfo.getUserName() + "&serialNum=" + AppUtils.getUniqueID()).build();
		QinKeShiNoticerApplication.loadSysMode(userAuthInfo.getUserName());
		if (_sessionId == null) {
			_loginLoadDialog.showLoadingDialog2();
			new AuthenticateTask().execute(userAuthInfo);
		} else {
			new GetSmbAlarmConfigTask().execute();
		}
		// Runs on both branches, so _panelMode is set before initWidgetParams builds the grid.
		getPanelMode(userAuthInfo);
		return true;
	}

	/**
	 * 更多的对话框显示数据
	 */
	public void showMorePopupWindow() {
		// Builds the settings menu dialog and binds each entry to its action; the menu is rebuilt
		// every time it opens.
		View dialogview = LayoutInflater.from(CpPanelMainActivity.this)
				.inflate(R.layout.popup_more_function, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				CpPanelMainActivity.this);
		LinearLayout switchAccount = (LinearLayout) dialogview
				.findViewById(R.id.ll_switch_account);
		LinearLayout updateApp = (LinearLayout) dialogview
				.findViewById(R.id.ll_update_app);
		LinearLayout panelMode = (LinearLayout) dialogview
				.findViewById(R.id.ll_panel_model);
		LinearLayout help = (LinearLayout) dialogview.findViewById(R.id.ll_help);
		LinearLayout about = (LinearLayout) dialogview.findViewById(R.id.ll_about);
		LinearLayout ll_quit_app = (LinearLayout) dialogview.findViewById(R.id.ll_quit_app);
		LinearLayout ll_alarm = (LinearLayout) dialogview.findViewById(R.id.ll_alarm);
		LinearLayout ll_alarm_record = (LinearLayout) dialogview.findViewById(R.id.ll_alarm_record);
		LinearLayout ll_smb_alarm = (LinearLayout) dialogview.findViewById(R.id.ll_smb_alarm);
		LinearLayout ll_call_records = (LinearLayout) dialogview.findViewById(R.id.ll_call_records);
		LinearLayout ll_sys_setting = (LinearLayout) dialogview.findViewById(R.id.ll_sys_setting);
		switchAccount.setOnClickListener(new View.OnClickListener() {  //切换账户
			@Override
			public void onClick(View view) {
				// The stored login is erased before the login screen opens, so switching account
				// cannot resume with the old user.
				new DeleteLocalUserTask().execute();
				Intent intent = new Intent(CpPanelMainActivity.this,
						LoginActivity.class);
				startActivity(intent);
				CpPanelMainActivity.this.finish();
			}
		});
		updateApp.setOnClickListener(new View.OnClickListener() {   //升级app
			@Override
			public void onClick(View view) {
				// UpdateApkUtils is created once and reused for later update requests.
				if (_updateApkUtils == null) {
					_updateApkUtils = new UpdateApkUtils(CpPanelMainActivity.this);
				}
				_updateApkUtils.downloadApk();
			}
		});
		panelMode.setOnClickListener(new View.OnClickListener() {  //切换主页显示模式
			@Override
			public void onClick(View view) {
				showPanelMode();
			}
		});
		help.setOnClickListener(new View.OnClickListener() { //帮助页面
			@Override
			public void onClick(View view) {
				_popupHelpUtils.showHelpDialog();
			}
		});
		about.setOnClickListener(new View.OnClickListener() {    //关于信息
			@Override
			public void onClick(View view) {
				String employName = SharedPreUtil.getInstance(getApplicationContext()).getString("key_company");
				_aboutDialog.showAboutDialog(employName);
			}
		});
		ll_alarm_record.setOnClickListener(new View.OnClickListener() { //报警记录
			@Override
			public void onClick(View view) {
				new GetAlarmRecordsTask(true).execute(true);
			}
		});
		ll_quit_app.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		ll_alarm.setOnClickListener(new View.OnClickListener() {//报警响铃设置
			@Override
			public void onClick(View view) {
				alarmSetting();
			}
		});
		ll_smb_alarm.setOnClickListener(new View.OnClickListener() {//床边机报警图标
			@Override
			public void onClick(View view) {
				showSmbAlarm();
			}
		});

		ll_call_records.setOnClickListener(new View.OnClickListener() {//未处理呼叫
			@Override
			public void onClick(View view) {
				_loadingDialog.showLoadingDialog2();
				new GetUnhandledCallMessageListTask().execute();
			}
		});

		ll_sys_setting.setOnClickListener(new View.OnClickListener() {//系统设置
			@Override
			public void onClick(View view) {
				showSysSettingDialog();
			}
		});
		// The dialog is shown before its view is set, as with the other dialogs in this class.
		dialog = builder.create();
		dialog.show();
		dialog.setContentView(dialogview);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
	}

	/**
	 * 生成Base64编码的授权串（user:password:accountId）
	 */
	private String getAuthorization(String user, String accountId, String password) {
		// The argument order differs from the string order: getAuthorization("u", "acc", "pw")
		// encodes "u:pw:acc". NO_WRAP keeps the Base64 text on one line for use in a header.
		String credentials = user + ":" + password + ":" + accountId;
		return Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
	}

	private String getSig(String uid, String accountId, String token) {
		// Upper-case hex MD5 of the three values joined by colons.
		return EcsEncryptor.md5_32bytes(uid + ":" + accountId + ":" + token).toUpperCase();
	}

	/*系统设置的对话框*/
	private void showSysSettingDialog() {
		// Edits the system name, local number, alarm and loop switches, and the video window.
		// Values are loaded from preferences when the dialog opens and written back only on
		// confirm.
		View dialogview = getLayoutInflater().inflate(
				R.layout.dialog_sys_setting, null, false);
		final CustomDialog customDialog = new CustomDialog.Builder(this).getDialog();
		final CustomEdittext et_sys_name = (CustomEdittext) dialogview.findViewById(R.id.et_sys_name);
		final CustomEdittext et_local_number = (CustomEdittext) dialogview.findViewById(R.id.et_local_number);
		final CheckBox is_turnon_off_bed_loop = (CheckBox) dialogview.findViewById(R.id.is_turnon_off_bed_loop);
		final CheckBox is_turnon_off_bed_alarm = (CheckBox) dialogview.findViewById(R.id.is_turnon_off_bed_alarm);
		final CheckBox is_turnon_off_line_loop = (CheckBox) dialogview.findViewById(R.id.is_turnon_off_line_loop);
		final CheckBox is_turnon_off_line_alarm = (CheckBox) dialogview.findViewById(R.id.is_turnon_off_line_alarm);
		final CheckBox is_turnon_heart_rate_loop = (CheckBox) dialogview.findViewById(R.id.is_turnon_heart_rate_loop);
		final CheckBox is_turnon_heart_rate_alarm = (CheckBox) dialogview.findViewById(R.id.is_turnon_heart_rate_alarm);
		final CheckBox is_turnon_un_gobed_alarm = (CheckBox) dialogview.findViewById(R.id.is_turnon_un_gobed_alarm);
		final CheckBox is_turnon_un_wakeup_alarm = (CheckBox) dialogview.findViewById(R.id.is_turnon_un_wakeup_alarm);
		final CheckBox is_turnon_off_video = (CheckBox) dialogview.findViewById(R.id.is_turnon_off_video);
		final EditText video_time = (EditText) dialogview.findViewById(R.id.video_time);
		final Button btn_sure = (Button) dialogview.findViewById(R.id.btn_sure);
		final Button btn_cancel = (Button) dialogview.findViewById(R.id.btn_cancel);
		// Each checkbox key matches the key written on confirm, so the dialog shows what was last
		// saved.
		is_turnon_off_line_loop.setChecked(SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getBoolean("is_turnon_off_line_loop"));
		is_turnon_off_line_alarm.setChecked(SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getBoolean("is_turnon_off_line_alarm"));
		is_turnon_off_video.setChecked(SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getBoolean("is_turnon_off_video"));
		is_turnon_off_bed_loop.setChecked(SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getBoolean("is_turnon_off_bed_loop"));
		is_turnon_off_bed_alarm.setChecked(SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getBoolean("is_turnon_off_bed_alarm"));
		is_turnon_heart_rate_loop.setChecked(SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getBoolean("is_turnon_heart_rate_loop"));
		is_turnon_heart_rate_alarm.setChecked(SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getBoolean("is_turnon_heart_rate_alarm"));
		is_turnon_un_gobed_alarm.setChecked(SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getBoolean("is_turnon_un_gobed_alarm"));
		is_turnon_un_wakeup_alarm.setChecked(SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getBoolean("is_turnon_un_wakeup_alarm"));
		String sys_name = SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getString("key_sys_name");
		if (!StringUtils.isNullorWhiteSpace(sys_name)) {
			et_sys_name.setText(sys_name);
		}
		String local_number = SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getString("key_local_number");
		if (!StringUtils.isNullorWhiteSpace(local_number)) {
			et_local_number.setText(local_number);
		}
		String video_time_str = SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getString("video_time");
		if (!StringUtils.isNullorWhiteSpace(video_time_str)) {
			video_time.setText(video_time_str);
		}
		customDialog.setContentView(dialogview);
		customDialog.show();
		customDialog.setCanceledOnTouchOutside(true);
		customDialog.setCancelable(true);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Confirm applies each switch to the application's static flags, which
				// groupSmbEvent and showSmbAlarm read at once, and stores it in preferences. A
				// blank system name leaves the title unchanged but is still saved.
				String sys_name_str = et_sys_name.getText().toString().trim();
				String local_number_str = et_local_number.getText().toString().trim();
				//是否开启离床报警提示音
				boolean bed_loop_state = is_turnon_off_bed_loop.isChecked();
				boolean bed_alarm_state = is_turnon_off_bed_alarm.isChecked();
				//是否开启离线报警提示音
				boolean line_loop_state = is_turnon_off_line_loop.isChecked();
				boolean line_alarm_state = is_turnon_off_line_alarm.isChecked();
				boolean heart_rate_loop_state = is_turnon_heart_rate_loop.isChecked();
				boolean heart_rate_alarm_state = is_turnon_heart_rate_alarm.isChecked();
				boolean unGoBed_loop_state = is_turnon_un_gobed_alarm.isChecked();
				boolean unWakeUp_alarm_state = is_turnon_un_wakeup_alarm.isChecked();
				//是否开启视频
				boolean is_on = is_turnon_off_video.isChecked();
				//视频时间
				String time = video_time.getText().toString().trim();
				if (!StringUtils.isNullorWhiteSpace(sys_name_str)) {
					tv_title.setText(sys_name_str);
				}
				//是否开启离线报警提示音
				QinKeShiNoticerApplication._isAlarmOffline = line_alarm_state;
				QinKeShiNoticerApplication._isLoopPlaySpeak_offLine = line_loop_state;
				SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).putBoolean("is_turnon_off_line_loop", line_loop_state);
				SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).putBoolean("is_turnon_off_line_alarm", line_alarm_state);
				//是否开启离床报警提示音
				QinKeShiNoticerApplication._isAlarmOffbed = bed_alarm_state;
				QinKeShiNoticerApplication._isLoopPlaySpeak_offbed = bed_loop_state;
				QinKeShiNoticerApplication._isAlarmHeartRate = heart_rate_alarm_state;
				QinKeShiNoticerApplication._isLoopPlaySpeak_heartRate = heart_rate_loop_state;
				QinKeShiNoticerApplication._isAlarmUnGoBed = unGoBed_loop_state;
				QinKeShiNoticerApplication._isAlarmUnWakeUp = unWakeUp_alarm_state;
				SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).putBoolean("is_turnon_off_bed_loop", bed_loop_state);
				SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).putBoolean("is_turnon_off_bed_alarm", bed_alarm_state);
				SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).putBoolean("is_turnon_heart_rate_loop", heart_rate_loop_state);
				SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).putBoolean("is_turnon_heart_rate_alarm", heart_rate_alarm_state);
				SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).putBoolean("is_turnon_un_gobed_alarm", unGoBed_loop_state);
				SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).putBoolean("is_turnon_un_wakeup_alarm", unWakeUp_alarm_state);
				//记录用户修改的设置
				SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).putString("key_sys_name", sys_name_str);
				SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).putString("key_local_number", local_number_str);
				SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).putBoolean("is_turnon_off_video", is_on);
				// video_time is stored as entered; the call paths read it as a whole number of
				// minutes.
				SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).putString("video_time", time);
				AppUtils.showShort(QinKeShiNoticerApplication.application, getString(R.string.modify_success));
				customDialog.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				customDialog.dismiss();
			}
		});
		btn_sure.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				if (b) {
					btn_sure.setTextColor(getResources().getColor(R.color.actionbar_res_color));
				} else {
					btn_sure.setTextColor(getResources().getColor(R.color.black_text_qinkeshi));
				}
			}
		});
		btn_cancel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				if (b) {
					btn_cancel.setTextColor(getResources().getColor(R.color.actionbar_res_color));
				} else {
					btn_cancel.setTextColor(getResources().getColor(R.color.black_text_qinkeshi));
				}
			}
		});
	}

	//床边机报警Icon回调
	private void showSmbAlarm() {
		// Read-only view of which alarm types are enabled: each icon is shown only when its
		// application flag is set.
		View dialogview = LayoutInflater.from(CpPanelMainActivity.this)
				.inflate(R.layout.popup_smb_alarm, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				CpPanelMainActivity.this);
		ImageView imgv_smb_alarm_unback = (ImageView) dialogview.findViewById(R.id.imgv_smb_alarm_unback);
		ImageView imgv_smb_alarm_offbed = (ImageView) dialogview.findViewById(R.id.imgv_smb_alarm_offbed);
		ImageView imgv_smb_alarm_breathe = (ImageView) dialogview.findViewById(R.id.imgv_smb_alarm_breathe);
		ImageView imgv_smb_alarm_hb = (ImageView) dialogview.findViewById(R.id.imgv_smb_alarm_hb);
		ImageView imgv_smb_alarm_offline = (ImageView) dialogview.findViewById(R.id.imgv_smb_alarm_offline);
		if (QinKeShiNoticerApplication._isAlarmUnback) {  //未回床警报
			imgv_smb_alarm_unback.setVisibility(View.VISIBLE);
		}
		if (QinKeShiNoticerApplication._isAlarmOffbed) { //离床警报
			imgv_smb_alarm_offbed.setVisibility(View.VISIBLE);
		}
		if (QinKeShiNoticerApplication._isAlarmBreathe) { //呼吸警报
			imgv_smb_alarm_breathe.setVisibility(View.VISIBLE);
		}
		if (QinKeShiNoticerApplication._isAlarmHeartRate) { //心率警报
			imgv_smb_alarm_hb.setVisibility(View.VISIBLE);
		}
		if (QinKeShiNoticerApplication._isAlarmOffline) { //离线警报
			imgv_smb_alarm_offline.setVisibility(View.VISIBLE);
		}
		AlertDialog dialog = builder.create();
		dialog.show();
		dialog.setContentView(dialogview);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
	}

	/**
	 * Marks every record of the passed list as checked and saves it. A database error stops the
	 * loop, leaving the later records unchanged.
	 */
	class UpdateAlarmRecordsTask extends AsyncTask<List<AlarmEvent>, Void, Void> {
		@Override
		@SafeVarargs
		protected final Void doInBackground(List<AlarmEvent>... params) {
			try {
				for (int i = 0; i < params[0].size(); i++) {
					params[0].get(i).setChecked(true);
					DBManagerUtil.getDBInstance().saveOrUpdate(params[0].get(i));
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			return null;
		}

	}

	/**
	 * 切换面板显示模式
	 */
	private void showPanelMode() {
		// Shows the three grid sizes, with the current one marked and focused.
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.popup_panel_mode_setting, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final ImageView imgv_big_mode = (ImageView) view.findViewById(R.id.imgv_big_mode);
		final TextView tv_big_mode = (TextView) view.findViewById(R.id.tv_big_mode);
		final ImageView imgv_normal_mode = (ImageView) view.findViewById(R.id.imgv_normal_mode);
		final TextView tv_normal_mode = (TextView) view.findViewById(R.id.tv_normal_mode);
		final ImageView imgv_small_mode = (ImageView) view.findViewById(R.id.imgv_small_mode);
		final TextView tv_small_mode = (TextView) view.findViewById(R.id.tv_small_mode);
		// Maps 5, 8 and 10 to small, normal and big; any other value shows no mark.
		switch (_panelMode) {
		case 5:
			imgv_small_mode.setVisibility(View.VISIBLE);
			tv_small_mode.requestFocus();
			break;
		case 8:
			imgv_normal_mode.setVisibility(View.VISIBLE);
			tv_normal_mode.requestFocus();
			break;
		case 10:
			imgv_big_mode.setVisibility(View.VISIBLE);
			tv_big_mode.requestFocus();
			break;

		default:
			break;
		}
		tv_big_mode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imgv_big_mode.setVisibility(View.VISIBLE);
				imgv_normal_mode.setVisibility(View.INVISIBLE);
				imgv_small_mode.setVisibility(View.INVISIBLE);
				// The mode is saved only when it differs from _panelMode, which then takes it; the
				// grid shows it from the next start.
				if (_panelMode != 10) {
					_panelMode = 10;
					new SavePanelModeTask().execute(10);
				}
			}
		});
		tv_normal_mode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imgv_big_mode.setVisibility(View.INVISIBLE);
				imgv_normal_mode.setVisibility(View.VISIBLE);
				imgv_small_mode.setVisibility(View.INVISIBLE);
				if (_panelMode != 8) {
					_panelMode = 8;
					new SavePanelModeTask().execute(8);
				}
			}
		});
		tv_small_mode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imgv_big_mode.setVisibility(View.INVISIBLE);
				imgv_normal_mode.setVisibility(View.INVISIBLE);
				imgv_small_mode.setVisibility(View.VISIBLE);
				if (_panelMode != 5) {
					_panelMode = 5;
					new SavePanelModeTask().execute(5);
				}
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
	}

	/**
	 * 查看报警记录
	 * 
	 */
	private void showAlarmRecordsDialog(boolean isAllRecords, List<AlarmEvent> alarmEvents) {
		// One layout serves both lists. With isAllRecords true it shows the unchecked-count link;
		// with false it hides the link and, on dismiss, marks every shown record as checked.
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.popup_alarm_records, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		ListView listView = (ListView) view.findViewById(R.id.listView);
		LinearLayout ll_unchecked_alarm = (LinearLayout) view.findViewById(R.id.ll_unchecked_alarm);
		tv_unchecked_alarm = (TextView) view.findViewById(R.id.tv_unchecked_alarm);
		tv_unchecked_alarm
				.setText(getResources().getString(R.string.unchecked_record) + "：" + String.valueOf(_uncheckAlarmRecords));
		tv_alarm_title = (TextView) view.findViewById(R.id.tv_alarm_title);
		AlarmRecordsAdapter adapter = null;
		if (isAllRecords) {
			ll_unchecked_alarm.setVisibility(View.VISIBLE);
			tv_alarm_title.setText(getResources().getString(R.string.all_record));
			adapter = new AlarmRecordsAdapter(alarmEvents, this);
		} else {
			ll_unchecked_alarm.setVisibility(View.INVISIBLE);
			tv_alarm_title.setText(getResources().getString(R.string.unchecked_record));
			adapter = new AlarmRecordsAdapter(alarmEvents, this);
		}
		listView.setAdapter(adapter);
		alarmRecordsDialog = builder.create();
		alarmRecordsDialog.show();
		// Tapping the unchecked entry goes through clickListener, which resets the counter and
		// opens the unchecked list.
		ll_unchecked_alarm.setOnClickListener(clickListener);
		final List<AlarmEvent> alarmEvent = alarmEvents;
		alarmRecordsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Refreshes the count label in the alarm dialog, if one was built, because closing
				// the list may have changed the count.
				if (tv_unchecked_alarm_record != null) {
					tv_unchecked_alarm_record.setText(getResources().getString(R.string.unchecked_record) + "："
							+ String.valueOf(_uncheckAlarmRecords));
				}
				if (!isAllRecords) {
					new UpdateAlarmRecordsTask().execute(alarmEvent);
				}
			}
		});
		alarmRecordsDialog.setContentView(view);
		alarmRecordsDialog.setCanceledOnTouchOutside(true);
		alarmRecordsDialog.setCancelable(true);
	}

	/**
	 * 警告弹框
	 */
	private void showAlarmDialog(final AlarmEvent alarmEvent, final int devId, final boolean isLeave, final int alarmType, final int channelId, final int areaId,
			final String timeMillis) {
		// Each call rebinds the shared alarm-dialog fields to this new view, so
		// setAlarmDialogWidget and clickListener act on the newest alarm dialog.
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.popup_alarm_warming, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		imgv_alarm = (ImageView) view.findViewById(R.id.imgv_alarm);
		tv_alarm_type = (TextView) view.findViewById(R.id.tv_alarm_type);
		tv_area = (TextView) view.findViewById(R.id.tv_area);
		tv_channel = (TextView) view.findViewById(R.id.tv_channel);
		tv_devId = (TextView) view.findViewById(R.id.tv_devId);
		tv_alarm_time = (TextView) view.findViewById(R.id.tv_alarm_time);
		tv_all_alarm_record = (TextView) view.findViewById(R.id.tv_all_alarm_record);
		tv_unchecked_alarm_record = (TextView) view.findViewById(R.id.tv_unchecked_alarm_record);
		tv_cp_name = (CustomTextView) view.findViewById(R.id.tv_cp_name);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_alarm = (Button) view.findViewById(R.id.btn_alarm);
		ll_unchecked_alarm_record = (LinearLayout) view.findViewById(R.id.ll_unchecked_alarm_record);
		tv_alarm_title = (TextView) view.findViewById(R.id.tv_alarm_title);
		setAlarmDialogWidget(devId, isLeave, alarmType, channelId, areaId, timeMillis);
		tv_all_alarm_record.setOnClickListener(clickListener);
		ll_unchecked_alarm_record.setOnClickListener(clickListener);
		btn_cancel.setOnClickListener(clickListener);
		btn_alarm.setOnClickListener(clickListener);
		btn_cancel.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					btn_cancel.setBackgroundResource(R.drawable.btn_fill_background);
					btn_cancel.setTextColor(Color.WHITE);
				} else {
					btn_cancel.setBackgroundResource(R.drawable.btn_frame_background);
					btn_cancel.setTextColor(getResources().getColor(R.color.actionbar_res_color));
				}
			}
		});
		btn_alarm.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					btn_alarm.setBackgroundResource(R.drawable.btn_fill_background);
					btn_alarm.setTextColor(Color.WHITE);
				} else {
					btn_alarm.setBackgroundResource(R.drawable.btn_frame_background);
					btn_alarm.setTextColor(getResources().getColor(R.color.actionbar_res_color));
				}
			}
		});
		imgv_alarm.startAnimation(_swingAnimation);
		try {
			alarmDialog = builder.create();
			alarmDialog.show();
			// Closing an alarm acknowledges it. The unchecked count drops by one but not below
			// zero, the record is saved as checked, and SoundService is started with playing set
			// to false.
			alarmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					// Dismissing again from inside onDismiss is harmless because the dialog is
					// already dismissed; it is this dialog, not whatever alarmDialog holds now.
					dialog.dismiss();
					if (_uncheckAlarmRecords > 0) {
						_uncheckAlarmRecords--;
					}
					List<AlarmEvent> alarmEvents = new ArrayList<>();
					alarmEvents.add(alarmEvent);
					new UpdateAlarmRecordsTask().execute(alarmEvents);
					Intent intent = new Intent(CpPanelMainActivity.this, SoundService.class);
					intent.putExtra("playing", false);
					startService(intent);
				}
			});
			alarmDialog.setContentView(view);
			alarmDialog.setCanceledOnTouchOutside(true);
			alarmDialog.setCancelable(true);
		} catch (Exception e) {
			e.printStackTrace();
			if (alarmDialog != null) {
				alarmDialog.dismiss();
			}
		}

	}

	/**
	 * 弹窗控件赋值
	 */
	private void setAlarmDialogWidget(int devId, boolean isLeave, int alarmType, int channelId, int areaId, String timeMillis) {
		tv_cp_name.setText(getBindIpcCpName(String.valueOf(devId)));
		// timeMillis is parsed as epoch milliseconds before formatting.
		tv_alarm_time.setText(sdf.format(new Date(Long.parseLong(timeMillis))));
		tv_devId.setText(String.valueOf(devId));
		tv_unchecked_alarm_record
				.setText(getResources().getString(R.string.unchecked_record) + "：" + String.valueOf(_uncheckAlarmRecords));
		tv_alarm_type.setText(String.valueOf(alarmType));
	}

	/**
	 * IPC设置报警
	 * 
	 */
	private void alarmSetting() {
		// Builds one IpCamera per distinct camera id from persons that have both an id and a
		// password, collecting every person name under that camera. The list is rebuilt from
		// scratch on each call.
		ipCameraList.clear();
		boolean isExistCamera = false;
		_loadingDialog.showLoadingDialog2();
		for (ConcernPersonMsg concernPersonMsg : _cpMsg) {
			String ipCameraId = concernPersonMsg.getCameraId();
			String ipCameraPwd = concernPersonMsg.getCameraPwd();
			if (!StringUtils.isNullorWhiteSpace(ipCameraId, ipCameraPwd)) {
				isExistCamera = true;
				IpCamera ipCamera = new IpCamera();
				ipCamera.setIpCameraId(ipCameraId);
				ipCamera.setIpCameraPwd(ipCameraPwd);
				ipCamera.setLockSwitch(IpCamera.SWITCH_DEFAULT);
				// contains uses IpCamera.equals. On a match, the person is added to the name map
				// of each listed camera with the same id.
				if (ipCameraList.contains(ipCamera)) {
					for (IpCamera ipcamera : ipCameraList) {
						if (ipcamera.getIpCameraId().equals(ipCamera.getIpCameraId())) {
							ipcamera.getCpNameMap().put(concernPersonMsg.getCid(), concernPersonMsg.getConcernPersonName());
						}
					}
				} else {
					HashMap<String, String> cpMap = null;
					if (ipCamera.getCpNameMap() == null) {
						cpMap = new HashMap<>();
					} else {
						cpMap = ipCamera.getCpNameMap();
					}
					cpMap.put(concernPersonMsg.getCid(), concernPersonMsg.getConcernPersonName());
					ipCamera.setCpNameMap(cpMap);
					ipCameraList.add(ipCamera);
				}
			}
		}
		_loadingDialog.dismiss();
		// No person has a complete camera entry, so there is nothing to configure.
		if (!isExistCamera) {
			AppUtils.showShort(getApplicationContext(), getResources().getString(R.string.have_no_bound_camera));
		} else {
			showCameraDialog();
		}
	}

	/**
	 * ipc报警设置弹框
	 */
	private void showCameraDialog() {
		// Picking a camera starts the bound-alarm wait in sendBindAlarmIdMethod; the reply arrives
		// as a GwellAlarmBindIdEvent.
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.popup_ipc_alarm_setting, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		ListView listView = (ListView) view.findViewById(R.id.lst_ipc_alarm);
		adapter = new IpcAlarmSettingAdapter(this, ipCameraList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (adapter != null) {
					_loadingDialog.showLoadingDialog2();
					CpPanelMainActivity.this.sendBindAlarmIdMethod(ipCameraList.get(position));
				}
			}
		});
		alarmDialog = builder.create();
		alarmDialog.show();
		alarmDialog.setContentView(view);
		alarmDialog.setCanceledOnTouchOutside(true);
		alarmDialog.setCancelable(true);
	}

	/**
	 * 设置ipc绑定成功后的报警开关状态
	 */
	private void showIpcAlarmSwitchWidget(String retString[], String cameraId) {
		// Acts only when the reply belongs to the camera being configured. Close is highlighted by
		// default, and open instead if any bound id equals NpcCommon.mThreeNum. The pending
		// timeout is cancelled and the waiting dialog closed.
		if (_ipCamera.getIpCameraId().equals(cameraId)) {
			int bindIdCount = retString.length;
			// 每一个摄像机（不管是否绑定成功），收到状态一次性设置成功之后要关闭dismiss之前弹出的设置中的弹框，否则需要等待超时
			btn_alarm_open.setBackgroundResource(R.drawable.btn_frame_background);
			btn_alarm_open.setTextColor(getResources().getColor(R.color.actionbar_res_color));
			btn_alarm_close.setBackgroundResource(R.drawable.btn_fill_background);
			btn_alarm_close.setTextColor(getResources().getColor(R.color.white));
			int i = 0;
			while (i < bindIdCount) {
				if (retString[i].equals(NpcCommon.mThreeNum)) {
					btn_alarm_close.setBackgroundResource(R.drawable.btn_frame_background);
					btn_alarm_close.setTextColor(getResources().getColor(R.color.actionbar_res_color));
					btn_alarm_open.setBackgroundResource(R.drawable.btn_fill_background);
					btn_alarm_open.setTextColor(getResources().getColor(R.color.white));
				}
				i++;
			}
			handler.removeMessages(12);
			_alarmSwitchDialog.dismiss();
		}

	}

	/**
	 * ipc报警信息弹框
	 */
	private void showIpcAlarmInfoDialog(final IpCamera ipCamera, final String cameraId) {
		// Opens with the switch state taken from the camera's stored data. Both buttons show a
		// waiting dialog and arm the 6 s timeout of message 12.
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.popup_ipc_alarm_receive_state, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		btn_alarm_close = (Button) view.findViewById(R.id.btn_alarm_close);
		btn_alarm_open = (Button) view.findViewById(R.id.btn_alarm_open);
		LinearLayout ll_alarm_switch = (LinearLayout) view.findViewById(R.id.ll_alarm_switch);
		showIpcAlarmSwitchWidget(ipCamera.getData(), cameraId);
		btn_alarm_close.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					btn_alarm_close.setScaleX(1.2f);
					btn_alarm_close.setScaleY(1.2f);
				} else {
					btn_alarm_close.setScaleX(1f);
					btn_alarm_close.setScaleY(1f);
				}
			}
		});
		btn_alarm_open.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					btn_alarm_open.setScaleX(1.2f);
					btn_alarm_open.setScaleY(1.2f);
				} else {
					btn_alarm_open.setScaleX(1f);
					btn_alarm_open.setScaleY(1f);
				}
			}
		});
		btn_alarm_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_alarmSwitchDialog.showLoadingDialog2();
				handler.sendEmptyMessageDelayed(12, 6000);
			}
		});
		btn_alarm_open.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_alarmSwitchDialog.showLoadingDialog2();
				handler.sendEmptyMessageDelayed(12, 6000);
			}
		});
		_alarmSettingDialog = builder.create();
		_alarmSettingDialog.show();
		_alarmSettingDialog.setContentView(view);
		_alarmSettingDialog.setCanceledOnTouchOutside(true);
		_alarmSettingDialog.setCancelable(true);
	}

	/**
	 * 显示等待框并等待ipc报警信息回调
	 */
	private void sendBindAlarmIdMethod(final IpCamera ipCamera) {
		// Swaps the list loading dialog for the switch waiting dialog, records the camera and arms
		// the 6 s timeout. The flag makes the next bound-alarm reply open the info dialog.
		_loadingDialog.dismiss();
		_ipCamera = ipCamera;
		_alarmSwitchDialog.showLoadingDialog2();
		handler.sendEmptyMessageDelayed(12, 6000);
		_isWaitAlarmInfoCallBack = true;
	}

	/**
	 * 获取ipc绑定的cp姓名(用逗号隔开)
	 */
	private String getBindIpcCpName(String ipcId) {
		// Joins the names of every person bound to the camera id with commas and removes the
		// trailing one: matches A and B give "A,B", no match gives an empty string.
		StringBuilder cpName = new StringBuilder();
		for (ConcernPersonMsg concernPersonMsg : _cpMsg) {
			String cameraId = concernPersonMsg.getCameraId();
			if (!StringUtils.isNullorWhiteSpace(cameraId) && cameraId.equals(ipcId)) {
				cpName.append(concernPersonMsg.getConcernPersonName());
				cpName.append(",");
			}
		}
		if (cpName.length() > 0) {
			cpName.deleteCharAt(cpName.lastIndexOf(","));
		}
		return cpName.toString();
	}

    /**
     * cp 详情对话框
     */

    public void showCpDetail(final ConcernPersonMsg concernPerson, AdapterView.OnItemSelectedListener onItemSelectedListener) {

        // Detail dialog for one person: their cached messages, plus buttons for live video, the
        // real-time waveform and the bound device list.
        View view = LayoutInflater.from(CpPanelMainActivity.this).inflate(R.layout.popup_cp_detail_message, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(CpPanelMainActivity.this);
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
                // Video needs both a camera id and a password.
                if (StringUtils.isNullorWhiteSpace(concernPerson.getCameraId())
                        || StringUtils.isNullorWhiteSpace(concernPerson.getCameraPwd())) {
                    AppUtils.showShort(CpPanelMainActivity.this, getResources().getString(R.string.have_no_bound_camera));
                    return;
                }
                // With video limiting on, the camera opens only before end_video_time, which each
                // incoming call sets to now plus video_time minutes. A stored end of 0 also blocks
                // it.
                if (SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getBoolean("is_turnon_off_video")) {
                    long endTime = SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getLong("end_video_time");
                    Date nowTime = new Date();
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
                // This status literal blocks the waveform screen; like the other status values
                // here, it is compared as text.
                if ("#FFD700".equals(concernPerson.getStatus())) {
                    AppUtils.showShort(CpPanelMainActivity.this, getResources().getString(R.string.offline_bed));
                    return;
                }
                // The waveform screen needs a bound mattress id, which handleCpUnreadMsg fills in
                // from isBoundSmb.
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
            ImageLoader.getInstance().displayImage(concernPerson.getHeadPortrait(), civHeadPortrait, ImageLoaderDisOptionsUitls.getUserIconDisOptions(QksUtils.getCpAgeIcon(concernPerson.getAge(), concernPerson.getGender())));
        } else {
            civHeadPortrait.setBackgroundResource(QksUtils.getCpAgeIcon(concernPerson.getAge(), concernPerson.getGender()));
        }
        tvName.setText(concernPerson.getConcernPersonName());
        tvAge.setText(String.valueOf(concernPerson.getAge()));
        tvDevID.setText(concernPerson.getMattressId());
        // 0 and 1 map to the two gender labels; other values leave the field as in the layout.
        if (concernPerson.getGender() == 0) {
            tvGender.setText(getResources().getString(R.string.man));
        } else if (concernPerson.getGender() == 1) {
            tvGender.setText(getResources().getString(R.string.woman));
        }

        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

    }

    /**
     * 展示cp所管理设备
     */
    public void showCpBindDevDialog(ConcernPersonMsg concernPerson) {
        // Lists the person's bound devices. Clicking one of the two health-device types fetches
        // its records on a worker thread and shows them in a new dialog, with a no-record panel
        // when the list is empty.
        View view = LayoutInflater.from(CpPanelMainActivity.this).inflate(R.layout.dialog_cp_bind_dev, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(CpPanelMainActivity.this);
        ListView listView = (ListView) view.findViewById(R.id.cp_bind_dev_list);
        CpBindDevAdapter adapter = new CpBindDevAdapter(getApplicationContext(), concernPerson.getDevId());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null entry or any other device type ends the click without a request.
                DevIdTypeMap devIdTypeMap = concernPerson.getDevId().get(position);
                if (devIdTypeMap == null)
                    return;

                //只有这两类设备才查询健康记录
                if (!"Hamnatodynamometer".equals(devIdTypeMap.devType) && !"InfraThermo".equals(devIdTypeMap.devType))
                    return;

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String healthData = ECSService.getHealthData(getSessionId(), devIdTypeMap.devId);
                        RetTemplate retTemplate = JacksonUtil.json2Obj(healthData, RetTemplate.class);
                        // A failed request or an unparsable reply ends here, as an explicit "fail"
                        // does.
                        if (retTemplate == null || "fail".equals(retTemplate.getRetCode())) {
                            return;
                        }
                        // The generic retValue is turned back into JSON so Jackson can read it as
                        // a PushMsgRecord list.
                        List<PushMsgRecord> recordList = JacksonUtil.json2List(GsonUtil.obj2Json(retTemplate.getRetValue()), PushMsgRecord.class);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                View view = LayoutInflater.from(CpPanelMainActivity.this).inflate(R.layout.dialog_health_record, null);
                                AlertDialog.Builder builder = new AlertDialog.Builder(CpPanelMainActivity.this);
                                LinearLayout ll_no_record = (LinearLayout) view.findViewById(R.id.ll_no_record);
                                if (recordList == null || recordList.size() == 0) {
                                    ll_no_record.setVisibility(View.VISIBLE);
                                } else {
                                    ll_no_record.setVisibility(View.GONE);
                                    ListView listView = (ListView) view.findViewById(R.id.cp_health_record_list);
                                    HealthRecordAdapter adapter = new HealthRecordAdapter(getApplicationContext(), recordList);
                                    listView.setAdapter(adapter);
                                }

                                AlertDialog dialog = builder.create();
                                dialog.show();
                                dialog.setContentView(view);
                                dialog.setCanceledOnTouchOutside(true);
                                dialog.setCancelable(true);

                            }
                        });
                    }
                }).start();


            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

    }

    /**
     * 跳转至EZ摄像头实时预览页面
     */
    private void jumpToEzCamera(ConcernPersonMsg concernPerson) {
        // The loading dialog covers the SDK lookup, which runs on a worker thread. A failed lookup
        // ends without opening the player.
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
                _loginLoadDialog.dismiss();
                if (deviceInfo == null) {
                    return;
                }

                List<EZCameraInfo> cameraInfos = deviceInfo.getCameraInfoList();
                Intent intent = new Intent(CpPanelMainActivity.this, EzRealPlayActivity.class);
                Bundle bundle = new Bundle();
                // The player is handed the first camera of the device, with the device info,
                // verify code and device id under the keys it reads.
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
        // Panel mode is stored per user under the encrypted name, and a stored 0 maps to 8.
        int panelMode = SharedPreUtil.getInstance(this).getInt(userAuthInfo.getEncryptedName());
        if (panelMode == 0)
            _panelMode = 8;
        else
            _panelMode = panelMode;
    }

    //解析bgs返回数据
    private void parseBgsRetCode(BgsRetCode ret) {
        // Dispatches a BgsRetCode frame by retCode. Person lists and health signs go to background
        // parse tasks, kick-out logs out, and keep-alive moves the disconnect deadline. Alarm
        // frames become CallMessageEvents, which onEventMainThread handles.
        String retCode = ret.getRetCode();
        String retValue = ret.getRetValue();
        switch (retCode) {
            case "vg_call_noticer":{
                break;
            }
            case "noticer_cpmsg_info": {//关注人信息
                // The value is a JSON list of person changes, parsed off the main thread.
                new WebSocketDataParseTask().execute(retValue);
                break;
            }

            case "noticer_sso_kickout": {//单点登录踢出通知
                // Another login of this account ends this session: stored credentials are erased
                // and the login screen opens.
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
                // Any pending reconnect or disconnect is dropped and the disconnect check is
                // rescheduled 15 s ahead, so the link counts as lost only if no reply comes within
                // that time.
                handler.removeMessages(6);
                handler.removeMessages(2);
                handler.sendEmptyMessageDelayed(2, DEFAULT_RELOGIN);
                break;
            }
            case "radar_wave_alarm":{
                CallMessage callMessage = JacksonUtil.json2Obj(retValue, CallMessage.class);
                // Radar alarms become call events only when their content contains 跌倒; other radar
                // alarms are ignored.
                if(callMessage.getContent().indexOf("跌倒") != -1){
                    CallMessageEvent messageEvent = new CallMessageEvent(String.valueOf(callMessage.getState()),callMessage);
                    EventBus.getDefault().post(messageEvent);
                }
                break;
            }
            case "inactivity_alarm":{
                // The event type is the message state as text; onEventMainThread treats "0" as a
                // new call and "1" as a hang-up.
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
                EventBus.getDefault().post(messageEvent);
            }
            default: {
                System.out.println();
                break;
            }

        }
    }


    /**
     * Handles frames that parse only as a RetTemplate. Unless the code is fail, the text is read
     * again with CallMessage as the value type and posted with the retCode as the event type.
     */
    private void parseRetTemplate(RetTemplate ret, String str) {
        RetTemplate<CallMessage> retTemplate = null;
        // On a "fail" code nothing is posted.
        if("fail".equals(ret.getRetCode())){
            return;
        }else{
            try {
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
        // Shows the gateway and caller ids in a separate dialog. The id views are kept in fields
        // so removeCallMsg can update them when the queue head changes.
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
        // Builds the call dialog for the head of _callerQueue. Ignore and dial both record how the
        // head was handled and then remove it, and the dialog closes when no calls remain. Opening
        // it also speaks the call text and, with video limiting on, opens the video window.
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

        // The same text fills the dialog and is spoken below.
        String alarmText = AlarmTextHintUtils.getCallText(CpPanelMainActivity.this,callMessage);

        tv_call_info.setText(alarmText);
        // Radar call devices leave the gateway ID field empty.
        if(callMessage.getCallDevType() != CallMessage.MillimeterRadarWave){
            tv_gw_id.setText(callMessage.getGwId());
        }
        // A null caller id leaves the layout's text in place.
        if(callMessage.getCallDevId() != null){
            tv_call_id.setText(callMessage.getCallDevId());
        }
        // getTimestamp is read as epoch milliseconds.
        tv_time.setText(sdf.format(new Date(callMessage.getTimestamp())));


        //忽略当前呼叫
        btn_ignore.setOnFocusChangeListener((view1, hasFocus) -> buttonFocusStyle(btn_ignore, hasFocus));

        btn_ignore.setOnClickListener(view1 -> {

            // The byte passed to callMsgHandleRecord marks how the call was handled: handled when
            // ignored here, suspended when there is no phone number, called back when the
            // outbound call task finishes.
            callMsgHandleRecord(CallMessage.CALL_MSG_HANDLED, _callerQueue, null, null, null, null);
            removeFirstCallMsg();

        });

        //呼叫上门服务
        btn_dialog_sure.setOnFocusChangeListener((view1, hasFocus) -> buttonFocusStyle(btn_dialog_sure, hasFocus));
        btn_dialog_sure.setOnClickListener(view1 -> {
            // Only the first phone number is dialled.
            List<String> phoneNumList = callMessage.getPhoneNumList();
            if(phoneNumList == null || phoneNumList.size() == 0){
                T.showShort(QinKeShiNoticerApplication.application,R.string.no_phone_number);
                callMsgHandleRecord(CallMessage.CALL_MSG_SUSPEND,_callerQueue,null,null,null,null);
                removeFirstCallMsg();
                return;
            }
            String phoneUrl  = phoneNumList.get(0);

            // The callback runs only after the dial task reports success. Its three values are the
            // returned data, the caller and the callee, passed on as the handling result, remark
            // and extra.
            WoDaoCallTask woDaoCallTask = new WoDaoCallTask(phoneUrl,(mobileNumber,userPwd,callId)->{
                    callMsgHandleRecord(CallMessage.CALL_MSG_CALL_BACK,_callerQueue,"aiyeshangwu",mobileNumber,userPwd,callId);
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
        // Any close empties the call queue and the same-device count, so the next call starts a
        // fresh dialog.
        callSystemDialog.setOnDismissListener(dialog -> {
                _callerQueue.clear();
                hitTotalNum = 0;
        });
        callSystemDialog.setCanceledOnTouchOutside(true); // 外部点击取消
        Window window = callSystemDialog.getWindow();
        window.setWindowAnimations(R.style.dialog_normal);

        //播放电子语音
        ttsSpeak(alarmText);

        //开启视频限制时，记录视频可查看的截止时间
        if(SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getBoolean("is_turnon_off_video")){
                // The window ends video_time minutes from now: for "5" at 10:00 the stored end is
                // 10:05, as epoch milliseconds.
                String videoTime = SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getString("video_time");
                if(!StringUtils.isNullorWhiteSpace(videoTime)){
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.MINUTE,Integer.valueOf(videoTime));
                        Date date = calendar.getTime();
                        SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).putLong("end_video_time",date.getTime());
                }
        }
    }

    //呼叫处理记录
    private void callMsgHandleRecord(final byte callMsgType, final List<CallMessage> callMsgs, final String handleType, final String handleResult, final String handleRemark, final String extra) {
        // Records one handling action for all queued calls from the same device as the head. An
        // empty or null queue records nothing.
        if (callMsgs == null || callMsgs.size() == 0) {
            return;
        }

        final CallMessage firstCallMessage = callMsgs.get(0);

        // Inactivity reports are matched on device name, all other calls on device id.
        List<String> callUids = CollectionUtils.convertList(callMsgs, new CollectionUtils.Convert<CallMessage, String>() {
            @Override
            public String convert(CallMessage item) {
                //处理器上报的无生命活动
                if (item.getContent() != null && item.getContent().contains("无生命活动") && firstCallMessage.getCallDevName().equals(item.getCallDevName())) {
                    return item.getUid();
                }

                //其他情况
                if (item != null && firstCallMessage.getCallDevId().equals(item.getCallDevId())) {
                    return item.getUid();
                }

                return null;
            }
        });

        final String[] callMsgUids = new String[0];
        // The server request runs on its own thread. The zero-length array only gives toArray its
        // element type.
        new Thread(() -> ECSService.createCallMsgHandleRecord(_user.getUserName(), callMsgType,
                callUids.toArray(callMsgUids), handleType, handleResult, handleRemark, extra)).start();
    }


    //添加呼叫弹窗信息
    private void addCallMsgDialog(CallMessage callMsg) {

        // When the new call comes from the device already shown, the same-device badge goes up by
        // one.
        if (tv_call_id.getText().toString().equals(callMsg.getCallDevId())) {
            dfv_call_record_num.setVisibility(View.VISIBLE);
            hitTotalNum++;
            dfv_call_record_num.setMainMsgCount(hitTotalNum);
        }

        // Rebuilds the waiting-queue text from every call after the head, joined with 、. A queue
        // of three gives the texts of items 1 and 2 and a badge of 2.
        StringBuffer callBuffer = new StringBuffer();
        int count = _callerQueue.size();
        if (count >1){
            for (int i = 1; i < count; i++) {
                callBuffer.append(AlarmTextHintUtils.getCallText(this,_callerQueue.get(i)));
                if (i != count - 1) {
                    callBuffer.append("、");
                }
            }
        }
        count = count - 1;
        if (count >= 1) {
            dfv_queue_num.setVisibility( View.VISIBLE);
            dfv_queue_num.setMainMsgCount(count);
        } else {
            dfv_queue_num.setVisibility( View.INVISIBLE);
        }

        tv_call_queue.setText(callBuffer.toString());

        ttsSpeak(AlarmTextHintUtils.getCallText(this, callMsg));
    }

    @SuppressLint("SetTextI18n")
    private  void removeCallMsg(CallMessage callMsg) {
        // Removes every queued call from the hung-up device, not only the first.
        for (Iterator<CallMessage> it = _callerQueue.iterator(); it.hasNext(); ) {
            CallMessage next = it.next();
            if (next.getCallDevId().equals(callMsg.getCallDevId())) {
                it.remove();
            }
        }

        String item = tv_call_id.getText().toString();
        // When the removed device is the one displayed, the dialog either closes (queue empty) or
        // shows the new head. The same-device count is then recounted from the rest of the queue.
        if (item.equals(callMsg.getCallDevId())) {
            hitTotalNum = 0;
            if (_callerQueue.size() == 0) {
                callSystemDialog.dismiss();
            } else {
                tv_call_info.setText(AlarmTextHintUtils.getCallText(this, _callerQueue.get(0)));
                tv_gw_id.setText(_callerQueue.get(0).getGwId());
                tv_call_id.setText(_callerQueue.get(0).getCallDevId());

                if(tv_more_gw_id!=null)
                    tv_more_gw_id.setText(_callerQueue.get(0).getGwId());

                if(tv_more_call_id!=null)
                    tv_more_call_id.setText(_callerQueue.get(0).getCallDevId());

                tv_time.setText(sdf.format(new Date(_callerQueue.get(0).getTimestamp())));

                for (int i = 1,len = _callerQueue.size(); i < len; i++) {
                    if (item.equals(_callerQueue.get(i).getCallDevId())) {
                        hitTotalNum += 1;
                    }
                }
            }
            if (hitTotalNum == 0) {
                dfv_call_record_num.setVisibility(View.GONE);
            } else {
                dfv_call_record_num.setVisibility( View.VISIBLE);
                dfv_call_record_num.setMainMsgCount(hitTotalNum);
            }
        }

        // Unlike addCallMsgDialog, the queue text here is built from device names, not call texts.
        StringBuffer callBuffer = new StringBuffer();
        for (int i = 1, len = _callerQueue.size(); i < len; i++) {
            callBuffer.append(_callerQueue.get(i).getCallDevName());
            if (i != len - 1) {
                callBuffer.append("、");
            }
        }
        int count = _callerQueue.size() - 1;
        if (count >= 1) {
            dfv_queue_num.setVisibility( View.VISIBLE);
            dfv_queue_num.setMainMsgCount(count);
        } else {
            dfv_queue_num.setVisibility( View.INVISIBLE);
        }

        tv_call_queue.setText(callBuffer.toString());
    }

    //TTS 语音合成并播放
    public void ttsSpeak(final String speakContent) {
        // Speaks on a new thread so the UI thread is not held by TTS.
        new Thread(() -> TTSService.speakByTTS(speakContent)).start();
    }


    private void buttonFocusStyle(Button button, boolean flag){
        if(flag){
            button.setBackgroundResource(R.drawable.btn_fill_background);
            button.setTextColor(Color.WHITE);
        }else{
            button.setBackgroundResource(R.drawable.btn_frame_background);
            button.setTextColor(getResources().getColor(R.color.actionbar_res_color));
        }
    }

    /**
     * Removes all calls from the head's device, or closes the dialog if the queue is already
     * empty.
     */
    private void removeFirstCallMsg() {
        if (_callerQueue.size() > 0) {
            removeCallMsg(_callerQueue.get(0));
        }else {
            callSystemDialog.dismiss();
        }
    }

    //根据Operation更新单个item
    private  void notifyItemByDiffOperationType(String operation, ConcernPersonMsg obj){
        // Finds the grid entry with the same person id and applies the operation. Updates replace
        // the entry and redraw one row; a delete removes it, deletes its stored copy and notifies
        // the removal.
        for (int i = 0; i < _cpMsg.size(); i++) {
            if (_cpMsg.get(i).getCid().equals(obj.getCid())) {
                switch (operation) {
                    case "cp_update":
                    case "dev_update":
                        _cpMsg.set(i, obj);
                        _generalAdapter.notifyItemRangeChanged(i, 1);
                        break;
                    case "cp_delete":
                        // size is the index of the last element before removal. notifyItemRemoved
                        // is sent when the last item is deleted, notifyItemRangeRemoved otherwise.
                        int size = _cpMsg.size() - 1;
                        _cpMsg.remove(i);
                        //删除对应的CP Pref
                        SharedPreUtil.getInstance(getApplicationContext()).deleteConcernPersonMsg(QinKeShiNoticerApplication.SystemMode, obj.getCid());
                        if (i == size) _generalAdapter.notifyItemRemoved(i);
                        else _generalAdapter.notifyItemRangeRemoved(i, 1);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    //从服务器拉取关注人推送信息
    private void refreshMsgDataFromServer() {
        // The spinner stays up until CpDetailMsgTask finishes.
        spin_kit.setVisibility(View.VISIBLE);
        new CpDetailMsgTask().execute(new String[0]);
    }

    /**
     * 加载表格
     *
     * @param _cpMsg 监护的老人信息
     */
    private void RecyclerViewGridLayout(ArrayList<ConcernPersonMsg> _cpMsg) {
        //解析数据未完成
        if (!_isParseDataFinished) {
            return;
        }
        // The adapter is created once over _cpMsg and the shared health map. Later calls only
        // reattach it and rely on _cpMsg having been refilled in place.
        if (_generalAdapter == null) {
            RecyclerViewPresenter _presenter = new RecyclerViewPresenter(_panelMode,getApplicationContext(), _cpMsg,_cpHealthSignMap);
            _generalAdapter = new GeneralAdapter(_presenter);
            recyclerView.setAdapter(_generalAdapter);
        } else {
            recyclerView.setAdapter(_generalAdapter);
        }
    }

    //展示留存检测设备列表的弹出框
    private void showRetentionDetectionListDialog(){
        // Lists retention devices. The selected row is highlighted by hand because items can take
        // focus, and the previous row's colour is reset first.
        LayoutInflater inflater = LayoutInflater.from(CpPanelMainActivity.this);
        View view = inflater.inflate(R.layout.dialog_retention_detection, null);
        ListView listView = (ListView) view.findViewById(R.id.list_retention_detection);
        listView.setAdapter(retentionDetectionAdapter);

        listView.setItemsCanFocus(true);
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // 判断是否有被选项
                if(selectLayout != null){
                    selectLayout.setBackgroundColor(getResources().getColor(R.color.shape_circle_null));
                }
                selectLayout = (LinearLayout) view;
                selectLayout.setBackgroundColor(getResources().getColor(R.color.calendar_background_color));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Offline devices do nothing. Other devices open the thermal image screen with the
            // session id, the MAC as text, the device id and the name.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //hasHB为0的设备不可用
                if (deviceInfos.get(position).getHasHB() == DeviceInfo.OFFLINE){
                    return;
                }else {
                    // 跳转到热成像温度图界面
                    Intent temperatureMapIntent = new Intent(CpPanelMainActivity.this, RetentionThermalImageryActivity.class);
                    temperatureMapIntent.putExtra("session_id", _sessionId);
                    temperatureMapIntent.putExtra("mac",ByteUtils.bytes2Mac(deviceInfos.get(position).getMac()));
                    temperatureMapIntent.putExtra("devId",deviceInfos.get(position).getDevId());
                    temperatureMapIntent.putExtra("name",deviceInfos.get(position).getName());
                    startActivityForResult(temperatureMapIntent,0);
                }
            }
        });


        // 创建并显示对话框
        retentionDetectionListDialog = new AlertDialog.Builder(this).create();
        retentionDetectionListDialog.show();
        retentionDetectionListDialog.setContentView(view);

        // dialog监听事件
        retentionDetectionListDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

        retentionDetectionListDialog.setCanceledOnTouchOutside(true);
        // Clearing ALT_FOCUSABLE_IM lets views in the dialog use the input method.
        retentionDetectionListDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        retentionDetectionListDialog.getWindow().setWindowAnimations(R.style.dialog_normal);
    }

    /**
     * Reopens the page gate and stops the list spinners; with no list yet, only the gate changes.
     */
    private void onLoad() {
        _canloadMsg = true;

        if (pullDownRefreshListView == null) {
            return;
        }
        pullDownRefreshListView.stopRefresh();
        pullDownRefreshListView.stopLoadMore();
        pullDownRefreshListView.setRefreshTime(sdf.format(System.currentTimeMillis()));
    }

    /**
     * 处理服务器返回信息
     *
     * @param s1 服務器返回的值
     */
    private  String handleMsgResult(String s1) {
        // Returns "Success" or a message to show. A fail with the invalid-token value clears the
        // session id and triggers a new login. A success value is read as the person list and
        // _cpMsg is rebuilt from it; an empty list returns the no-person text and leaves _cpMsg as
        // it was.
        BgsRetCode bgsrc = BgsRetCode.toBgsRetCode(s1);
        if (bgsrc == null) {
            return getResources().getString(R.string.err_get_cp);
        }

        String retCode = bgsrc.getRetCode();
        String retValue = bgsrc.getRetValue();
        if (retCode == null || retValue == null) {
            return getResources().getString(R.string.err_get_cp);
        }
        if ("fail".equals(retCode)) {
            if ("0x8005".equals(retValue)) {//Token invalid
                _sessionId = null;
                handler.sendEmptyMessage(8);
            }
            return getResources().getString(R.string.err_get_cp);
        } else if ("success".equals(retCode)) {
            List<EcsParams.CpUnreadPushMsg> arrayList = null;
            try {
                Log.e("test", "success");
                arrayList = JacksonUtil.json2List(retValue, EcsParams.CpUnreadPushMsg.class);
                if (arrayList == null) {
                    return getResources().getString(R.string.err_get_cp);
                }
                if(arrayList.size()==0)
                    return getResources().getString(R.string.no_cp);

                // While this is false, RecyclerViewGridLayout does nothing, so the adapter is
                // never attached to a half-filled list.
                _isParseDataFinished = false;
                if (_cpMsg == null){
                    _cpMsg = new ArrayList<ConcernPersonMsg>();
                }else{
                    _cpMsg.clear();
                }

                for (EcsParams.CpUnreadPushMsg cpUnreadPushMsg : arrayList) {
                    _cpMsg.add(handleCpUnreadMsg(cpUnreadPushMsg, false));
                }

                Log.e("test", "Handler");
                _isParseDataFinished = true;
            } catch (Exception e) {
                e.printStackTrace();
                return getResources().getString(R.string.err_get_cp);
            }
        }
        return "Success";
    }

    /**
     * 处理CpUnreadPushMsg内的信息
     */
    private  ConcernPersonMsg handleCpUnreadMsg(EcsParams.CpUnreadPushMsg param, boolean filter) {
        // Builds a person from one server record, reusing the stored messages and unread count for
        // the same id. Without a bound mattress it gets a fixed status and an empty list. Without
        // a mattress push it keeps the event-based status; otherwise the push goes through
        // filterMsgFormServer. Every branch stores the result.
        ConcernPersonMsg cpMsg = new ConcernPersonMsg();

        String cid = param.getCid();
        int smbEvent = param.getSmbEvent();

        ConcernPersonMsg _cpPrefMsg = SharedPreUtil.getInstance(getApplicationContext())
                .getConcernPersonMsg(QinKeShiNoticerApplication.SystemMode, cid);
        String status = "";

        ArrayList<PushMsgRecord> _cpPrefList = null;
        int newMsgCount = 0;

        if (_cpPrefMsg == null) {
            _cpPrefList = new ArrayList<PushMsgRecord>();
        } else {
            _cpPrefList = _cpPrefMsg.getMsgList();
            if (_cpPrefList == null) {
                _cpPrefList = new ArrayList<PushMsgRecord>();
            }
            newMsgCount = _cpPrefMsg.getNewMsgCount();
        }

        cpMsg.setCid(cid);
        cpMsg.setSmbEvnt(smbEvent);
        cpMsg.setConcernPersonName(param.getConcernPersonName());
        cpMsg.setPhoneNumber(param.getPhoneNumber());
        cpMsg.setAge(param.getAge());
        cpMsg.setGender(param.getGender());
        status = QksUtils.judgeCpStatusByInteger(smbEvent);
        cpMsg.setStatus(status);
        cpMsg.setHeadPortrait(param.getHeadPortrait());
        cpMsg.setNewMsgCount(newMsgCount);

        String cameraId = param.getCameraId();
        String cameraPwd = param.getCameraPwd();
        cpMsg.setCameraId(cameraId);
        cpMsg.setCameraPwd(cameraPwd);
        cpMsg.setMsgList(_cpPrefList);
        List<DevIdTypeMap> list = new ArrayList<>();
        if(param.getDevId()==null)
            cpMsg.setDevId(list);
        else{
            // devId is itself a JSON string of device entries.
            cpMsg.setDevId(JacksonUtil.json2List(param.getDevId(), DevIdTypeMap.class));
        }

        String bindSmbMac = isBoundSmb(param);
        if(bindSmbMac!=null){
            cpMsg.setMattressId(bindSmbMac);
        }else{
            cpMsg.setStatus("#88222222");
            cpMsg.setMsgList(null);
            _cpPrefList.clear();
            cpMsg.setNewMsgCount(0);
            SharedPreUtil.getInstance(getApplicationContext()).putConcernPersonMsg(QinKeShiNoticerApplication.SystemMode, cpMsg);
            return cpMsg;
        }
        //解析推送信息
        PushMsgRecord msgRecord = analysisPushMsgFromServer(param);
        if(msgRecord==null){
            status = QksUtils.judgeCpStatusByInteger(smbEvent);
            cpMsg.setStatus(status);
            SharedPreUtil.getInstance(getApplicationContext()).putConcernPersonMsg(QinKeShiNoticerApplication.SystemMode, cpMsg);
            return cpMsg;
        }

        return filterMsgFormServer(cpMsg, _cpPrefList, msgRecord,filter);
    }

    /**
     * 筛选获取关注人的信息
     *
     * @param _cpMsg 关注人消息
     * @param _cpPrefList 本地关注人的详细信息
     * @param msgRecord 推送服务器获取的消息
     */
    private  ConcernPersonMsg filterMsgFormServer(ConcernPersonMsg _cpMsg, ArrayList<PushMsgRecord> _cpPrefList, PushMsgRecord msgRecord,boolean filter) {
        // Merges a new push into the stored list. With an empty list, the push is added only when
        // its kind is 1. With existing records, a push whose id is already stored only updates the
        // status and returns at once, while a new push is added at the front. The list is then cut
        // to MAX_MSG_SIZE and the count capped.
        int newMsgCount = _cpMsg.getNewMsgCount();
        String position = "";
        int smbPushEvent;
        switch (_cpPrefList.size()) {
            case 0:
                smbPushEvent = dispatchSmbPushEventByDiffModel(msgRecord);
                switch (smbPushEvent) {
                    case 1:
                        newMsgCount++;
                        _cpPrefList.add(msgRecord);
                        //更新语音内容
                        synthesisSpeechText(_cpMsg,msgRecord.getContent());

                        // judgeCpStatus returns a status only in the unback case; null falls back
                        // to the status derived from the bed event.
                        position = judgeCpStatus(msgRecord.getContent(),true,_cpMsg.getSmbEvnt());
                        if(position==null){
                            position = QksUtils.judgeCpStatusByInteger(_cpMsg.getSmbEvnt());
                            _cpMsg.setStatus(position);
                        }else{
                            _cpMsg.setStatus(position);
                        }
                        break;
                    case 2:
                        _cpMsg.setStatus("#808080");
                        break;
                    case 3:
                        position = judgeCpStatus(msgRecord.getContent(),true,_cpMsg.getSmbEvnt());
                        if(position==null){
                            position = QksUtils.judgeCpStatusByInteger(_cpMsg.getSmbEvnt());
                            _cpMsg.setStatus(position);
                        }else{
                            _cpMsg.setStatus(position);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                boolean syncMsgFlag = true;
                for (PushMsgRecord pushMsgRecord : _cpPrefList) {
                    String storedMsgId = pushMsgRecord.getJpushMsgId();
                    String jpushMsgId = msgRecord.getJpushMsgId();
                    // A matching message id means the push was already handled. With filter false,
                    // an unback content plus unread messages keeps the tile in the unback status;
                    // with filter true the status is reset from the bed event.
                    if (storedMsgId.equals(jpushMsgId)) {
                        syncMsgFlag = false;
                        if(!filter){
                            if(msgRecord.getContent().contains("离床未归")){
                                if(_cpMsg.getNewMsgCount()>0)
                                    _cpMsg.setStatus("#88FF0000");
                            }
                        }else{
                            _cpMsg.setStatus(QksUtils.judgeCpStatusByInteger(_cpMsg.getSmbEvnt()));
                        }

                        //更新状态
                        SharedPreUtil.getInstance(getApplicationContext()).putConcernPersonMsg(QinKeShiNoticerApplication.SystemMode, _cpMsg);
                        return _cpMsg;
                    }
                }
                if (syncMsgFlag) {
                    smbPushEvent = dispatchSmbPushEventByDiffModel(msgRecord);
                    switch (smbPushEvent) {
                        case 1:
                            newMsgCount++;
                            _cpPrefList.add(0, msgRecord);
                            //更新语音内容
                            synthesisSpeechText(_cpMsg,msgRecord.getContent());
                            //更新状态
                            if(judgeCpStatus(msgRecord.getContent(),true,_cpMsg.getSmbEvnt())==null){
                                _cpMsg.setStatus(QksUtils.judgeCpStatusByInteger(_cpMsg.getSmbEvnt()));
                            }else{
                                _cpMsg.setStatus(judgeCpStatus(msgRecord.getContent(),true,_cpMsg.getSmbEvnt()));
                            }
                            break;
                        case 2:
                            _cpMsg.setStatus("#808080");
                            break;
                        case 3:
                            _cpMsg.setStatus("#8800FF00");
                            break;
                        default:
                            break;
                    }
                }
                break;
        }
        // The unread badge is capped at MAX_MSG_SIZE: a fourth new record in a row still leaves
        // newMsgCount at MAX_MSG_SIZE.
        if (newMsgCount >= MAX_MSG_SIZE) {
            newMsgCount = MAX_MSG_SIZE;
        }

        // The removal loop keeps only the first MAX_MSG_SIZE records, removing from the end so
        // that no index shifts under it.
        int len = _cpPrefList.size();
        if (len >= MAX_MSG_SIZE) {
            // For example, five records with MAX_MSG_SIZE 3 lose indexes 4 and 3, keeping 0, 1 and
            // 2.
            for (int i = len - 1; i >= MAX_MSG_SIZE; i--) {
                _cpPrefList.remove(i);
            }
        }

        _cpMsg.setMsgList(_cpPrefList);
        _cpMsg.setNewMsgCount(newMsgCount);

        //更新状态
        SharedPreUtil.getInstance(getApplicationContext()).putConcernPersonMsg(QinKeShiNoticerApplication.SystemMode, _cpMsg);

        return _cpMsg;
    }
	/**
	 * Alarm group value for camera alarms: these are announced by name through TTS instead of
	 * through SoundService.
	 */
	private static final int ALARM_GROUP_IPC = 8;

	/**
	 * Copies name, phone, age and gender from the push into the stored person, and the portrait
	 * only when one is given. Null means the person was never stored.
	 */
	private ConcernPersonMsg updateCpField(final EcsParams.CpUnreadPushMsg _cpPushMsg) {
		ConcernPersonMsg ms = SharedPreUtil.getInstance(getApplicationContext()).getConcernPersonMsg(
				QinKeShiNoticerApplication.SystemMode, _cpPushMsg.getCid());
		if (ms == null) {
			return null;
		}
		ms.setConcernPersonName(_cpPushMsg.getConcernPersonName());
		ms.setPhoneNumber(_cpPushMsg.getPhoneNumber());
		ms.setAge(_cpPushMsg.getAge());
		ms.setGender(_cpPushMsg.getGender());
		if (!StringUtils.isNullorWhiteSpace(_cpPushMsg.getHeadPortrait())) {
			ms.setHeadPortrait(_cpPushMsg.getHeadPortrait());
		}
		return ms;
	}

	/**
	 * Same as updateCpField, but changes only the portrait.
	 */
	private ConcernPersonMsg updateCpHP(final EcsParams.CpUnreadPushMsg _cpPushMsg) {
		ConcernPersonMsg ms = SharedPreUtil.getInstance(getApplicationContext()).getConcernPersonMsg(
				QinKeShiNoticerApplication.SystemMode, _cpPushMsg.getCid());
		if (ms == null) {
			return null;
		}
		if (!StringUtils.isNullorWhiteSpace(_cpPushMsg.getHeadPortrait())) {
			ms.setHeadPortrait(_cpPushMsg.getHeadPortrait());
		}
		return ms;
	}

	/**
	 * Returns the id of the first device entry whose type equals Mattress's simple class name. It
	 * returns null when there is no such entry or when devId is blank or unreadable.
	 */
	private String isBoundSmb(final EcsParams.CpUnreadPushMsg _cpPushMsg) {
		final String deviceIds = _cpPushMsg.getDevId();

		if (StringUtils.isNullorWhiteSpace(deviceIds))
			return null;

		final List<DevIdTypeMap> _devIdsList = JacksonUtil.json2List(deviceIds, DevIdTypeMap.class);

		if (_devIdsList == null)
			return null;
		else if (_devIdsList.size() == 0)
			return null;

		for (DevIdTypeMap devMap : _devIdsList) {
			if (Device.Mattress.class.getSimpleName().equals(
					devMap.getDevType())) {
				return devMap.getDevId();
			}
		}

		return null;
	}

	/**
	 * Scans the unread pushes in order and returns the first one that parses and comes from a
	 * Mattress. Parse errors give null.
	 */
	private PushMsgRecord analysisPushMsgFromServer(final EcsParams.CpUnreadPushMsg _cpPushMsg) {
		try {
			final JSONArray _allPushMsgJsons = new JSONArray(_cpPushMsg.getUnreadPushMsgList());
			final int ArryLen = _allPushMsgJsons.length();
			if (ArryLen == 0)
				return null;

			for (int i = 0; i < ArryLen; i++) {
				PushMsgRecord record = QksUtils
						.parsePushMsgRecord(_allPushMsgJsons.getJSONObject(i));
				if (record == null)
					continue;
				if (Device.Mattress.class.getSimpleName().equals(
						record.getDevType())) {
					return record;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return null;
	}

	/**
	 * Classifies a mattress push only in sleep_monitor mode: content containing 体动 gives 3,
	 * anything else 1. Every other mode gives 0, which filterMsgFormServer ignores.
	 */
	private int dispatchSmbPushEventByDiffModel(final PushMsgRecord msg) {
		switch (QinKeShiNoticerApplication.SystemMode) {
		case "sleep_monitor":
			if ((msg.getContent().contains("体动")
					|| msg.getContent().contains("体动"))) {   // 体动状态！
				return 3;
			} else { // 在离床
				return 1;
			}
		default:
			return 0;
		}

	}

	/**
	 * Adds the person's name and a comma to the unback buffer when the content contains 离床未归. The
	 * closing phrase is added when the buffer is queued.
	 */
	private void synthesisSpeechText(final ConcernPersonMsg cpMsgStatus, final String judgeInfo) {
		if (judgeInfo == null) {
			return;
		}
		if (judgeInfo.contains("离床未归")) {  
			_unbackTTsBuf.append(cpMsgStatus.getConcernPersonName()).append(
					",");
		}
	}

	/**
	 * The unback content returns its status string at once. Offline and leave-bed contents only
	 * set their flags, when updateFlags is true, and return null. A text that matches unback never
	 * reaches the later checks.
	 */
	private String judgeCpStatus(final String status, final boolean updateFlags, final int bedStatus) {
		if (status == null) {
			return null;
		}
		if (status.contains("离床未归")) {
			if (updateFlags) {
				_isUnback = true;
			}
			return "#88FF0000";
		}

		if (status.contains("离线") && updateFlags) {
			_isoffLine = true;
		}

		if (status.contains("离床") && updateFlags) {
			_isoffbed = true;
		}
		return null;
	}

	/**
	 * Joins with a trailing comma: ["A","B"] gives "A,B,", and an empty list gives an empty
	 * string.
	 */
	private String jointStringList(List<String> list) {
		String str = "";
		for (String s : list) {
			str += s + ",";
		}
		return str;
	}

	/**
	 * Removes duplicates in place, keeping the first occurrence: [A,B,A] becomes [A,B]. The same
	 * list object is returned.
	 */
	private List<String> removeDuplicationString(List<String> list) {
		Set<String> set = new LinkedHashSet<String>();
		set.addAll(list);
		list.clear();
		list.addAll(set);
		return list;
	}

	/**
	 * Unbind drops NpcCommon.mThreeNum, returning the input unchanged if it is absent and ["0"] if
	 * nothing is left. Bind appends it once, returning the input unchanged if it is already
	 * present. For ["1"], bind gives ["1", mThreeNum].
	 */
	private String[] getBindAlarmStrs(final String[] data, final boolean isUnBindAlarm) {
		int j = 0;
		int i = 0;
		String[] wrap_str;
		if (isUnBindAlarm) {
			boolean isContains = false;
			for (i = 0; i < data.length; i++) {
				if (data[i].equals(NpcCommon.mThreeNum)) {
					isContains = true;
				}
			}

			if (!isContains) {
				return data;
			}
			wrap_str = new String[data.length - 1];
			j = 0;
			for (i = 0; i < data.length; i++) {
				if (!data[i].equals(NpcCommon.mThreeNum)) {
					wrap_str[j] = data[i];
					j++;
				}
			}
			if(wrap_str.length == 0){
				wrap_str = new String[]{"0"};
			}
		} else {
			boolean isContains = true;
			for (i = 0; i < data.length; i++) {
				if (data[i].equals(NpcCommon.mThreeNum)) {
					isContains = false;
				}
			}

			if (!isContains) {
				return data;
			}
			wrap_str = new String[data.length + 1];
			j = 0;
			for (i = 0; i < data.length; i++) {
				wrap_str[i] = data[i];
			}
			wrap_str[wrap_str.length - 1] = NpcCommon.mThreeNum;
		}

		return wrap_str;
	}

	/**
	 * Sorts a parsed batch into the alarm dialogs and speech queues. Content fills the go-to-bed
	 * and get-up lists. Event 2 adds to leave-bed, 5 to offline and 8 to heart rate; events 1 and
	 * 6 remove names from the leave-bed and offline lists. Enabled alarms then schedule their
	 * dialog after 1 s and queue speech, once or looping as configured.
	 */
	private void groupSmbEvent(ArrayList<ConcernPersonMsg> msgList_smb) {
		List<String> leaveBedTempList = new ArrayList<>();
		List<String> offLineTempList = new ArrayList<>();
		List<String> heartRateTempList = new ArrayList<>();
		List<String> unGoBedTempList = new ArrayList<>();
		List<String> unWakeUpTempList = new ArrayList<>();

		List<String> match_leaveBedTempList = new ArrayList<>();
		List<String> match_offLineTempList = new ArrayList<>();
		int matchLeaveBedSize = 0;
		int matchOffLineSize = 0;
		for (int i = 0; i < msgList_smb.size(); i++) {
			int eventKind = msgList_smb.get(i).getSmbEvnt();
			String content = null;
			if (msgList_smb.get(i).getMsgList() != null
					&& msgList_smb.get(i).getMsgList().size() > 0) {
				// Only the newest stored message of each person is examined.
				content = msgList_smb.get(i).getMsgList().get(0).getContent();
			}
			if(content != null){
				if(content.indexOf("未上床") != -1){
					unGoBedTempList.add(msgList_smb.get(i).getConcernPersonName());
					_unGoBedDialogShowTextList.add(msgList_smb.get(i).getConcernPersonName());
				}else if(content.indexOf("未起床") != -1){
					unWakeUpTempList.add(msgList_smb.get(i).getConcernPersonName());
					_unWakeUpDialogShowTextList.add(msgList_smb.get(i).getConcernPersonName());
				}
			}
			switch (eventKind) {
			case 1: { 

				// 在床
				if (_offbedDialogShowTextList.size() == 0) {
					break;
				}
				// A person back in bed is removed from the leave-bed dialog list and counted, so
				// recoveries can end that alarm.
				if (_offbedDialogShowTextList.indexOf(msgList_smb.get(i)
						.getConcernPersonName()) != -1) {
					match_leaveBedTempList
							.add(msgList_smb.get(i).getConcernPersonName());
					_offbedDialogShowTextList.remove(msgList_smb.get(i)
							.getConcernPersonName());
					matchLeaveBedSize++;
				}
			}
				break;
			case 2: 
			{
				// A leave-bed event whose latest message is already an unback alarm is left to the
				// unback announcement.
				if(content != null && content.contains("离床未归")){
					break;
				}

				leaveBedTempList.add(msgList_smb.get(i).getConcernPersonName());
				_offbedDialogShowTextList.add(msgList_smb.get(i)
						.getConcernPersonName());
			}
				break;
			case 5: { // 离线
				if(content != null && content.contains("离床未归")){
					break;
				}
				offLineTempList.add(msgList_smb.get(i).getConcernPersonName());
				_offlineDialogShowTextList
						.add(msgList_smb.get(i).getConcernPersonName());
			}
				break;
			case 6:
			{
				// 上线
				if (_offlineDialogShowTextList.size() == 0) {
					break;
				}
				// Same handling for a device coming back online, against the offline list.
				if (_offlineDialogShowTextList.indexOf(msgList_smb.get(i)
						.getConcernPersonName()) != -1) {
					match_offLineTempList
							.add(msgList_smb.get(i).getConcernPersonName());
					_offlineDialogShowTextList.remove(msgList_smb.get(i)
							.getConcernPersonName());
					matchOffLineSize++;
				}
			}
				break;
			case 8: { // 心率异常
				if(content != null && content.contains("离床未归")){
					break;
				}
				heartRateTempList.add(msgList_smb.get(i).getConcernPersonName());
				_heartRateDialogShowTextList.add(msgList_smb.get(i)
						.getConcernPersonName());
			}
			default:
				break;
			}
		}

		if (leaveBedTempList.size() > 0 && QinKeShiNoticerApplication._isAlarmOffbed) {
			if (QinKeShiNoticerApplication._isLoopPlaySpeak_offbed) {
				// Looping mode merges the names into the map entry without duplicates. One-shot
				// mode appends the label to the names and queues them once.
				handler.sendEmptyMessageDelayed(101, 1000);
				List<String> loopTempList = _ttsLoopList.get("离床");
				if (loopTempList != null) {
					loopTempList.addAll(leaveBedTempList);
					removeDuplicationString(loopTempList);
					_ttsLoopList.put("离床", loopTempList);
				} else {
					_ttsLoopList.put("离床", leaveBedTempList);
				}
			} else {
				handler.sendEmptyMessageDelayed(101, 1000);
				leaveBedTempList.add("离床");
				_ttsList.add(jointStringList(leaveBedTempList));
			}
		}

		if (heartRateTempList.size() > 0 && QinKeShiNoticerApplication._isAlarmHeartRate) {
			if (QinKeShiNoticerApplication._isLoopPlaySpeak_heartRate) {
				handler.sendEmptyMessageDelayed(102, 1000);
				List<String> loopTempList = _ttsLoopList.get("心率异常");
				if (loopTempList != null) {
					loopTempList.addAll(heartRateTempList);
					removeDuplicationString(loopTempList);
					_ttsLoopList.put("心率异常", loopTempList);
				} else {
					_ttsLoopList.put("心率异常", heartRateTempList);
				}
			} else {
				handler.sendEmptyMessageDelayed(102, 1000);
				heartRateTempList.add("心率异常");
				_ttsList.add(jointStringList(heartRateTempList));
			}
		}

		if(unGoBedTempList.size() > 0 && QinKeShiNoticerApplication._isAlarmUnGoBed) {
			if(QinKeShiNoticerApplication._isLoopPlaySpeak_unGoBed) {
				handler.sendEmptyMessageDelayed(103, 1000);
				List<String> loopTempList = _ttsLoopList.get("未上床");
				
				if(loopTempList != null){
					loopTempList.addAll(unGoBedTempList);
					removeDuplicationString(loopTempList);
					_ttsLoopList.put("未上床", loopTempList);
				}else{
					_ttsLoopList.put("未上床", unGoBedTempList);
				}
			}else {
				handler.sendEmptyMessageDelayed(103, 1000);
				unGoBedTempList.add("未上床");
				_ttsList.add(jointStringList(unGoBedTempList));
			}
		}

		if(unWakeUpTempList.size() > 0 && QinKeShiNoticerApplication._isAlarmUnWakeUp) {
			if(QinKeShiNoticerApplication._isLoopPlaySpeak_unWakeUp) {
				handler.sendEmptyMessageDelayed(104, 1000);
				List<String> loopTempList = _ttsLoopList.get("未起床");
				
				if(loopTempList != null){
					loopTempList.addAll(unWakeUpTempList);
					removeDuplicationString(loopTempList);
					_ttsLoopList.put("未起床", loopTempList);
				}else{
					_ttsLoopList.put("未起床", unWakeUpTempList);
				}
			}else {
				handler.sendEmptyMessageDelayed(104, 1000);
				unWakeUpTempList.add("未起床");
				_ttsList.add(jointStringList(unWakeUpTempList));
			}
		}

		// 处理解除警告
		if (matchLeaveBedSize > 0) {
			// When nobody is left, the looping entry and the dialog are removed; otherwise the
			// dialog is refreshed after 1 s with the remaining names.
			if (_offbedDialogShowTextList.size() == 0) {
				if (QinKeShiNoticerApplication._isLoopPlaySpeak_offbed) {
					_ttsLoopList.remove("离床");
				}
				if (dialog_offbed_alarm != null) {
					dialog_offbed_alarm.dismiss();
				}
			} else {
				if (QinKeShiNoticerApplication._isAlarmOffbed) {
					handler.sendEmptyMessageDelayed(101, 1000);
				}
			}

			// Recovered names are also dropped from the looping entry, so they stop being
			// announced.
			if (QinKeShiNoticerApplication._isLoopPlaySpeak_offbed) {
				List<String> tempList = _ttsLoopList.get("离床");
				if (tempList != null && tempList.size() > 0) {
					for (String cpName : match_leaveBedTempList) {
						tempList.remove(cpName);
					}
					_ttsLoopList.put("离床", tempList);
				}
			}
		}

		if (offLineTempList.size() > 0 && QinKeShiNoticerApplication._isAlarmOffline) {
			if (QinKeShiNoticerApplication._isLoopPlaySpeak_offLine) {
				handler.sendEmptyMessageDelayed(10, 1000);
				List<String> loopTempList = _ttsLoopList.get("离线");

				if (loopTempList != null) {
					loopTempList.addAll(offLineTempList);
					removeDuplicationString(loopTempList);
					_ttsLoopList.put("离线", loopTempList);

				} else {
					_ttsLoopList.put("离线", offLineTempList);
				}
			} else {
				handler.sendEmptyMessageDelayed(10, 1000);
				offLineTempList.add("离线");
				_ttsList.add(jointStringList(offLineTempList));
			}
		}

		if (matchOffLineSize > 0) {
			if (_offlineDialogShowTextList.size() == 0) {
				if (QinKeShiNoticerApplication._isLoopPlaySpeak_offLine) {
					_ttsLoopList.remove("离线");
				}
				if (dialog_offline_alarm != null) {
					dialog_offline_alarm.dismiss();
				}
			} else {
				handler.sendEmptyMessageDelayed(10, 1000);
			}

			if (QinKeShiNoticerApplication._isLoopPlaySpeak_offLine) {
				List<String> tempList = _ttsLoopList.get("离线");
				if (tempList != null && tempList.size() > 0) {
					for (String cpName : match_offLineTempList) {
						tempList.remove(cpName);
					}
					_ttsLoopList.put("离线", tempList);
				}
			}
		}

		// Schedules speech 1 s later when leave-bed names were found; message 5 is ignored while
		// speech is already running.
		if (!StringUtils.isNullorWhiteSpace(leaveBedTempList.toString())
				|| !StringUtils.isNullorWhiteSpace(leaveBedTempList.toString())) {
			handler.sendEmptyMessageDelayed(5, 1000);
		}

	}

	/**
	 * When the network comes back, a socket reconnect is scheduled 3 s later, replacing any
	 * pending one.
	 */
	public void onEventMainThread(final NetStateChangeEvent event) {
		if (!event.isDisconnect()) {
			handler.removeMessages(6);
			handler.sendEmptyMessageDelayed(6, 3000);
		}
	}

	/**
	 * Camera alarm. It is saved under this user with the bound person names, counted as unchecked,
	 * then shown. An open alarm dialog is updated in place; otherwise IPC-group alarms are spoken
	 * by name, other groups start SoundService, and a new dialog opens.
	 */
	public void onEventMainThread(final AlarmEvent data) {
		int devId = data.getDevId();
		int onOff = data.getAlarmType();
		int group = data.getGroup();
		int item = data.getItem();
		boolean isSupport = data.isSupport();
		String alarmTime = data.getAlarmTime();

		// 未读报警数量+1
		_uncheckAlarmRecords++;

		// 存储设备报警信息 并将相对应的关心对象名称显示出来
		try {
			data.setUid(_userUid);
			data.setCps(getBindIpcCpName(String.valueOf(devId)));
			AppUtils.showShort(getApplicationContext(), data.getCps()+"触发了新的报警");
			DBManagerUtil.getDBInstance().saveOrUpdate(data);
		} catch (DbException e) {
			e.printStackTrace();
		}

		// 修改显示的报警信息
		if (alarmDialog != null && alarmDialog.isShowing()) {
			setAlarmDialogWidget(devId, isSupport, onOff, group, item,
					alarmTime);
		} else {
			if (group == ALARM_GROUP_IPC) {
				final String name = getBindIpcCpName(String.valueOf(devId));
				if (!StringUtils.isNullorWhiteSpace(name)) {
					new TTLSpeakTask().execute(name + "，需要帮助。");
				}
			} else {
				Intent soundService = new Intent(this, SoundService.class);
				soundService.putExtra("playing", true);
				startService(soundService);
			}
			showAlarmDialog(data, devId, isSupport, onOff, group, item,
					alarmTime);
		}
	}

	public void onEventMainThread(final GwellAlarmBindIdEvent data) {
		if (data == null) {
			return;
		}

		final String mCurrentIpcId = data.getCameraId();
		String[] bindAlarmIds = data.getData();
		if (StringUtils.isNullorWhiteSpace(mCurrentIpcId)) {
			AppUtils.showShort(getApplicationContext(), "没有获得IPC的设备Id号");
			return;
		}

		if (_ipCamera == null) {
			AppUtils.showShort(getApplicationContext(), "没有获得IPC信息");
			return;
		}

		// Stores the reply on every listed camera with that id, so the info dialog can read it
		// later.
		for (IpCamera ipCamera : ipCameraList) {
			if (ipCamera.getIpCameraId().equals(mCurrentIpcId)) {
				ipCamera.setData(bindAlarmIds);
			}
		}

		// 如果当前正在操作 取消或设置摄像头警告Id绑定
		switch (_isUnbindAlarmId) {
		case 1:
			_isUnbindAlarmId = 0;
			getBindAlarmStrs(bindAlarmIds, true);
			break;
		case 2:
			_isUnbindAlarmId = 0;
			getBindAlarmStrs(bindAlarmIds, false);
			break;
		}

		// An open switch dialog gets its buttons updated and its timeout cancelled.
		if (_alarmSettingDialog != null && _alarmSettingDialog.isShowing()) {
			handler.removeMessages(12);
			showIpcAlarmSwitchWidget(bindAlarmIds, mCurrentIpcId);
		}

		// A pending info request opens the dialog for the camera picked earlier.
		if (_isWaitAlarmInfoCallBack) {
			handler.removeMessages(12);
			showIpcAlarmInfoDialog(_ipCamera, mCurrentIpcId);
			_isWaitAlarmInfoCallBack = false;
		}
	}

	public void onEventMainThread(RetSetAlarmBindIdEvent data) {
		int cameraId = data.getCameraId();
		try {
			if (cameraId != 0) {
				for (int i = 0, size = ipCameraList.size(); i < size; i++) {
					final IpCamera camera = ipCameraList.get(i);
					if (!camera.getIpCameraId().equals(String.valueOf(cameraId))) {
						continue;
					}
					break;
				}
			}
			// After 3 s, message 11 closes the loading dialog and redraws the camera list.
			handler.sendEmptyMessageDelayed(11, 3000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * Speaks one text on the AsyncTask worker; camera alarms and speakTTs use it.
     */
    class TTLSpeakTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {

            TTSService.speakByTTS(params[0]);
            return null;
        }
    }

    /**
     * "0" queues a new call, raises the screen-off notice, and either opens the call dialog or
     * adds to the open one. "1" removes the hung-up device's calls while the dialog is shown.
     * Other types are ignored.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(CallMessageEvent event){

        String eventType = event.getEventType();
        CallMessage message = event.getCallMessage();
        if("0".equals(eventType)){//收到来电信息
            _callerQueue.add(message);
            showScreenOffNotification(AlarmTextHintUtils.getCallText(this, message));
            // A dialog that was built but has been closed is rebuilt, since its views no longer
            // match the emptied queue.
            if(callSystemDialog == null){
                showCallRecordDialog(clickListener,message);
            }else{
                if(callSystemDialog.isShowing()){
                    addCallMsgDialog(message);
                }else{
                    showCallRecordDialog(clickListener,message);
                }
            }

            // Each new call also opens the video window; showCallRecordDialog sets the same value
            // when it builds a dialog.
            if(SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getBoolean("is_turnon_off_video")){//如果打开了自动关闭视频监控
                String time = SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getString("video_time");
                if(!StringUtils.isNullorWhiteSpace(time)){

                    int videoTime = Integer.valueOf(time);//关闭视频时间

                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.MINUTE,videoTime);
                    Date date = calendar.getTime();

                    //保存关闭时间到sharedpreferences中
                    SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).putLong("end_video_time",date.getTime());
                }
            }
        }else if("1".equals(eventType)){//收到挂机信息

            if(callSystemDialog != null && callSystemDialog.isShowing()){
                removeCallMsg(message);
            }
        }
    }

    /**
     * The first back press shows a hint and records the time; a second press within 2000 ms
     * finishes. Presses at 0 and 1500 ms finish the activity, while presses at 0 and 2500 ms show
     * the hint again. Every key returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //两秒内连按两次返回键退出
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if(System.currentTimeMillis() - _backPressedTime > 2000){
                AppUtils.showShort(getApplicationContext(), getResources().getString(R.string.click_twice_exit));
                _backPressedTime = System.currentTimeMillis();
            }else{
                finish();
            }

            return false;
        }

        return false;
    }

    /******************************报警消息通知 begin*****************************************************/

    /**
     * 显示锁屏时的报警通知
     * @param notice
     */
    private void showScreenOffNotification(String notice){

        // The notice is always posted to EventBus. While the screen is locked, a screen-off
        // activity is also started in a new task from the application context.
        if(StringUtils.isNullorWhiteSpace(notice)){
            return;
        }

        //通过EventBus发布报警通知
        SmbNotificationEvent event = new SmbNotificationEvent(notice);
        EventBus.getDefault().post(event);

        if(isScreenLocked){//锁屏时显示

            Bundle bundle = new Bundle();
            bundle.putString("alertor_call_message", notice);
            Intent intent = new Intent(QinKeShiNoticerApplication.application, ScreenOffNoteInfoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("vgcall", bundle);
            QinKeShiNoticerApplication.application.startActivity(intent);

        }

    }

    /**
     * 下床报警对话框
     */
    private void showOffBedDialog(String top) {

        // Leave-bed dialog stamped with the current time. Confirming, after a second prompt,
        // clears the looping entry and the name list; cancel or back keeps both. The heart-rate,
        // go-to-bed, get-up and offline dialogs below follow the same pattern with their own keys
        // and lists.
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

                        _ttsLoopList.remove("\u79bb\u5e8a");//删除通知消息TTS循环播报内容
                        _offbedDialogShowTextList.clear();//清空

                        dialog.dismiss();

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
        // The field always refers to the newest leave-bed dialog, which handler message 101 checks
        // to choose between refresh and rebuild.
        dialog_offbed_alarm = new AlertDialog.Builder(CpPanelMainActivity.this).create();
        dialog_offbed_alarm.show();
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
        // A touch outside does not close the alarm; back cancels it, and the cancel listener
        // dismisses it.
        dialog_offbed_alarm.setCanceledOnTouchOutside(false);
        dialog_offbed_alarm.getWindow().setWindowAnimations(R.style.dialog_normal);

    }

    /**
     *心率报警对话框
     * @param top
     */
    private void showHeartRateDialog(String top) {

        // Same flow as showOffBedDialog, for heart-rate names and message 102.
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

        // Same flow, for the go-to-bed list and message 103.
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

        // Same flow, for the get-up list and message 104.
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

        // Same flow, for the offline list and message 10.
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
            // One-shot items go first, oldest first, and each is spoken three times: the text
            // "A,B,K," is sent as three copies joined with commas.
            _isSpeakTTS = true;
            String value = String.valueOf(_ttsList.get(0));
            _ttsList.remove(0);

            new TTLSpeakTask().execute(value + "," + value + "," + value);

        }else if(_ttsLoopList.size() > 0){
            // With the one-shot queue empty, every looping entry is spoken in one utterance, names
            // then label: {K: [A,B]} gives "A,B,,K,". The map is not emptied, so the next finish
            // speaks it again.
            _isSpeakTTS = true;
            String value = "";
            for(Iterator<String> iterator = _ttsLoopList.keySet().iterator();iterator.hasNext();){
                String key = iterator.next();
                value += jointStringList(_ttsLoopList.get(key)) + ","  + key + ",";

            }
            new TTLSpeakTask().execute(value);
        }else{//循环集合和一次播报的集合都为空
            // Nothing is left, so the flag is cleared and the next message 5 can start speech
            // again.
            _isSpeakTTS = false;
        }
    }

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

        // Removes the highlight from the previously focused item before focus moves.
        recyclerViewBridge.setUnFocusView(oldView);

    }

    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
        // The highlight follows the selection, scaled 1.2 times, and message 1 removes it after 20
        // s without a new selection.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 20000);
        recyclerViewBridge.setFocusView(itemView, 1.2f);//获取焦点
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


	/*
	 * 解析WebSocket的数据
	 */
	class WebSocketDataParseTask extends AsyncTask<String, Void, ArrayList<ConcernPersonMsg>> {

		/**
		 * Turns a JSON list of person changes into grid updates on a worker thread. Adds, deletes
		 * and device or message updates are rebuilt with handleCpUnreadMsg. cp_update and
		 * cp_update_hp reuse the stored person, and unknown operators are skipped. groupSmbEvent
		 * then sorts the batch into alarms.
		 */
		@Override
		protected ArrayList<ConcernPersonMsg> doInBackground(String... params) {

			// The flags are reset so that only this batch decides the sound in onPostExecute.
			_isUnback = false;
			_isoffLine = false;

			List<EcsParams.CpUnreadPushMsg> cpUnreadPushMsgList;

			try {
				cpUnreadPushMsgList = JacksonUtil.json2List(params[0],
						EcsParams.CpUnreadPushMsg.class);
			} catch (Exception e) {
				return null;
			}

			if (cpUnreadPushMsgList == null) {
				return null;
			}
			if (cpUnreadPushMsgList.size() == 0) {
				return null;
			}

			ArrayList<ConcernPersonMsg> cpUpdateInputList = new ArrayList<ConcernPersonMsg>();
			ConcernPersonMsg cpUnreadMsg;
			for (int i = 0; i < cpUnreadPushMsgList.size(); i++) {
				switch (cpUnreadPushMsgList.get(i).getOperator()) {
				case "cp_add":
					cpUnreadMsg = handleCpUnreadMsg(cpUnreadPushMsgList.get(i), true);
					cpUnreadMsg.setOperation("cp_add");
					cpUpdateInputList.add(cpUnreadMsg);
					break;

				case "cp_delete":
					cpUnreadMsg = handleCpUnreadMsg(cpUnreadPushMsgList.get(i), true);
					cpUnreadMsg.setOperation("cp_delete");
					cpUpdateInputList.add(cpUnreadMsg);
					break;

				case "dev_update":
				case "msg_update":
					cpUnreadMsg = handleCpUnreadMsg(cpUnreadPushMsgList.get(i), true);
					cpUnreadMsg.setOperation("dev_update");
					cpUpdateInputList.add(cpUnreadMsg);
					break;

				// When updateCpField returns null, the person is not on the panel yet: the pushed
				// person is marked cp_add, and onPostExecute then appends it.
				case "cp_update":
					cpUnreadMsg = updateCpField(cpUnreadPushMsgList.get(i));
					if (cpUnreadMsg == null) {
						cpUnreadMsg = handleCpUnreadMsg(cpUnreadPushMsgList.get(i), true);
						cpUnreadMsg.setOperation("cp_add");
					} else {
						cpUnreadMsg.setOperation("cp_update");
					}
					cpUpdateInputList.add(cpUnreadMsg);
					break;

				case "cp_update_hp":
					cpUnreadMsg = updateCpHP(cpUnreadPushMsgList.get(i));
					if (cpUnreadMsg == null) {
						cpUnreadMsg = handleCpUnreadMsg(cpUnreadPushMsgList.get(i), true);
						cpUnreadMsg.setOperation("cp_add");
					} else {
						cpUnreadMsg.setOperation("cp_update");
					}

					cpUpdateInputList.add(cpUnreadMsg);
					break;

				default:
					break;
				}
			}

			groupSmbEvent(cpUpdateInputList);

			cpUnreadPushMsgList.clear();

			return cpUpdateInputList;
		}

		@Override
		protected void onPostExecute(ArrayList<ConcernPersonMsg> result) {
			// Null means the batch was empty or unreadable.
			if (result == null) {
				AppUtils.showShort(getApplicationContext(), getResources().getString(R.string.no_data));
				return;
			}

			// The adapter may not exist yet if this batch arrives before the first full load.
			if (_generalAdapter == null) {
				RecyclerViewPresenter recyclerViewPresenter = new RecyclerViewPresenter(
						_panelMode, getApplicationContext(), _cpMsg, _cpHealthSignMap);
				_generalAdapter = new GeneralAdapter(recyclerViewPresenter);
				recyclerView.setAdapter(_generalAdapter);
			}

			for (Iterator<ConcernPersonMsg> iterator = result.iterator(); iterator.hasNext();) {
				ConcernPersonMsg cpUnreadMsg = iterator.next();
				String operation = cpUnreadMsg.getOperation();
				switch (operation) {
				case "cp_add":
					_cpMsg.add(cpUnreadMsg);
					// New persons go to the end of the grid.
					_generalAdapter.notifyItemRangeInserted(_cpMsg.size() - 1, 1);
					break;

				case "dev_update":
				case "msg_update":
					notifyItemByDiffOperationType("dev_update", cpUnreadMsg);
					break;

				case "cp_update":
					notifyItemByDiffOperationType("cp_update", cpUnreadMsg);
					break;

				case "cp_delete":
					notifyItemByDiffOperationType("cp_delete", cpUnreadMsg);
					break;
				default:
					break;

				}
			}

			// 播放通知音
			if (_isUnback || _isoffLine) {

				// The unback buffer holds the names collected by synthesisSpeechText. The phrase
				// is added, the text is queued once, and the buffer is emptied.
				if (_isUnback && QinKeShiNoticerApplication._isAlarmUnback) {
					_unbackTTsBuf.append("离床未归");
					String speakContext = _unbackTTsBuf.toString();
					_unbackTTsBuf.delete(0, _unbackTTsBuf.length());

					_ttsList.add(speakContext);
				}

				if (_isoffLine && QinKeShiNoticerApplication._isAlarmOffline) {
				}

				// The notice sound plays whenever an unback or offline content was seen, and
				// speech starts 1 s later.
				QksUtils.playNoticeSound(CpPanelMainActivity.this);
				handler.sendEmptyMessageDelayed(5, 1000);

			}

		}
	}

	/*
	 * 解析WebSocket的数据
	 */
	class WebSocketCpHealthSignParseTask extends AsyncTask<String, Void, List<CpHealthSign>> {

		@Override
		protected List<CpHealthSign> doInBackground(String... params) {

			// Parsing happens only once the grid adapter exists; before that the result is null
			// and the signs are dropped.
			try {
				if (_generalAdapter != null){
					return JacksonUtil.json2List(params[0], CpHealthSign.class);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;

		}

		@Override
		protected void onPostExecute(List<CpHealthSign> result) {
			// Each parsed sign is stored in the shared map, and every grid row with the same
			// person id is redrawn.
			if (_cpMsg == null && result == null) {
				return;
			}

			if (result != null) {
				for (Iterator<CpHealthSign> iterator = result.iterator(); iterator.hasNext();) {
					CpHealthSign cpHealthSign = iterator.next();
					_cpHealthSignMap.put(cpHealthSign.getCid(), cpHealthSign);

					int hrCount = cpHealthSign.getHrCount();
					for (int i = 0; i < _cpMsg.size(); i++) {
						if (_cpMsg.get(i).getCid().equals(cpHealthSign.getCid())) {
							if (QksUtils.isInBed(_cpMsg.get(i).getSmbEvnt())) {

								// Persons in bed whose heart-rate count is above 100 are collected
								// for one heart-rate announcement.
								if (hrCount > 100) {
									_hbTTsBuf.append(_cpMsg.get(i).getConcernPersonName()).append(",");
								}
							}

							_generalAdapter.notifyItemChanged(i);

						}
					}
				}

				if (_hbTTsBuf.length() > 0) {
					_hbTTsBuf.append("心率生理异常");
					String speakContext = _hbTTsBuf.toString();
					_hbTTsBuf.delete(0, _hbTTsBuf.length());

					if (QinKeShiNoticerApplication._isAlarmHeartRate) {

						// Placed at the head of the one-shot queue so it is spoken before older
						// items, and only when heart-rate alarms are on.
						_ttsList.add(0, speakContext);
						handler.sendEmptyMessage(5);
					}

				}
			}

		}
	}

	/**
	 * Fetches the retention device list. Any missing, failed or unreadable reply yields null,
	 * which shows an error toast but still opens the dialog with a null list.
	 */
	class GetRetentionDetectionListTask extends AsyncTask<Void, Void, List<DeviceInfo>> {

		@Override
		protected List<DeviceInfo> doInBackground(Void... voids) {

			List<DeviceInfo> deviceInfoList = null;
			String retJsonStr = ECSService.getRetentionDetectionList(_sessionId);

			if (!StringUtils.isNullorWhiteSpace(retJsonStr)) {
				try {
					RetTemplate<List<DeviceInfo>> retTemplate = JacksonUtil.getObjMapperInst().readValue(retJsonStr,
							new TypeReference<RetTemplate<List<DeviceInfo>>>() {
					});
					if (retTemplate == null) {
						return null;
					}

					String retCode = retTemplate.getRetCode();
					if (retCode == null) {
						return null;
					}

					if ("fail".equals(retCode)) {
						return null;

					} else if ("success".equals(retCode)) {
						deviceInfoList = retTemplate.getRetValue();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return deviceInfoList;
		}

		@Override
		protected void onPostExecute(List<DeviceInfo> deviceInfoList) {

			if (deviceInfoList == null) {
				AppUtils.showShort(getApplicationContext(), getResources().getString(R.string.err_get_cp));
			}

			deviceInfos = deviceInfoList;
			super.onPostExecute(deviceInfoList);

			_loadingDialog.dismiss();

			retentionDetectionAdapter = new RetentionDetectionAdapter(CpPanelMainActivity.this, deviceInfoList);

			showRetentionDetectionListDialog();

		}
	}
	/**
	 * Loads one page of call records ending before the oldest cached one, then shows or refreshes
	 * the record dialog. Records in all five handling states are requested.
	 */
	class GetUnhandledCallMessageListTask extends AsyncTask<Void, Void, List<CallMessage>> {
		private long endTime;
		private int lastMsgCount;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Index 0 is read as the oldest cached message and the next page ends just before its
			// timestamp; lastMsgCount records how many rows were cached before the load.
			if (_callMessageList != null && _callMessageList.size() > 0) {
				CallMessage callMessage = _callMessageList.get(0);// 获取缓存中的
																	// 本批次最后一个消息
				endTime = callMessage.getTimestamp() - 1;
				lastMsgCount = _callMessageList.size();
			} else {
				endTime = System.currentTimeMillis();
				lastMsgCount = 0;
			}
		}

		@Override
		protected List<CallMessage> doInBackground(Void... params) {

			String callMessageListJsonStr = ECSService.getCallMessageList(_sessionId,
					Arrays.toString(new byte[] { CallMessage.NEW_CALL_MSG, CallMessage.CALL_MSG_HANDLED,
							CallMessage.CALL_MSG_SUSPEND, CallMessage.CALL_MSG_RECEIVED, CallMessage.CALL_MSG_CALL_BACK }),
					0L, endTime);
			RetTemplate retTemplate = RetTemplate.jacksonToRetTemplate(callMessageListJsonStr);

			if (retTemplate != null && "success".equals(retTemplate.getRetCode())) {
				RetTemplate<ArrayList<CallMessage>> callMessageListRetTemplate = null;
				try {
					callMessageListRetTemplate = JacksonUtil.getObjMapperInst().readValue(callMessageListJsonStr,
							new TypeReference<RetTemplate<ArrayList<CallMessage>>>() {});
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (callMessageListRetTemplate != null && callMessageListRetTemplate.getRetValue() != null
						&& callMessageListRetTemplate.getRetValue().size() != 0) {
					// The cache is extended by each older page, and the same list object is
					// returned to the adapter.
					_callMessageList.addAll(callMessageListRetTemplate.getRetValue());
					// Sorting with callMessageComparator restores the cache order after each page
					// is appended.
					if (_callMessageList.size() > 1) {
						Collections.sort(_callMessageList, callMessageComparator);
					}
					return _callMessageList;
				} else {

					return null;

				}
			} else {

				return null;
			}

		}

		@Override
		protected void onPostExecute(List<CallMessage> result) {

			super.onPostExecute(result);

			_loadingDialog.dismiss();

			// onLoad runs on every result, null included, so the page gate reopens even when there
			// is nothing more to load.
			onLoad();

			if (result == null) {
				AppUtils.showShort(QinKeShiNoticerApplication.application,
						getString(R.string.no_more_call_record));
				return;
			}

			// The adapter is created once and reused for later loads.
			if (callRecordsAdapter == null) {
				callRecordsAdapter = new CallRecordsAdapter(CpPanelMainActivity.this, result);
			}

			if (_callRecordDialogshowing) {
				callRecordsAdapter.setCallMessages(result);
				callRecordsAdapter.notifyDataSetChanged();

			} else {
				// The dialog helper returns the list view it created, which later loads scroll.
				pullDownRefreshListView = _callSystemDialog.showCallRecordsDialog(callRecordsAdapter,
						pullRefreshListViewListener, dialogEventListener);
			}

			if (lastMsgCount < _callMessageList.size()) {
				// Scrolls to where the previous rows now are: with 10 cached rows and 25 after the
				// load, position 15 is selected.
				pullDownRefreshListView.setSelection(_callMessageList.size() - lastMsgCount);
			}
		}
	}

	/**
	 * Reads this user's alarm records. True gives up to 100, ordered by id with the descending
	 * flag set; false gives all unchecked ones. The constructor flag picks the dialog layout.
	 */
	class GetAlarmRecordsTask extends AsyncTask<Boolean, Void, List<AlarmEvent>> {

		private boolean isAllRecords = false;

		public GetAlarmRecordsTask(boolean isAllRecords) {
			this.isAllRecords = isAllRecords;

		}

		@Override
		protected List<AlarmEvent> doInBackground(Boolean... params) {

			List<AlarmEvent> alarmEvents = null;

			try {
				if (params[0]) {
					alarmEvents = DBManagerUtil.getDBInstance().selector(AlarmEvent.class).where("uid", "=", _userUid)
							.limit(100).orderBy("id", true).findAll();

				} else {
					alarmEvents = DBManagerUtil.getDBInstance().selector(AlarmEvent.class).where("uid", "=", _userUid)
							.and("isChecked", "=", false).findAll();
				}

			} catch (DbException e) {

				e.printStackTrace();
				alarmEvents = null;
			}
			return alarmEvents;
		}

		@Override
		protected void onPostExecute(List<AlarmEvent> result) {
			super.onPostExecute(result);
			// A null result still opens the dialog, with an empty list.
			if (result == null) {
				AppUtils.showShort(CpPanelMainActivity.this.getApplicationContext(), "没有记录");
				result = new ArrayList<AlarmEvent>();
			}
			showAlarmRecordsDialog(isAllRecords, result);

		}
	}

	/**
	 * Stores the mode under the user's encrypted name, the key getPanelMode reads on the next
	 * start.
	 */
	class SavePanelModeTask extends AsyncTask<Integer, Void, Void> {

		@Override
		protected Void doInBackground(Integer... panelMode) {

			UserAuthInfo userAuthInfo = SharedPreUtil.getInstance(CpPanelMainActivity.this).getUserAuthInfo();
			SharedPreUtil.getInstance(CpPanelMainActivity.this).putInt(userAuthInfo.getEncryptedName(), panelMode[0]);
			return null;
		}
	}

    /**
     * Used when no custom system name was saved: the title comes from the company key.
     */
    class ShowTitleTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            return SharedPreUtil.getInstance(getApplicationContext()).getString("key_company");
        }

        @Override
        protected void onPostExecute(String result) {
            tv_title.setText(QksUtils.getTitleTextByCompany(result));
        }
    }

    /**
     * Copies the speech model, starts TTS with the listener that chains announcements, then opens
     * the socket, so the first data arrives only once speech is ready.
     */
    class InitTTSTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            TTSService.copyAcousticModelFileToLocal(CpPanelMainActivity.this);
            TTSService.startTTs(CpPanelMainActivity.this, speechSynthesizerListener);
            try {
                _client.newWebSocket(_request, webSocketListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }


    /**
     * Reads the voice alarm switches from the server into the application flags, then sets the
     * title and starts InitTTSTask. On any failed or empty reply the flags keep their previous
     * values.
     */
    class GetSmbAlarmConfigTask extends AsyncTask<Void, Void, String> {


        @Override
        protected String doInBackground(Void... params) {
            String retSr = ECSService.getVoiceAlarmConfig(_sessionId);
            RetTemplate<VoiceAlarmConfig> ret = null;
            try {
                if (StringUtils.isNullorWhiteSpace(retSr)) {
                    return null;
                }
                ret = JacksonUtil.getObjMapperInst().readValue(retSr, new TypeReference<RetTemplate<VoiceAlarmConfig>>() {
                });
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (ret == null) {
                return null;
            }
            String retCode = ret.getRetCode();
            if ("success".equals(retCode)) {
                VoiceAlarmConfig retValue = ret.getRetValue();
                if (retValue == null) {
                    return null;
                }
                QinKeShiNoticerApplication._isAlarmBreathe = retValue.isBreath();
                QinKeShiNoticerApplication._isAlarmHeartRate = retValue.isRate();
                QinKeShiNoticerApplication._isAlarmOffbed = retValue.isOffBed();
                QinKeShiNoticerApplication._isAlarmOffline = retValue.isOffLine();
                QinKeShiNoticerApplication._isAlarmUnback = retValue.isOffBedUnBack();

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            String title = SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getString("key_sys_name");
            if (StringUtils.isNullorWhiteSpace(title)) {
                new ShowTitleTask().execute();
            }else {
                tv_title.setText(title);
            }

            // InitTTSTask starts in every case, so the socket opens even when the config request
            // failed.
            new InitTTSTask().execute();

        }
    }
    /**
     * Fetches all unread pushes for the panel and rebuilds _cpMsg through handleMsgResult. On
     * success the grid is attached; otherwise the returned message is shown.
     */
    class CpDetailMsgTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
		    // Reset here so that only this load decides the notice sound.
		    _isUnback = false;
            _isoffLine = false;
			String retstr = ECSService.getUnreadJPushMsgList(_sessionId);
            Log.e("test", String.valueOf(retstr));
			if(retstr == null) {
				return getResources().getString(R.string.err_get_cp);
			}

			return handleMsgResult(retstr);
		}
		
		@Override
		protected void onPostExecute(String result) {
            if ("Success".equals(result)) {
                RecyclerViewGridLayout(_cpMsg);
            }else {
                if (!"activity_stop".equals(result) && !"callback".equals(result)) {
                    AppUtils.showShort(getApplicationContext(), result);
                }
            }
		    spin_kit.setVisibility(View.INVISIBLE);
            // Same sound and unback queueing as in WebSocketDataParseTask.
            if (_isUnback || _isoffLine) {
		        if (_isUnback && QinKeShiNoticerApplication._isAlarmUnback) {
		            _unbackTTsBuf.append("离床未归");
                    String speakContext = _unbackTTsBuf.toString();
		            _unbackTTsBuf.delete(0, _unbackTTsBuf.length());
		            _ttsList.add(speakContext);
                }

		        if (_isoffLine) {
		            if (QinKeShiNoticerApplication._isAlarmOffline) {
                    }
                }
                QksUtils.playNoticeSound(CpPanelMainActivity.this);
                handler.sendEmptyMessageDelayed(5, 1000);
            }
		}
	}

    /**
     * Logs in with stored credentials when no session id was passed. A null reply or a fail sends
     * the user to the login screen, with a message for the known codes; success stores the session
     * id.
     */
    class AuthenticateTask extends AsyncTask<UserAuthInfo, Void, String> {


        @Override
        protected String doInBackground(UserAuthInfo... params) {
            return ECSService.noticerAuthenticate(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            BgsRetCode retCode = BgsRetCode.toBgsRetCode(result);
            if (retCode == null) {
                AppUtils.showShort(getApplicationContext(), getResources().getString(R.string.err_server));
                /*登录错误,跳转到登录界面*/
                Intent intent = new Intent(CpPanelMainActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }else {
                String resultCode = retCode.getRetCode(); // success or fail
                String retVal = retCode.getRetValue();
                if ("fail".equals(resultCode)) {
                    /*1：用户不存在、2：密码不正确、5：未知错误.*/
                    if ("1".equalsIgnoreCase(retVal)) {
                        AppUtils.showShort(getApplicationContext(), getResources().getString(R.string.user_noexisted));
                    } else if ("5".equalsIgnoreCase(retVal)) {
                        AppUtils.showShort(getApplicationContext(), getResources().getString(R.string.auth_unkown));
                    } else if ("2".equalsIgnoreCase(retVal)) {
                        AppUtils.showShort(getApplicationContext(), getResources().getString(R.string.pwd_erro));
                    } else if ("3".equalsIgnoreCase(retVal)) {
                        AppUtils.showShort(getApplicationContext(), getResources().getString(R.string.erro_hint));
                    } else if ("6".equalsIgnoreCase(retVal)) {
                        AppUtils.showShort(getApplicationContext(), getResources().getString(R.string.expired_hint));
                    }else if ("NO_NET".equalsIgnoreCase(retVal)) {
                        AppUtils.showShort(getApplicationContext(), getResources().getString(R.string.net_error));
                    } else if ("otherAuth_cancle".equalsIgnoreCase(retVal)) {
                        AppUtils.showShort(getApplicationContext(), getResources().getString(R.string.auth_cancel));
                    } else if ("otherAuth_error".equalsIgnoreCase(retVal)) {
                        AppUtils.showShort(getApplicationContext(), getResources().getString(R.string.auth_error));
                    } else if ("version_erro".equals(retVal)) {
                        AppUtils.showShort(getApplicationContext(), getResources().getString(R.string.err_app_version));
                    } else if ("7".equalsIgnoreCase(retVal)) {
                        AppUtils.showShort(getApplicationContext(), getResources().getString(R.string.illegal_account));
                    }
                     /*登录错误,跳转到登录界面*/
                    Intent intent = new Intent(CpPanelMainActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else if ("success".equals(resultCode)){
                    // The session id is the part before the first #: "abc#xyz" gives "abc".
                    String[] split = retVal.split("#");
                    _sessionId = split[0];
                    // Alarm config, title and TTS setup start only from this success branch, once
                    // the new session id is stored for the config request.
                    new GetSmbAlarmConfigTask().execute();
                    AppUtils.showShort(getApplicationContext(), getResources().getString(R.string.login_success));
                }
            }

            // The loading dialog closes on every outcome.
            _loginLoadDialog.dismiss();
        }
    }

    /**
     * Called after a successful dial with the returned data, the caller number and the callee
     * number, in that order.
     */
    private interface WoDaoCallback {
        void success(String data, String caller, String callee);
    }

    /**
     * Places an outbound call from the saved local number to the callee through ECSService.
     * Without a local number it shows a hint; otherwise a JSON reply with statuscode 200 and
     * nonblank data triggers the callback.
     */
    class WoDaoCallTask extends AsyncTask<String, Void, String> {

        private WoDaoCallback woDaoCallback;
        private String callee;
        private String caller;
        private static final String NO_LOCAL_NUMBER = "no_local_number";

        /**
         * Fourteen-digit timestamp without separators, used in both the authorization string and
         * the signature.
         */
        private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

        public WoDaoCallTask(String callee, WoDaoCallback woDaoCallback) {
            this.callee = callee;
            this.woDaoCallback = woDaoCallback;
        }

        @Override
        protected String doInBackground(String... params) {
            String localNumber = SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getString("key_local_number");
            if (StringUtils.isNullorWhiteSpace(localNumber)) {
                return NO_LOCAL_NUMBER;
            }
            caller = localNumber;
            // A blank callee ends with null, which onPostExecute hands to the JSON parse, where it
            // throws and is only logged.
            if (StringUtils.isNullorWhiteSpace(caller, callee)) {
                return null;
            }

            String accountSid = "YOUR_ACCOUNT_SID";
            String authToken = "YOUR_AUTH_TOKEN";
            long timeMillis = System.currentTimeMillis();
            String timestamp = simpleDateFormat.format(timeMillis);
            String authorization = getAuthorization(accountSid, authToken, timestamp);

            // Request headers: JSON in both directions and the Base64 authorization.
            Map<String ,String> map = new HashMap<>();
            /*接口响应的内容*/
            map.put("Accept", "application/json");
            /*请求体的内容类型*/
            map.put("Content-Type", "application/json;charset=utf-8");
            /*鉴权信息*/
            map.put("Authorization",authorization);
            /*电话呼叫*/
            return ECSService.callPhone(map, getSig(accountSid, "YOUR_APP_NAME", timestamp), callee, caller, "YOUR_APP_NAME");
        }

        @Override
        protected void onPostExecute(String result) {

            if (NO_LOCAL_NUMBER.equals(result)) {
                T.showShort(QinKeShiNoticerApplication.application, R.string.no_local_number);
                return;
            }
            if (result != null) {
                System.out.println(result);
            }


            try {
                // A null or non-JSON result throws here and is only logged, so no hint is shown.
                JSONObject json = new JSONObject(result);
                String statuscode = json.getString("statuscode");
                if(!statuscode.equals("200")) {// 失败
                    T.showShort(QinKeShiNoticerApplication.application, R.string.dialing_failure);
                    return;
                }
                // 返回成功
                String data = json.getString("data");
                System.out.println(data);
                if(StringUtils.isNullorWhiteSpace(data)) {
                    return;
                }

                if (woDaoCallback != null) {
                    woDaoCallback.success(data, caller, callee);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
