package com.pelvomex.splite.gateway.model.defaults;

import com.pelvomex.splite.gateway.model.BaseModel;

/**
 * One row of xn_m_dictionary. code holds a comma-separated list (credentials or URLs) and name
 * says what it is for (a lower-case platform code, or ministry, menggu, hebei …).
 */
public class Dictionary extends BaseModel {

	private String code;

	private String name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
