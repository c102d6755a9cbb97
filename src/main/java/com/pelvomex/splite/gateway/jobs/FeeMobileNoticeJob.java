/*
 * Fetches one list of expense mobile user info from the notice service and hands it to dealEvent
 * in a single call, as a Quartz job. Unlike the paging event jobs, it queries only once per run,
 * and a null or empty list ends the run without calling dealEvent.
 */
package com.pelvomex.splite.gateway.jobs;

import com.pelvomex.splite.gateway.model.defaults.ExpenseMobileUserInfo;
import com.pelvomex.splite.gateway.txservice.FeeMobileNoticeService;

import java.util.List;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.scheduling.quartz.QuartzJobBean;

public class FeeMobileNoticeJob extends QuartzJobBean {
	private FeeMobileNoticeService feeMobileNoticeService;
	public FeeMobileNoticeService getFeeMobileNoticeService() {
		return feeMobileNoticeService;
	}
	public void setFeeMobileNoticeService(
			FeeMobileNoticeService feeMobileNoticeService) {
		this.feeMobileNoticeService = feeMobileNoticeService;
	}
	protected void executeInternal(JobExecutionContext context)
			throws JobExecutionException {
		
		List<ExpenseMobileUserInfo> list;
		
		list= feeMobileNoticeService.queryList();
		
		if (list == null || list.isEmpty()) {
			return;
		}
		feeMobileNoticeService.dealEvent(list);
	}
}
