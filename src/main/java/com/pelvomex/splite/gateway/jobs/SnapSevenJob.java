/*
 * Each time Quartz fires this job, it asks SnapSevenTXDao for a Snap list via querySnapList(20)
 * and gives that list to execSnap on a newly created SnapTxServiceImpl.
 */
package com.pelvomex.splite.gateway.jobs;

import com.pelvomex.splite.gateway.model.defaults.Snap;
import com.pelvomex.splite.gateway.txdao.SnapSevenTXDao;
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
 * 类SnapSevenJob重试7队列 .
 *
 */
public class SnapSevenJob extends QuartzJobBean {
	private static final Log logger = LogFactory.getLog(SnapSevenJob.class);

	private SnapSevenTXDao snapSevenTXDao;

	private SnapTxService snapTxService;

	/**
	 * The DAO reaches the job through this setter, since QuartzJobBean sets bean properties from
	 * the job data map and scheduler context before executeInternal.
	 */
	public void setSnapSevenTXDao(SnapSevenTXDao snapSevenTXDao) {
		this.snapSevenTXDao = snapSevenTXDao;
	}

	public void setSnapTxService(SnapTxService snapTxService) {
		this.snapTxService = snapTxService;
	}

	@Override
	protected void executeInternal(JobExecutionContext context) throws JobExecutionException {
		try {
			List<Snap> list = snapSevenTXDao.querySnapList(20);
			new SnapTxServiceImpl().execSnap(list);
		} catch (Exception e) {
			// A null DAO or any error from the query or execSnap lands here; the trace is printed
			// and the run ends normally without a JobExecutionException.
			e.printStackTrace();
		}

	}

}
