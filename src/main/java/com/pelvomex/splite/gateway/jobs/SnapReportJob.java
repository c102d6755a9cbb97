/*
 * On each Quartz trigger, calls execSnap with no arguments on a newly constructed
 * SnapReportServiceImpl, so the work to process is chosen inside that service rather than passed
 * in by the job.
 */
package com.pelvomex.splite.gateway.jobs;

import com.pelvomex.splite.gateway.txservice.SnapReportService;
import com.pelvomex.splite.gateway.txservice.impl.SnapReportServiceImpl;

import javax.annotation.Resource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobExecutionContext;
import org.springframework.scheduling.quartz.QuartzJobBean;

/**
 * 类SnapReportJob.java的实现描述：snap重试job
 *         
 */
public class SnapReportJob extends QuartzJobBean {
	private static final Log logger = LogFactory.getLog(SnapReportJob.class);

	@Resource
	private SnapReportService snapReportService;

	@Override
	protected void executeInternal(JobExecutionContext context) {
		try {
			new SnapReportServiceImpl().execSnap();
		} catch (Exception e) {
			// Failures are printed and swallowed, so the trigger keeps its schedule.
			e.printStackTrace();
		}

	}

	public SnapReportService getSnapReportService() {
		return snapReportService;
	}

	public void setSnapReportService(SnapReportService snapReportService) {
		this.snapReportService = snapReportService;
	}

}
