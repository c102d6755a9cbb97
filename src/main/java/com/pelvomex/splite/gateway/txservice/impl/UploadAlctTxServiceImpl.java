/*
 * Pushes queued upload details to an external platform through the Alct56Utils2 API and records
 * the outcome. queryList fetches up to queryMaxSize pending details. For each one, execRun loads
 * the parent UploadPlatform, and notifyAlctPlat then looks up parameters by the parent's agent
 * code, obtains a token, sends the stored request data, and writes status, response and message
 * back to both records. execError is the failure hook; it saves the detail again only while ver is
 * below 3.
 */
package com.pelvomex.splite.gateway.txservice.impl;

import com.alct56.openapi.Alct56Utils2;
import com.alct56.openapi.param.AlctToken;
import com.alct56.openapi.param.BaseBean;
import com.alct56.openapi.param.UploadAlctParamBean;
import com.pelvomex.common.utils.JsonUtil;
import com.pelvomex.splite.gateway.model.defaults.UploadPlatform;
import com.pelvomex.splite.gateway.model.defaults.UploadPlatformDetails;
import com.pelvomex.splite.gateway.txdao.UploadAlctTXDao;
import com.pelvomex.splite.gateway.txservice.BaseTxService;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UploadAlctTxServiceImpl implements BaseTxService {
	/** log */
    private static final Log logger = LogFactory.getLog(UploadAlctTxServiceImpl.class);
    
    private int queryMaxSize = 20;
    
    private UploadAlctTXDao uploadAlctTXDao;

	public int getQueryMaxSize() {
		return queryMaxSize;
	}

	public void setQueryMaxSize(int queryMaxSize) {
		this.queryMaxSize = queryMaxSize;
	}

	public UploadAlctTXDao getUploadAlctTXDao() {
		return uploadAlctTXDao;
	}

	public void setUploadAlctTXDao(UploadAlctTXDao uploadAlctTXDao) {
		this.uploadAlctTXDao = uploadAlctTXDao;
	}
	
	@Override
	public List<UploadPlatformDetails> queryList() throws Exception {
		return uploadAlctTXDao.queryUploadAlctSendList(queryMaxSize);
	}

	@Override
	public void execRun(Object obj) throws Exception {
		UploadPlatformDetails uploadPlatformInfo = (UploadPlatformDetails)obj;
		// Only details whose ver is below 4 are sent. A ver of 4 or more is just logged, with no
		// database read or write.
		if (uploadPlatformInfo.getVer() < 4) {
			UploadPlatform uploadPlatform = uploadAlctTXDao.queryUploadPlatforms(uploadPlatformInfo.getUploadPlatformId());
			this.notifyAlctPlat(uploadPlatform, uploadPlatformInfo);
		}
		else {
			logger.info(uploadPlatformInfo.getId() + " ：重传次数大于三次");
		}
	}

	@Override
	public void execError(Object obj) throws Exception {
		if (obj instanceof UploadPlatformDetails) {
			UploadPlatformDetails uploadPlatformInfo = (UploadPlatformDetails)obj;
			logger.info(uploadPlatformInfo.getId() + " notify exec error");
			// A ver of 3 or more leaves the detail unsaved here; what updateLoginkInfo writes is
			// up to the DAO.
			if (uploadPlatformInfo.getVer() < 3) { // 推送失败次数登录2次
				uploadAlctTXDao.updateLoginkInfo(uploadPlatformInfo);
			}
		}
	}
	
	private void notifyAlctPlat(UploadPlatform uploadPlatform, UploadPlatformDetails uploadPlatformInfo) throws Exception
	{
		try {
			String agentCode = uploadPlatform.getAgentCode();
			UploadAlctParamBean paramBean = uploadAlctTXDao.queryUploadAlctParamBean(agentCode, "alct");
			// If no parameters exist for this agent code with type "alct", the method returns
			// without sending and without updating either record.
			if(paramBean == null){
				logger.error("上传安联平台配置有误，请检查!");
				return;
			}
			AlctToken token = Alct56Utils2.getToken(paramBean);
			String reqXML = uploadPlatformInfo.getRequsetData();
			logger.info("上传安联平台请求报文:" + reqXML);
			BaseBean respBean = Alct56Utils2.createOrderByPlatform(reqXML, paramBean, token.getToken());
			logger.info("上传安联平台请求已发送,返回码:" + respBean.getCode() + ";返回信息:" + respBean.getMessage());
			String resp = JsonUtil.object2Json(respBean);
			uploadPlatformInfo.setResponseData(resp);
			uploadPlatform.setResult(resp);
			// Only a code equal to the string "200" sets both records to status 2; any other code,
			// including null, sets -1.
			if ("200".equals(respBean.getCode())) {
				uploadPlatformInfo.setStatus(2);
				uploadPlatform.setStatus(2);
			} else {
				uploadPlatformInfo.setStatus(-1);
				uploadPlatform.setStatus(-1);
			}
			// result is overwritten with the message, so the JSON set just above survives only in
			// responseData.
			uploadPlatformInfo.setResult(respBean.getMessage());
			uploadPlatform.setResult(respBean.getMessage());
			uploadAlctTXDao.updateLoginkInfo(uploadPlatformInfo);
			uploadAlctTXDao.updateLogink(uploadPlatform);
		} catch (Exception e) {
			uploadAlctTXDao.updateLoginkInfo(uploadPlatformInfo);
			uploadAlctTXDao.updateLogink(uploadPlatform);
			logger.error("上传安联平台请求异常:" + e.getMessage());
			e.printStackTrace();
		}
	}
}
