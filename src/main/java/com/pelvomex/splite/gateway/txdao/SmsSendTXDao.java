package com.pelvomex.splite.gateway.txdao;

import com.pelvomex.splite.gateway.model.defaults.PlatformSetting;
import com.pelvomex.splite.gateway.model.defaults.SmsSend;

import java.sql.SQLException;
import java.util.List;

/**
 * 
 * 功能描述：TXDao interface
 * 
 */
public interface SmsSendTXDao {

	/**
	 * General list query. The 4Success and 4MsgPush variants below also take a limit, and 4MsgPush
	 * also takes a pushMethod.
	 */
	public List<SmsSend> querySmsSendList(int limit) throws Exception;

	public List<SmsSend> querySmsSendList4Success(int limit) throws Exception;
	
	public List<SmsSend> querySmsSendList4MsgPush(int limit,String pushMethod) throws Exception;

	public boolean updateSmsSend(SmsSend smsSend) throws SQLException;

	public boolean updateSmsSend5(SmsSend smsSend) throws SQLException;

	public boolean deleteSmsSend(SmsSend smsSend) throws SQLException;

	public boolean insertSmsSendHis(SmsSend smsSend) throws SQLException;

	public boolean insertSmsSendHis2(SmsSend smsSend) throws SQLException;

	public boolean insertSmsSend(SmsSend smsSend) throws SQLException;
	
	/**
	 * Returns agent codes for a user, matched by mobile or by id.
	 */
	public List<String> getAgentCode(String mobile,String creater) throws SQLException;
	
	/**
	 * This is the only method here that declares no checked exception.
	 */
	public PlatformSetting queryPlatformSetting(String agentCode);
}
