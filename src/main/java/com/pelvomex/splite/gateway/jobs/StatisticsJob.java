/*
 * Each Quartz trigger forwards one call to execRun on the StatisticsTxService held in a bean
 * property; the job does no work of its own beyond that call.
 */
package com.pelvomex.splite.gateway.jobs;

import com.pelvomex.splite.gateway.txservice.StatisticsTxService;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.scheduling.quartz.QuartzJobBean;

/**
 * 类StatisticsJob.java的实现描述：syt报表数据统计
 */
public class StatisticsJob extends QuartzJobBean {
/**
 * Supplied through the setter, which QuartzJobBean can call from job data or scheduler context
 * entries; if left null, the call in executeInternal throws and is caught.
 */
private StatisticsTxService statisticsTxService;
	/**
	 * @return the statisticsTxService
	 */
	public StatisticsTxService getStatisticsTxService() {
		return statisticsTxService;
	}

	/**
	 * @param statisticsTxService the statisticsTxService to set
	 */
	public void setStatisticsTxService(StatisticsTxService statisticsTxService) {
		this.statisticsTxService = statisticsTxService;
	}

	@Override
	protected void executeInternal(JobExecutionContext context) throws JobExecutionException {
		
		try {
			statisticsTxService.execRun();
		} catch (Exception e) {
			// Errors are printed to standard error and swallowed rather than turned into a
			// JobExecutionException.
			e.printStackTrace();
		}
	}

}
