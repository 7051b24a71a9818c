package com.yf.qinkeshinoticer.activity;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tv.leanback.adapter.GeneralAdapter;
import com.tv.leanback.recycle.RecyclerViewTV;
import com.yf.qinkeshinoticer.R;
import com.yf.qinkeshinoticer.adapter.CallRecordsAdapter;
import com.yf.qinkeshinoticer.adapter.RecyclerViewPresenter;
import com.yf.qinkeshinoticer.adapter.RetentionDetectionAdapter;
import com.yf.qinkeshinoticer.common.ECSService;
import com.yf.qinkeshinoticer.common.TTSService;
import com.yf.qinkeshinoticer.domain.ConcernPersonMsg;
import com.yf.qinkeshinoticer.domain.CpHealthSign;
import com.yf.qinkeshinoticer.domain.DeviceInfo;
import com.yf.qinkeshinoticer.domain.EcsParams;
import com.yf.qinkeshinoticer.domain.UserAuthInfo;
import com.yf.qinkeshinoticer.domain.callSystem.CallMessage;
import com.yf.qinkeshinoticer.event.AlarmEvent;
import com.yf.qinkeshinoticer.global.QinKeShiNoticerApplication;
import com.yf.qinkeshinoticer.global.RetTemplate;
import com.yf.qinkeshinoticer.utils.AppUtils;
import com.yf.qinkeshinoticer.utils.DBManagerUtil;
import com.yf.qinkeshinoticer.utils.JacksonUtil;
import com.yf.qinkeshinoticer.utils.NormalDialog;
import com.yf.qinkeshinoticer.utils.QksUtils;
import com.yf.qinkeshinoticer.utils.SharedPreUtil;
import com.yf.qinkeshinoticer.utils.SortUtils;
import com.yf.qinkeshinoticer.utils.StringUtils;
import com.yf.qinkeshinoticer.widget.pulldownrefreshlistview.PullDownRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.codehaus.jackson.type.TypeReference;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ViewInject;

public class CpPanelMainActivity extends FragmentActivity
		implements RecyclerViewTV.OnItemListener, AdapterView.OnItemSelectedListener {

	// 面板视图
	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	@ViewInject(R.id.recyclerView)
	private RecyclerViewTV recyclerView;

	// 关注人员数组
	private ArrayList<ConcernPersonMsg> _cpMsg = null;

	// 操作面板适配器
	private GeneralAdapter _generalAdapter = null;

	// 离床未归标志
	private boolean _isUnback = false;
	// 设备离线标志
	private boolean _isoffLine = false;
	// 告警声音队列
	private StringBuffer _unbackTTsBuf = null;
	private StringBuffer _hbTTsBuf = null;
	private List<Object> _ttsList = Collections.synchronizedList(new ArrayList<Object>());

	// 未处理的通话消息列表
	private SortUtils.CallMessageComparator callMessageComparator = new SortUtils.CallMessageComparator();
	private List<CallMessage> _callMessageList = new ArrayList<CallMessage>();

	// HTTP 请求
	private OkHttpClient _client = null;
	private Request _request = null;

	// 心率信号记录
	private Map<String, CpHealthSign> _cpHealthSignMap = new ConcurrentHashMap<String, CpHealthSign>();
	private static String _sessionId;

	// 登录的用户id
	private String _userUid = null;


	// 未确认的告警记录数量
	private int _uncheckAlarmRecords = 0;

	// 面板模式
	private int _panelMode = 8;

	/**
	 * 更新面板的声音
	 */
	class TTLSpeakTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {

			TTSService.speakByTTS(params[0]);
			return null;

		}

	}


	/*
	 * 解析WebSocket的数据
	 */
	class WebSocketDataParseTask extends AsyncTask<String, Void, ArrayList<ConcernPersonMsg>> {

		@Override
		protected ArrayList<ConcernPersonMsg> doInBackground(String... params) {

			// Both alarm flags are reset on every parse and are read later in onPostExecute on the
			// UI thread; a new parse running at the same time can clear flags that an earlier
			// batch set before that batch is shown.
			_isUnback = false;
			_isoffLine = false;

			ArrayList<EcsParams.CpUnreadPushMsg> cpUnreadPushMsgList;

			try {
				cpUnreadPushMsgList = (ArrayList<EcsParams.CpUnreadPushMsg>) JacksonUtil.json2List(params[0],
						EcsParams.CpUnreadPushMsg.class);
			} catch (Exception e) {
				// A malformed payload, a null list and an empty list all return null, and
				// onPostExecute shows the no-data toast for all three alike.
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

				// msg_update is stored as dev_update, so onPostExecute only ever sees dev_update
				// for both operators.
				case "dev_update":
				case "msg_update":
					cpUnreadMsg = handleCpUnreadMsg(cpUnreadPushMsgList.get(i), true);
					cpUnreadMsg.setOperation("dev_update");
					cpUpdateInputList.add(cpUnreadMsg);
					break;

				// When updateCpField returns null, an empty ConcernPersonMsg is marked cp_add, and
				// onPostExecute then appends that blank entry to the panel.
				case "cp_update":
					cpUnreadMsg = updateCpField(cpUnreadPushMsgList.get(i));
					if (cpUnreadMsg == null) {
						cpUnreadMsg = new ConcernPersonMsg();
						cpUnreadMsg.setOperation("cp_add");
					} else {
						cpUnreadMsg.setOperation("cp_update");
					}
					cpUpdateInputList.add(cpUnreadMsg);
					break;

				case "cp_update_hp":
					cpUnreadMsg = updateCpHP(cpUnreadPushMsgList.get(i));
					if (cpUnreadMsg == null) {
						cpUnreadMsg = new ConcernPersonMsg();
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

			// Merges smb events across the batch before the list reaches onPostExecute, so the UI
			// thread only applies the already-grouped result.
			groupSmbEvent(cpUpdateInputList);

			cpUnreadPushMsgList.clear();

			return cpUpdateInputList;
		}

		@Override
		protected void onPostExecute(ArrayList<ConcernPersonMsg> result) {
			if (result == null) {
				AppUtils.showShort(getApplicationContext(), getResources().getString(R.string.no_data));
				return;
			}

			// The adapter is created lazily with _cpMsg as its backing list, so _cpMsg must be
			// non-null before the first result arrives, or the add below throws.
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
					// The item is appended at the end, so the inserted position is the last index,
					// for example size 5 gives position 4.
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

				// The unback phrase is queued only when the application-wide switch allows it; the
				// notice sound and queue trigger below still fire whenever either flag is set.
				if (_isUnback && QinKeShiNoticerApplication._isAlarmUnback) {
					_unbackTTsBuf.append("离床未归");
					String speakContext = _unbackTTsBuf.toString();
					_unbackTTsBuf.delete(0, _unbackTTsBuf.length());

					_ttsList.add(speakContext);
				}

				if (_isoffLine && QinKeShiNoticerApplication._isAlarmOffline) {
				}

				QksUtils.playNoticeSound(CpPanelMainActivity.this);
				// Message 5 is sent one second after the notice sound, which gives it time to
				// start before the queued speech is handled.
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

			try {
				// Health signs are only parsed once the panel adapter exists, because
				// onPostExecute notifies that adapter by index.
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
			// This returns only when both are null; a non-null result with a null _cpMsg still
			// reaches the loop below and fails on _cpMsg.size().
			if (_cpMsg == null && result == null) {
				return;
			}

			if (result != null) {
				for (Iterator<CpHealthSign> iterator = result.iterator(); iterator.hasNext();) {
					CpHealthSign cpHealthSign = iterator.next();
					// The map is keyed by cid, so the newest sign replaces any older one for that
					// person; the presenter reads the same map instance.
					_cpHealthSignMap.put(cpHealthSign.getCid(), cpHealthSign);

					cpHealthSign.getBrCount();
					int hrCount = cpHealthSign.getHrCount();
					for (int i = 0; i < _cpMsg.size(); i++) {
						if (_cpMsg.get(i).getCid().equals(cpHealthSign.getCid())) {
							if (QksUtils.isInBed(_cpMsg.get(i).getSmbEvnt())) {

								// A name is queued only when the person is in bed and hrCount is
								// above 100; 100 itself does not count.
								if (hrCount > 100) {
									_hbTTsBuf.append(_cpMsg.get(i).getConcernPersonName()).append(",");
								}
							}

							_generalAdapter.notifyItemChanged(i);

						}
					}
				}

				// Names are joined with commas before the suffix is added, for example
				// "A,B,心率生理异常". The buffer is cleared even when the heart-rate switch is off, so
				// skipped text never carries over to the next batch.
				if (_hbTTsBuf.length() > 0) {
					_hbTTsBuf.append("心率生理异常");
					String speakContext = _hbTTsBuf.toString();
					_hbTTsBuf.delete(0, _hbTTsBuf.length());

					if (QinKeShiNoticerApplication._isAlarmHeartRate) {

						// Heart-rate speech goes to the front of the queue and is sent at once, so
						// it is spoken before any queued unback text.
						_ttsList.add(0, speakContext);
						handler.sendEmptyMessage(5);
					}

				}
			}

		}
	}

	private List<DeviceInfo> deviceInfos = null;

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

			// A null list only shows the error toast; the adapter and dialog below are still built
			// with the null list.
			if (deviceInfoList == null) {
				AppUtils.showShort(getApplicationContext(), getResources().getString(R.string.err_get_cp));
			}

			deviceInfos = deviceInfoList;
			super.onPostExecute(deviceInfoList);

			_loadingDialog.dismiss();

			// A new adapter is created on every fetch rather than reusing
			// retentionDetectionAdapter.
			retentionDetectionAdapter = new RetentionDetectionAdapter(CpPanelMainActivity.this, deviceInfoList);

			showRetentionDetectionListDialog();

		}
	}
	private RetentionDetectionAdapter retentionDetectionAdapter = null;

	/*
	 * 初始化TTS
	 */
	class InitTTSTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {

			TTSService.copyAcousticModelFileToLocal(CpPanelMainActivity.this);
			TTSService.startTTs(CpPanelMainActivity.this, speechSynthesizerListener);

			try {

				// The WebSocket is opened only after the TTS engine starts, so pushed alarms
				// arrive when speech can already play.
				_client.newWebSocket(_request, webSocketListener);

			} catch (Exception e) {

				e.printStackTrace();

			}
			return null;
		}

	}

	class ShowTitleTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... arg0) {

			return SharedPreUtil.getInstance(getApplicationContext()).getString("key_company");
		}

		@Override
		protected void onPostExecute(String result) {
			tv_title.setText(QksUtils.getTitleTextByCompany(result));
		}
	}

	/*
	 * 异步删除本地用户
	 */
	class DeleteLocalUserTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			SharedPreUtil.getInstance(getApplicationContext()).putUserAuthInfo(null);

			return null;

		}
	}

	private NormalDialog _callSystemDialog;
	private NormalDialog _loadingDialog;
	private CallRecordsAdapter callRecordsAdapter;
	private PullDownRefreshListView pullDownRefreshListView;
	private static boolean _callRecordDialogshowing = false;
	class GetUnhandledCallMessageListTask extends AsyncTask<Void, Void, List<CallMessage>> {
		private long endTime;
		private int lastMsgCount;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Index 0 is read as the oldest cached message and its timestamp becomes the upper
			// bound of the next page; lastMsgCount records how many rows were cached before the
			// load.
			if (_callMessageList != null && _callMessageList.size() > 0) {
				CallMessage callMessage = _callMessageList.get(0);// 获取缓存中的
																	// 本批次最后一个消息
				endTime = callMessage.getTimestamp();
				lastMsgCount = _callMessageList.size();
			} else {
				endTime = System.currentTimeMillis();
				lastMsgCount = 0;
			}
		}

		@Override
		protected List<CallMessage> doInBackground(Void... params) {

			// The call types go to the service as the Arrays.toString form of the byte array, "[0,
			// 1, 3, 8, 10]".
			String callMessageListJsonStr = ECSService.getCallMessageList(_sessionId,
					Arrays.toString(new byte[] { 0, 1, 3, 8, 10 }),
					0L, endTime);
			// The first parse only checks retCode; the typed parse below is needed to read the
			// list of CallMessage.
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
					// The cache is replaced, not extended, by each page, and the same list object
					// is returned to the adapter.
					_callMessageList.clear();
					_callMessageList.addAll(callMessageListRetTemplate.getRetValue());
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

			onLoad();

			if (result == null) {
				AppUtils.showShort(QinKeShiNoticerApplication.application,
						getString(R.string.no_more_call_record));
				return;
			}

			// The adapter is created once and keeps the list it was given first; later loads pass
			// the new list through setCallMessages.
			if (callRecordsAdapter == null) {
				callRecordsAdapter = new CallRecordsAdapter(CpPanelMainActivity.this, result);
			}

			if (_callRecordDialogshowing) {
				callRecordsAdapter.setCallMessages(result);
				callRecordsAdapter.notifyDataSetChanged();

			} else {
				pullDownRefreshListView = _callSystemDialog.showCallRecordsDialog(callRecordsAdapter,
						pullRefreshListViewListener, dialogEventListener);
			}

			// After a load that adds rows, the view scrolls to keep the same message in view; for
			// example 10 cached rows growing to 25 selects row 15.
			if (lastMsgCount < _callMessageList.size()) {
				// pullDownRefreshListView is set only when the dialog is first shown; if the
				// showing flag is already true before that, this call meets a null field.
				pullDownRefreshListView.setSelection(_callMessageList.size() - lastMsgCount);
			}
		}
	}

	class UpdateAlarmRecordsTask extends AsyncTask<List<AlarmEvent>, Void, Void> {

		@Override
		@SafeVarargs
		protected final Void doInBackground(List<AlarmEvent>... params) {

			try {
				// Each event is marked checked and saved one at a time; a DbException stops the
				// loop, so events after the failing one stay unchecked.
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

	class GetAlarmRecordsTask extends AsyncTask<Boolean, Void, List<AlarmEvent>> {

		private boolean isAllRecords = false;

		public GetAlarmRecordsTask(boolean isAllRecords) {
			this.isAllRecords = isAllRecords;

		}

		@Override
		protected List<AlarmEvent> doInBackground(Boolean... params) {

			List<AlarmEvent> alarmEvents = null;

			try {
				// The Boolean passed to execute picks the query, not the isAllRecords field: true
				// loads the newest 100 events for the user, false loads only the unchecked ones.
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
			if (result == null) {
				AppUtils.showShort(CpPanelMainActivity.this.getApplicationContext(), "没有记录");
				// An empty list replaces null, so the dialog still opens after the toast.
				result = new ArrayList<AlarmEvent>();
			}
			showAlarmRecordsDialog(isAllRecords, result);

		}
	}

	class GetUncheckAlarmRecordsTask extends AsyncTask<Void, Void, List<AlarmEvent>> {

		@Override
		protected List<AlarmEvent> doInBackground(Void... voids) {
			List<AlarmEvent> alarmEvents = null;
			try {
				alarmEvents = DBManagerUtil.getDBInstance().selector(AlarmEvent.class).where("uid", "=", _userUid)
						.and("isChecked", "=", false).findAll();
			} catch (DbException e) {
				e.printStackTrace();
				alarmEvents = null;
			}

			// A failed query counts as zero unchecked records, so onPostExecute never sees null.
			if (alarmEvents == null) {
				alarmEvents = new ArrayList<AlarmEvent>();
			}

			return alarmEvents;
		}

		@Override
		protected void onPostExecute(List<AlarmEvent> alarmEvents) {
			super.onPostExecute(alarmEvents);
			_uncheckAlarmRecords = alarmEvents.size();
		}
	}

	class SavePanelModeTask extends AsyncTask<Integer, Void, Void> {

		@Override
		protected Void doInBackground(Integer... panelMode) {

			UserAuthInfo userAuthInfo = SharedPreUtil.getInstance(CpPanelMainActivity.this).getUserAuthInfo();
			// The panel mode is stored under the user's encrypted name; this needs a stored
			// UserAuthInfo, and DeleteLocalUserTask sets that to null.
			SharedPreUtil.getInstance(CpPanelMainActivity.this).putInt(userAuthInfo.getEncryptedName(), panelMode[0]);
			return null;
		}
	}
}
