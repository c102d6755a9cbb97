/*
 * Pushes queued upload details to a partner service over HTTP and records each outcome. Endpoint
 * URLs are built once, at class load, by appending one endpoint name per business type to the
 * partner_target_URL property. queryList fetches pending details, and execRun keeps only type "98"
 * details whose parent has status 0. notifyPartnerPlat picks the URL from the parent's busiType,
 * and uploadPartnerPlatform posts the stored request data, reads the reply and saves both records.
 * Failures are saved, then rethrown.
 */
package com.pelvomex.splite.gateway.txservice.impl;

import com.pelvomex.common.utils.OkHttp3Helper;
import com.pelvomex.splite.gateway.common.SpringPropertyResourceReader;
import com.pelvomex.splite.gateway.model.LoginkNotifyConfig;
import com.pelvomex.splite.gateway.model.defaults.UploadPlatform;
import com.pelvomex.splite.gateway.model.defaults.UploadPlatformDetails;
import com.pelvomex.splite.gateway.txdao.DictionaryTXDao;
import com.pelvomex.splite.gateway.txdao.UploadPlatformTXDao;
import com.pelvomex.splite.gateway.txservice.BaseTxService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UploadParternTxServiceImpl implements BaseTxService {
	/** log */
    private static final Log logger = LogFactory.getLog(UploadParternTxServiceImpl.class);
    
    /**
     * The limit is large enough that queryList takes every pending row unless a setter lowers it.
     */
    private int queryMaxSize = 1000000000;
    
    private UploadPlatformTXDao uploadPlatformTXDao;
    
    private DictionaryTXDao dictionaryTXDao;
    
    private String authURL;
    
    /**
     * The static block runs before the URL constants below, because static initializers run in
     * text order. If the reader returns null, setProperty throws and the class fails to
     * initialise.
     */
    private static Properties properties;
    static {
    	properties = new Properties();
    	properties.setProperty("partner_target_URL", SpringPropertyResourceReader.getProperty("partner_target_URL"));
    }
    /**平台公司接口推送url**/
    private static final String companyTargetURL = properties.getProperty("partner_target_URL")+"companyCreUpd2";
    /**平台订单接口推送URL**/
    private static final String orderTargetURL = properties.getProperty("partner_target_URL")+"orderCreUpd";
    /**平台批次接口推送URL**/
    private static final String dispantchbathURL =properties.getProperty("partner_target_URL")+"dispatchBatchCreUpd";
    /**平台车辆接口推送URL**/
    private static final String vehicleTargetURL =properties.getProperty("partner_target_URL")+"vehicleCreUpd";
    /**平台司机接口推送URL**/
    private static final String driverTargetUrl = properties.getProperty("partner_target_URL")+"driverCreUpd";
    /**平台资金流水推送接口**/
    private static final String flowTargetUrl = properties.getProperty("partner_target_URL")+"fundFlowCreUpd";
    
    private Map<String, LoginkNotifyConfig> notifyConfigMap;

    private static final String QRY_TARGET_URL = " select * from xn_m_dictionary  where  type ='parter_url' ";

	public int getQueryMaxSize() {
		return queryMaxSize;
	}

	public void setQueryMaxSize(int queryMaxSize) {
		this.queryMaxSize = queryMaxSize;
	}

	public UploadPlatformTXDao getUploadPlatformTXDao() {
		return uploadPlatformTXDao;
	}

	public void setUploadPlatformTXDao(UploadPlatformTXDao uploadPlatformTXDao) {
		this.uploadPlatformTXDao = uploadPlatformTXDao;
	}
	
	public DictionaryTXDao getDictionaryTXDao() {
		return dictionaryTXDao;
	}

	public void setDictionaryTXDao(DictionaryTXDao dictionaryTXDao) {
		this.dictionaryTXDao = dictionaryTXDao;
	}

	public Map<String, LoginkNotifyConfig> getNotifyConfigMap() {
		return notifyConfigMap;
	}

	public void setNotifyConfigMap(Map<String, LoginkNotifyConfig> notifyConfigMap) {
		this.notifyConfigMap = notifyConfigMap;
	}

	@Override
	public List<UploadPlatformDetails> queryList() throws Exception {
		return uploadPlatformTXDao.queryUploadPlatformSendListForPartner(queryMaxSize);
	}

	@Override
	public void execRun(Object obj) throws Exception {
		
		UploadPlatformDetails uploadPlatformInfo = (UploadPlatformDetails) obj;
		// A detail with ver 10 or more is logged and skipped without reading its parent.
		if (uploadPlatformInfo.getVer() < 10) {	
			UploadPlatform uploadPlatform = uploadPlatformTXDao.queryUploadPlatforms(uploadPlatformInfo.getUploadPlatformId());
			
			// Anything other than a type "98" detail with a parent in status 0 returns with
			// nothing sent or saved. A null parent throws NullPointerException here.
			if(0 != uploadPlatform.getStatus() || !"98".equals(uploadPlatformInfo.getType())){
				return;
			}
				 this.notifyPartnerPlat(uploadPlatform, uploadPlatformInfo);
		} else {
			logger.info(uploadPlatformInfo.getId() + " ：重传次数大于三次");
		}
	}

	@Override
	public void execError(Object obj) throws Exception {
		if (obj instanceof UploadPlatformDetails) {
			UploadPlatformDetails uploadPlatformInfo = (UploadPlatformDetails)obj;
			logger.info(uploadPlatformInfo.getId() + " notify exec error");
			// Below 3, the detail is saved once more; otherwise only the log line records the
			// error.
			if (uploadPlatformInfo.getVer() < 3) { // 推送失败次数登录2次
				uploadPlatformTXDao.updateLoginkInfo(uploadPlatformInfo);
			}
		}
	}
	
	private void notifyPartnerPlat(UploadPlatform uploadPlatform, UploadPlatformDetails uploadPlatformInfo) throws Exception
	{
		try {
			// A busiType not listed below leaves targetURL null, so the post throws.
			String targetURL = null;
			if("company".equals(uploadPlatform.getBusiType()))
			{
				targetURL = companyTargetURL;
			}else if("order".equals(uploadPlatform.getBusiType())){
				targetURL = orderTargetURL;
				
			}else if("dispatchBatch".equals(uploadPlatform.getBusiType()))
			{
				targetURL = dispantchbathURL;
				
			}else if("vehicle".equals(uploadPlatform.getBusiType()))
			{
				targetURL = vehicleTargetURL;
			}else if("driver".equals(uploadPlatform.getBusiType()))
			{
				targetURL =driverTargetUrl;
			}else if("fundflow".equals(uploadPlatform.getBusiType()))
			{
				targetURL = flowTargetUrl;
			}
			uploadPartnerPlatform(targetURL,uploadPlatform,uploadPlatformInfo);
			
		} catch (Exception e) {
			// The detail's responseData becomes the exception text. Both records are saved, and
			// the exception is rethrown so the caller still sees it.
			logger.error(uploadPlatformInfo.getId() + " error is  " + e.getMessage());
			uploadPlatformInfo.setResponseData(e.getLocalizedMessage());
			uploadPlatformTXDao.updateLoginkInfo(uploadPlatformInfo);
			uploadPlatformTXDao.updateLogink(uploadPlatform);
			
			throw e;
		}
	}

	void uploadPartnerPlatform(String targetURL, UploadPlatform up,UploadPlatformDetails upi) throws Exception {
		// The stored request data is posted as the raw body. The reply is put on the detail before
		// any parsing, so it is kept in every outcome.
		String reponseString = OkHttp3Helper.getInstance().post(targetURL, upi.getRequsetData());
		upi.setResponseData(reponseString);
		// A null or blank reply saves both records with their status unchanged.
		if(StringUtils.isBlank(reponseString)){

			uploadPlatformTXDao.updateLoginkInfo(upi);
			uploadPlatformTXDao.updateLogink(up);
			return;
		}

		// When the reply contains "rel", the four characters starting two after the first "rel"
		// decide the result. For example, {"rel":true} splits into {" and ":true}, and
		// substring(2,6) gives "true". A reply too short after "rel" throws, and notifyPartnerPlat
		// handles that.
		if (reponseString.contains("rel"))
		{

			String[] messageStr =reponseString.split("rel");
			if ("true".equals(messageStr[1].substring(2,6)))
			{
				upi.setStatus(2);
				up.setStatus(2);
				
			}
			else {
				// A rel value other than true puts both records at status 0, which execRun accepts
				// again on a later pass.
				upi.setStatus(0);
				up.setStatus(0);
			}
			
		}else{
			// The three characters starting two after the first "status" decide the result:
			// {"status":400} gives "400", which sets status 2. Anything else, and a reply with no
			// "status" at all, sets 0 and keeps the reply; one too short after "status" throws.
			String[] messageStr =reponseString.split("status");

			if (!reponseString.contains("status") || !"400".equals(messageStr[1].substring(2,5)))

			{
				upi.setStatus(0);
				up.setStatus(0);
			}
			else{
				upi.setStatus(2);
				up.setStatus(2);
			}
		}
		// Both records are saved after either branch, so the new status and the reply are stored
		// together.
		uploadPlatformTXDao.updateLoginkInfo(upi);
		uploadPlatformTXDao.updateLogink(up);
		
	}
	
	/**
	 * The body is empty; all fields come from setters or static initialisation.
	 */
	public void init() {}
	
	/**
	 * Sends a standalone form post with username and password fields to a token endpoint and
	 * prints the reply to standard error.
	 */
	public static void main(String[] args) {
		String targetURL="http://platform.example/token/sign";
		Map<String, String> map = new HashMap<>();
		map.put("username", "<username>");
    	map.put("password", "<password>");
		String resp = OkHttp3Helper.getInstance().post(targetURL, map);
		System.err.println(resp);
		
		
	}
}
