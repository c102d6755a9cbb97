/*
 * Drains three event services in a fixed order, as one Quartz job: dispatch over-plan arrival,
 * then dispatch over-plan departure, then order over-plan arrival. For each service it fetches a
 * page with queryList and passes it to dealEvent, repeating until queryList returns null or an
 * empty list. Nothing is caught, so an exception from any service ends the run and skips the
 * services after it.
 */
package com.pelvomex.splite.gateway.jobs;

import com.pelvomex.splite.gateway.model.EventSearch;
import com.pelvomex.splite.gateway.txservice.EventTxService;

import java.util.List;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.scheduling.quartz.QuartzJobBean;

public class DispatchOverPlanArrivalJob extends QuartzJobBean {
	
	private EventTxService dispatchOverPlanArrivalTxService;
	
	private EventTxService dispatchOverPlanDepTxService;
	
	private EventTxService orderOverPlanArrivalTxService;
	
	public void setDispatchOverPlanArrivalTxService(
			EventTxService dispatchOverPlanArrivalTxService) {
		this.dispatchOverPlanArrivalTxService = dispatchOverPlanArrivalTxService;
	}

	public void setDispatchOverPlanDepTxService(
			EventTxService dispatchOverPlanDepTxService) {
		this.dispatchOverPlanDepTxService = dispatchOverPlanDepTxService;
	}

	public void setOrderOverPlanArrivalTxService(
			EventTxService orderOverPlanArrivalTxService) {
		this.orderOverPlanArrivalTxService = orderOverPlanArrivalTxService;
	}

	protected void executeInternal(JobExecutionContext context)
			throws JobExecutionException {
	
		List<EventSearch> list;
		
		list = dispatchOverPlanArrivalTxService.queryList();
		// The loop stops only when queryList yields null or an empty list, so each dealEvent call
		// has to keep handled events out of the next query for the loop to end.
		while(list != null && !list.isEmpty()){
			
			dispatchOverPlanArrivalTxService.dealEvent(list);
			//查询下一页
			list = dispatchOverPlanArrivalTxService.queryList();
		}
		
		list = dispatchOverPlanDepTxService.queryList();
		while(list != null && !list.isEmpty()){
			
			dispatchOverPlanDepTxService.dealEvent(list);
			//查询下一页
			list = dispatchOverPlanDepTxService.queryList();
		}
		
		list = orderOverPlanArrivalTxService.queryList();
		while(list != null && !list.isEmpty()){
			
			orderOverPlanArrivalTxService.dealEvent(list);
			//查询下一页
			list = orderOverPlanArrivalTxService.queryList();
		}
	}
}
