package com.pelvomex.rest.internal;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of the internal platform "niu". resultCode "0" means success; resultData is JSON text
 * (a string, not a nested object) that callers parse again. Other reply fields are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InternalReponse {

	private String resultCode;
	private String resultData;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultData() {
		return resultData;
	}

	public void setResultData(String resultData) {
		this.resultData = resultData;
	}
}
