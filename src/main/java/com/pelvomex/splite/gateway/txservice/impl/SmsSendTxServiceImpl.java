/*
 * Carries out IM jobs on the Easemob service for queued records: text pushes, friend requests,
 * friend notices and user registration. queryList loads up to queryMaxSize records, and execRun
 * picks a commit method from the record's type. Each commit method calls the Easemob client or the
 * inherited sendMessages, stores the raw reply in the comment, and saves the record with
 * updateSmsSend5. Status becomes DEFAULT_TRUE only when the reply shows success, and a null reply
 * leaves the record unsaved. getSendUserID, getMsgType and getExtNode derive the sender, the
 * message type and the extension fields from the record type.
 */
package com.pelvomex.splite.gateway.txservice.impl;

import com.easemob.im.httpclient.apidemo.EasemobIMUsers;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaoniu.modules.utils.ListUtils;
import com.xiaoniu.modules.utils.MethodUtils;
import com.pelvomex.common.utils.JsonUtil;
import com.pelvomex.param.Constant;
import com.pelvomex.splite.gateway.model.defaults.SmsSend;
import com.pelvomex.splite.gateway.txdao.SmsSendTXDao;
import com.pelvomex.splite.gateway.txservice.BaseTxService;

import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * <p>短信发送 service的实现类</p>
 */
public class SmsSendTxServiceImpl extends EasemobTokenTxServiceImpl implements BaseTxService{
	
	private static final Log logger = LogFactory.getLog(SmsSendTxServiceImpl.class);
	
	private static final JsonNodeFactory factory = new JsonNodeFactory(false);
	
	/**
	 * Upper bound on how many records one queryList call returns; it is 50 unless a setter changes
	 * it.
	 */
	private int queryMaxSize = 50;
	
	private SmsSendTXDao smsSendTXDao;
	
	public int getQueryMaxSize() {
		return queryMaxSize;
	}
	public void setQueryMaxSize(int queryMaxSize) {
		this.queryMaxSize = queryMaxSize;
	}
	
	@Override
	public List queryList() throws Exception {
		return smsSendTXDao.querySmsSendList(queryMaxSize);
	}

	@Override
	public void execRun(Object obj) throws Exception {
		if (obj instanceof SmsSend) {
			// Types are tested by separate ifs rather than else-if. A type that matches none of
			// them leaves the record unsaved by this method.
			SmsSend smsSend = (SmsSend) obj;
			//消息推送
			if (Constant.SnsBizMsgType.PUSH_MESSAGE_TX.equals(smsSend.getType())||
					Constant.SnsBizMsgType.PUSH_MESSAGE_HY.equals(smsSend.getType())||
					Constant.SnsBizMsgType.PUSH_MESSAGE_ZX.equals(smsSend.getType())) {
				this.commitSendMsg(smsSend);
			}
			//添加好友
			if (Constant.SnsBizMsgType.PUSH_MESSAGE_ADD_FRIEND.equals(smsSend.getType())) {
				this.commitPushMessageAddFriend(smsSend);
			}
			//用户注册
			if (Constant.SnsBizMsgType.SYNC_USER_INFO.equals(smsSend.getType())) {
				this.commitSyncUserInfo(smsSend);
			}
			//添加好友
			if (Constant.SnsBizMsgType.PUSH_MESSAGE_NEW_FRIEND.equals(smsSend.getType())) {
				this.commitPushMessageNewFriend(smsSend);
			}
			//通讯录新增好友
			if (Constant.SnsBizMsgType.PUSH_MESSAGE_CONTACT_NEW_FRIEND.equals(smsSend.getType())) {
				// Contacts-list friend notices use the same method as the new-friend type, so both
				// are sent the same way.
				this.commitPushMessageNewFriend(smsSend);
			}
		}
	}
	
	/**
	 * 
	 *<p>给用户发一条消息</p>
	 * @throws Exception
	 */
	public void commitSendMsg(SmsSend smsSend) throws Exception{
		if (logger.isInfoEnabled()) { logger.info(MethodUtils.getMethodName() + " start ==>"); } //开始
		// The three push types use a fixed admin sender, as getSendUserID shows, and other types
		// keep the record's sendUserId.
		String from = getSendUserID(smsSend);
		
		// getMsgType depends only on the record type, so both calls give the same value for the
		// ext node and for the send.
		ObjectNode ext = getExtNode(getMsgType(smsSend),smsSend.getCode());
		ObjectNode objectNode = sendMessages(getMsgType(smsSend),from,ListUtils.string2List(smsSend.getReceiveUserId()),smsSend.getMsgContent(),ext);
		// With a null reply, the record is neither updated nor saved.
		if (null != objectNode) {
			logger.info("给用户发一条文本消息: " + objectNode.toString());
			smsSend.setComment(objectNode.toString());
			// Success means every receiver in receiveUserId has the value "success" in the reply.
			if (sentToAll(objectNode, ListUtils.string2List(smsSend.getReceiveUserId()))) {
				smsSend.setStatus(Constant.DEFAULT_TRUE);
				smsSendTXDao.updateSmsSend5(smsSend);
			}else{
				smsSendTXDao.updateSmsSend5(smsSend);
			}
		}
		if (logger.isInfoEnabled()) { logger.info("<==" + MethodUtils.getMethodName() + " end"); } //结束
	} 
	
	public void commitSyncUserInfo(SmsSend smsSend) throws Exception{
		if (logger.isInfoEnabled()) { logger.info(MethodUtils.getMethodName() + " start ==>"); } //开始
		String msgContend = smsSend.getMsgContent();
		// msgContent must be a JSON object holding username, password and nickname. A missing key
		// gives a null field in the request node.
		Map<String, String> map = (Map<String, String>) JsonUtil.json2Object(msgContend, Map.class);
		ObjectNode dataNode = JsonNodeFactory.instance.objectNode();
		dataNode.put("username",map.get("username"));
		dataNode.put("password",map.get("password"));
		dataNode.put("nickname",map.get("nickname"));
		ObjectNode objectNode = EasemobIMUsers.getInstance(this).createNewIMUserSingle(dataNode);
		if (null != objectNode) {
			logger.info("注册IM用户[单个]: " + objectNode.toString());
			smsSend.setComment(objectNode.toString());
			// A reply without statusCode gives null, which never equals the success code, so the
			// record is saved without a status change.
			Long statusCode = objectNode.get("statusCode") == null?null:objectNode.get("statusCode").asLong();
			if (Constant.SnsBizMsgType.statusCode.equals(statusCode)) {
				smsSend.setStatus(Constant.DEFAULT_TRUE);
				smsSendTXDao.updateSmsSend5(smsSend);
			}else{
				smsSendTXDao.updateSmsSend5(smsSend);
			}
		}
		if (logger.isInfoEnabled()) { logger.info("<==" + MethodUtils.getMethodName() + " end"); } //结束
	}
	
	/**
	 * 通知新朋友
	 * @param smsSend
	 * @throws Exception
	 */
	public void commitPushMessageNewFriend(SmsSend smsSend) throws Exception{
		if (logger.isInfoEnabled()) { logger.info(MethodUtils.getMethodName() + " start ==>"); } //开始
		
		ObjectNode ext = getExtNode(getMsgType(smsSend),smsSend.getCode());
		
		// Unlike commitSendMsg, the sender here is the record's own sendUserId, and success is
		// judged by statusCode rather than per receiver.
		ObjectNode node = sendMessages(getMsgType(smsSend),smsSend.getSendUserId(),ListUtils.string2List(smsSend.getReceiveUserId()),smsSend.getMsgContent(),ext);
		if (null != node) {
			logger.info("添加好友[单个]: " + node.toString());
			smsSend.setComment(node.toString());
			Long rtncode = node.get("statusCode") == null?null:node.get("statusCode").asLong();
			if (Constant.SnsBizMsgType.statusCode.equals(rtncode)) {
				smsSend.setStatus(Constant.DEFAULT_TRUE);
				smsSendTXDao.updateSmsSend5(smsSend);
			}else{
				smsSendTXDao.updateSmsSend5(smsSend);
			}
		}
		if (logger.isInfoEnabled()) { logger.info("<==" + MethodUtils.getMethodName() + " end"); } //结束
	}
	
	/**
	 * 添加好友
	 * @param smsSend
	 * @throws Exception
	 */
	public void commitPushMessageAddFriend(SmsSend smsSend) throws Exception{
		if (logger.isInfoEnabled()) { logger.info(MethodUtils.getMethodName() + " start ==>"); } //开始
		
		// Here receiveUserId is passed whole as the single friend id, not split into a list.
		ObjectNode objectNode = EasemobIMUsers.getInstance(this).addFriendSingle(smsSend.getSendUserId(),smsSend.getReceiveUserId());
		if (null != objectNode) {
			logger.info("添加好友[单个]: " + objectNode.toString());
			smsSend.setComment(objectNode.toString());
			Long rtncode = objectNode.get("statusCode") == null?null:objectNode.get("statusCode").asLong();
			if (Constant.SnsBizMsgType.statusCode.equals(rtncode)) {
				smsSend.setStatus(Constant.DEFAULT_TRUE);
				smsSendTXDao.updateSmsSend5(smsSend);
			}else{
				smsSendTXDao.updateSmsSend5(smsSend);
			}
		}
		if (logger.isInfoEnabled()) { logger.info("<==" + MethodUtils.getMethodName() + " end"); } //结束
		
	}
	
	
	
	private String getSendUserID(SmsSend smsSend){
		String from = smsSend.getSendUserId();
		// Push types TX, HY and ZX map to admin1, admin2 and admin3 in that order. Any other type
		// keeps the record's sendUserId.
		if (Constant.SnsBizMsgType.PUSH_MESSAGE_TX.equals(smsSend.getType())) {
			from = "admin1";
		}else if (Constant.SnsBizMsgType.PUSH_MESSAGE_HY.equals(smsSend.getType())) {
			from = "admin2";
		}else if (Constant.SnsBizMsgType.PUSH_MESSAGE_ZX.equals(smsSend.getType())) {
			from = "admin3";
		} 
		
		return from;
	}
	
	private Long getMsgType(SmsSend smsSend){
		Long msgType = null;
		 if (Constant.SnsBizMsgType.PUSH_MESSAGE_TX.equals(smsSend.getType())) {//通讯消息
			 msgType = Constant.SnsMsgType.HINT;
		}else if (Constant.SnsBizMsgType.PUSH_MESSAGE_HY.equals(smsSend.getType())) {//货源消息
			 msgType = Constant.SnsMsgType.GOODS;
		}else if (Constant.SnsBizMsgType.PUSH_MESSAGE_ZX.equals(smsSend.getType())) {//资讯消息
			 msgType = Constant.SnsMsgType.INFORMATION;
		}else {//指令消息
			 msgType = Constant.SnsMsgType.CMD;
		}
		
		return msgType;
	}
	
	private ObjectNode getExtNode(Long msgType,Long code){
		/**
		 * 设置扩展消息
		 */
		ObjectNode ext = factory.objectNode();
		// The extension holds only these two fields: the message type as fromSource and the record
		// code as fromCode.
		ext.put("fromSource",msgType);
		ext.put("fromCode",code);
		
		return ext;
	}
	
	/**
	 * Errors are ignored and nothing is written.
	 */
	@Override
	public void execError(Object t) throws Exception {
	}

	public SmsSendTXDao getSmsSendTXDao() {
		return smsSendTXDao;
	}

	public void setSmsSendTXDao(SmsSendTXDao smsSendTXDao) {
		this.smsSendTXDao = smsSendTXDao;
	}
	
	
}
