/*
 * On each Quartz trigger, sends an InternalRequest carrying a fixed data string to the
 * VehicleTransCertAlarm endpoint through HttpNiuPostUtil.sendNiuGet and parses the JSON reply into
 * an InternalReponse.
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

/**
 * 类VehicleTransCertAlarmJob.java的实现描述：定时调用VehicleTransCertAlarm接口
 */
public class VehicleTransCertAlarmJob extends QuartzJobBean {

	@Override
	protected void executeInternal(JobExecutionContext context) throws JobExecutionException {
		
		InternalRequest req= new InternalRequest();
		req.setData("xfsj");
		
		try {
			String result = HttpNiuPostUtil.sendNiuGet("VehicleTransCertAlarm", req);
			
			// The anonymous TypeReference subclass keeps the full target type available to Jackson
			// during deserialization.
			InternalReponse reponse = JsonUtil.json2Object(result, new TypeReference<InternalReponse>(){});
			
			
		} catch (Exception e) {
			// Failures in the request or in parsing are printed and swallowed.
			e.printStackTrace();
		}
	}

}
