/*
 * Sends an internal request with a fixed data string to the GuangDongCreditLogink endpoint and
 * parses the reply text into an InternalReponse, as a Quartz job. An exception from the call or
 * the parsing is printed and swallowed, so Quartz still counts the run as successful.
 */
package com.pelvomex.splite.gateway.jobs;

import com.fasterxml.jackson.core.type.TypeReference;
import com.pelvomex.common.utils.JsonUtil;
import com.pelvomex.dwl.utils.HttpNiuPostUtil;
import com.pelvomex.rest.internal.InternalReponse;
import com.pelvomex.rest.internal.InternalRequest;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.scheduling.quartz.QuartzJobBean;

public class GdQualityLoginkJob extends QuartzJobBean {
	protected void executeInternal(JobExecutionContext context)throws JobExecutionException {
		InternalRequest req = new InternalRequest();
		req.setData("xfsj");
		try {
			String result = HttpNiuPostUtil.sendNiuGet("GuangDongCreditLogink", req);
			InternalReponse reponse =JsonUtil.json2Object(result, new TypeReference<InternalReponse>() {});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
