/*
 * Moves pay requests into history by alternating insertRequestToHis and deleteRequest, as a Quartz
 * job. Each round copies first and deletes second. The loop repeats while deleteRequest returns
 * true. An exception is logged by its message only and is not passed on to Quartz.
 */
package com.pelvomex.splite.gateway.jobs;

import com.pelvomex.splite.gateway.txdao.PayResultTXDao;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.scheduling.quartz.QuartzJobBean;

public class PayRequestJob extends QuartzJobBean {
	
	private static final Log logger = LogFactory.getLog(PayRequestJob.class);

	private PayResultTXDao payResultTXDao;

	public void setPayResultTXDao(PayResultTXDao payResultTXDao) {
		this.payResultTXDao = payResultTXDao;
	}

	@Override
	protected void executeInternal(JobExecutionContext context)
			throws JobExecutionException {
		try {
			payResultTXDao.insertRequestToHis();
			while (payResultTXDao.deleteRequest()) {
				payResultTXDao.insertRequestToHis();
			}
		} catch (Exception e) {
			logger.error("PayRequestJob move to his "+e.getMessage());
		}
	}
}
