/*
 * Delivers queued records by the push method stored on each record. SMS goes through one of
 * several provider clients, text messages go through the Easemob IM client, and email goes through
 * MailUtil. queryList loads up to queryMaxSize records for the configured pushMethod. execRun
 * routes one SmsSend, then saves it with updateSmsSend5, and sets status to DEFAULT_TRUE only on
 * success. SMS routing depends on a PlatformSetting for each agent, read through a static map that
 * every instance shares as a cache filled from smsSendTXDao.
 */
package com.pelvomex.splite.gateway.txservice.impl;

import com.easemob.im.comm.Constants;
import com.easemob.im.httpclient.apidemo.EasemobMessages;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaoniu.modules.utils.ListUtils;
import com.pelvomex.common.DicConstant;
import com.pelvomex.common.utils.JsonUtil;
import com.pelvomex.common.utils.MailUtil;
import com.pelvomex.common.utils.SendSMSUtils;
import com.pelvomex.param.Constant;
import com.pelvomex.rest.paramInfo.MessageInfo;
import com.pelvomex.splite.gateway.model.defaults.PlatformSetting;
import com.pelvomex.splite.gateway.model.defaults.SmsSend;
import com.pelvomex.splite.gateway.txdao.SmsSendTXDao;
import com.pelvomex.splite.gateway.txservice.BaseTxService;
import com.xpg.util.sms.HttpSenderXpg;
import com.yunhua.util.sms.HttpSenderHuoHuiTong;
import com.yunhua.util.sms.SmsSend253Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kl_tms.services.EdiWebService.KlyyUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SmsSendPushMsgTxServiceImpl extends EasemobTokenTxServiceImpl implements BaseTxService {

	private static final Log logger = LogFactory.getLog(SmsSendPushMsgTxServiceImpl.class);

	private static final JsonNodeFactory factory = new JsonNodeFactory(false);

	private int queryMaxSize = 50;
	private SmsSendTXDao smsSendTXDao;
	/**
	 * The push method passed to the list query; it is "2" unless a setter changes it.
	 */
	private String pushMethod = "2";
	/**
	 * Because this map is static, every instance of the class shares the cached settings. Entries
	 * are added here but never refreshed or removed.
	 */
	private static Map<String, PlatformSetting> agentSmsSetMap = new HashMap<String, PlatformSetting>();

	private static final String YHW = "yhw";
	private static final String XPG = "xpg";
	private static final String HUOHUITONG = "HUOHUITONG";

	public List<?> queryList() throws Exception {
		return smsSendTXDao.querySmsSendList4MsgPush(queryMaxSize, this.pushMethod);
	}

	public void execRun(Object obj) throws Exception {
		if (obj instanceof SmsSend) {
			boolean flag = false;
			SmsSend smsSend = (SmsSend) obj;
			// A push method that matches none of DX, HX or YJ leaves flag false, so the record is
			// saved without a status change.
			if (DicConstant.SMS_PUSH_METHOD.DX.toString().equals(smsSend.getPushMethod())) {
				boolean needSend = isNeedSend(smsSend);//判断开关
				if(needSend){
					flag = pushDX(smsSend);
				}else{
					// A disabled platform counts as delivered. The reason goes into the comment,
					// and the status is set below.
					smsSend.setComment("开关关闭，此平台不需要发送短信");
					flag = true;
				}
			} else if (DicConstant.SMS_PUSH_METHOD.HX.toString().equals(smsSend.getPushMethod())) {
				flag = pushHX(smsSend);
			} else if(DicConstant.SMS_PUSH_METHOD.YJ.toString().equals(smsSend.getPushMethod())){
				flag = pushYJ(smsSend);
			}
			// Both branches save the record, so the reply or reason stored in the comment is kept
			// even when the push fails.
			if (flag) {
				smsSend.setStatus(Constant.DEFAULT_TRUE);
				smsSendTXDao.updateSmsSend5(smsSend);
			} else {
				smsSendTXDao.updateSmsSend5(smsSend);
			}
		}
	}

	private boolean pushYJ(SmsSend smsSend) {
		return MailUtil.mailSend(smsSend.getReceiveEmail(), smsSend.getMsgContent());
	}

	private boolean isNeedSend(SmsSend smsSend) {
		PlatformSetting platformSetting = this.getPlatformSetting(smsSend.getAgentCode());
		// Only an isDelete value equal to YES turns sending off. Any other value, null included,
		// allows it.
		if(DicConstant.IS_DELETE.YES.equals(platformSetting.getIsDelete())){
			return false;
		}
		return true;
	}

	private boolean pushHX(SmsSend smsSend) {
		ObjectNode ext = factory.objectNode();
		ext.put("fromSource", Constant.SnsBizMsgType.PUSH_MESSAGE_TX);
		ext.put("fromCode", smsSend.getCode());
		// The body is the JSON of a MessageInfo whose params carry the business id. For example,
		// busiID 42 gives {"id":"42"}.
		MessageInfo messageInfo = new MessageInfo(Constant.SnsBizMsgType.PUSH_MESSAGE_TX, smsSend.getCode(), null);
		messageInfo.setContent(smsSend.getMsgContent());
		messageInfo.setParams("{\"id\":\"" + smsSend.getBusiID() + "\"}");

		// The message is always sent from "admin1" to each id that ListUtils.string2List takes
		// from receiveUserId.
		ObjectNode objectNode = EasemobMessages.getInstance(this).sendTxtMessages("admin1", ListUtils.string2List(smsSend.getReceiveUserId()), JsonUtil.object2Json(messageInfo), ext);
		logger.info("APP_CLIENT_ID: " + Constants.APP_CLIENT_ID);
		if (null != objectNode) {
			logger.info("给用户发一条文本消息: " + objectNode.toString());
			smsSend.setComment(objectNode.toString());
			// Delivered when every receiver in receiveUserId has the value "success" in the reply.
			return sentToAll(objectNode, ListUtils.string2List(smsSend.getReceiveUserId()));
		}
		// A null reply from the IM client counts as a failed push.
		return false;
	}

	private boolean pushDX(SmsSend smsSend) throws Exception {

		String content = smsSend.getMsgContent();
		PlatformSetting platformSetting = this.getPlatformSetting(smsSend.getAgentCode()); // 获取短信系统设置
		Long status = null;
		// Same isDelete check as isNeedSend, so a disabled platform reports success without
		// sending anything.
		if(DicConstant.IS_DELETE.YES.equals(platformSetting.getIsDelete())){
			return true;
		}
		// A missing channel code becomes 0, which falls through to the default provider.
		Integer channelcode = platformSetting.getChannelCode();
		if (channelcode == null) {
			channelcode = 0;
		}
		// Channels 1 to 4 apply only when the agent code is non-null; with a null code the default
		// branch runs even for those channels. Channel 1 puts the sign before the text, and
		// channel 2 and the default put it after. Channels 3 and 4 send the text without a sign,
		// and channel 4 uses no platform credentials.
		if (smsSend.getAgentCode() != null && 1 == channelcode.intValue()) {
			String smsContent = platformSetting.getSmsSign() + content;
			status = SmsSend253Util.smsSend253(platformSetting.getSmsSn(), platformSetting.getSmsPassword(), smsContent, smsSend.getReceiveMobile());
		} else if (smsSend.getAgentCode() != null && 2 == channelcode.intValue()) {
			String smsContent = content + platformSetting.getSmsSign();
			status = HttpSenderXpg.sendXPGSms(platformSetting.getSmsSn(), platformSetting.getSmsPassword(), smsSend.getReceiveMobile(), smsContent);
		} else if (smsSend.getAgentCode() != null && 3 == channelcode.intValue()) {
			status = HttpSenderHuoHuiTong.sendSms(platformSetting.getSmsSn(), platformSetting.getSmsPassword(), smsSend.getReceiveMobile(), content);
		} else if (smsSend.getAgentCode() != null && 4 == channelcode.intValue()) {
			status = KlyyUtils.sendSMS(smsSend.getReceiveMobile(), content);
		} else {
			String smsContent = content + platformSetting.getSmsSign();
			status = SendSMSUtils.mdsmssend(smsSend.getReceiveMobile(), smsContent, "", platformSetting.getSmsSn(), platformSetting.getSmsPassword(), "");
			smsSend.setMsgContent(content);
		}
		// Success is a non-null, non-negative status. For example, 0 returns true, while -1 or
		// null returns false.
		if (null != status && status >= 0) {
			return true;
		}
		return false;
	}

	@Override
	public void execError(Object obj) throws Exception {

	}

	/**
	 * 获取短信平台终端
	 * 
	 * @param agentCode
	 * @return
	 */
	public PlatformSetting getPlatformSetting(String agentCode) {
		// A blank agent code falls back to "XN56". Codes are upper-cased, so "ab12" and "AB12"
		// share one cache entry.
		if (StringUtils.isBlank(agentCode)) {
			agentCode = "XN56";
		}
		agentCode = agentCode.toUpperCase();
		PlatformSetting platformSetting = agentSmsSetMap.get(agentCode);
		// On a cache miss the setting is queried by code and cached. An unknown code gets the
		// "XN56" setting, cached under that setting's own code, so the unknown code is queried
		// again on every call.
		if (platformSetting == null) {
			platformSetting = smsSendTXDao.queryPlatformSetting(agentCode);
			if (platformSetting == null) {
				platformSetting = agentSmsSetMap.get("XN56");
				if (platformSetting == null) {
					platformSetting = smsSendTXDao.queryPlatformSetting("XN56");
					agentSmsSetMap.put(platformSetting.getAgentCode(), platformSetting);
				}
			} else {
				agentSmsSetMap.put(agentCode, platformSetting);
			}
		}
		return platformSetting;
	}

	public int getQueryMaxSize() {
		return queryMaxSize;
	}

	public void setQueryMaxSize(int queryMaxSize) {
		this.queryMaxSize = queryMaxSize;
	}

	public SmsSendTXDao getSmsSendTXDao() {
		return smsSendTXDao;
	}

	public void setSmsSendTXDao(SmsSendTXDao smsSendTXDao) {
		this.smsSendTXDao = smsSendTXDao;
	}

	public String getPushMethod() {
		return pushMethod;
	}

	public void setPushMethod(String pushMethod) {
		this.pushMethod = pushMethod;
	}

}
