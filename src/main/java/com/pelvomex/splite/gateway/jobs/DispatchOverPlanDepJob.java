/*
 * Drains the dispatch over-plan departure service page by page, as a Quartz job. Each list from
 * queryList goes to dealEvent, and a new list is fetched until null or an empty list comes back.
 * Exceptions are not caught and end the run.
 */
package com.pelvomex.splite.gateway.jobs;

import com.pelvomex.splite.gateway.model.EventSearch;
import com.pelvomex.splite.gateway.txservice.EventTxService;

import java.util.List;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.scheduling.quartz.QuartzJobBean;

public class DispatchOverPlanDepJob extends QuartzJobBean {
	
	private EventTxService dispatchOverPlanDepTxService;
	
	public void setDispatchOverPlanDepTxService(
			EventTxService dispatchOverPlanDepTxService) {
		this.dispatchOverPlanDepTxService = dispatchOverPlanDepTxService;
	}

	protected void executeInternal(JobExecutionContext context)throws JobExecutionException {
		List<EventSearch> list;
		list = dispatchOverPlanDepTxService.queryList();
		while(list != null && !list.isEmpty()){
			
			dispatchOverPlanDepTxService.dealEvent(list);
			//查询下一页
			list = dispatchOverPlanDepTxService.queryList();
		}
	}
}
