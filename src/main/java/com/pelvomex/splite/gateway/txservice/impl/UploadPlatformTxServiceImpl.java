/*
 * Polls pending upload detail rows and pushes each one's XML to an exchange endpoint picked from
 * its parent record's account config, then writes the outcome back to both rows. queryList fetches
 * a batch, execRun loads the parent and either skips it or hands it to notifyLoginkPlat. That
 * method looks up credentials by agentCode, fills placeholders in the XML and dispatches to one of
 * three senders by sender or recipient code. Each sender sets the detail status, parent status and
 * result text, then saves both through the DAO. Account configs and endpoint URLs are instance
 * state filled by init or the setters, and every run reads them.
 */
package com.pelvomex.splite.gateway.txservice.impl;

import com.alibaba.fastjson.JSON;
import com.wondersgroup.cuteinfo.client.exchangeserver.exchangetransport.dao.IMessageTransporterDAO;
import com.wondersgroup.cuteinfo.client.exchangeserver.exchangetransport.factory.ITransportClientFactory;
import com.wondersgroup.cuteinfo.client.exchangeserver.exchangetransport.impl.USendRequset;
import com.wondersgroup.cuteinfo.client.exchangeserver.exchangetransport.impl.USendResponse;
import com.wondersgroup.cuteinfo.client.exchangeserver.usersecurty.UserToken;
import com.wondersgroup.cuteinfo.client.util.UserTokenUtils;
import com.pelvomex.common.utils.HttpConnectUtil;
import com.pelvomex.common.utils.JsonUtil;
import com.pelvomex.common.utils.OkHttp3Helper;
import com.pelvomex.dwl.comm.Encryption;
import com.pelvomex.splite.gateway.model.BaseResp;
import com.pelvomex.splite.gateway.model.Content;
import com.pelvomex.splite.gateway.model.LoginkNotifyConfig;
import com.pelvomex.splite.gateway.model.defaults.Dictionary;
import com.pelvomex.splite.gateway.model.defaults.UploadPlatform;
import com.pelvomex.splite.gateway.model.defaults.UploadPlatformDetails;
import com.pelvomex.splite.gateway.txdao.DictionaryTXDao;
import com.pelvomex.splite.gateway.txdao.UploadPlatformTXDao;
import com.pelvomex.splite.gateway.txservice.BaseTxService;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.io.SAXReader;

/**
 * Implements BaseTxService's query, run and error hooks; all fields below are shared by every call
 * on the same instance.
 */
public class UploadPlatformTxServiceImpl implements BaseTxService {
	private static final Log logger = LogFactory.getLog(UploadPlatformTxServiceImpl.class);
	/**
	 * Batch size for queryList, and also the limit passed to both dictionary queries in init;
	 * defaults to 20.
	 */
	private int queryMaxSize = 20;
	// 数据源
	private UploadPlatformTXDao uploadPlatformTXDao;
	// 数据源
	private DictionaryTXDao dictionaryTXDao;

	/**
	 * Authentication endpoint used for every UserTokenUtils ticket, whichever branch follows; set
	 * from the "ministry" dictionary row.
	 */
	private String authURL;

	/**
	 * Fallback exchange endpoint for configs matching neither the 15599, GDJC00001 nor 21280
	 * branch; also set from the "ministry" row.
	 */
	private String targetURL;
	// 河北运输服务请求地址
	private String heBeiTargetURL;
	// 广东运输服务请求地址
	private String guangDongTargetURL;
	// 蒙古 认证url
	private String mengGuAuthenticationURL;
	// 蒙古 刷新token url
	private String mengGuRefreshTokenUrl;
	// 蒙古运输服务请求地址
	private String mengGuTargetURL;
	// 天津请求地址
	private String tianjinTargetURL;
	// 账号信息
	private Map<String, LoginkNotifyConfig> notifyConfigMap;

	/**
	 * @param authURL
	 *            the authURL to set
	 */
	public void setAuthURL(String authURL) {
		this.authURL = authURL;
	}

	/**
	 * @param targetURL
	 *            the targetURL to set
	 */
	public void setTargetURL(String targetURL) {
		this.targetURL = targetURL;
	}

	/**
	 * @param heBeiTargetURL
	 *            the heBeiTargetURL to set
	 */
	public void setHeBeiTargetURL(String heBeiTargetURL) {
		this.heBeiTargetURL = heBeiTargetURL;
	}

	/**
	 * @return guangDongTargetURL
	 */
	public String getGuangDongTargetURL() {
		return guangDongTargetURL;
	}

	/**
	 * @param guangDongTargetURL
	 *            the guangDongTargetURL to set
	 */
	public void setGuangDongTargetURL(String guangDongTargetURL) {
		this.guangDongTargetURL = guangDongTargetURL;
	}

	/**
	 * @param mengGuTargetURL
	 *            the mengGuTargetURL to set
	 */
	public void setMengGuTargetURL(String mengGuTargetURL) {
		this.mengGuTargetURL = mengGuTargetURL;
	}

	/**
	 * @param mengGuAuthenticationURL
	 *            the mengGuAuthenticationURL to set
	 */
	public void setMengGuAuthenticationURL(String mengGuAuthenticationURL) {
		this.mengGuAuthenticationURL = mengGuAuthenticationURL;
	}

	/**
	 * @param mengGuRefreshTokenUrl
	 *            the mengGuRefreshTokenUrl to set
	 */
	public void setMengGuRefreshTokenUrl(String mengGuRefreshTokenUrl) {
		this.mengGuRefreshTokenUrl = mengGuRefreshTokenUrl;
	}

	/**
	 * @return tianjinTargetURL
	 */
	public String getTianjinTargetURL() {
		return tianjinTargetURL;
	}

	/**
	 * @param tianjinTargetURL
	 *            the tianjinTargetURL to set
	 */
	public void setTianjinTargetURL(String tianjinTargetURL) {
		this.tianjinTargetURL = tianjinTargetURL;
	}

	/**
	 * @return queryMaxSize
	 */
	public int getQueryMaxSize() {
		return queryMaxSize;
	}

	/**
	 * @param queryMaxSize
	 *            the queryMaxSize to set
	 */
	public void setQueryMaxSize(int queryMaxSize) {
		this.queryMaxSize = queryMaxSize;
	}

	/**
	 * @return uploadPlatformTXDao
	 */
	public UploadPlatformTXDao getUploadPlatformTXDao() {
		return uploadPlatformTXDao;
	}

	/**
	 * @param uploadPlatformTXDao
	 *            the uploadPlatformTXDao to set
	 */
	public void setUploadPlatformTXDao(UploadPlatformTXDao uploadPlatformTXDao) {
		this.uploadPlatformTXDao = uploadPlatformTXDao;
	}

	/**
	 * @return dictionaryTXDao
	 */
	public DictionaryTXDao getDictionaryTXDao() {
		return dictionaryTXDao;
	}

	/**
	 * @param dictionaryTXDao
	 *            the dictionaryTXDao to set
	 */
	public void setDictionaryTXDao(DictionaryTXDao dictionaryTXDao) {
		this.dictionaryTXDao = dictionaryTXDao;
	}

	/**
	 * @return notifyConfigMap
	 */
	public Map<String, LoginkNotifyConfig> getNotifyConfigMap() {
		return notifyConfigMap;
	}

	/**
	 * @param notifyConfigMap
	 *            the notifyConfigMap to set
	 */
	public void setNotifyConfigMap(Map<String, LoginkNotifyConfig> notifyConfigMap) {
		this.notifyConfigMap = notifyConfigMap;
	}

	@Override
	public List<UploadPlatformDetails> queryList() throws Exception {

		return uploadPlatformTXDao.queryUploadPlatformSendList(queryMaxSize);
	}

	@Override
	public void execRun(Object obj) throws Exception {

		// The cast assumes the caller passes an UploadPlatformDetails; unlike execError there is
		// no instanceof check, so anything else fails with ClassCastException.
		UploadPlatformDetails uploadPlatformInfo = (UploadPlatformDetails) obj;
		// Details with ver 0 to 3 are sent; ver 4 or higher is only logged and neither row is
		// written.
		if (uploadPlatformInfo.getVer() < 4) {

			UploadPlatform uploadPlatform = uploadPlatformTXDao.queryUploadPlatforms(uploadPlatformInfo.getUploadPlatformId());
			// A parent still at status 0 holds back its "02" detail: the method returns without
			// touching either row.
			if (0 == uploadPlatform.getStatus() && "02".equals(uploadPlatformInfo.getType())) {

				return;
			}
			notifyLoginkPlat(uploadPlatform, uploadPlatformInfo);
		} else {
			logger.info(uploadPlatformInfo.getId() + " ：重传次数大于三次");
		}

	}

	@Override
	public void execError(Object obj) throws Exception {

		if (obj instanceof UploadPlatformDetails) {
			UploadPlatformDetails uploadPlatformInfo = (UploadPlatformDetails) obj;
			logger.info(uploadPlatformInfo.getId() + " notify exec error");

			// Only details with ver below 3 are saved here; at ver 3 the detail is only logged.
			if (uploadPlatformInfo.getVer() < 3) {

				uploadPlatformTXDao.updateLoginkInfo(uploadPlatformInfo);

			}
		}

	}

	/**
	 * 通知loginkPlatform平台
	 * 
	 * @param uploadPlatform
	 * @param uploadPlatformInfo
	 * @throws Exception
	 */
	private void notifyLoginkPlat(UploadPlatform uploadPlatform, UploadPlatformDetails uploadPlatformInfo) throws Exception {

		// Any failure below is recorded on the detail, both rows are saved, and the exception is
		// rethrown so the caller still sees it.
		try {
			String targetURL = null;
			LoginkNotifyConfig notifyConfig = getLoginkNotifyConfig(uploadPlatform, uploadPlatformInfo);
			// getLoginkNotifyConfig has already saved both rows with an error message, so this
			// returns quietly.
			if (notifyConfig == null) {
				return;
			}
			String senderCode = notifyConfig.getSenderCode();
			String password = notifyConfig.getPassword();
			String resourceID = notifyConfig.getResourceID();
			String recipientCode = notifyConfig.getRecipientCode();

			// 获取登陆凭证
			UserToken token = UserTokenUtils.getTicket(senderCode, password, resourceID, authURL);

			// 根据运输系统账户、密码获取密文密码
			String tokenID = Encryption.getEncryptPassword(password, senderCode);
			// Branch order matters: sender codes are tested before the recipient code. Trace:
			// sender 15599 with recipient GDJC00001 gets heBeiTargetURL here, yet the dispatch
			// below tests the recipient first and posts to that URL through
			// uploadGuangDongPlatform.
			if ("15599".equals(senderCode)) {// 河北
				// For the 15599 and GDJC00001 branches the ticket's username and tokenID are
				// overwritten with the sender code and the encrypted password.
				token.setUsername(senderCode);
				token.setTokenID(tokenID);
				targetURL = heBeiTargetURL;
			} else if ("GDJC00001".equals(recipientCode)) {// 广东
				// 广东平台
				token.setUsername(senderCode);
				token.setTokenID(tokenID);
				targetURL = guangDongTargetURL;
			} else if ("21280".equals(senderCode)) {// 蒙古平台

				// The 21280 branch leaves the ticket as fetched; uploadMengGuPlatform does not use
				// it and authenticates separately.
				targetURL = mengGuTargetURL;

			} else {
				targetURL = this.targetURL;
			}

			logger.info("=========token===========" + token.getUsername());

			// 替换xml
			String xml = replaceXml(notifyConfig, uploadPlatformInfo);

			// 请求类型
			if ("GDJC00001".equals(recipientCode)) {

				// The Guangdong sender gets only the XML and URL; the token and config are not
				// passed on.
				uploadGuangDongPlatform(xml, targetURL, uploadPlatform, uploadPlatformInfo);

			} else if ("21280".equals(senderCode)) {

				uploadMengGuPlatform(notifyConfig, xml, targetURL, uploadPlatform, uploadPlatformInfo);
			} else {

				// tianjinTargetURL is passed for every generic upload, but uploadPlatformDeal uses
				// it only for sender 20728.
				uploadPlatformDeal(token, notifyConfig, xml, targetURL, uploadPlatform, uploadPlatformInfo, tianjinTargetURL);

			}
		} catch (Exception e) {
			// getLocalizedMessage may be null for some exceptions, in which case null is stored as
			// the response data.
			logger.error(uploadPlatformInfo.getId() + " error is  " + e.getMessage());
			uploadPlatformInfo.setResponseData(e.getLocalizedMessage());
			uploadPlatformTXDao.updateLoginkInfo(uploadPlatformInfo);
			uploadPlatformTXDao.updateLogink(uploadPlatform);
			throw e;
		}
	}

	/**
	 * @param uploadPlatform
	 * @param uploadPlatformInfo
	 */
	LoginkNotifyConfig getLoginkNotifyConfig(UploadPlatform uploadPlatform, UploadPlatformDetails uploadPlatformInfo) throws Exception {

		// Keys are built lowercased in initLoginkAccount, so lowercasing agentCode makes the
		// lookup case-insensitive. Example: agentCode "ABC" finds the row named "abc" or "Abc".
		LoginkNotifyConfig notifyConfig = notifyConfigMap.get(uploadPlatform.getAgentCode().toLowerCase());
		if (notifyConfig == null) {
			// On a miss, the reason is saved on the detail and both rows are written before null
			// is returned.
			uploadPlatformInfo.setResponseData("dont find notifyConfig by agentCode");
			uploadPlatformTXDao.updateLoginkInfo(uploadPlatformInfo);
			uploadPlatformTXDao.updateLogink(uploadPlatform);

			logger.error("dont find notifyConfig by agentCode");
		}

		return notifyConfig;
	}

	/**
	 * @param xml
	 * @param targetURL
	 * @param up
	 * @param upi
	 */
	void uploadGuangDongPlatform(String xml, String targetURL, UploadPlatform up, UploadPlatformDetails upi) throws Exception {

		// The XML is posted as is; the token fetched earlier is not sent on this path.
		String reponseString = HttpConnectUtil.sendXmlPost(targetURL, xml);

		upi.setResponseData(reponseString);

		// A blank reply is stored and both rows are saved with their statuses as loaded, so
		// neither success nor failure is recorded.
		if (StringUtils.isBlank(reponseString)) { // 如果广东返回结果为空
													// 则直接更新

			uploadPlatformTXDao.updateLoginkInfo(upi);

			uploadPlatformTXDao.updateLogink(up);

			return;
		}

		SAXReader sax = new SAXReader();// 创建一个SAXReader对象
		// External entities and DTDs are disabled before parsing the reply, so the parser does not
		// fetch any resource it names.
		sax.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sax.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		sax.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document document = sax.read(new ByteArrayInputStream(reponseString.getBytes("UTF-8")));
		// Success is decided only by the absence of failBill nodes under data/failList; a reply
		// without that path at all also counts as success.
		List rowList = document.selectNodes("//data/failList/failBill");
		// 没有失败单据则为成功
		if (rowList == null || rowList.size() == 0) {
			// The detail gets 2 on success and -1 on failure. A successful "01" sets the parent to 1
			// and a "02" to 2, as on the other paths; the parent's result is left unchanged.
			upi.setStatus(2);
			if ("01".equals(upi.getType())) {
				up.setStatus(1);
			} else if ("02".equals(upi.getType())) {
				up.setStatus(2);
			}
		} else {
			upi.setStatus(-1);
		}
		uploadPlatformTXDao.updateLoginkInfo(upi);
		uploadPlatformTXDao.updateLogink(up);
	}

	/**
	 * @param notifyConfig
	 * @param xml
	 * @param targetURL
	 * @param up
	 * @param upi
	 */
	void uploadMengGuPlatform(LoginkNotifyConfig notifyConfig, String xml, String targetURL, UploadPlatform up, UploadPlatformDetails upi)
			throws Exception {

		// 调用接口认证
		BaseResp tokenResp = getMengGuToken(notifyConfig, mengGuAuthenticationURL);
		// Only code "0000" counts as a valid token; any other code or an unparsable reply goes to
		// the else branch without sending.
		if (tokenResp != null && "0000".equals(tokenResp.getCode())) {

			// 返回token
			Content content = JSON.parseObject(tokenResp.getContent(), Content.class);

			String actionType;
			// "02" details are sent as freight charges, everything else, including a null type, as
			// a waybill.
			if (upi.getType() != null && upi.getType().equals("02")) {
				actionType = "LOGINK_CN_FREIGHTCHARGES";
			} else {
				actionType = "LOGINK_CN_FREIGHTBROKER_WAYBILL";
			}
			// 传递xml
			String result = mengGuSendUploadPlatform(content, xml, actionType, targetURL);

			// A blank or null result parses to null, which takes the failure branch below.
			BaseResp sendResp = JSON.parseObject(result, BaseResp.class);
			if (sendResp != null && "0000".equals(sendResp.getCode())) {
				upi.setStatus(2);
				upi.setResponseData(result);
			} else {
				// A failed send marks the detail as -1, and the parent too unless it is still at 0,
				// where it keeps holding back its "02" detail.
				upi.setStatus(-1);
				upi.setResponseData(result);
				if (0 != up.getStatus()) {
					up.setStatus(-1);
				}
			}

			// On success the parent result text is extended, not replaced. Example: result "X" and
			// type "01" becomes "X电子路单上传成功;" with no separator, unlike uploadPlatformDeal. If the
			// type is neither "01" nor "02", the result is set to an empty string.
			if (sendResp != null && ("0000".equals(sendResp.getCode()))) {
				// 上传成功
				StringBuffer sb = new StringBuffer();

				if ("01".equals(upi.getType())) {
					up.setStatus(1);
					if (StringUtils.isNotBlank(up.getResult())) {
						sb.append(up.getResult() + "电子路单上传成功;");
					} else {
						sb.append("电子路单上传成功;");
					}
				} else if ("02".equals(upi.getType())) {

					up.setStatus(2);
					if (StringUtils.isNotBlank(up.getResult())) {
						sb.append(up.getResult() + "资金流水单上传成功;");
					} else {
						sb.append("资金流水单上传成功;");
					}
				}
				up.setResult(sb.toString());
			}
			uploadPlatformTXDao.updateLoginkInfo(upi);
			uploadPlatformTXDao.updateLogink(up);

		} else {
			// Token failure saves both rows unchanged; the detail status and response data stay as
			// loaded.
			logger.debug("蒙古获取token为失败");
			uploadPlatformTXDao.updateLoginkInfo(upi);
			uploadPlatformTXDao.updateLogink(up);
		}
	}

	/**
	 * 通用平台操作
	 * 
	 * @param token
	 * @param notifyConfig
	 * @param xml
	 * @param targetURL
	 * @param up
	 * @param upi
	 * @param tianJintargetURL
	 */
	void uploadPlatformDeal(UserToken token, LoginkNotifyConfig notifyConfig, String xml, String targetURL, UploadPlatform up,
			UploadPlatformDetails upi, String tianJintargetURL) throws Exception {

		// 核心交换组件类型数据交换接口创建
		IMessageTransporterDAO transporter = ITransportClientFactory.createMessageTransporter(token, targetURL);

		// 创建交换请求
		USendRequset sendReq = new USendRequset();

		// 单据接受方,可填多个接受方，用逗号分隔
		sendReq.setToaddress(notifyConfig.getRecipientCode().split(","));

		if (upi.getType() != null && upi.getType().equals("02")) {

			// 设置交换模式和报文
			sendReq.setSendRequestTypeXML("LOGINK_CN_FREIGHTCHARGES", xml);
		} else {

			// 设置交换模式和报文
			sendReq.setSendRequestTypeXML("LOGINK_CN_FREIGHTBROKER_WAYBILL", xml);
		}

		// 数据交换
		USendResponse response = transporter.send(sendReq);
		// The whole response object is stored as JSON on the detail, whether the send succeeded or
		// not.
		String resp = JsonUtil.object2Json(response);

		upi.setResponseData(resp);
		// On a failed send, statuses are left as loaded; only the response data changes before
		// both rows are saved.
		if (response.isSendResult()) {

			try {
				// 该账号还要再次传送给天津平台
				if ("20728".equals(notifyConfig.getSenderCode())) {
					// Sender 20728 resends the same request to the Tianjin endpoint with the same
					// token after a successful main send.
					IMessageTransporterDAO tianJinTransporter = ITransportClientFactory.createMessageTransporter(token, tianJintargetURL);
					USendResponse tianJinResp = tianJinTransporter.send(sendReq);
					String tianJinRes = JsonUtil.object2Json(tianJinResp);
					logger.info("uploadTianJinPlatform结果: " + tianJinRes);
				}

			} catch (Exception e) {
				// A Tianjin failure is only printed; the detail is still marked as uploaded
				// because the main send succeeded.
				e.printStackTrace();
			}

			// 表示上传成功
			upi.setStatus(2);

			// The existing result gets a ";" separator before the new text. Example: result "X"
			// with type "02" becomes "X;资金流水单上传成功;". A type other than "01" or "02" leaves an
			// empty result.
			StringBuffer sb = new StringBuffer();

			if ("01".equals(upi.getType())) {
				up.setStatus(1);
				if (StringUtils.isNotBlank(up.getResult())) {
					sb.append(up.getResult() + ";电子路单上传成功;");
				} else {
					sb.append("电子路单上传成功;");
				}
			} else if ("02".equals(upi.getType())) {

				up.setStatus(2);
				if (StringUtils.isNotBlank(up.getResult())) {
					sb.append(up.getResult() + ";资金流水单上传成功;");
				} else {
					sb.append("资金流水单上传成功;");
				}
			}
			up.setResult(sb.toString());

		}
		uploadPlatformTXDao.updateLoginkInfo(upi);
		uploadPlatformTXDao.updateLogink(up);
	}

	/**
	 * @param notifyConfig
	 * @param uploadPlatformInfo
	 * @return
	 */
	private String replaceXml(LoginkNotifyConfig notifyConfig, UploadPlatformDetails uploadPlatformInfo) {
		// The stored request data is a template whose placeholder words are replaced once each,
		// first match only.
		String xml = uploadPlatformInfo.getRequsetData();
		if ("GDJC00001".equals(notifyConfig.getRecipientCode())) {

			// replaceFirst treats the replacement as a regex replacement string, so a "$" or "\"
			// in sender or recipient codes would be interpreted rather than copied.
			xml = xml.replaceFirst("CarrierReplace", "示例承运商公司");
			xml = xml.replaceFirst("SenderCodeReplace", notifyConfig.getSenderCode());

		} else {

			// The detail id becomes the message reference number, so a resent detail reuses the
			// same number.
			xml = xml.replaceFirst("MessageReferenceNumberReplace", uploadPlatformInfo.getId());
			xml = xml.replaceFirst("SenderCodeReplace", notifyConfig.getSenderCode());
			xml = xml.replaceFirst("RecipientCodeReplace", notifyConfig.getRecipientCode());
		}

		return xml;
	}

	/**
	 * 认证 蒙古的Token
	 * 
	 * @param notifyConfig
	 * @param targetURL
	 * @return
	 */
	BaseResp getMengGuToken(LoginkNotifyConfig notifyConfig, String targetURL) {

		// Credentials are sent as the form fields username and password; the reply is parsed into
		// BaseResp and may be null on an empty reply.
		Map<String, String> map = new HashMap<>();
		map.put("username", notifyConfig.getSenderCode());
		map.put("password", notifyConfig.getPassword());

		String result = OkHttp3Helper.getInstance().post(targetURL, map);

		return JSON.parseObject(result, BaseResp.class);
	}

	/**
	 * 蒙古推送
	 * 
	 * @param content
	 * @param xml
	 * @param actionType
	 * @param targetURL
	 * @return
	 */
	String mengGuSendUploadPlatform(Content content, String xml, String actionType, String targetURL) {

		Map<String, String> map = new HashMap<>();
		// The userId and access token both come from the content returned by getMengGuToken; the
		// token is passed to post separately from the form fields.
		map.put("userId", content.getUserId());
		map.put("data", xml);
		map.put("actionType", actionType);

		return OkHttp3Helper.getInstance().post(targetURL, map, content.getAccessToken());
	}

	/**
	 * 加载账号信息和接口地址
	 */
	public void init() {

		// 加载账号信息
		initLoginkAccount();
		// 初始化Login接口地址
		initLoginkAuthTargetUrl();

	}

	/**
	 * 加载服务中心账号信息
	 */
	private void initLoginkAccount() {
		logger.error(UploadPlatformTxServiceImpl.class.getName() + "======================== initLoginkAccount======begin========================");

		try {
			// 账号信息
			List<Dictionary> arrDic = dictionaryTXDao.queryDictionary(queryMaxSize);
			// An empty or null result leaves notifyConfigMap as it was, whether set by a setter or
			// still null.
			if (null != arrDic && arrDic.size() > 0) {

				// 账号信息
				notifyConfigMap = new HashMap<String, LoginkNotifyConfig>();

				// 遍历
				Iterator<Dictionary> itr = arrDic.iterator();
				while (itr.hasNext()) {
					Dictionary dic = itr.next();
					String code = dic.getCode();
					if (StringUtils.isBlank(code)) {
						logger.error("code is blank");
						continue;
					}
					// The code field holds sender code, recipient code, password and resource id,
					// comma-separated. Example: "s,r,p,id" gives four parts; "s,r,p" is skipped.
					String[] arrCode = code.split(",");
					if (arrCode.length != 4) {
						logger.error("code's length is not 4");
						continue;
					}
					LoginkNotifyConfig config = new LoginkNotifyConfig();
					config.setSenderCode(arrCode[0]);
					config.setRecipientCode(arrCode[1]);
					config.setPassword(arrCode[2]);
					config.setResourceID(arrCode[3]);

					// The name is checked only after the config is built; a blank name drops the
					// row.
					if (StringUtils.isBlank(dic.getName())) {
						logger.error("name is blank");
						continue;
					}
					// Keys are lowercased so that agentCode matches regardless of case. A later
					// row whose name has the same lowercase form replaces the earlier one.
					notifyConfigMap.put(dic.getName().toLowerCase(), config);
					// The password is masked in this log line, while the other three fields are
					// logged in full.
					logger.error("==========" + dic.getName() + "==========" + arrCode[0] + "," + arrCode[1] + "," + "******" + ","
							+ arrCode[3]);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		logger.error(UploadPlatformTxServiceImpl.class.getName() + "======================== initLoginkAccount=========end=====================");
	}

	/**
	 * 初始化Login接口地址
	 */
	private void initLoginkAuthTargetUrl() {

		logger.error(UploadPlatformTxServiceImpl.class.getName()
				+ "======================== initLoginkAuthTargetUrl======begin========================");

		try {
			// 接口地址
			List<Dictionary> arrDic = dictionaryTXDao.queryDicAuthUrl(queryMaxSize);
			if (null != arrDic && arrDic.size() > 0) {

				// 遍历
				Iterator<Dictionary> itr = arrDic.iterator();
				while (itr.hasNext()) {
					Dictionary dic = itr.next();

					if (StringUtils.isBlank(dic.getCode())) {
						logger.error("code is blank");
						continue;
					}
					if (StringUtils.isBlank(dic.getName())) {
						logger.error("name is blank");
						continue;
					}

					// endsWith is called on the literal, so this matches when the row name is a
					// suffix of "ministry", including "ministry" itself. The same holds for the
					// checks below.
					if ("ministry".endsWith(dic.getName())) {

						String[] arrCode = dic.getCode().split(",");
						// Exactly two parts are needed: authentication URL first, fallback target
						// URL second.
						if (arrCode.length != 2) {
							logger.error("ministry's code length is not 2");
							continue;
						}
						// authURL;targetURL
						setAuthURL(arrCode[0]);
						setTargetURL(arrCode[1]);

					}

					// No else chains these checks, so one row can match several of them; a name
					// such as "u" is a suffix of both "menggu" and "tianjing".
					if ("menggu".endsWith(dic.getName())) {

						String[] arrCode = dic.getCode().split(",");
						// Three parts in order: authentication URL, refresh-token URL, request
						// URL. The refresh URL is stored but not read by any method here.
						if (arrCode.length != 3) {
							logger.error("menggu 's code length is not 3");
							continue;
						}
						// 认证地址;刷新token地址;请求地址
						setMengGuAuthenticationURL(arrCode[0]);
						setMengGuRefreshTokenUrl(arrCode[1]);
						setMengGuTargetURL(arrCode[2]);
					}

					// These three rows carry the URL itself as the code, so commas in it are not
					// split.
					if ("hebei".endsWith(dic.getName())) {
						// 直接设置地址 无密钥
						setHeBeiTargetURL(dic.getCode());
					}

					if ("tianjing".endsWith(dic.getName())) {
						// 直接设置地址 无密钥
						setTianjinTargetURL(dic.getCode());
					}

					if ("guangdong".endsWith(dic.getName())) {
						// 直接设置地址 无密钥
						setGuangDongTargetURL(dic.getCode());
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// All endpoints are logged after loading, so a missing dictionary row shows up as null
		// here.
		logger.error("======authURL===========" + authURL);

		logger.error("========targetURL=========" + targetURL);

		logger.error("========heBeiTargetURL=========" + heBeiTargetURL);

		logger.error("========tianjinTargetURL=========" + tianjinTargetURL);

		logger.error("========guangDongTargetURL=========" + guangDongTargetURL);

		logger.error("========mengGuAuthenticationURL=========" + mengGuAuthenticationURL);

		logger.error("========mengGuRefreshTokenUrl=========" + mengGuRefreshTokenUrl);

		logger.error("========mengGuTargetURL=========" + mengGuTargetURL);

		logger.error(
				UploadPlatformTxServiceImpl.class.getName() + "======================== initLoginkAuthTargetUrl=======end=======================");

	}

	/**
	 * Posts a username and password form to a fixed address the same way getMengGuToken does, and
	 * prints the raw reply to standard error.
	 */
	public static void main(String[] args) {
		String targetURL = "http://freight-auth.example/token/sign";
		Map<String, String> map = new HashMap<>();
		map.put("username", "21280");
		map.put("password", "PASSWORD_PLACEHOLDER");
		String resp = OkHttp3Helper.getInstance().post(targetURL, map);
		System.err.println(resp);
	}
}
