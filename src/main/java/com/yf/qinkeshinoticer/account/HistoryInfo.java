/*
 * Bean for one row of the login history table, with fields matching its company, phone, password
 * and time columns; password holds the digest sent at login, and time is in milliseconds since the
 * epoch.
 */
package com.yf.qinkeshinoticer.account;

/**
 * 登录过的账号(企业、账号、密码摘要、登录时间)
 */
public class HistoryInfo {

	private String company;
	private String phone;
	private String password;
	private long time;

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
