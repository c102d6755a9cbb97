/*
 * Records a system-triggered exception event for each order the DAO reports as past its planned
 * arrival, and also holds a routine that queues delay text messages. queryList fetches a batch of
 * orders, and dealEvent runs execRun on each one. Both methods rely on the two DAOs injected
 * through setters, so those setters must run first. sendMsg looks up one MessageParam by id and
 * builds SMS rows for the receiver, the trust side and the carrier from it.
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

public class OrderOverPlanArrivalTxServiceImpl implements EventTxService {
    private final static Log logger = LogFactory.getLog(OrderOverPlanArrivalTxServiceImpl.class);

    //最大查询数量
    private int queryMaxSize = 50;
    //交易事物DAO
    private EventLogTXDao eventTXLogDao;

    private SmsSendTXDao smsSendTXDao;

    public int getQueryMaxSize() {
        return queryMaxSize;
    }

    public void setQueryMaxSize(int queryMaxSize) {
        this.queryMaxSize = queryMaxSize;
    }

    public void setEventTXLogDao(EventLogTXDao eventTXLogDao) {
        this.eventTXLogDao = eventTXLogDao;
    }
	
	public void setSmsSendTXDao(SmsSendTXDao smsSendTXDao) {
		this.smsSendTXDao = smsSendTXDao;
	}

    /**
     * Writes one event for the order in search: the same EventLog is passed to commitEvent and
     * then to commitEventError, and after that the order's modify time is updated. Any DAO
     * exception propagates to dealEvent.
     */
    public void execRun(EventSearch search) throws Exception {
        EventLog insert = new EventLog();
        insert.setDocumentId(search.getDouctmentID());
        insert.setDocumentType(DicConstant.DOCUMENT_TYPE.ORDER);
        insert.setCode("ENT000420");
        insert.setDesp("延迟到达");
        insert.setType(DicConstant.EVENT_TYPE.EXCEPTION);
        insert.setTriggerType(DicConstant.EVENT_TRIGGER_TYPE.SYSTEM);
        eventTXLogDao.commitEvent(insert);
        eventTXLogDao.commitEventError(insert);
        eventTXLogDao.updateOrderModifyTime(search.getDouctmentID());
    }

    /**
     * Each order is handled on its own. An exception from execRun is logged by message only and
     * the loop moves on, so one bad order does not stop the rest. An empty list does nothing.
     */
    public void dealEvent(List<EventSearch> events) {
        for (EventSearch eventSearch : events) {
            try {
                execRun(eventSearch);
            } catch (Exception e) {
                logger.error(e.getMessage());
            }
        }
    }

    /**
     * The batch size is the queryMaxSize property, 50 unless set, passed straight to the DAO
     * query.
     */
    public List<EventSearch> queryList() {
        return eventTXLogDao.getOrderOverPlanArrivalList(queryMaxSize);
    }
	
	/**
	 * Builds one SmsSend and reuses it for every message, changing id, template, code, content,
	 * receiver and agent code between inserts. An exception anywhere, including from a null
	 * MessageParam, is logged at info level and skips all remaining sends.
	 */
	private void sendMsg(String id){
		try{
			MessageParam msgParam = eventTXLogDao.getMsgParam(id, true);
			
			SmsSend smsSend = new SmsSend();
			smsSend.setCreateTime(new Date());
			smsSend.setModifyTime(new Date());
			smsSend.setVer(1L);
			smsSend.setStatus(0L);
			smsSend.setCode(-1000L);
			smsSend.setPushMethod(DicConstant.SMS_PUSH_METHOD.DX.toString());
			smsSend.setComment("定时器短信");
			
			String carryName = msgParam.getCarryName();
			String carryMobile = msgParam.getCarryMobile();
			String trustName = msgParam.getTrustName();
			String trustMobile = msgParam.getTrustMobile();
			
			// When a named contact is blank, name and mobile both switch to the link contact as a
			// pair, even if the original mobile was filled in.
			if (StringUtils.isBlank(carryName)){
				carryName = msgParam.getCarryLinkName();
				carryMobile = msgParam.getCarryLinkMobile();
			}
			if (StringUtils.isBlank(trustName)){
				trustName = msgParam.getTrustLinkName();
				trustMobile = msgParam.getTrustLinkMobile();
			}
			// The receiver message (code 2030) is sent only when a trust contact name and mobile
			// exist and the receive mobile is all digits. commons-lang isNumeric is false for null
			// and empty, so a missing number skips this message.
			List<String> agentCodeList = new ArrayList<String>();
			// 定向代运营
			if(trustName != null 
					&& trustMobile != null 
					&& StringUtils.isNumeric(msgParam.getReceiveMobile())) {
				// 根据发货人电话、下单方判断定向代运营
				agentCodeList = smsSendTXDao.getAgentCode(msgParam.getReceiveMobile(), msgParam.getCreater());
				// Only the first agent code found is used; with no match the agent code stays
				// unset.
				if(agentCodeList != null && agentCodeList.size() > 0) {
					smsSend.setAgentCode(agentCodeList.get(0));
				}
				
				smsSend.setMsgTemplateId("xe2vYPRISXq2nXB73J0pww");
				smsSend.setCode(2030L);
				smsSend.setReceiveMobile(msgParam.getReceiveMobile());
				smsSend.setMsgContent(msgParam.getReceiveName() + "您好，您的订单（" 
						+ msgParam.getOrderCode() + "）延迟到达，详情请联系："
						+ trustName + trustMobile + "。");
				smsSend.setId(UuidUtils.getCompressedUUID());
				smsSendTXDao.insertSmsSend(smsSend);
			}
			
			// 接货人-信任网络手机,message id=2032
			smsSend.setMsgContent(msgParam.getTrustCompanyName() + "您好，您的订单（" 
					+ msgParam.getOrderCode() + "）延迟到达，详情请联系："
					+ carryName + carryMobile + "。");
			// The trust-side message (code 2032) starts here. The agent code is cleared so that a
			// value from the receiver lookup is not carried over.
			smsSend.setId(UuidUtils.getCompressedUUID());
			smsSend.setMsgTemplateId("E8Q_w87iTAKhnlfQP_QKjQ");
			smsSend.setCode(2032L);
			smsSend.setAgentCode(null);
			// Sent to the trust mobile only when the carrier contact is known, because the text
			// names the carrier as the one to contact.
			if (carryName != null 
					&& carryMobile != null 
					&&StringUtils.isNotBlank(msgParam.getTrustMobile())){
				// 根据发货人电话、下单方判断定向代运营
				agentCodeList = smsSendTXDao.getAgentCode(msgParam.getTrustMobile(), msgParam.getCreater());
				if(agentCodeList != null && agentCodeList.size() > 0) {
					smsSend.setAgentCode(agentCodeList.get(0));
				}
				smsSend.setReceiveMobile(msgParam.getTrustMobile());
				smsSendTXDao.insertSmsSend(smsSend);
			}
			// A second copy goes to the trust link mobile when it is numeric and differs from the
			// trust mobile. For example, trust "123" with link "456" gives two inserts, while
			// equal numbers give one. The copy gets a fresh id but keeps the agent code from the
			// trust mobile lookup.
			if (carryName != null 
					&& carryMobile != null 
					&&StringUtils.isNotBlank(msgParam.getTrustLinkMobile())
					&&StringUtils.isNumeric(msgParam.getTrustLinkMobile())
					&&!StringUtils.equals(msgParam.getTrustMobile(), msgParam.getTrustLinkMobile())){
				smsSend.setId(UuidUtils.getCompressedUUID());
				smsSend.setReceiveMobile(msgParam.getTrustLinkMobile());
				smsSendTXDao.insertSmsSend(smsSend);
			}
			
			// 接货人-承运商手机,message id=2031
			smsSend.setMsgContent(msgParam.getCarryCompanyName() + "您好，您的订单（" 
					+ msgParam.getOrderCode() + "）延迟到达。");
			// The carrier message (code 2031) names no contact in its text, so unlike the trust
			// message it does not depend on carryName or carryMobile.
			smsSend.setId(UuidUtils.getCompressedUUID());
			smsSend.setMsgTemplateId("si-0nwDtQ66TXZlRrhmAhg");
			smsSend.setCode(2031L);
			smsSend.setAgentCode(null);
			// Checks the carrier mobile taken directly from msgParam, not the link-contact
			// fallback chosen above.
			if (StringUtils.isNotBlank(msgParam.getCarryMobile())){
				// 根据发货人电话、下单方判断定向代运营
				agentCodeList = smsSendTXDao.getAgentCode(msgParam.getCarryMobile(), msgParam.getCreater());
				if(agentCodeList != null && agentCodeList.size() > 0) {
					smsSend.setAgentCode(agentCodeList.get(0));
				}
				
				smsSend.setReceiveMobile(msgParam.getCarryMobile());
				smsSendTXDao.insertSmsSend(smsSend);
			}
			// Uses the same rule as the trust link copy: numeric, not blank, and different from
			// the carrier mobile. It keeps the agent code from the carrier lookup.
			if (StringUtils.isNotBlank(msgParam.getCarryLinkMobile())
					&&StringUtils.isNumeric(msgParam.getCarryLinkMobile())
					&&!StringUtils.equals(msgParam.getCarryMobile(), msgParam.getCarryLinkMobile())){
				smsSend.setId(UuidUtils.getCompressedUUID());
				smsSend.setReceiveMobile(msgParam.getCarryLinkMobile());
				smsSendTXDao.insertSmsSend(smsSend);
			}
		}catch(Exception e){
			logger.info(e.getLocalizedMessage());
		}
	}
}
