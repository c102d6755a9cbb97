/*
 * On each Quartz trigger, reads Snap records from SnapFourTXDao by calling querySnapList with 20,
 * then passes the whole list to execSnap on a newly built SnapTxServiceImpl.
 */
package com.pelvomex.splite.gateway.jobs;

import com.pelvomex.splite.gateway.model.defaults.Snap;
import com.pelvomex.splite.gateway.txdao.SnapFourTXDao;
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
 * 类SnapFourJob重试4队列 .
 *
 */
public class SnapFourJob extends QuartzJobBean {
	private static final Log logger = LogFactory.getLog(SnapFourJob.class);
	
	private SnapFourTXDao snapFourTXDao;
	
	private SnapTxService snapTxService;
	
	/**
	 * QuartzJobBean applies job data map and scheduler context entries as bean properties before
	 * executeInternal runs, so this setter is how the DAO can be supplied.
	 */
	public void setSnapFourTXDao(SnapFourTXDao snapFourTXDao) {
		this.snapFourTXDao = snapFourTXDao;
	}

	public void setSnapTxService(SnapTxService snapTxService) {
		this.snapTxService = snapTxService;
	}

	@Override
	protected void executeInternal(JobExecutionContext context) throws JobExecutionException {
		try {
			List<Snap> list = snapFourTXDao.querySnapList(20);
			new SnapTxServiceImpl().execSnap(list);
		} catch (Exception e) {
			 	// Any failure, including a DAO that was never set, is printed to standard error
			 	// and swallowed, so Quartz records a normal finish and keeps the schedule.
			 	e.printStackTrace();
		}
		
	}

}
