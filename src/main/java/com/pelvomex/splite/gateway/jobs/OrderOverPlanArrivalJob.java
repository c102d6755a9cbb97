/*
 * Drains the order over-plan arrival service page by page, as a Quartz job. Each list from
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

public class OrderOverPlanArrivalJob extends QuartzJobBean {
private EventTxService orderOverPlanArrivalTxService;
	
	public void setOrderOverPlanArrivalTxService(
			EventTxService orderOverPlanArrivalTxService) {
		this.orderOverPlanArrivalTxService = orderOverPlanArrivalTxService;
	}
	
	
	protected void executeInternal(JobExecutionContext context)
			throws JobExecutionException {
		List<EventSearch> list;
		
		list = orderOverPlanArrivalTxService.queryList();
		while(list != null && !list.isEmpty()){
			
			orderOverPlanArrivalTxService.dealEvent(list);
			//查询下一页
			list = orderOverPlanArrivalTxService.queryList();
		}
	}
}
