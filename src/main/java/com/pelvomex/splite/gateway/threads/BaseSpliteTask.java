/*
 * Processes one slice of records handed out by BaseHandler. Each record goes through execRun,
 * failed ones are passed to execError, and then the shared latch the dispatcher waits on is
 * released.
 */
package com.pelvomex.splite.gateway.threads;

import com.pelvomex.splite.gateway.txservice.BaseTxService;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BaseSpliteTask implements Runnable {
	private static final Log logger = LogFactory.getLog(BaseSpliteTask.class);
	
	private BaseTxService service;
	private List<Object> list;
	private CountDownLatch latch = null;
	private String commandName = "";
	
	public BaseSpliteTask(List<Object> list, BaseTxService service, CountDownLatch latch, String commandName) {
		this.service = service;
		this.list = list;
		this.latch = latch;
		this.commandName = commandName;
	}
	
	@Override
	public void run() {
		try {
			if(service == null || list == null) 
				return;
			logger.info("【" + commandName + "】拆分回执记录，大小:" + list.size());
			// Records are isolated: one failure does not stop the rest of the slice.
			for(Object obj : list) {
				try {
					service.execRun(obj);
				} catch (Exception e) {
					logger.error("【" + commandName + "】异常处理失败，数据保存至err表中：" + obj.toString(), e);
					try {
						service.execError(obj);
					} catch (Exception e2) {
						logger.error("【" + commandName + "】数据保存至err表中异常：" + obj.toString(), e2);
					}
				}
			}
			logger.info("【" + commandName + "】拆分回执记录完毕！");
		} finally {
			// Counting down in finally releases the latch even on early return or an unexpected
			// throw, so the dispatcher is not left waiting on this task.
			if(latch != null) 
				latch.countDown();
		}
	}

}
