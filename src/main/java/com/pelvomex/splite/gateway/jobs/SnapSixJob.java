/*
 * On every Quartz trigger, loads Snap records with SnapSixTXDao.querySnapList(20) and forwards the
 * list as is to execSnap on a new SnapTxServiceImpl.
 */
package com.pelvomex.splite.gateway.jobs;

import com.pelvomex.splite.gateway.model.defaults.Snap;
import com.pelvomex.splite.gateway.txdao.SnapSixTXDao;
import com.pelvomex.splite.gateway.txservice.SnapTxService;
import com.pelvomex.splite.gateway.txservice.impl.SnapTxServiceImpl;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.scheduling.quartz.QuartzJobBean;

/**
 * 
 * 类SnapSixJob重试6队列 .
 */
public class SnapSixJob extends QuartzJobBean {
	private static final Log logger = LogFactory.getLog(SnapSixJob.class);
	
	private SnapSixTXDao snapSixTXDao;
	
	private SnapTxService snapTxService;
	
	/**
	 * QuartzJobBean calls setters like this one with entries from the job data map and scheduler
	 * context before each execution, so the DAO must be registered there.
	 */
	public void setSnapSixTXDao(SnapSixTXDao snapSixTXDao) {
		this.snapSixTXDao = snapSixTXDao;
	}

	public void setSnapTxService(SnapTxService snapTxService) {
		this.snapTxService = snapTxService;
	}

	@Override
	protected void executeInternal(JobExecutionContext context) throws JobExecutionException {
		try {
			List<Snap> list = snapSixTXDao.querySnapList(20);
			new SnapTxServiceImpl().execSnap(list);
		} catch (Exception e) {
			 	// Errors, including a null DAO, are printed to standard error and swallowed, so
			 	// Quartz treats the run as finished and fires again on schedule.
			 	e.printStackTrace();
		}
		
	}

}
