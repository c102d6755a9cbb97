/*
 * Whenever Quartz fires this job, it pulls a Snap list from SnapThreeTXDao by passing 20 to
 * querySnapList and hands the list to execSnap on a freshly built SnapTxServiceImpl.
 */
package com.pelvomex.splite.gateway.jobs;

import com.pelvomex.splite.gateway.model.defaults.Snap;
import com.pelvomex.splite.gateway.txdao.SnapThreeTXDao;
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
 * 类SnapThreeJob重试3队列 .
 *
 */
public class SnapThreeJob extends QuartzJobBean {
	private static final Log logger = LogFactory.getLog(SnapThreeJob.class);
	
	private SnapThreeTXDao snapThreeTXDao;

	private SnapTxService snapTxService;
	
	/**
	 * Filled before each run by QuartzJobBean, which maps job data map and scheduler context
	 * entries onto bean setters by property name.
	 */
	public void setSnapThreeTXDao(SnapThreeTXDao snapThreeTXDao) {
		this.snapThreeTXDao = snapThreeTXDao;
	}

	public void setSnapTxService(SnapTxService snapTxService) {
		this.snapTxService = snapTxService;
	}

	@Override
	protected void executeInternal(JobExecutionContext context) throws JobExecutionException {
		try {
			List<Snap> list = snapThreeTXDao.querySnapList(20);
			new SnapTxServiceImpl().execSnap(list);
		} catch (Exception e) {
			 // Any exception, a missing DAO included, is printed and not rethrown, so no
			 // JobExecutionException reaches Quartz and the schedule continues.
			 e.printStackTrace();
		}
	}

}
