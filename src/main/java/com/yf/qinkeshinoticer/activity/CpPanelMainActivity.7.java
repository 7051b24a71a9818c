package com.yf.qinkeshinoticer.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;
import com.tv.leanback.recycle.RecyclerViewTV;
import com.yf.qinkeshinoticer.common.TTSService;
import com.yf.qinkeshinoticer.common.service.SoundService;
import com.yf.qinkeshinoticer.domain.ConcernPersonMsg;
import com.yf.qinkeshinoticer.domain.DevIdTypeMap;
import com.yf.qinkeshinoticer.domain.Device;
import com.yf.qinkeshinoticer.domain.EcsParams;
import com.yf.qinkeshinoticer.domain.IpCamera;
import com.yf.qinkeshinoticer.domain.PushMsgRecord;
import com.yf.qinkeshinoticer.event.AlarmEvent;
import com.yf.qinkeshinoticer.event.GwellAlarmBindIdEvent;
import com.yf.qinkeshinoticer.event.NetStateChangeEvent;
import com.yf.qinkeshinoticer.event.RetSetAlarmBindIdEvent;
import com.yf.qinkeshinoticer.global.NpcCommon;
import com.yf.qinkeshinoticer.global.QinKeShiNoticerApplication;
import com.yf.qinkeshinoticer.utils.AppUtils;
import com.yf.qinkeshinoticer.utils.DBManagerUtil;
import com.yf.qinkeshinoticer.utils.JacksonUtil;
import com.yf.qinkeshinoticer.utils.QksUtils;
import com.yf.qinkeshinoticer.utils.SharedPreUtil;
import com.yf.qinkeshinoticer.utils.StringUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.xutils.ex.DbException;

public class CpPanelMainActivity extends FragmentActivity implements
		RecyclerViewTV.OnItemListener,
		AdapterView.OnItemSelectedListener {
	private static final int ALARM_GROUP_IPC = 8;

	private AlertDialog dialog_offline_alarm = null;
	private AlertDialog dialog_offbed_alarm = null;
	
	private boolean _isUnback = false;
	private boolean _isoffLine = false;
	private boolean _isoffbed = false;
	private StringBuffer _unbackTTsBuf = null;
	
	private ArrayList<String> _offlineDialogShowTextList = null;
	private ArrayList<String> _offbedDialogShowTextList = null;
	private ArrayList<String> _heartRateDialogShowTextList = null;
	private ArrayList<String> _unGoBedDialogShowTextList = null;
	private ArrayList<String> _unWakeUpDialogShowTextList = null;

	private Map<String, List<String>> _ttsLoopList = new HashMap<String, List<String>>();
	private List<Object> _ttsList = Collections
			.synchronizedList(new ArrayList<Object>());

	private AlertDialog alarmDailog = null;
	private AlertDialog _alarmSettingDialog = null;

	private ArrayList<IpCamera> ipCameraList = new ArrayList<>();
	private IpCamera _ipCamera = null;
	private int _isUnbindAlarmId = 0;

	/**
	 * Speaks only the first argument, off the main thread.
	 */
	class TTLSpeakTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... s) {
			TTSService.speakByTTS(s[0]);
			return null;
		}
	}

	/**
	 * Copies the pushed profile fields onto the stored record for the current SystemMode. The head
	 * portrait is only replaced when non-blank, so a blank push keeps the old image. Returns null
	 * if nothing is stored for the cid.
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
	 * Returns the id of the first Mattress entry in the JSON device list. Returns null for blank
	 * input, a parse failure that yields null, an empty list, or no mattress entry.
	 */
	private String isBoundSmb(final EcsParams.CpUnreadPushMsg _cpPushMsg) {
		final String deviceIds = _cpPushMsg.getDevId();

		if (StringUtils.isNullorWhiteSpace(deviceIds))
			return null;

		final ArrayList<DevIdTypeMap> _devIdsList = (ArrayList<DevIdTypeMap>) JacksonUtil.json2List(deviceIds, DevIdTypeMap.class);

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
	 * Returns the first parsable record whose type is Mattress. Unparsable entries are skipped,
	 * and any JSON error yields null.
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
	 * In "sleep_monitor" mode a message whose content contains 体动 maps to 3 and any other message
	 * maps to 1. Every other mode yields 0. msg and its content must be non-null.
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
	 * Adds the person's name and a comma to _unbackTTsBuf only for 离床未归 text. _unbackTTsBuf must
	 * be non-null then.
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
	 * Returns a highlight colour only for 离床未归, which also returns early, so such a status never
	 * sets the offline or off-bed flags. The flags change only when updateFlags is true.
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
	 * Every item is followed by a comma, including the last. An empty list gives "".
	 */
	private String jointStringList(List<String> list) {
		String str = "";
		for (String s : list) {
			str += s + ",";
		}
		return str;
	}

	/**
	 * Deduplicates in place and keeps first-seen order. The same list object is returned.
	 */
	private List<String> removeDuplicationString(List<String> list) {
		Set<String> set = new LinkedHashSet<String>();
		set.addAll(list);
		list.clear();
		list.addAll(set);
		return list;
	}

	/**
	 * Returns a copy of data with NpcCommon.mThreeNum removed (isUnBindAlarm true) or appended
	 * (false). If the id is already absent on remove, or already present on add, the same array is
	 * returned unchanged. Example: {"1", id} on remove gives {"1"}; {id} on remove gives {"0"}.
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
			// Sized one shorter, which assumes the id appears exactly once; a duplicate would
			// leave a trailing null slot.
			wrap_str = new String[data.length - 1];
			j = 0;
			for (i = 0; i < data.length; i++) {
				if (!data[i].equals(NpcCommon.mThreeNum)) {
					wrap_str[j] = data[i];
					j++;
				}
			}
			// An empty result is replaced by a single "0" so the caller never receives a
			// zero-length array.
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
			// Sized one longer; the copy fills slots 0..length-1 and the id goes in the last slot.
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
	 * Sorts each person's latest smb event into per-kind name lists, updates the long-lived dialog
	 * lists, queues speech either as a one-shot string in _ttsList or as a repeating entry in
	 * _ttsLoopList, and clears alarms whose matching recovery event arrived. The dialog lists must
	 * be non-null before this is called.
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
			int eventKind = (int) msgList_smb.get(i).getSmbEvnt();
			String content = null;
			if (msgList_smb.get(i).getMsgList() != null
					&& msgList_smb.get(i).getMsgList().size() > 0) {
				content = ((PushMsgRecord) msgList_smb.get(i).getMsgList().get(0)).getContent();
			}
			// Only the first record of a person's message list is examined for the not-in-bed and
			// not-up texts. This runs before the switch, so one person can land in both these
			// lists and a kind list.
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
			// Kind 1 cancels an earlier kind 2 alarm for the same name. Only the first occurrence
			// of the name is removed from the dialog list, so a name added twice needs two cancel
			// events.
			case 1: { 

				// 在床
				if (_offbedDialogShowTextList.size() == 0) {
					break;
				}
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
				// Messages already reported as 离床未归 are skipped here so they do not also raise a
				// plain leave-bed alarm.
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
			// Kind 6 cancels an earlier kind 5 alarm by name, mirroring kind 1 for kind 2.
			case 6:
			{
				// 上线
				if (_offlineDialogShowTextList.size() == 0) {
					break;
				}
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

		// Each alarm kind is spoken only when its global switch is on. In loop mode, names are
		// merged into the keyed list and deduplicated while keeping first-seen order. Otherwise
		// the label is appended and the joined text is queued once. Example: names A and B give
		// "A,B,离床,".
		if (leaveBedTempList.size() > 0 && QinKeShiNoticerApplication._isAlarmOffbed) {
			if (QinKeShiNoticerApplication._isLoopPlaySpeak_offbed) {
				handler.sendEmptyMessageDelayed(101, 1000);
				List<String> loopTempList = _ttsLoopList.get("离床");
				if (loopTempList != null) {
					loopTempList.addAll(leaveBedTempList);
					removeDuplicationString(loopTempList);
					_ttsLoopList.put("离床", loopTempList);
				} else {
					// The temp list itself is stored, so later merges change this same list
					// object.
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

		if (!StringUtils.isNullorWhiteSpace(leaveBedTempList.toString())
				|| !StringUtils.isNullorWhiteSpace(leaveBedTempList.toString())) {
			handler.sendEmptyMessageDelayed(5, 1000);
		}

	}

	/**
	 * Coalesces reconnect bursts: any pending message 6 is dropped and one is posted 3 s after the
	 * latest reconnect.
	 */
	public void onEventMainThread(final NetStateChangeEvent event) {
		if (!event.isDisconnect()) {
			handler.removeMessages(6);
			handler.sendEmptyMessageDelayed(6, 3000);
		}
	}

	private int _uncheckAlarmRecords = 0;

	/**
	 * The alarm is always counted and stored. If the alarm dialog is open it is updated in place.
	 * Otherwise an IPC group alarm is announced by name through speech, while any other group
	 * starts SoundService before the dialog is shown.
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
		if (alarmDailog != null && alarmDailog.isShowing()) {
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

	private boolean _isWaitAlarmInfoCallBack = false;

	/**
	 * Stores the received bind ids on every camera with the same id, then consumes a pending bind
	 * or unbind request by resetting _isUnbindAlarmId to 0. Message 12 is removed before a dialog
	 * is refreshed or shown from this reply.
	 */
	public void onEventMainThread(final GwellAlarmBindIdEvent data) {
		if (data == null) {
			return;
		}

		final String mCurrentIpcId = data.getCameraId();
		String[] binAlarmIds = data.getData();
		if (StringUtils.isNullorWhiteSpace(mCurrentIpcId)) {
			AppUtils.showShort(getApplicationContext(), "没有获得IPC的设备Id号");
			return;
		}

		if (_ipCamera == null) {
			AppUtils.showShort(getApplicationContext(), "没有获得IPC信息");
			return;
		}

		for (IpCamera ipCamera : ipCameraList) {
			if (ipCamera.getIpCameraId().equals(mCurrentIpcId)) {
				ipCamera.setData(binAlarmIds);
			}
		}

		// 如果当前正在操作 取消或设置摄像头警告Id绑定
		switch (_isUnbindAlarmId) {
		case 1:
			_isUnbindAlarmId = 0;
			getBindAlarmStrs(binAlarmIds, true);
			break;
		case 2:
			_isUnbindAlarmId = 0;
			getBindAlarmStrs(binAlarmIds, false);
			break;
		}

		if (_alarmSettingDialog != null && _alarmSettingDialog.isShowing()) {
			handler.removeMessages(12);
			showIpcAlarmSwitchWidget(binAlarmIds, mCurrentIpcId);
		}

		// The info dialog opens only once per request; the flag is cleared after showing.
		if (_isWaitAlarmInfoCallBack) {
			handler.removeMessages(12);
			showIpcAlarmInfoDialog(_ipCamera, mCurrentIpcId);
			_isWaitAlarmInfoCallBack = false;
		}
	}

	private String _userUid = null;

	/**
	 * Message 11 is posted 3 s later whether or not cameraId is 0.
	 */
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
			handler.sendEmptyMessageDelayed(11, 3000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
