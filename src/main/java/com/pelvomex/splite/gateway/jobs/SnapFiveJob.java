/*
 * Reads a batch of snaps and runs them through execSnap, as a Quartz job. querySnapList receives
 * the fixed argument 20. The resulting list goes to execSnap on a SnapTxServiceImpl created with
 * its no-argument constructor for this run.
 */
package com.pelvomex.splite.gateway.jobs;

import com.pelvomex.splite.gateway.model.defaults.Snap;
import com.pelvomex.splite.gateway.txdao.SnapFiveTXDao;
import com.pelvomex.splite.gateway.txservice.SnapTxService;
import com.pelvomex.splite.gateway.txservice.impl.SnapTxServiceImpl;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.scheduling.quartz.QuartzJobBean;

public class SnapFiveJob extends QuartzJobBean{
	private static final Log logger = LogFactory
			.getLog(SnapFiveJob.class);

	private SnapFiveTXDao snapFiveTXDao;
	private SnapTxService snapTxService;
	
	public void setSnapFiveTXDao(SnapFiveTXDao snapFiveTXDao) {
		this.snapFiveTXDao = snapFiveTXDao;
	}
	
	public void setSnapTxService(SnapTxService snapTxService) {
		this.snapTxService = snapTxService;
	}

	@Override
	protected void executeInternal(JobExecutionContext context) throws JobExecutionException {
		try {
			List<Snap> list = snapFiveTXDao.querySnapList(20);
			new SnapTxServiceImpl().execSnap(list);
		} catch (Exception e) {
			// An exception from the query or from execSnap is printed and swallowed, so Quartz
			// records the run as successful.
			e.printStackTrace();
		}
	}
}
