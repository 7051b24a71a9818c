/*
 * Lets the user log in with company, account and password, and lists accounts used before from the
 * local history database so a tap fills the form. The login button builds an auth object with
 * hashed credentials and a unique token, and LoginTask calls the server off the main thread. On
 * success, the session id comes from the reply value. Credentials and company go to shared
 * preferences, the account is recorded in history with its password digest, and the panel screen
 * opens while this one finishes. On failure, the server's code is mapped to a toast.
 */
package com.yf.qinkeshinoticer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.yf.qinkeshinoticer.R;
import com.yf.qinkeshinoticer.account.AccountDao;
import com.yf.qinkeshinoticer.account.HistoryInfo;
import com.yf.qinkeshinoticer.adapter.OptionsAdapter;
import com.yf.qinkeshinoticer.common.ECSService;
import com.yf.qinkeshinoticer.domain.User;
import com.yf.qinkeshinoticer.domain.UserAuthInfo;
import com.yf.qinkeshinoticer.global.BgsRetCode;
import com.yf.qinkeshinoticer.utils.AppUtils;
import com.yf.qinkeshinoticer.utils.EcsEncryptor;
import com.yf.qinkeshinoticer.utils.NormalDialog;
import com.yf.qinkeshinoticer.utils.SharedPreUtil;
import com.yf.qinkeshinoticer.utils.StringUtils;
import com.yf.qinkeshinoticer.widget.CustomEdittext;

import java.util.ArrayList;

/**
 * 登录界面: 企业、账号、密码；登录过的账号在下拉列表中，选中即填入
 */
public class LoginActivity extends Activity {

	private CustomEdittext et_company, et_account, et_password;
	private ListView lv_accounts;
	private AccountDao _accountDao;
	/**
	 * Loaded once in onCreate; the adapter and the item-click handler index into this same list,
	 * so a tapped position matches a row only while both share it.
	 */
	private ArrayList<HistoryInfo> _accounts;
	private NormalDialog _loginLoadDialog;
	// 选中的登录记录所存的密码摘要: 密码框未改动时直接用它登录
	private String _pickedPasswd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		et_company = (CustomEdittext) findViewById(R.id.et_company);
		et_account = (CustomEdittext) findViewById(R.id.et_account);
		et_password = (CustomEdittext) findViewById(R.id.et_password);
		lv_accounts = (ListView) findViewById(R.id.lv_accounts);
		Button btn_login = (Button) findViewById(R.id.btn_login);
		_loginLoadDialog = new NormalDialog(this);
		_accountDao = new AccountDao(this);
		// The ArrayList constructor copies the query result, so the adapter and this activity work
		// on one mutable list of their own.
		_accounts = new ArrayList<HistoryInfo>(_accountDao.queryAll());
		lv_accounts.setAdapter(new OptionsAdapter(this, _accounts, _accountDao));
		lv_accounts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HistoryInfo info = _accounts.get(position);
				et_company.setText(info.getCompany());
				et_account.setText(info.getPhone());
				// The stored password is a digest, so the password field now shows the digest
				// text; remembering it lets login() send it unchanged instead of hashing a hash.
				et_password.setText(info.getPassword());
				_pickedPasswd = info.getPassword();
			}
		});
		setAccountsVisibility();
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	// 没有登录过的账号时隐藏下拉列表
	public void setAccountsVisibility() {
		// Reads only the current size of _accounts, so it has to be called again whenever that
		// list gains or loses rows to keep the list's visibility in step.
		lv_accounts.setVisibility(_accounts.isEmpty() ? View.GONE : View.VISIBLE);
	}

	private void login() {
		String company = et_company.getText().toString().trim();
		String account = et_account.getText().toString().trim();
		String password = et_password.getText().toString().trim();
		// When StringUtils reports the three values as null or blank, a toast is shown and no
		// request is made.
		if (StringUtils.isNullorWhiteSpace(company, account, password)) {
			AppUtils.showShort(getApplicationContext(), getString(R.string.login_empty_field));
			return;
		}
		UserAuthInfo userAuthInfo = new UserAuthInfo();
		// The token created here is later saved as the User's token after a successful login.
		userAuthInfo.setToken(AppUtils.getUniqueID());
		userAuthInfo.setUserName(account);
		// The name sent is a digest of company and account joined by a colon: company "A" with
		// account "138" is hashed as "A:138", so one account under two companies gives two names.
		userAuthInfo.setEncryptedName(EcsEncryptor.md5_32bytes(company + ":" + account));
		// Text equal to the picked record's digest is sent as it is; any edit, or no pick at all
		// (_pickedPasswd is null, so equals is false), hashes the typed text.
		userAuthInfo.setEncryptedPasswd(password.equals(_pickedPasswd) ? password : EcsEncryptor.md5_32bytes(password));
		userAuthInfo.setUserType("Noticer");
		// The dialog stays up until onPostExecute dismisses it as its first step, on success and
		// failure alike.
		_loginLoadDialog.showLoadingDialog2();
		new LoginTask(company).execute(userAuthInfo);
	}

	/**
	 * company travels through the constructor because UserAuthInfo does not carry it, yet it must
	 * be saved and recorded on success.
	 */
	class LoginTask extends AsyncTask<UserAuthInfo, Void, String> {
		private final String company;
		private UserAuthInfo userAuthInfo;

		LoginTask(String company) {
			this.company = company;
		}

		@Override
		protected String doInBackground(UserAuthInfo... params) {
			// Kept in a field so onPostExecute saves exactly the object that was sent to the
			// server.
			userAuthInfo = params[0];
			return ECSService.noticerAuthenticate(userAuthInfo);
		}

		@Override
		protected void onPostExecute(String result) {
			_loginLoadDialog.dismiss();
			// A blank or unparseable reply gives null and is shown as a server error.
			BgsRetCode retCode = BgsRetCode.toBgsRetCode(result);
			if (retCode == null) {
				AppUtils.showShort(getApplicationContext(), getString(R.string.err_server));
				return;
			}
			String retVal = retCode.getRetValue();
			// Any code other than success, or success with no value, counts as a failure; the
			// value, possibly null, picks the message.
			if (!"success".equals(retCode.getRetCode()) || retVal == null) {
				AppUtils.showShort(getApplicationContext(), getString(failText(retVal)));
				return;
			}
			SharedPreUtil sp = SharedPreUtil.getInstance(getApplicationContext());
			// All preferences are written before the panel starts, so the next screen can read the
			// logged-in user, credentials and company.
			sp.putUserAuthInfo(userAuthInfo);
			sp.putUser(new User(userAuthInfo.getToken(), userAuthInfo.getUserName(), null,
					userAuthInfo.getEncryptedName(), userAuthInfo.getEncryptedPasswd(), userAuthInfo.getUserType(), null));
			sp.putString(SharedPreUtil.KEY_COMPANY, company);
			HistoryInfo info = new HistoryInfo();
			info.setCompany(company);
			info.setPhone(userAuthInfo.getUserName());
			// 只存密码摘要(登录时发给服务器的即是它)，不存明文
			info.setPassword(userAuthInfo.getEncryptedPasswd());
			info.setTime(System.currentTimeMillis());
			// One row per successful login is handed to the DAO, stamped with the current time.
			_accountDao.insert(info);
			AppUtils.showShort(getApplicationContext(), getString(R.string.login_success));
			Intent intent = new Intent(LoginActivity.this, CpPanelMainActivity.class);
			// Only the part before the first '#' is passed on: a value "s123#x" yields "s123", and
			// a value without '#' is used whole.
			intent.putExtra("session_id", retVal.split("#")[0]);
			startActivity(intent);
			// finish removes the login screen from the back stack, so Back from the panel does not
			// return here.
			finish();
		}
	}

	// 登录失败码对应的提示: 1 用户不存在, 2 密码不正确, 3 登录出错, 5 未知错误, 6 已过期, 7 非法账号
	private static int failText(String retVal) {
		// Code 5, null and any value not matched below fall through to auth_unkown; NO_NET is
		// matched ignoring case, the others exactly.
		if ("1".equals(retVal)) {
			return R.string.user_noexisted;
		} else if ("2".equals(retVal)) {
			return R.string.pwd_erro;
		} else if ("3".equals(retVal)) {
			return R.string.erro_hint;
		} else if ("6".equals(retVal)) {
			return R.string.expired_hint;
		} else if ("7".equals(retVal)) {
			return R.string.illegal_account;
		} else if ("NO_NET".equalsIgnoreCase(retVal)) {
			return R.string.net_error;
		} else if ("version_erro".equals(retVal)) {
			return R.string.err_app_version;
		}
		return R.string.auth_unkown;
	}
}
