/*
 * Each Quartz firing fetches a list of Snap records from SnapTXDao with querySnapList(20) and
 * hands that list unchanged to execSnap on a fresh SnapTxServiceImpl.
 */
package com.pelvomex.splite.gateway.jobs;

import com.pelvomex.splite.gateway.model.defaults.Snap;
import com.pelvomex.splite.gateway.txdao.SnapTXDao;
import com.pelvomex.splite.gateway.txservice.SnapTxService;
import com.pelvomex.splite.gateway.txservice.impl.SnapTxServiceImpl;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobExecutionContext;
import org.springframework.scheduling.quartz.QuartzJobBean;

/**
 * 
 * 类SnapJob.java的实现描述：处理snap重试队列1
 *         
 */
public class SnapJob extends QuartzJobBean {
	private static final Log logger = LogFactory.getLog(SnapJob.class);
	
	private SnapTXDao snapTXDao;
	
	private SnapTxService snapTxService;
	
	/**
	 * QuartzJobBean copies matching job data and scheduler context entries into bean properties
	 * before each run, which fills this field.
	 */
	public void setSnapTXDao(SnapTXDao snapTXDao) {
		this.snapTXDao = snapTXDao;
	}

	public void setSnapTxService(SnapTxService snapTxService) {
		this.snapTxService = snapTxService;
	}

	@Override
	protected void executeInternal(JobExecutionContext context) {
		try {
			List<Snap> snaplist = snapTXDao.querySnapList(20);
			new SnapTxServiceImpl().execSnap(snaplist);
		} catch (Exception e) {
		 	// Exceptions stop only this run; they are printed and not rethrown, so the next
		 	// trigger still fires.
		 	e.printStackTrace();
		}
		
	}
}
