/*
 * Starts and stops the socket service. start raises the GlobalParams flag, binds one ServerSocket
 * on the configured port and launches five MgrProcess accept threads on it, so up to five
 * connections are handled at once. stop clears the flag and shuts each thread down. A bind failure
 * lowers the flag again, which is how callers detect it.
 */
package com.pelvomex.splite.gateway.socket;

import com.pelvomex.splite.gateway.txservice.BaseTxService;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class MgrServer {
	private final static Logger log = Logger.getLogger(MgrServer.class);
	
	private  String  serverName ; //服务名称
	
	
	//管理进程服务
	private List<Thread> services = new ArrayList<Thread>();
	
	//服务端口
	private int port ;
	
	private BaseTxService baseTxService;
	
	public MgrServer(String serverName,int port,BaseTxService baseTxService)
	{
		setServerName(serverName);
		this.port = port;
		this.baseTxService=baseTxService;

	}
	
	/***
	 * 启动服务
	 * */
	public void start()
	{
		// The flag is raised before binding, so a second start while running returns here without
		// binding again.
		if(GlobalParams.isRunning()){
			log.error("服务已启动！");
			return ;
		}
		
		//启动服务
		GlobalParams.run();
		
		try {

			log.info("启动服务...");
			
			//创建服务 
			ServerSocket socketServer = null;
			try {
				socketServer = new ServerSocket(this.port);
			} catch (IOException e1) {					
				log.error("MGRSERVER服务在端口" + this.port + "启动错误："+e1);
				e1.printStackTrace();
				// Lowering the flag lets MerchantServerSocket.init see the failed bind and throw.
				GlobalParams.stop();
				return;				
			}	
			
			log.info("创建SOCKET监听 PORT["+this.port+"] SIZE[5]");  
			
			for (int i = 0; i < 5; i++) {
				try {
					MgrProcess tp = new MgrProcess("socketAccpect" + i,socketServer,baseTxService);
					tp.start();	
					services.add(tp);					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			log.error("MGRSERVER系统启动发生异常！");
			e.printStackTrace();
		}

	}
	
	/***
	 * 停止服务，关闭 ServerSocket 
	 * */
	public void stop()
	{
		//停止服务
		GlobalParams.stop();
		
		// The flag is already cleared, so a thread whose accept returns in the meantime leaves its
		// loop on the next pass.
		for(int i = 0; i < this.services.size(); i++)
		{
			MgrProcess mgr = (MgrProcess)this.services.get(i);
			if(mgr != null){
				try {
					mgr.shutdown();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	/**
	 * @return the serverName
	 */
	public String getServerName() {
		return serverName;
	}

	/**
	 * @param serverName the serverName to set
	 */
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
}
