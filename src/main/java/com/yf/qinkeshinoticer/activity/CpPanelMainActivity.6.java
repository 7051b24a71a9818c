package com.yf.qinkeshinoticer.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.spinkit.SpinKitView;
import com.tv.leanback.adapter.GeneralAdapter;
import com.tv.leanback.recycle.RecyclerViewTV;
import com.yf.qinkeshinoticer.R;
import com.yf.qinkeshinoticer.adapter.RecyclerViewPresenter;
import com.yf.qinkeshinoticer.adapter.RetentionDetectionAdapter;
import com.yf.qinkeshinoticer.common.ECSService;
import com.yf.qinkeshinoticer.common.TTSService;
import com.yf.qinkeshinoticer.domain.ConcernPersonMsg;
import com.yf.qinkeshinoticer.domain.CpHealthSign;
import com.yf.qinkeshinoticer.domain.DevIdTypeMap;
import com.yf.qinkeshinoticer.domain.DeviceInfo;
import com.yf.qinkeshinoticer.domain.EcsParams;
import com.yf.qinkeshinoticer.domain.PushMsgRecord;
import com.yf.qinkeshinoticer.domain.User;
import com.yf.qinkeshinoticer.domain.callSystem.CallMessage;
import com.yf.qinkeshinoticer.global.BgsRetCode;
import com.yf.qinkeshinoticer.global.QinKeShiNoticerApplication;
import com.yf.qinkeshinoticer.utils.AlarmTextHintUtils;
import com.yf.qinkeshinoticer.utils.ByteUtils;
import com.yf.qinkeshinoticer.utils.CollectionUtils;
import com.yf.qinkeshinoticer.utils.JacksonUtil;
import com.yf.qinkeshinoticer.utils.QksUtils;
import com.yf.qinkeshinoticer.utils.SharedPreUtil;
import com.yf.qinkeshinoticer.widget.CustomTextView;
import com.yf.qinkeshinoticer.widget.DraggableFlagView;
import com.yf.qinkeshinoticer.widget.pulldownrefreshlistview.PullDownRefreshListView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.xutils.view.annotation.ViewInject;

//关注人主界面
public class CpPanelMainActivity extends FragmentActivity implements RecyclerViewTV.OnItemListener, AdapterView.OnItemSelectedListener {
    private static boolean _canloadMsg;
    private static String _sessionId;
    private User _user;

    private  CustomTextView tv_call_info;//呼叫信息
    private  CustomTextView tv_call_queue;//呼叫队列
    private  TextView tv_gw_id;//网关ID
    private  TextView tv_call_id;//呼叫ID
    private  TextView tv_time;//呼叫时间

    private  TextView tv_more_gw_id;//更多内的网关ID
    private  TextView tv_more_call_id;//更多内的呼叫ID

    private AlertDialog callSystemDialog = null;//呼叫系统弹窗界面

    private ArrayList<ConcernPersonMsg> _cpMsg = null;//关注人对象集合，读取的本地文件数据

    private DraggableFlagView dfv_call_record_num;//呼叫时间记录数量
    private DraggableFlagView dfv_queue_num;//呼叫队列数量

    private int hitTotalNum = 1;

    /**
     * 时间格式
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    //关注人数据
    @ViewInject(R.id.recyclerView)
    private RecyclerViewTV recyclerView;
    private GeneralAdapter _generalAdapter = null;


    //呼叫队列
    private ArrayList<CallMessage> _callerQueue = new ArrayList<CallMessage>();

    //关注人网络同步菊花控件
    @ViewInject(R.id.spin_kit)
    private SpinKitView spin_kit;

    //判断数据是否解析完成
    private boolean _isParseDateFinished = true;

    //关注人体征数据
    private Map<String, CpHealthSign> _cpHealthSignMap = new ConcurrentHashMap<>();

    private int _panelMode = 8;

    //留存检测设备列表
    private List<DeviceInfo> deviceInfos = null;
    private RetentionDetectionAdapter retentionDetectionAdapter = null;
    private AlertDialog retentionDetectionListDialog = null;

    //留存检测设备列表中当前选中的项
    private LinearLayout selectLayout;

    //滤床结果界面的对象
    private PullDownRefreshListView pullDownRefreshListView;

    //呼叫处理记录
    private void callMsgHandleRecord(final byte callMsgType, final List<CallMessage> callMsgs, final String handleType, final String handleResult, final String handleRemark, final String extra) {
        if (callMsgs == null || callMsgs.size() == 0) {
            return;
        }

        final CallMessage firstCallMessage = callMsgs.get(0);

        // Each message maps to its uid only when it matches the first message. A "无生命活动" report
        // matches by device name and any other message by device id. Non-matching messages map to
        // null, so the uid array can hold nulls.
        List<String> callUids = CollectionUtils.convertList(callMsgs, new CollectionUtils.Convert<CallMessage, String>() {
            @Override
            public String convert(CallMessage item) {
                //处理器上报的无生命活动
                if (item.getContent() != null && item.getContent().contains("无生命活动") && firstCallMessage.getCallDevName().equals(item.getCallDevName())) {
                    String callMsgUid = item.getUid();
                    return callMsgUid;
                }

                //其他情况
                if (item != null && firstCallMessage.getCallDevId().equals(item.getCallDevId())) {
                    String callMsgUid = item.getUid();
                    return callMsgUid;
                }

                return null;
            }
        });

        final String[] callMsgUids = new String[0];
        // The record is sent on a new background thread so the network call stays off the UI
        // thread. The empty array only gives toArray its element type.
        new Thread(() -> ECSService.createCallMsgHandleRecord(_user.getUserName(), callMsgType,
                callUids.toArray(callMsgUids), handleType, handleResult, handleRemark, extra)).start();
    }


    //添加呼叫弹窗信息
    private void addCallMsgDialog(CallMessage callMsg) {

        // The repeat badge counts further calls from the device currently shown in the dialog. It
        // starts at 1 for the shown call.
        if (tv_call_id.getText().toString().equals(callMsg.getCallDevId())) {
            dfv_call_record_num.setVisibility(View.VISIBLE);
            hitTotalNum++;
            dfv_call_record_num.setMainMsgCount(hitTotalNum);
        }

        StringBuffer callBuffer = new StringBuffer();
        // Index 0 is the call shown in the dialog, so only entries from index 1 on are listed as
        // queued. The queue badge shows size minus one, and is hidden when that is 0.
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
        // Every queued call from the same device is removed, not only the first one.
        for (Iterator<CallMessage> it = _callerQueue.iterator(); it.hasNext(); ) {
            CallMessage next = it.next();
            if (next.getCallDevId().equals(callMsg.getCallDevId())) {
                it.remove();
            }
        }

        String item = tv_call_id.getText().toString();
        // When the removed device is the one shown, the dialog moves on to the new head of the
        // queue. With an empty queue the dialog is closed instead.
        if (item.equals(callMsg.getCallDevId())) {
            hitTotalNum = 0;
            if (_callerQueue.size() == 0) {
                callSystemDialog.dismiss();
            } else {
                tv_call_info.setText(AlarmTextHintUtils.getCallText(this, _callerQueue.get(0)));
                tv_gw_id.setText(_callerQueue.get(0).getGwId());
                tv_call_id.setText(_callerQueue.get(0).getCallDevId());

                // The "more" views may not exist yet, so they are null-checked.
                if(tv_more_gw_id!=null)
                    tv_more_gw_id.setText(_callerQueue.get(0).getGwId());

                if(tv_more_call_id!=null)
                    tv_more_call_id.setText(_callerQueue.get(0).getCallDevId());

                tv_time.setText(sdf.format(new Date(_callerQueue.get(0).getTimestamp())));

                // This recounts the remaining calls from the old device id in item. Since they
                // were all removed above, hitTotalNum normally stays 0 and the badge is hidden.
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

        StringBuffer callBuffer = new StringBuffer();
        // Unlike addCallMsgDialog, this list shows raw device names instead of getCallText.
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
        // TTS runs on its own thread so that speech synthesis never blocks the UI.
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

    private void removeFirstCallMsg() {
        if (_callerQueue.size() > 0) {
            removeCallMsg(_callerQueue.get(0));
        }else {
            // With an empty queue the dialog is simply dismissed. callSystemDialog must already
            // exist at this point.
            callSystemDialog.dismiss();
        }
    }

    //根据Operation更新单个item
    private  void notifyItemByDiffOperationType(String operation, ConcernPersonMsg obj){
        // The loop keeps going after a match. After a delete, index i now holds the next element,
        // which is not checked on this pass.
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
                        // is only sent when the last item is deleted, and notifyItemRangeRemoved
                        // always follows it.
                        int size = _cpMsg.size() - 1;
                        _cpMsg.remove(i);
                        //删除对应的CP Pref
                        SharedPreUtil.getInstance(getApplicationContext()).deleteConcernPersonMsg(QinKeShiNoticerApplication.SystemMode, obj.getCid());
                        if (i == size) _generalAdapter.notifyItemRemoved(i);
                        _generalAdapter.notifyItemRangeRemoved(i, 1);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    //从服务器拉取关注人推送信息
    private void refreshMsgDataFromServer() {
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
        if (!_isParseDateFinished) {
            return;
        }
        // The adapter is built once, around the _cpMsg passed the first time. Later calls only
        // reattach it, so later data must go into that same list.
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
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //hasHB为0的设备不可用
                if (deviceInfos.get(position).getHasHB() == 0){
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
        retentionDetectionListDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        retentionDetectionListDialog.getWindow().setWindowAnimations(R.style.dialog_normal);
    }

    private void onLoad() {
        // _canloadMsg is set before the null check, so loading is allowed again even when no
        // pull-to-refresh list exists.
        _canloadMsg = true;

        if (pullDownRefreshListView == null) {
            return;
        }
        pullDownRefreshListView.stopRefresh();
        pullDownRefreshListView.stopLoadMore();
        long t = System.currentTimeMillis();
        String s = sdf.format(Long.valueOf(t));
        pullDownRefreshListView.setRefreshTime(s);
    }

    /**
     * 处理服务器返回信息
     *
     * @param s1 服務器返回的值
     */
    private  String handleMsgResult(String s1) {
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
            // Return value 0x8005 means the token is invalid. The session id is dropped and
            // message 8 is posted to the handler, and the caller still gets the generic error
            // text.
            if ("0x8005".equals(retValue)) {//Token invalid
                _sessionId = null;
                handler.sendEmptyMessage(8);
            }
            return getResources().getString(R.string.err_get_cp);
        } else if ("success".equals(retCode)) {
            ArrayList<EcsParams.CpUnreadPushMsg> arrayList = null;
            try {
                Log.e("test", "success");
                arrayList = (ArrayList<EcsParams.CpUnreadPushMsg>) JacksonUtil.json2List(retValue, EcsParams.CpUnreadPushMsg.class);
                if (arrayList == null) {
                    return getResources().getString(R.string.err_get_cp);
                }
                if(arrayList.size()==0)
                    return getResources().getString(R.string.no_cp);

                // While this flag is false, RecyclerViewGridLayout returns without binding, so the
                // adapter never sees _cpMsg half rebuilt. If parsing throws, the flag stays false.
                _isParseDateFinished = false;
                // The existing list is cleared rather than replaced because the presenter built in
                // RecyclerViewGridLayout holds this same list instance.
                if (_cpMsg == null){
                    _cpMsg = new ArrayList<ConcernPersonMsg>();
                }else{
                    _cpMsg.clear();
                }

                for (EcsParams.CpUnreadPushMsg cpUnreadPushMsg : arrayList) {
                    ConcernPersonMsg handleCpUnreadMsg = handleCpUnreadMsg(cpUnreadPushMsg, false);
                    _cpMsg.add(handleCpUnreadMsg);
                }

                Log.e("test", "Handler");
                _isParseDateFinished = true;
            } catch (Exception e) {
                e.printStackTrace();
                return getResources().getString(R.string.err_get_cp);
            }
        }
        // "Success" is also returned when retCode is neither "fail" nor "success". In that case
        // nothing is parsed.
        return "Success";
    }

    /**
     * 处理CpUnreadPushMsg内的信息
     */
    private  ConcernPersonMsg handleCpUnreadMsg(EcsParams.CpUnreadPushMsg param, boolean filter) {
        ConcernPersonMsg cpMsg = new ConcernPersonMsg();

        String cid = param.getCid();
        int smbEvent = param.getSmbEvent();

        // Stored preferences supply the previous message list and unread count, so counts carry
        // over between refreshes. A missing entry or list starts from an empty list and 0.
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
        status = QksUtils.judegCpStatusByInteger(smbEvent);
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
            // The devId field is a JSON string of device-type mappings. A null field becomes an
            // empty list rather than null.
            List<DevIdTypeMap> json2List = JacksonUtil.json2List(param.getDevId(), DevIdTypeMap.class);
            cpMsg.setDevId(json2List);
        }

        // With no bound mattress MAC, the person is shown in a fixed colour with no message list
        // and a zero count. This state is saved, so the stored history for this cid is discarded.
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
        // When no push record can be parsed, only the smbEvent-based status is applied. The stored
        // list and count are saved unchanged.
        if(msgRecord==null){
            status = QksUtils.judegCpStatusByInteger(smbEvent);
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
        int newMsgCount = _cpMsg.getNewMsgCount();
        String position = "";
        int smbPushEvent;
        // An empty local list appends the new record at the end. A non-empty one first checks for
        // a duplicate JPush id and only then inserts the record at the front, so the newest record
        // stays at index 0.
        switch (_cpPrefList.size()) {
            case 0:
                smbPushEvent = dispatchSmbPushEventByDiffModel(msgRecord);
                switch (smbPushEvent) {
                    case 1:
                        newMsgCount++;
                        _cpPrefList.add(msgRecord);
                        //更新语音内容
                        synthesisSpeechText(_cpMsg,msgRecord.getContent());

                        position = judgeCpStatus(msgRecord.getContent(),true,_cpMsg.getSmbEvnt());
                        if(position==null){
                            position = QksUtils.judegCpStatusByInteger(_cpMsg.getSmbEvnt());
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
                            position = QksUtils.judegCpStatusByInteger(_cpMsg.getSmbEvnt());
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
                    String xxx = pushMsgRecord.getJpushMsgId();
                    String jpushMsgId = msgRecord.getJpushMsgId();
                    // A record already stored under the same JPush id is not counted again. Only
                    // the status is refreshed and saved, and the method returns before the cap and
                    // trim below.
                    if (xxx.equals(jpushMsgId)) {
                        syncMsgFlag = false;
                        if(!filter){
                            // With filter false, an already-seen "离床未归" record keeps the red
                            // status only while unread messages remain. With filter true, the
                            // status is recomputed from smbEvent.
                            if(msgRecord.getContent().contains("离床未归")){
                                if(_cpMsg.getNewMsgCount()>0)
                                    _cpMsg.setStatus("#88FF0000");
                            }
                        }else{
                            _cpMsg.setStatus(QksUtils.judegCpStatusByInteger(_cpMsg.getSmbEvnt()));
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
                                _cpMsg.setStatus(QksUtils.judegCpStatusByInteger(_cpMsg.getSmbEvnt()));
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
        // The unread badge is capped at 3: a fourth new record in a row still leaves newMsgCount
        // at 3.
        if (newMsgCount >= 3) {
            newMsgCount = 3;
        }

        // The removal loop keeps only the first three records. Removing by index while i grows and
        // len stays fixed skips elements, so with 5 records it removes index 3, then index 4 is
        // past the end of the 4-element list.
        int len = _cpPrefList.size();
        if (len >= 3) {
            for (int i = 3; i < len; i++) {
                _cpPrefList.remove(i);
            }
        }

        _cpMsg.setMsgList(_cpPrefList);
        _cpMsg.setNewMsgCount(newMsgCount);

        //更新状态
        SharedPreUtil.getInstance(getApplicationContext()).putConcernPersonMsg(QinKeShiNoticerApplication.SystemMode, _cpMsg);

        return _cpMsg;
    }
}
