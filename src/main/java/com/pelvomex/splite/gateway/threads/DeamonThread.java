/*
 * Daemon thread that starts one given business thread, then spins yielding forever; as a daemon it
 * does not keep the JVM alive.
 */
package com.pelvomex.splite.gateway.threads;

/**
 * 定义一个守护线程开启业务线程
 */
public class DeamonThread extends Thread {

	private Thread subThread; 
	
	public DeamonThread() {
		super();
		setDaemon(true); // 设置为守护线程
	}
	
	public void setSubThread(Thread subThread) {
		this.subThread = subThread;
	}
	
	public void run() {
		if(subThread == null) {
			return;
		}
		subThread.start(); // 开启业务线程
		
		while(true) { // 守护线程永久运行
			this.yield(); // 释放cpu资源
		}
	}
}
