/*
 * Lists four commands (start, stop, suspend and resume), each with a fixed integer code from 1 to
 * 4 that type() returns.
 */
package com.pelvomex.splite.gateway.common;

public  enum CommandType {
    /** 开始*/
    START(1),
    /** 停车*/
    STOP(2),
	/** 暂停*/
    SUSPEND(3), 
	/** 恢复*/
	RESUME(4);
    
    private final int type;  
	
	private CommandType(int type) {
		this.type = type;
	}

	public int type() {
		return type;
	}
}
