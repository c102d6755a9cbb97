/*
 * Handles overdue-loading dispatch events in the same pattern. queryList asks the event log DAO
 * for up to queryMaxSize late-departure events, and dealEvent calls execRun for each one. execRun
 * writes one exception EventLog through commitEvent and commitEventError before updating the
 * dispatch modify time. Errors are logged per event, so one bad event does not stop the batch.
 * sendMsg resolves contact names with link-contact fallbacks and inserts SMS rows from one reused
 * SmsSend for the driver, the trust party, the carry party and their link contacts.
 */
package com.pelvomex.splite.gateway.txservice.impl;

import com.xiaoniu.modules.utils.UuidUtils;
import com.pelvomex.common.DicConstant;
import com.pelvomex.splite.gateway.model.EventSearch;
import com.pelvomex.splite.gateway.model.MessageParam;
import com.pelvomex.splite.gateway.model.defaults.EventLog;
import com.pelvomex.splite.gateway.model.defaults.SmsSend;
import com.pelvomex.splite.gateway.txdao.EventLogTXDao;
import com.pelvomex.splite.gateway.txdao.SmsSendTXDao;
import com.pelvomex.splite.gateway.txservice.EventTxService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 逾期装车
 *
 */
public class DispatchOverPlanDepTxServiceImpl implements EventTxService {

	private static final Log logger = LogFactory.getLog(DispatchOverPlanDepTxServiceImpl.class);
	/**
	 * 一次处理50条调度单事件
	 */
	private int queryMaxSize = 50;

	/**
	 * Used directly by queryList, execRun and sendMsg, so it must be injected first.
	 */
	private EventLogTXDao eventTXLogDao;
	private SmsSendTXDao smsSendTXDao;

	public void setSmsSendTXDao(SmsSendTXDao smsSendTXDao) {
		this.smsSendTXDao = smsSendTXDao;
	}

	public int getQueryMaxSize() {
		return queryMaxSize;
	}

	public void setQueryMaxSize(int queryMaxSize) {
		this.queryMaxSize = queryMaxSize;
	}

	public void setEventTXLogDao(EventLogTXDao eventTXLogDao) {
		this.eventTXLogDao = eventTXLogDao;
	}
	
	/**
	 * Takes Object and casts it to EventSearch, so any other type throws ClassCastException;
	 * dealEvent passes only EventSearch values.
	 */
	public void execRun(Object obj) throws Exception {
		EventSearch search = (EventSearch)obj;
		
		// Built once and shared by both commit calls below, with the document ID read through
		// getDouctmentID.
		EventLog insert = new EventLog();
		insert.setDocumentId(search.getDouctmentID());
		insert.setDocumentType(DicConstant.DOCUMENT_TYPE.DISPATCH);
		insert.setCode("ENT000510");
		insert.setDesp("延迟装运");
		insert.setType(DicConstant.EVENT_TYPE.EXCEPTION);
		insert.setTriggerType(DicConstant.EVENT_TRIGGER_TYPE.SYSTEM);
		//写到迟到event下
		eventTXLogDao.commitEvent(insert);
		//写到调度单event下-更改调度单属性
		eventTXLogDao.commitEventError(insert);
		//更新调度单更新时间
		eventTXLogDao.updateDispatchModifyTime(search.getDouctmentID());
	}

	@Override
	public void dealEvent(List<EventSearch> events) {
		// A null list throws NullPointerException; an empty list returns at once.
		for (EventSearch eventSearch : events) {
			try {
				execRun(eventSearch);
			} catch (Exception e) {
				// Logs only the message and swallows the exception, so the loop continues with the
				// next event.
				logger.error(e.getMessage());
			}
		}
	}

	@Override
	public List<EventSearch> queryList() {
		// The batch size argument is queryMaxSize, 50 by default.
		return eventTXLogDao.getDispatchOverPlanDepList(queryMaxSize);
	}

	/**
	 * Looks up the message parameters for the ID and inserts one row per reachable recipient; the
	 * first exception stops all later sends and is logged at info level only.
	 */
	private void sendMsg(String id) {

		try {

			MessageParam msgParam = eventTXLogDao.getMsgParam(id, false);

			SmsSend smsSend = new SmsSend();

			// Shared by every insert below; only the ID, text, code, template, receiver and agent
			// code change between them.
			smsSend.setCreateTime(new Date());
			smsSend.setModifyTime(new Date());
			smsSend.setVer(1L);
			smsSend.setStatus(0L);
			smsSend.setCode(-1000L);
			smsSend.setPushMethod(DicConstant.SMS_PUSH_METHOD.DX.toString());// 推送方式
			smsSend.setComment("定时器短信");

			String carryName = msgParam.getCarryName();
			String carryMobile = msgParam.getCarryMobile();

			String trustName = msgParam.getTrustName();
			String trustMobile = msgParam.getTrustMobile();

			// Example: with a blank carryName, both carryName and carryMobile take the carry link
			// values, and those appear in the trust party's text.
			if (StringUtils.isBlank(carryName)) {
				carryName = msgParam.getCarryLinkName();
				carryMobile = msgParam.getCarryLinkMobile();
			}

			if (StringUtils.isBlank(trustName)) {
				trustName = msgParam.getTrustLinkName();
				trustMobile = msgParam.getTrustLinkMobile();
			}

			List<String> agentCodeList = new ArrayList<>();
			// 解析手机号码，根据手机号码找到经办人代码
			// 推送给调度单司机的经办人
			if (trustName != null && trustMobile != null && StringUtils.isNumeric(msgParam.getReceiveMobile())) {
				
				// Runs only when the trust contact resolved and the receive mobile is numeric,
				// which excludes null and empty; here the agent code is attached before the
				// template and code are set.
				agentCodeList = smsSendTXDao.getAgentCode(msgParam.getReceiveMobile(), msgParam.getCreater());
				
				if(agentCodeList!=null && agentCodeList.size()>0 ){
					smsSend.setAgentCode(agentCodeList.get(0));
				}
				
				smsSend.setMsgTemplateId("3-i3wyMoQN67digRSmXXYg");
				smsSend.setCode(2060L); // 司机接受调度单延迟装运
				smsSend.setReceiveMobile(msgParam.getReceiveMobile());
				smsSend.setMsgContent(msgParam.getReceiveName() + "您好，您的调度单（" + msgParam.getDispatchCode()
						+ "）延迟装运，详情请联系：" + trustName + trustMobile + "。");

				smsSend.setId(UuidUtils.getCompressedUUID());
				smsSendTXDao.insertSmsSend(smsSend);
			}

			// 推送给调度单委托方
			smsSend.setMsgContent(msgParam.getTrustCompanyName() + "您好，您的调度单（" + msgParam.getDispatchCode()
					+ "）延迟装运，详情请联系：" + carryName + carryMobile + "。");
			smsSend.setId(UuidUtils.getCompressedUUID());
			// Cleared so the driver's agent code does not reach the trust party's rows.
			smsSend.setAgentCode(null);
			smsSend.setCode(2062L);
			smsSend.setMsgTemplateId("Kd8BTcqZRiKj9cduTUVEcQ");

			// Tests the raw trust mobile rather than the fallback value, so a blank raw trust
			// mobile skips this row even when a link contact exists.
			if (carryName != null && carryMobile != null && StringUtils.isNotBlank(msgParam.getTrustMobile())) {
				agentCodeList = smsSendTXDao.getAgentCode(msgParam.getTrustMobile(), msgParam.getCreater());
				
				if(agentCodeList!=null && agentCodeList.size()>0){
					smsSend.setAgentCode(agentCodeList.get(0));
				}

				smsSend.setReceiveMobile(msgParam.getTrustMobile());
				smsSendTXDao.insertSmsSend(smsSend);
			}

			// 调度单委托方经办人
			if (carryName != null && carryMobile != null && StringUtils.isNotBlank(msgParam.getTrustLinkMobile())
					&& StringUtils.isNumeric(msgParam.getTrustLinkMobile())
					&& !StringUtils.equals(msgParam.getTrustMobile(), msgParam.getTrustLinkMobile()))
			{
				// Reuses the trust text, template, code and any agent code set above; it is
				// skipped when the link mobile matches the trust mobile, which avoids a duplicate
				// row to that number.
				smsSend.setId(UuidUtils.getCompressedUUID());
				smsSend.setReceiveMobile(msgParam.getTrustLinkMobile());
				smsSendTXDao.insertSmsSend(smsSend);
			}

			// 推送给调度单承运方
			smsSend.setMsgContent(msgParam.getCarryCompanyName() + "您好，您的调度单（" + msgParam.getDispatchCode()
					+ "）延迟装运。");
			smsSend.setId(UuidUtils.getCompressedUUID());
			// Cleared again before the carry party's lookup.
			smsSend.setAgentCode(null);
			smsSend.setCode(2061L);
			smsSend.setMsgTemplateId("qmDcSoTkTgGkvOWH1HJ1Kw");
			// Depends only on the raw carry mobile, not on the resolved names.
			if (StringUtils.isNotBlank(msgParam.getCarryMobile())) {
				agentCodeList = smsSendTXDao.getAgentCode(msgParam.getCarryMobile(), msgParam.getCreater());
				
				if(agentCodeList!=null && agentCodeList.size()>0 ){
					smsSend.setAgentCode(agentCodeList.get(0));
				}

				smsSend.setReceiveMobile(msgParam.getCarryMobile());
				smsSendTXDao.insertSmsSend(smsSend);
			}

			// 调度单承运方经办
			if (StringUtils.isNotBlank(msgParam.getCarryLinkMobile())
					&& StringUtils.isNumeric(msgParam.getCarryLinkMobile())
					&& !StringUtils.equals(msgParam.getCarryMobile(), msgParam.getCarryLinkMobile())) {
				// Sent only when the link mobile is numeric and differs from the carry mobile; it
				// reuses the carry party's text, template, code and agent code.
				smsSend.setId(UuidUtils.getCompressedUUID());
				smsSend.setReceiveMobile(msgParam.getCarryLinkMobile());
				smsSendTXDao.insertSmsSend(smsSend);
			}

		} catch (Exception e) {
			logger.info(e.getLocalizedMessage());
		}
	}
}
