/*
 * Sends an empty internal request to the creditReportJob endpoint through sendNiuGet and logs the
 * response text, as a Quartz job. Any exception is printed and swallowed, so the end line is still
 * logged and Quartz records the run as successful.
 */
package com.pelvomex.splite.gateway.jobs;

import com.pelvomex.dwl.utils.HttpNiuPostUtil;
import com.pelvomex.rest.internal.InternalRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.scheduling.quartz.QuartzJobBean;

public class CreditReportJob extends QuartzJobBean {
	
	
	
	private static final Log logger = LogFactory.getLog(CreditReportJob.class);
	
	
	
	protected void executeInternal(JobExecutionContext context)
			throws JobExecutionException {
		
		logger.info("CreditReportJob start");
		
		try {
			InternalRequest req = new InternalRequest();
			String json = HttpNiuPostUtil.sendNiuGet("creditReportJob", req);
			logger.info(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		logger.info("CreditReportJob end");
		
	}

	

}
