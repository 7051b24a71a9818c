package com.yf.qinkeshinoticer.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import com.spinkit.SpinKitView;
import com.tv.leanback.recycle.RecyclerViewTV;
import com.yf.qinkeshinoticer.R;
import com.yf.qinkeshinoticer.common.ECSService;
import com.yf.qinkeshinoticer.common.TTSService;
import com.yf.qinkeshinoticer.domain.ConcernPersonMsg;
import com.yf.qinkeshinoticer.domain.UserAuthInfo;
import com.yf.qinkeshinoticer.domain.VoiceAlarmConfig;
import com.yf.qinkeshinoticer.global.BgsRetCode;
import com.yf.qinkeshinoticer.global.QinKeShiNoticerApplication;
import com.yf.qinkeshinoticer.global.RetTemplate;
import com.yf.qinkeshinoticer.utils.AppUtils;
import com.yf.qinkeshinoticer.utils.JacksonUtil;
import com.yf.qinkeshinoticer.utils.NormalDialog;
import com.yf.qinkeshinoticer.utils.QksUtils;
import com.yf.qinkeshinoticer.utils.SharedPreUtil;
import com.yf.qinkeshinoticer.utils.StringUtils;
import com.yf.smblib.utils.T;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

public class CpPanelMainActivity extends FragmentActivity implements RecyclerViewTV.OnItemListener,
        AdapterView.OnItemSelectedListener {

    private ArrayList<ConcernPersonMsg> _cpMsg = null;

    /**
     * Static, so the session id outlives this activity instance and is shared by every task that
     * calls the service.
     */
    private static String _sessionId; /*login*/

    private NormalDialog _loginLoadDialog;

    @ViewInject(R.id.spin_kit)
    private SpinKitView spin_kit;// loading

    @ViewInject(R.id.tv_title)
    private TextView tv_title;// title

    /**
     * Reads the company off the UI thread and sets the title on it.
     */
    class ShowTitleTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String company = SharedPreUtil.getInstance(getApplicationContext()).getString("key_company");
            return company;
        }

        @Override
        protected void onPostExecute(String result) {
            tv_title.setText(QksUtils.getTitleTextByCompany(result));
        }
    }

    /**
     * Copies the acoustic model before starting TTS, so the engine starts with the model already
     * local.
     */
    class InitTTSTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            TTSService.copyAcousticModelFileToLocal(CpPanelMainActivity.this);
            TTSService.startTTs(CpPanelMainActivity.this, speechSynthesizerListener);
            try {
                // A failure opening the socket is only logged, so TTS setup still counts as done.
                _client.newWebSocket(_request, webSocketListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }


    class GetSmbAlarmConfigTask extends AsyncTask<Void, Void, String> {


        @Override
        protected String doInBackground(Void... params) {
            String retSr = ECSService.getVoiceAlarmConfig(_sessionId);
            RetTemplate ret = null;
            try {
                // An empty reply or a parse failure leaves ret null, and the task then ends
                // without changing any alarm flag.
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
                VoiceAlarmConfig retValue = (VoiceAlarmConfig)ret.getRetValue();
                if (retValue == null) {
                    return null;
                }
                // These application-wide flags are written on the background thread and decide
                // later which alarms are queued for speech.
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
            // A configured system name wins; only when it is blank is the title built from the
            // stored company.
            String title = SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getString("key_sys_name");
            if (StringUtils.isNullorWhiteSpace(title)) {
                new ShowTitleTask().execute();
            }else {
                tv_title.setText(title);
            }

            new InitTTSTask().execute();

        }
    }

    private boolean _isUnback = false;
    private boolean _isoffLine = false;
    private StringBuffer _unbackTTsBuf = null;
    class CpDetailMsgTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
		    // The flags are reset before each fetch so a state from an earlier round does not
		    // trigger a new alarm.
		    _isUnback = false;
            _isoffLine = false;
			String retstr = ECSService.getUnreadJPushMsgList(_sessionId);
            Log.e("test", String.valueOf(retstr));
			if(retstr == null) {
				// A null reply returns the error text itself, which onPostExecute then shows as a
				// toast.
				return getResources().getString(R.string.err_get_cp);
			}

			String ret = handleMsgResult(retstr);
			return ret;
		}
		
		@Override
		protected void onPostExecute(String result) {
            // Only "Success" draws the grid. "activity_stop" and "callback" are silent results;
            // any other string is shown as a toast.
            if ("Success".equals(result)) {
                RecyclerViewGridLayout(_cpMsg);
            }else {
                if (!"activity_stop".equals(result) && !"callback".equals(result)) {
                    AppUtils.showShort(getApplicationContext(), result);
                }
            }
		    spin_kit.setVisibility(View.INVISIBLE);
            if (_isUnback || _isoffLine) {
		        if (_isUnback && QinKeShiNoticerApplication._isAlarmUnback) {
		            // The "离床未归" suffix ends the queued phrase. The buffer is then cleared so the
		            // next round starts empty. The phrase is queued only when the unback alarm is
		            // enabled.
		            _unbackTTsBuf.append("离床未归");
                    String string = _unbackTTsBuf.toString();
		            _unbackTTsBuf.delete(0, _unbackTTsBuf.length());
		            _ttsList.add(string);
                }

		        if (_isoffLine) {
		            if (QinKeShiNoticerApplication._isAlarmOffline) {
                    }
                }
                QksUtils.playNoticeSound(CpPanelMainActivity.this);
                // Message 5 is posted one second after the notice sound, and only when an unback
                // or offline state was seen.
                handler.sendEmptyMessageDelayed(5, 1000);
            }
		}
	}

    class AuthenticateTask extends AsyncTask<UserAuthInfo, Void, String> {


        @Override
        protected String doInBackground(UserAuthInfo... params) {
            return ECSService.noticerAuthenticate(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            BgsRetCode retCode = BgsRetCode.toBgsRetCode(result);
            // A null code means the reply could not be turned into a BgsRetCode; this is treated
            // as a login error and sends the user back to the login screen.
            if (retCode == null) {
                AppUtils.showShort(getApplicationContext(), getResources().getString(R.string.err_server));
                /*登录错误,跳转到登录界面*/
                Intent intent = new Intent(CpPanelMainActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }else {
                String retctode = retCode.getRetCode(); // success or fail
                String retVal = retCode.getRetValue();
                // Every "fail" goes back to login, even a value not listed below. An unlisted
                // value shows no message.
                if ("fail".equals(retctode)) {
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
                } else if ("success".equals(retctode)){
                    // Alarm config, title and TTS setup start only from this success branch, so
                    // they follow a successful authentication.
                    new GetSmbAlarmConfigTask().execute();
                    // The success value holds the session id before the first '#'; any later '#'
                    // parts are ignored here.
                    String[] split = retVal.split("#");
                    _sessionId = split[0];
                    AppUtils.showShort(getApplicationContext(), getResources().getString(R.string.login_success));
                }
            }

            // Reached on every branch, including after finish(), so the login dialog never stays
            // open.
            _loginLoadDialog.dismiss();
        }
    }

    private interface WoDaoCallback {
        void success(String data, String caller, String callee);
    }

    class WoDaoCallTask extends AsyncTask<String, Void, String> {

        private WoDaoCallback woDaoCallback;
        private String callee;
        private String caller;
        private static final String NO_LOCAL_NUMBER = "no_local_number";

        /**
         * Each task builds its own formatter, so no SimpleDateFormat is shared between threads.
         */
        private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

        public WoDaoCallTask(String callee, WoDaoCallback woDaoCallback) {
            this.callee = callee;
            this.woDaoCallback = woDaoCallback;
        }

        @Override
        protected String doInBackground(String... params) {
            // A missing local number gets its own result so onPostExecute can show a specific
            // message. A blank caller or callee returns null instead.
            String localNumber = SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getString("key_local_number");
            if (StringUtils.isNullorWhiteSpace(localNumber)) {
                return NO_LOCAL_NUMBER;
            }
            caller = localNumber;
            if (StringUtils.isNullorWhiteSpace(caller, callee)) {
                return null;
            }

            String h = "YOUR_ACCOUNT_SID";
            String p = "YOUR_AUTH_TOKEN";
            long timeMillis = System.currentTimeMillis();
            // The timestamp has 14 digits (yyyyMMddHHmmss). The same value feeds both the
            // Authorization header and the signature, so they describe one request time.
            String format = simpleDateFormat.format(timeMillis);
            String authorization = getAuthorization(h, p, format);

            Map<String ,String> map = new HashMap<>();
            /*接口响应的内容*/
            map.put("Accept", "application/json");
            /*请求体的内容类型*/
            map.put("Content-Type", "application/json;charset=utf-8");
            /*鉴权信息*/
            map.put("Authorization",authorization);
            String data = null;
            /*电话呼叫*/
            data = ECSService.callPhone(map, getSig(h, "YOUR_APP_NAME", format), callee, caller, "YOUR_APP_NAME");
            return data;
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
                // A null result makes JSONObject throw; the catch below swallows it, so no failure
                // message is shown then.
                JSONObject json = new JSONObject(result);
                String statuscode = json.getString("statuscode");
                // Any status other than "200" counts as a dialing failure.
                if(!statuscode.equals("200")) {// 失败
                    T.showShort(QinKeShiNoticerApplication.application, R.string.dialing_failure);
                    return;
                }
                // 返回成功
                String data = json.getString("data");
                System.out.println(data);
                // A blank data field skips the callback even when the status is 200.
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



    /**
     * Runs initEzCamera off the UI thread.
     */
    private class InitThread extends Thread {
        @Override
        public void run() {
            super.run();
            initEzCamera();
        }
    }

    /**
     * Wrapped so adds from the UI thread and reads from other threads go through one lock.
     */
    private List<Object> _ttsList = Collections.synchronizedList(new ArrayList<>());

}
