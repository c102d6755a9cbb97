/*
 * Manages access tokens for the Easemob IM service and sends messages through it. Tokens are
 * stored through EasemobTokenTXDao, with the configured client id and secret used as the lookup
 * key. getEaseToken is the caching path: it reuses the stored token while it has more than a day
 * left. Otherwise it calls getImToken, which POSTs a client_credentials request to the app's token
 * URL, and then inserts or updates the stored row. sendMessages passes this service to
 * EasemobMessages and picks either command or text messages.
 */
package com.pelvomex.splite.gateway.txservice.impl;

import com.easemob.im.comm.Constants;
import com.easemob.im.httpclient.apidemo.EasemobMessages;
import com.easemob.im.httpclient.utils.HTTPClientUtils;
import com.easemob.im.httpclient.vo.Token;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pelvomex.param.Constant;
import com.pelvomex.param.im.EasemobTokenIn;
import com.pelvomex.splite.gateway.model.EasemobToken;
import com.pelvomex.splite.gateway.txdao.EasemobTokenTXDao;
import com.pelvomex.splite.gateway.txservice.EasemobTokenTxService;

import java.net.URL;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EasemobTokenTxServiceImpl implements EasemobTokenTxService {
	private static final Log logger = LogFactory.getLog(EasemobTokenTxServiceImpl.class);
	private static final JsonNodeFactory factory = new JsonNodeFactory(false);
	private EasemobTokenTXDao easemobTokenTXDao;

	public EasemobTokenTXDao getEasemobTokenTXDao() {
		return easemobTokenTXDao;
	}

	public void setEasemobTokenTXDao(EasemobTokenTXDao easemobTokenTXDao) {
		this.easemobTokenTXDao = easemobTokenTXDao;
	}
	
	@Override
	public EasemobToken getEasemobToken() {
		EasemobToken tokenParam = new EasemobToken();
		tokenParam.setClientId(Constants.APP_CLIENT_ID);
		tokenParam.setClientSecret(Constants.APP_CLIENT_SECRET);
		EasemobToken easemobToken = easemobTokenTXDao.queryEasemobToken(tokenParam);
		if (easemobToken != null) {
			logger.debug(" easemobToken accessToken: " + easemobToken.getAccessToken());
			logger.debug(" easemobToken expiresDate: " + easemobToken.getExpiresDate());
			logger.debug(" easemobToken createTime: "  + easemobToken.getCreateTime());
		}
		return easemobToken;
	}
	/**
	 * On any exception this prints the stack trace and throws it on as an IllegalStateException.
	 */
	public ObjectNode getImToken(EasemobTokenIn param){
		// Starts as an empty node and is replaced by the HTTP response when the request succeeds.
		ObjectNode objectNode = factory.objectNode();
		try{
			StringBuffer buf = new StringBuffer();
			// The app key's '#' becomes a path separator. For example, a key "org#app" gives the
			// path "org/app/token".
			buf.append(Constants.APPKEY.replace("#", "/")).append("/token");
			URL getTokenURL =  HTTPClientUtils.getURL(buf.toString());
			ObjectNode body = factory.objectNode();
			
	    	body.put("grant_type",    "client_credentials");
			// fall back to the configured credentials when none are given
			String clientId =  StringUtils.isNotBlank(param.getClientId())?param.getClientId():Constants.APP_CLIENT_ID;
			String clientSecret =  StringUtils.isNotBlank(param.getClientSecret())?param.getClientSecret():Constants.APP_CLIENT_SECRET;
	    	body.put("client_id",     clientId);
	    	body.put("client_secret", clientSecret);
			// The request body holds grant_type, client_id and client_secret. The second argument
			// of sendHTTPRequest is passed as null.
			objectNode =  HTTPClientUtils.sendHTTPRequest(getTokenURL, null, body, "POST");
		}catch(Exception e){
			e.printStackTrace();
			throw new IllegalStateException("easemob token request failed", e);
		}
		return objectNode;
	}
	public Token getEaseToken() {
		String clientId = Constants.APP_CLIENT_ID;
		String clientSecret = Constants.APP_CLIENT_SECRET;
		EasemobToken tokenParam = new EasemobToken();
		tokenParam.setClientId(Constants.APP_CLIENT_ID);
		tokenParam.setClientSecret(Constants.APP_CLIENT_SECRET);
		logger.info("==getEaseToken()="+Constants.APP_CLIENT_ID);
		EasemobToken token = easemobTokenTXDao.queryEasemobToken(tokenParam);
		Date now = new Date();
		// 24*3600*1000 = 86,400,000 ms, one day, which fits in an int.
		int offset = 24*3600*1000;
		// reuse the stored token while it is valid for more than one more day
		if(null!=token && now.getTime()+offset<token.getExpiresDate().getTime()){
			return new Token(token.getAccessToken(),token.getExpiresDate().getTime());
		}
		EasemobTokenIn param = new EasemobTokenIn();
		param.setClientId(clientId);
		param.setClientSecret(clientSecret);
		// getImToken turns any failure into an IllegalStateException, so a failed request stores
		// nothing and ends this method.
		ObjectNode node = this.getImToken(param);
		EasemobToken easemo = new EasemobToken();
		Long expiresIn = node.get("expires_in").asLong();
		// expires_in is in seconds and is multiplied by 1000 to get milliseconds. For example,
		// 7200 gives an expiry two hours after now. Because now was taken before the request, the
		// stored expiry is slightly earlier than the server's.
		Date endDate = new Date(now.getTime()+expiresIn*1000);
		easemo.setCreateTime(now);
		easemo.setExpiresDate(endDate);
		easemo.setClientSecret(param.getClientSecret());
		easemo.setAppUuid(node.get("application").textValue());
		easemo.setAccessToken(node.get("access_token").textValue());
		easemo.setClientId(param.getClientId());
		// Inserts when no row was found for these credentials and updates otherwise. The result is
		// one stored token per client id and secret.
		if(token==null){
			easemobTokenTXDao.commitEasemobToken(easemo);
		}else{
			easemobTokenTXDao.updateEasemobToken(easemo);
		}
		return new Token(easemo.getAccessToken(),easemo.getExpiresDate().getTime());
	}	
	@Override
	public ObjectNode sendMessages(Long msgType,String from, List<String> targetuserIDs,String content,ObjectNode ext) {
		ObjectNode node = null;
		// Only an equal CMD value selects command messages. Any other value, including null, sends
		// text messages.
		if(Constant.SnsMsgType.CMD.equals(msgType)){
			node = EasemobMessages.getInstance(this).sendCmdMessages(from, targetuserIDs,content,ext);
		}else{
			node = EasemobMessages.getInstance(this).sendTxtMessages(from, targetuserIDs,content,ext);
		}
		return node;
	}

	/**
	 * Whether every one of the receivers has the value "success" in the send reply; none gives false.
	 */
	protected boolean sentToAll(ObjectNode reply, List<String> userIds) {
		boolean success = !userIds.isEmpty();
		for (String userId : userIds) {
			// Once success is false it stays false. A receiver missing from the reply counts as a
			// failure, and "success" is compared without regard to case.
			success = success && reply.get(userId) != null && "success".equalsIgnoreCase(reply.get(userId).asText());
		}
		return success;
	}
}
