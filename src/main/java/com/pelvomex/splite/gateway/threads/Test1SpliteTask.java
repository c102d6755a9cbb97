/*
 * Commits one slice of Test1 records through the service one record at a time, then counts down
 * the shared latch. A failed commit is logged and retried once with the same call, and a second
 * failure is logged before moving on. The countDown sits in finally, so the waiting loop is
 * released even after an early return.
 */
package com.pelvomex.splite.gateway.threads;

import com.pelvomex.splite.gateway.model.Test1;
import com.pelvomex.splite.gateway.txservice.Test1TxService;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Test1SpliteTask implements Runnable{
	
	private static final Log logger = LogFactory.getLog(Test1SpliteTask.class);
	
	private Test1TxService service;
	private List list;
	private CountDownLatch latch = null;
	
	public Test1SpliteTask(List list,Test1TxService service,CountDownLatch latch){
		this.service = service;
		this.list = list;
		this.latch = latch;
	}
	
	@Override
	public void run() {
		try{
			if(service==null || list==null)
				return;
			
			logger.info("拆分回执记录，大小:"+list.size());
			for(Object obj:list){
				try {
					// A non-Test1 element throws ClassCastException here, which the catch below
					// retries and logs like any failure.
					service.commitTest1((Test1)obj);
				}
				catch(Exception e1){
					logger.error("异常处理失败，数据保存至err表中："+obj.toString(),e1);
					try {
						service.commitTest1((Test1)obj);
					} catch (Exception e2) {
						logger.error("数据保存至err表中异常："+obj.toString(),e2);
					}
				}
			}
			logger.info("拆分回执记录完毕！");
			
		}finally{
			if(latch != null){
				latch.countDown();
			}
		}
	}

}
