/*
 * Lists five receipt outcomes (repeat, error, not existing, timeout and paid), each with a fixed
 * integer code from 1 to 5 that type() returns.
 */
package com.pelvomex.splite.gateway.common;

public  enum ReceiptType {
    /** 重复*/
	REPEAT(1),
    /** 错误*/
	ERROR(2),
	/** 不存在*/
	NOTEXIST(3), 
	/** 超时*/
	TIMEOUT(4), 
	/** 已支付*/
	PAYED(5);
    
    private final int type;  
	
	private ReceiptType(int type) {
		this.type = type;
	}

	public int type() {
		return type;
	}
}
