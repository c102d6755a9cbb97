/*
 * Holds one process-wide running flag that MgrServer raises and lowers and each MgrProcess accept
 * loop polls.
 */
package com.pelvomex.splite.gateway.socket;

public class GlobalParams {
	//服务是否启动
	private static boolean isRunning = false;
	
	//服务是否已经启动
	public static boolean isRunning(){
		return isRunning;
	}
	
	//运行服务
	public static synchronized void run(){		
		isRunning = true;
	}
	
	//停止服务
	public static synchronized void stop(){		
		isRunning = false;
	}
}
