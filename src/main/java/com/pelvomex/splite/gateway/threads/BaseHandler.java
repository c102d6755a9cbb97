/*
 * Runs a polling worker thread that repeatedly fetches pending records from a BaseTxService. It
 * splits them across a fixed pool of maxNum threads as BaseSpliteTask slices and waits for every
 * slice before polling again. executor maps START onto launching a fresh SpliteThread and STOP
 * onto flagging the current one to stop. The service must be set before START, or each pass only
 * logs an error.
 */
package com.pelvomex.splite.gateway.threads;

import com.pelvomex.splite.gateway.action.Command;
import com.pelvomex.splite.gateway.common.CommandType;
import com.pelvomex.splite.gateway.txservice.BaseTxService;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BaseHandler implements Handler {
	private final static Log logger = LogFactory.getLog(BaseHandler.class);
	private static final int MAX_NUM = 5; //默认线程最大数
	/**
	 * Pool size and slice count; values of zero or less fall back to 5.
	 */
	private int maxNum = 0; //线程最大数
	private BaseTxService service; //任务处理
	private Executor exec = null;
	private SpliteThread spliteThread = new SpliteThread();
	private long busiSleppTime = 500L; //业务处理完后，睡眠时间ms
	private long heartBeatTime = 500L; //空转时，控制空转频率ms
	
	public BaseHandler(int maxNum) {
		this.maxNum = maxNum;
		if(maxNum <= 0)
			this.maxNum = MAX_NUM; 
		this.exec = Executors.newFixedThreadPool(this.maxNum);
	}
	
	public BaseHandler() {
		this.maxNum = MAX_NUM; 
		this.exec = Executors.newFixedThreadPool(maxNum);
	}
	
	public void setService(BaseTxService service) {
		this.service = service;
	}
	
	/**
	 * 设置业务处理完后，睡眠时间ms
	 * @params busiSleepTime
	 */
	public void setBusiSleepTime(long busiSleepTime) {
		this.busiSleppTime = busiSleepTime;
	}
	
	/**
	 * 设置清算线程空转时，控制空转频率ms
	 * @params 
	 */
	public void setHeartBeatTime(long heartBeatTime) {
		this.heartBeatTime = heartBeatTime;
	}
	
	@Override
	public void executor(CommandType cmdType, Command cmd) {
		if(CommandType.START.equals(cmdType)) {
			start(cmd);
		}
		
		if(CommandType.STOP.equals(cmdType)) {
			stop(cmd);
		}
	}
	
	private void start(Command cmd) {
		if(cmd == null) {
			logger.error("处理线程start失败！cmd is null");
			return;
		}
		// A Thread cannot be restarted, so a new SpliteThread replaces the old one unless the
		// current one is still alive and not stopped.
		if(spliteThread.isAlive() && !spliteThread.stopped) {
			logger.error("【" + cmd.getCommandName() + "】处理线程已启动！");
			return;
		}
		logger.info("开始执行【" + cmd.getCommandName() + "】处理线程！");
		spliteThread = new SpliteThread();
		spliteThread.setStopped(false);
		spliteThread.setCmdName(cmd.getCommandName());
		spliteThread.start();
		cmd.setStatus(CommandType.START);
		logger.info("【" + cmd.getCommandName() + "】处理线程start完成！");
	}
	
	private void stop(Command cmd) {
		if(cmd == null) {
			logger.error("处理线程stop失败！cmd is null");
			return;
		}
		if(spliteThread == null) {
			logger.error("【" + cmd.getCommandName() + "】处理线程未启动！");
			return;
		}
		
		logger.info("开始执行【" + cmd.getCommandName() + "】处理线程！");
		// This only raises the flag. The loop exits at its next check, after the current batch has
		// finished and its sleep has passed.
		spliteThread.setStopped(true);
		cmd.setStatus(CommandType.STOP);
		logger.info("【" + cmd.getCommandName() + "】处理线程stop完成！");
	}
	
	/** 关闭线程池（destroy-method） **/
	public void destroy() {
		((ExecutorService) exec).shutdown();
	}
	
	/** 主线程 **/
	private class SpliteThread extends Thread {
		private String cmdName = "SpliteThread";
		private final Log logger = LogFactory.getLog(SpliteThread.class);
		/**
		 * volatile so a stop set from the handler's caller is seen by the loop thread.
		 */
		private volatile boolean stopped = false;
		
		public void setCmdName(String cmdName) {
			if(cmdName != null) {
				this.cmdName = cmdName;
				setName(cmdName);
			}
		}
		
		public void setStopped(boolean stopped) {
			this.stopped = stopped;
		}
		
		public void run() {
			List<Object> list = null;
			while(true) {
				CountDownLatch doneSignal = null;
				try {
					if(stopped)
						return;
					
					if(service == null) {
						logger.error("【" + cmdName + "】拆分处理主线程异常，service is null");
						throw new RuntimeException("【" + cmdName + "】回执处理主线程异常，service is null");
					}
					list = service.queryList();
					
					// An empty poll sleeps heartBeatTime, and continue still runs the finally
					// block, so with the defaults an idle loop polls every 1000 ms.
					if(list == null || list.size() == 0 ) {
						logger.info("【" + cmdName + "】拆分处理心跳 开始:" + heartBeatTime + "ms");
						Thread.sleep(heartBeatTime);
						logger.info("【" + cmdName + "】拆分处理心跳 结束:" + heartBeatTime + "ms");
						continue;
					}
					
					// Splits into maxNum slices of divs items, with the last slice also taking the
					// remainder. For example, 12 records with maxNum 5 give slices of 2, 2, 2, 2
					// and 4. Fewer records than maxNum, say 3, give divs 0 and one task with the
					// whole list.
					int divs = list.size() / maxNum;
					int mods = list.size() % maxNum;
					BaseSpliteTask task = null;
					if (divs > 0) {
						// The latch counts one per slice, and each task counts down when it ends.
						doneSignal = new CountDownLatch(maxNum);
						List<Object> subList = null;
						for (int i = 0; i < maxNum; i++) {
							if (i == maxNum - 1) {
								subList = list.subList(i * divs, list.size());
								logger.debug("sublist size is " + subList.size());
							} else {
								subList = list.subList(i * divs, (i + 1) * divs);
								logger.debug("sublist size is " + subList.size());
							}
							task = new BaseSpliteTask(subList, service, doneSignal, cmdName);
							exec.execute(task);
						}
					} else if(mods > 0) {
						doneSignal = new CountDownLatch(1);
						logger.debug("sublist size is " + list.size());
						task = new BaseSpliteTask(list, service, doneSignal, cmdName);
						exec.execute(task);
					}
					
				} catch (Exception e) {
					// Failures, including a missing service, are logged, and the loop continues
					// after the finally sleep.
					logger.error("[" + cmdName + "]拆分了线程处理异常", e);
				}finally{
					try {
						// Waiting on the latch keeps batches from overlapping: the next queryList
						// runs only after every slice of this one has finished.
						if(doneSignal != null)
							doneSignal.await();
						
						Thread.sleep(busiSleppTime);
					} catch (InterruptedException e) {
						logger.error(e.getMessage(), e);
					}
				}
			}
		}
		
	}

}
