/*
 * Runs a polling loop that fetches pending Test1 records from the service and splits each batch
 * across a fixed thread pool. executor routes START to start, which builds and starts a fresh
 * ReceiptThread, and STOP to stop, which sets that thread's volatile stopped flag. The loop checks
 * the flag at the top of each round. Each round either sleeps heartBeatTime when nothing is
 * pending, or hands sublists to Test1SpliteTask on the shared pool and waits on a CountDownLatch;
 * it then sleeps busiSleppTime. The service must be set before START, or every round throws, is
 * logged and repeats.
 */
package com.pelvomex.splite.gateway.threads;

import com.pelvomex.splite.gateway.action.Command;
import com.pelvomex.splite.gateway.common.CommandType;
import com.pelvomex.splite.gateway.txservice.Test1TxService;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Test1Handler implements Handler {
	
	private static final Log logger = LogFactory.getLog(Test1Handler.class);
	
	/**
	 * Pool size used by the no-arg constructor and whenever a non-positive size is passed.
	 */
	private static final int MAX_NUM = 5;
	/**
	 * Both the pool size and the number of slices a large batch is cut into; only the constructors
	 * set it.
	 */
	private int maxNum = 0;          //拆分后的线程个数
	private Test1TxService service;     //业务处理实现类
	private Executor exec = null;                //多线程处理任务类
	/**
	 * Starts as an unstarted thread, so the isAlive check in start works before the first START.
	 */
	private ReceiptThread recpThread = new ReceiptThread();        //主处理逻辑线程
	private long busiSleppTime = 500;                            //业务处理休眠时间，单位为毫秒
	private long heartBeatTime = 500;                            //无数据时，心跳等待时间，单位为毫秒
	
	/**
	 * For example, new Test1Handler(0) or new Test1Handler(-3) gives a pool of 5.
	 */
	public Test1Handler(int maxNum){
		this.maxNum = maxNum;
		if(maxNum<=0){
			this.maxNum=MAX_NUM;
		}
		exec= Executors.newFixedThreadPool(this.maxNum);             //创建线程池
	}
	
	public Test1Handler(){
		this.maxNum=MAX_NUM;
		exec= Executors.newFixedThreadPool(maxNum);             //创建线程池
	}
	
	public void setService(Test1TxService service) {
		this.service = service;
	}
	
	public void setBusiSleepTime(long busiSleepTime) {
		this.busiSleppTime = busiSleepTime;
	}
	
	public void setHeartBeatTime(long heartBeatTime) {
		this.heartBeatTime = heartBeatTime;
	}

	@Override
	public void executor(CommandType cmdType,Command cmd) {
		// The two checks are independent, and any other command type does nothing.
		if(CommandType.START.equals(cmdType)){
			this.start(cmd);
		}
		if(CommandType.STOP.equals(cmdType)){
			this.stop(cmd);
		}
	}
	
	private void start(Command cmd){
		if(cmd==null){
			logger.error("处理线程start失败！cmd is null");
			return;
		}
		// A START while the loop runs is refused, so one STOP always ends it.
		if(this.recpThread.isAlive() && !this.recpThread.stopped){
			logger.error("【"+cmd.getCommandName()+"】处理线程已启动！");
			return;
		}
		logger.info("开始执行【"+cmd.getCommandName()+"】处理线程！");
		// A new Thread object is needed because a Thread cannot be started twice; a stopped loop
		// is replaced, not restarted.
		this.recpThread = new ReceiptThread();
		this.recpThread.setStopped(false);
		this.recpThread.setCmdName(cmd.getCommandName());
		this.recpThread.start();
		cmd.setStatus(CommandType.START);
		logger.info("【"+cmd.getCommandName()+"】处理线程start完成！");
	}
	
	private void stop(Command cmd){
		if(cmd==null){
			logger.error("处理线程stop失败！cmd is null");
			return;
		}
		if(this.recpThread == null){
			logger.error("【"+cmd.getCommandName()+"】处理线程未启动！");
			return;
		}
		logger.info("开始执行【"+cmd.getCommandName()+"】处理线程！");
		// This only sets the flag and does not interrupt the thread. The loop ends at its next
		// top-of-round check, after the current round's latch wait and sleep finish.
		this.recpThread.setStopped(true);
		cmd.setStatus(CommandType.STOP);
		logger.info("【"+cmd.getCommandName()+"】处理线程stop完成！");
	}
	
	/**
	 * Releases the worker pool when the context closes (destroy-method).
	 */
	public void destroy(){
		((ExecutorService) exec).shutdown();
	}
	
	/**
	 * 功能描述：处理逻辑线程-回执处理
	 */
	private class ReceiptThread extends Thread{
		private String cmdName = "ReceiptThread";
		private final Log logger = LogFactory.getLog(ReceiptThread.class);
		/**
		 * 是否停止
		 */
		private volatile boolean stopped=false;

		/**
		 * A null name keeps the default "ReceiptThread" for both the log prefix and the thread
		 * name.
		 */
		public void setCmdName(String cmdName) {
			if(cmdName!=null){
				this.cmdName = cmdName;
				this.setName(cmdName);
			}
		}

		public void setStopped(boolean stopped) {
			this.stopped = stopped;
		}

		@Override
		public void run() {
			List list = null;
			// The stopped check below is the only way out of this loop.
			while (true) {
				CountDownLatch doneSignal = null;
				try {
					// 判断是否被停止
					if (this.stopped) {
						break;
					}
					
					// 判断service可用性
					if (service == null) {
						logger.error("回执处理主线程异常，service is null");
						throw new RuntimeException("回执处理主线程异常，service is null");
					}

					// 获取待回执记录
					list = service.queryTest1();

					// 数据为空，休眠一段时间
					if (list == null || list.size() == 0) {
						Thread.sleep(heartBeatTime); // 循环一次，按心跳时间睡眠
						logger.info("回执处理心跳:"+heartBeatTime+"ms");
					} else {
						// 数据不为空，计算线程拆分逻辑
						int divs = list.size() / maxNum;
						int mods = list.size() % maxNum;
						
						Test1SpliteTask task = null;
						// With fewer records than maxNum, divs is 0, so mods equals the size and
						// one task gets the whole list. For example, 3 records with maxNum 5 go to
						// one task.
						if (divs > 0) {
							// The latch count equals the number of tasks submitted in this branch,
							// one per loop pass.
							doneSignal = new CountDownLatch(maxNum);
							List sublist=null;
							for (int i = 0; i < maxNum; i++) {
								if(i==maxNum-1){
									sublist = list.subList(i * divs, list.size());
									logger.debug("sublist size is " + sublist.size());
								}else{
									// subList returns views backed by list. list is reassigned
									// only in a later round, after the latch wait.
									sublist = list.subList(i * divs, (i + 1) * divs);
									logger.debug("sublist size is " + sublist.size());
								}
								// 创建拆分多线程任务
								task = new Test1SpliteTask(sublist, service,doneSignal);
								exec.execute(task);
							}
						} else if (mods > 0) {
							doneSignal = new CountDownLatch(1);
							logger.debug("sublist size is " + list.size());
							// 创建拆分多线程任务
							task = new Test1SpliteTask(list, service,doneSignal);
							exec.execute(task);
						}
					}
				}catch (Exception e) {
					// A null service or a failing query lands here. The loop then continues
					// through finally and does not exit.
					logger.error("["+this.cmdName+"]拆分了线程处理异常",e);
				}finally{
					try {
						// 等待本轮拆分任务全部完成
						if(doneSignal != null){
							// Blocks until every task of this round has counted down, so one
							// round's tasks never overlap the next query.
							doneSignal.await();
						}
						// Runs every round, including empty ones, so an empty round waits
						// heartBeatTime plus busiSleppTime.
						Thread.sleep(busiSleppTime);       //线程执行完毕后休眠一段时间
					} catch (InterruptedException e) {
						logger.error(e.getMessage(),e);
					}
				}
				
			}
		}
	}

}
