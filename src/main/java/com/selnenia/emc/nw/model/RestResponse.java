/*
 * Generic envelope pairing a result code with a payload of any type, plus optional debug text and
 * a raw response string. The two-argument constructor sets debug to an empty string, and only the
 * four-argument constructor sets responseString.
 */
package com.selnenia.emc.nw.model;

public class RestResponse<T> {

	private String resultCode;

	private T data;

	private String debug;

	private String responseString;

	/**
	 * Values a caller may store in resultCode; the class itself never checks resultCode against
	 * them.
	 */
	public static final String SUCCESS = "Success";
	public static final String FAIL = "Fail";
	public static final String WARNING = "Warning";
	public static final String AUTH_FAIL = "FailedAuthorization";


	/**
	 * Leaves every field null until the setters fill them.
	 */
	public RestResponse() {
	}

	public RestResponse(String resultCode, T data) {
		this.resultCode = resultCode;
		this.data = data;
		this.debug = "";
	}

	public RestResponse(String resultCode, T data, String debug) {
		this.resultCode = resultCode;
		this.data = data;
		this.debug = debug;
	}

	public RestResponse(String resultCode, T data, String debug, String response) {
		this.resultCode = resultCode;
		this.data = data;
		this.debug = debug;
		this.responseString = response;
	}


	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public String getDebug() {
		return debug;
	}

	public void setDebug(String debug) {
		this.debug = debug;
	}

	public String getResponseString() {
		return responseString;
	}

	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}
}
