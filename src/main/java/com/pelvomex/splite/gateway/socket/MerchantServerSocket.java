/*
 * Starts and stops the merchant socket service on port 7081 through one static MgrServer shared by
 * every instance. init runs MgrServer.start on the calling thread and then reads GlobalParams.
 * start lowers that flag again when the port cannot be bound, so a bind failure reaches the caller
 * as an IOException.
 */
package com.pelvomex.splite.gateway.socket;

import com.pelvomex.splite.gateway.txservice.BaseTxService;

import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MerchantServerSocket {
	
	private static final Log logger = LogFactory.getLog(MerchantServerSocket.class);
	
	private static MgrServer mgrServer = null;
	
	private MerchantServerSocket merchantServerSocket;
	
	public MerchantServerSocket getMerchantServerSocket() {  
        return merchantServerSocket;  
    }  
	
	public void setMerchantServerSocket(MerchantServerSocket merchantServerSocket) {  
        this.merchantServerSocket = merchantServerSocket;  
    }  
	
	/**
	 * 初始化 设置参数
	 * */
	public void init(BaseTxService baseTxService) throws Exception {		
		//启动 SOCKET服务 
		mgrServer = new MgrServer("mgrServer",7081,baseTxService); 
		mgrServer.start();
		if (!GlobalParams.isRunning()) {
			throw new IOException("niu-ServerSocket: port 7081 could not be opened");
		}
			
		logger.info("niu-ServerSocket服务 启动成功!!");	 		
	}
	
	/**
	 * 停止mgr服务，不能接受新的服务请求
	 * */
	public void destroy(){
		logger.info("开始 停止niu-ServerSocket服务");
						
		// Stopping runs on its own thread, so destroy returns without waiting for the accept
		// threads.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				if(mgrServer!=null) mgrServer.stop();
			}
		}).start();
		

	}

}
