/*
 * Asks for two settlement files for the previous day, FundDetail and then FundBala, and forwards
 * each result to a notify endpoint, as a Quartz job. Each pass posts the settle file to
 * generateCMBCBankSettleFile and parses the reply. Only when the result code is "0" and the
 * returned SettleFile has a non-blank file token does it send that returned object to
 * notifyCMBCBankSettleFile. One InternalRequest is reused, with its data replaced before every
 * call.
 */
package com.pelvomex.splite.gateway.jobs;

import com.fasterxml.jackson.core.type.TypeReference;
import com.pelvomex.common.utils.DateUtil;
import com.pelvomex.common.utils.JsonUtil;
import com.pelvomex.dwl.utils.HttpNiuPostUtil;
import com.pelvomex.rest.internal.InternalReponse;
import com.pelvomex.rest.internal.InternalRequest;
import com.pelvomex.splite.gateway.model.defaults.SettleFile;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.scheduling.quartz.QuartzJobBean;

public class SettleFileJob extends QuartzJobBean {
private static final Log logger = LogFactory.getLog(SettleFileJob.class);
	@Override
	protected void executeInternal(JobExecutionContext context)
			throws JobExecutionException {
		Date yesterDay = new Date();
		// The settle date is the day before the run, written as eight digits in year, month, day
		// order.
		yesterDay = DateUtil.beforDay(yesterDay, 1);
		String settleDate = DateUtil.day2String(yesterDay, "yyyyMMdd");
		SettleFile settleFile = new SettleFile();
		settleFile.setSettleDate(settleDate);
		settleFile.setSecuNo("5064");
		settleFile.setFileType("FundDetail");
		try {
			
			InternalRequest req = new InternalRequest();
			req.setData(JsonUtil.object2Json(settleFile));
			logger.info("generateCMBCBankSettleFile fundDetail request :"+JsonUtil.object2Json(req));
			String json = HttpNiuPostUtil.sendNiuGet("generateCMBCBankSettleFile", req);
			logger.info("generateCMBCBankSettleFile fundDetail response :"+json);
			InternalReponse reposon  = JsonUtil.json2Object(json, new TypeReference<InternalReponse>() {});
			// A result code other than "0", or a blank token, skips only the notify call; the
			// FundBala pass still runs.
			if("0".equals(reposon.getResultCode())){
				SettleFile responSettleFile = JsonUtil.json2Object(reposon.getResultData(), new TypeReference<SettleFile>() {});
				if(StringUtils.isNotBlank(responSettleFile.getFileToken())){
					req.setData(JsonUtil.object2Json(responSettleFile));
					logger.info("notifyCMBCBankSettleFile fundDetail request :"+JsonUtil.object2Json(req));
					json = HttpNiuPostUtil.sendNiuGet("notifyCMBCBankSettleFile", req);
					logger.info("notifyCMBCBankSettleFile fundDetail response :"+json);
				}
			}
			
			// The second pass reuses the original settle file with only the file type changed, not
			// the object returned by the first pass.
			settleFile.setFileType("FundBala");
			req.setData(JsonUtil.object2Json(settleFile));
			logger.info("generateCMBCBankSettleFile fundBala request :"+JsonUtil.object2Json(req));
			json = HttpNiuPostUtil.sendNiuGet("generateCMBCBankSettleFile", req);
			logger.info("generateCMBCBankSettleFile fundBala response :"+json);
			reposon  = JsonUtil.json2Object(json, new TypeReference<InternalReponse>() {});
			if("0".equals(reposon.getResultCode())){
				SettleFile responSettleFile = JsonUtil.json2Object(reposon.getResultData(), new TypeReference<SettleFile>() {});
				if(StringUtils.isNotBlank(responSettleFile.getFileToken())){
					req.setData(JsonUtil.object2Json(responSettleFile));
					logger.info("notifyCMBCBankSettleFile fundBala request :"+JsonUtil.object2Json(req));
					json = HttpNiuPostUtil.sendNiuGet("notifyCMBCBankSettleFile", req);
					logger.info("notifyCMBCBankSettleFile fundBala response :"+json);
				}
			}
		} catch (Exception e) {
			// An exception in the first pass skips the second. Only the message is logged, and
			// Quartz sees a successful run.
			logger.error("notify "+e.getMessage());
		}
	}

}
