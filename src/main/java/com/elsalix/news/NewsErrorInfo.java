/*
 * Plain holder filled through setters, with all four fields starting as empty strings, so
 * getMessage returns "" until setErrMsg is called.
 */
package com.elsalix.news;

/**
 * Request error of a type-300 reply.
 */
public final class NewsErrorInfo {
	private String type = "";
	private String reqType = "";
	private String errType = "";
	private String errMsg = "";

	public NewsErrorInfo() {
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final void setReqType(String reqType) {
		this.reqType = reqType;
	}

	public final void setErrType(String errType) {
		this.errType = errType;
	}

	/**
	 * A null argument is stored as it is, so getMessage can then return null.
	 */
	public final void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public final String getMessage() {
		return errMsg;
	}

}
