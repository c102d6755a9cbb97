/*
 * Calls the dayCut endpoint with an empty internal request and prints the response to standard
 * output between the start and end log lines, as a Quartz job. A failing call is printed and
 * swallowed, and the end line is logged either way.
 */
package com.pelvomex.splite.gateway.jobs;

import com.pelvomex.dwl.utils.HttpNiuPostUtil;
import com.pelvomex.rest.internal.InternalRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.scheduling.quartz.QuartzJobBean;

public class HuaXiaDayCutJob extends QuartzJobBean {
	private static final Log logger = LogFactory.getLog(HuaXiaDayCutJob.class);
	
	@Override
	protected void executeInternal(JobExecutionContext context)
			throws JobExecutionException {
		logger.info("huaxia start");
		
		InternalRequest req = new InternalRequest();
		
		try {
			String result = HttpNiuPostUtil.sendNiuGet("dayCut", req);
			System.out.println(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		logger.info("huaxia end");
	}
}
