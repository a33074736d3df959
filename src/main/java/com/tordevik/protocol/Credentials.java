/*
 * Holds an account and password through plain setters and getters; both start empty, and the
 * setters store values exactly as given.
 */
package com.tordevik.protocol;

/**
 * 账户及密码
 */
public class Credentials {
	private String account = "";
	private String password = "";

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}
}
