/*
 * Stand-in for the vendor SDK "com.bankpay" (bank notification messages), written from its callers
 * in this project (socket/MgrProcess.java). It is not the vendor's code.
 */
package com.bankpay;

/**
 * 应答报文体
 */
public class DataBody {

	/** 备注1 */
	private String remark1;

	/** 备注2 */
	private String remark2;

	public String getRemark1() {
		return remark1;
	}

	public void setRemark1(String remark1) {
		this.remark1 = remark1;
	}

	public String getRemark2() {
		return remark2;
	}

	public void setRemark2(String remark2) {
		this.remark2 = remark2;
	}
}
