package com.selnenia.emc.nw.model;

/**
 * Checked error of the business layer; its message goes into a "Fail" response.
 */
public class RestException extends Exception {
	private static final long serialVersionUID = 1L;

	private String errMsg;

	public RestException() {
	}

	public RestException(String errMsg) {
		super(errMsg);
		this.errMsg = errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	@Override
	public String getMessage() {
		return errMsg;
	}
}
