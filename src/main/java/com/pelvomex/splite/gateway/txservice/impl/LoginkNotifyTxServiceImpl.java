/*
 * Pushes queued Logink notification records to a remote platform and archives each one once it is
 * settled. queryList fetches a batch of pending records, execRun sends one or abandons it once ver
 * reaches 4, and execError keeps a failed record for another try or abandons it once ver reaches
 * 3. A send looks up per-agent credentials in notifyConfigMap and picks one of three transports: a
 * plain XML HTTP post for recipient GDJC00001, a form post with a fetched access token for sender
 * 21280, or the exchange transporter for any other config. init fills notifyConfigMap and the
 * endpoint URLs from dictionary rows; until it or the setters run, those fields stay unset.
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
import com.pelvomex.splite.gateway.model.defaults.LoginkNotify;
import com.pelvomex.splite.gateway.txdao.DictionaryTXDao;
import com.pelvomex.splite.gateway.txdao.LoginkNotifyTXDao;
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

public class LoginkNotifyTxServiceImpl implements BaseTxService {

	private static final Log logger = LogFactory
			.getLog(LoginkNotifyTxServiceImpl.class);

	/**
	 * Batch size passed to the pending-record query and to both dictionary queries in init;
	 * defaults to 20.
	 */
	private int queryMaxSize = 20;

	private LoginkNotifyTXDao loginkNotifyTXDao;

	private DictionaryTXDao dictionaryTXDao;

	/**
	 * Token service URL and default send URL; initLoginkAuthTargetUrl sets both from the two-part
	 * ministry row.
	 */
	private String authURL;
	private String targetURL;
	private String heBeiTargetURL;

	/**
	 * 广东提交url
	 */
	private String guangDongTargetURL;

	/**
	 * Keyed by the lowercased dictionary name, which notifyLoginkPlat matches against the
	 * lowercased agent code.
	 */
	private Map<String, LoginkNotifyConfig> notifyConfigMap;

	public void setAuthURL(String authURL) {
		this.authURL = authURL;
	}

	public void setTargetURL(String targetURL) {
		this.targetURL = targetURL;
	}

	public void setHeBeiTargetURL(String heBeiTargetURL) {
		this.heBeiTargetURL = heBeiTargetURL;
	}

	/**
	 * @return the guangDongTargetURL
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

	public void setNotifyConfigMap(
			Map<String, LoginkNotifyConfig> notifyConfigMap) {
		this.notifyConfigMap = notifyConfigMap;
	}

	/**
	 * 蒙顾提交url
	 */
	private String mengGuTargetURL;

	/**
	 * 蒙顾鉴权url
	 */
	private String mengGuAuthenticationURL;

	/**
	 * 蒙古刷新token请求地址
	 */
	private String mengGuRefreshTokenUrl;

	/**
	 * 天津提交url
	 */
	private String tianjinTargetURL;

	public void setMengGuTargetURL(String mengGuTargetURL) {
		this.mengGuTargetURL = mengGuTargetURL;
	}

	public void setMengGuAuthenticationURL(String mengGuAuthenticationURL) {
		this.mengGuAuthenticationURL = mengGuAuthenticationURL;
	}

	public void setMengGuRefreshTokenUrl(String mengGuRefreshTokenUrl) {
		this.mengGuRefreshTokenUrl = mengGuRefreshTokenUrl;
	}

	/**
	 * @return the tianjinTargetURL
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

	public int getQueryMaxSize() {
		return queryMaxSize;
	}

	public void setQueryMaxSize(int queryMaxSize) {
		this.queryMaxSize = queryMaxSize;
	}

	public void setLoginkNotifyTXDao(LoginkNotifyTXDao loginkNotifyTXDao) {
		this.loginkNotifyTXDao = loginkNotifyTXDao;
	}

	public DictionaryTXDao getDictionaryTXDao() {
		return dictionaryTXDao;
	}

	public void setDictionaryTXDao(DictionaryTXDao dictionaryTXDao) {
		this.dictionaryTXDao = dictionaryTXDao;
	}

	@Override
	public List queryList() throws Exception {
		return loginkNotifyTXDao.queryLoginkList(queryMaxSize);
	}

	/**
	 * A record reaching ver 4 or more is not sent again: it is marked -1, saved, copied to history
	 * and removed from the pending table.
	 */
	@Override
	public void execRun(Object obj) throws Exception {

		LoginkNotify loginkNotify = (LoginkNotify) obj;
		if (loginkNotify.getVer() < 4) {

			notifyLoginkPlat(loginkNotify);
		} else {
			loginkNotify.setStatus(-1);
			loginkNotifyTXDao.updateLogink(loginkNotify);
			loginkNotifyTXDao.insertLoginkHis(loginkNotify);
			loginkNotifyTXDao.deleteLogink(loginkNotify);
		}
	}

	/**
	 * Objects of any other type are ignored.
	 */
	@Override
	public void execError(Object obj) throws Exception {
		if (obj instanceof LoginkNotify) {
			LoginkNotify loginkNotify = (LoginkNotify) obj;
			logger.info(loginkNotify.getId() + " notify exec error");
			// ver达到3就放弃
			if (loginkNotify.getVer() < 3) {
				loginkNotifyTXDao.updateLogink(loginkNotify);
			} else {
				loginkNotify.setStatus(-1);
				loginkNotifyTXDao.updateLogink(loginkNotify);
				loginkNotifyTXDao.insertLoginkHis(loginkNotify);
				loginkNotifyTXDao.deleteLogink(loginkNotify);
			}
		}
	}

	/**
	 * Status 2 means accepted and -1 means abandoned; either way the record is saved, copied to
	 * history and deleted. Any other outcome only saves the record, so it stays pending.
	 */
	private void notifyLoginkPlat(LoginkNotify loginkNotify) throws Exception {
		try {
			String targetURL = null;
			// The agent code is lowercased, as initLoginkAccount lowercases the map keys. A null
			// agent code throws here and goes to the catch below.
			LoginkNotifyConfig notifyConfig = notifyConfigMap
					.get(loginkNotify.getAgentCode().toLowerCase());
			IMessageTransporterDAO transporter = null;
			if (notifyConfig == null) {
				loginkNotify.setReponseData("dont find notifyConfig by agentCode");
				loginkNotifyTXDao.updateLogink(loginkNotify);
				logger.error("dont find notifyConfig by agentCode");
				return;
			}

			// A ticket is requested for every config, including sender 21280, whose branch below
			// never uses it.
			UserToken token = UserTokenUtils.getTicket(
					notifyConfig.getSenderCode(), notifyConfig.getPassword(),
					notifyConfig.getResourceID(), authURL);
			// For sender 15599 and recipient GDJC00001 the ticket's user and token are replaced by
			// the sender code and a password encrypted with it. Sender 15599 is tested first, so
			// it wins when both match.
			if (notifyConfig.getSenderCode().equals("15599")) {
				token.setUsername(notifyConfig.getSenderCode());
				token.setTokenID(Encryption.getEncryptPassword(
						notifyConfig.getPassword(),
						notifyConfig.getSenderCode()));
				targetURL = heBeiTargetURL;
			} else if (notifyConfig.getRecipientCode().equals("GDJC00001")) {
				token.setUsername(notifyConfig.getSenderCode());
				token.setTokenID(Encryption.getEncryptPassword(
						notifyConfig.getPassword(),
						notifyConfig.getSenderCode()));
				targetURL = guangDongTargetURL;
			} else if (notifyConfig.getSenderCode().equals("21280")) {
				targetURL = mengGuTargetURL;
			} else {
				targetURL = this.targetURL;
			}
			logger.info(token.getUsername());

			USendRequset sendReq = new USendRequset();

			// The recipient code is split on commas, so one config can address several recipients.
			sendReq.setToaddress(notifyConfig.getRecipientCode().split(","));
			String xml = loginkNotify.getNotifyXml();

			// Only the first occurrence of each placeholder is replaced. replaceFirst treats the
			// text as a regex and reads '$' and '\' in the inserted values specially, so the codes
			// must not contain those characters.
			if (notifyConfig.getRecipientCode().equals("GDJC00001")) {
				xml = xml.replaceFirst("CarrierReplace", "演示承运企业");
				xml = xml.replaceFirst("SenderCodeReplace",
						notifyConfig.getSenderCode());
			} else {
				xml = xml.replaceFirst("MessageReferenceNumberReplace",
						loginkNotify.getId());
				xml = xml.replaceFirst("SenderCodeReplace",
						notifyConfig.getSenderCode());
				xml = xml.replaceFirst("RecipientCodeReplace",
						notifyConfig.getRecipientCode());
			}
			// Type "1" selects the freight charges message; null or any other type selects the
			// waybill message.
			if (loginkNotify.getType() != null
					&& loginkNotify.getType().equals("1")) {
				sendReq.setSendRequestTypeXML("LOGINK_CN_FREIGHTCHARGES", xml);
			} else {
				sendReq.setSendRequestTypeXML(
						"LOGINK_CN_FREIGHTBROKER_WAYBILL", xml);
			}
			// The transporter is built on every path but is only used by the exchange-transporter
			// branch.
			transporter = ITransportClientFactory
					.createMessageTransporter(token, targetURL);
			// The filled XML is posted as is. The reply is read as XML: no failBill nodes gives
			// status 2, one or more gives -1, and both are archived. A null or empty reply only
			// saves the record.
			if (notifyConfig.getRecipientCode().equals("GDJC00001")) {
				String reponseString = HttpConnectUtil.sendXmlPost(targetURL,
						xml);
				loginkNotify.setReponseData(reponseString);

				if (reponseString != null && !"".equals(reponseString)) {
					SAXReader sax = new SAXReader();// 创建一个SAXReader对象
					// 禁止DOCTYPE，防止外部实体注入
					sax.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					Document document = sax.read(new ByteArrayInputStream(
							reponseString.getBytes("UTF-8")));

					List rowList = document.selectNodes("//data/failList/failBill");
					if (rowList == null || rowList.size() == 0) {
						loginkNotify.setStatus(2);
					} else {
						loginkNotify.setStatus(-1);
					}

					loginkNotifyTXDao.updateLogink(loginkNotify);
					loginkNotifyTXDao.insertLoginkHis(loginkNotify);
					loginkNotifyTXDao.deleteLogink(loginkNotify);

				} else {
					logger.info("msgID" + loginkNotify.getId()
							+ " error reponse " + reponseString);
					loginkNotifyTXDao.updateLogink(loginkNotify);
					return;
				}

			} else if (!notifyConfig.getSenderCode().equals("21280")) {
				// The response object is stored as JSON whether or not the send succeeded; only
				// isSendResult decides between archiving with status 2 and keeping the record
				// pending.
				USendResponse response = transporter.send(sendReq);

				String reponseString = JsonUtil.object2Json(response);
				loginkNotify.setReponseData(reponseString);

				if (response.isSendResult()) {
					loginkNotify.setStatus(2);
					loginkNotifyTXDao.updateLogink(loginkNotify);
					loginkNotifyTXDao.insertLoginkHis(loginkNotify);
					loginkNotifyTXDao.deleteLogink(loginkNotify);
				} else {
					logger.info("msgID" + loginkNotify.getId()
							+ " error reponse " + reponseString);
					loginkNotifyTXDao.updateLogink(loginkNotify);
					return;
				}
			} else {
				// 处理蒙顾上传逻辑
				BaseResp tokenResp = getMengGuToken(notifyConfig,
						mengGuAuthenticationURL);

				// Any code other than "0000", or no parsed reply, keeps the record pending without
				// attempting the upload.
				if (tokenResp == null || !"0000".equals(tokenResp.getCode())) {
					logger.debug("蒙古获取token为失败");
					loginkNotifyTXDao.updateLogink(loginkNotify);
					return;
				}

				// The token reply's content field is itself JSON, carrying the user id and access
				// token used by the upload.
				Content content = JSON.parseObject(tokenResp.getContent(),
						Content.class);

				// Same type mapping as the exchange path, but passed as a form field instead of a
				// message type.
				String actionType = "";
				if (loginkNotify.getType() != null
						&& loginkNotify.getType().equals("1")) {
					actionType = "LOGINK_CN_FREIGHTCHARGES";
				} else {
					actionType = "LOGINK_CN_FREIGHTBROKER_WAYBILL";
				}

				String result = mengGuSendUploadPlatform(content, xml,
						actionType, targetURL);
				BaseResp sendResp = JSON.parseObject(result, BaseResp.class);
				if (sendResp != null) {
					logger.info("上传成功：" + sendResp.getCode() + "："
							+ sendResp.getContent());
				}

				loginkNotify.setReponseData(result);
				// Only reply code "0000" archives the record with status 2; the raw reply text is
				// stored in either case.
				if (sendResp != null && "0000".equals(sendResp.getCode())) {
					loginkNotify.setStatus(2);
					loginkNotifyTXDao.updateLogink(loginkNotify);
					loginkNotifyTXDao.insertLoginkHis(loginkNotify);
					loginkNotifyTXDao.deleteLogink(loginkNotify);
				} else {
					logger.info("msgID" + loginkNotify.getId()
							+ " error reponse " + result);
					loginkNotifyTXDao.updateLogink(loginkNotify);
					return;
				}

			}
		} catch (Exception e) {
			logger.error(loginkNotify.getId() + " error is  " + e.getMessage());
			loginkNotify.setReponseData(e.getLocalizedMessage());
			throw e;
		}
	}

	/**
	 * 获取token
	 *
	 * @param notifyConfig
	 * @param mengGuAuthenticationURL
	 * @return
	 */
	BaseResp getMengGuToken(LoginkNotifyConfig notifyConfig,
			String mengGuAuthenticationURL) {
		Map<String, String> map = new HashMap<>();
		map.put("username", notifyConfig.getSenderCode());
		map.put("password", notifyConfig.getPassword());
		String result = OkHttp3Helper.getInstance().post(
				mengGuAuthenticationURL, map);

		return JSON.parseObject(result, BaseResp.class);
	}

	/**
	 * 上传信息
	 *
	 * @param content
	 * @param xml
	 * @param targetURL
	 * @return
	 */
	String mengGuSendUploadPlatform(Content content, String xml,
			String actionType, String targetURL) {
		Map<String, String> map = new HashMap<>();
		map.put("userId", content.getUserId());
		map.put("data", xml);
		map.put("actionType", actionType);

		return OkHttp3Helper.getInstance().post(targetURL, map,
				content.getAccessToken());
	}

	/**
	 * Accounts are loaded before URLs. Both steps catch and print their own exceptions, so init
	 * does not throw even if the dictionary reads fail.
	 */
	public void init() {
		initLoginkAccount();

		initLoginkAuthTargetUrl();
	}

	/**
	 * Builds a fresh map only when the query returns rows; with no rows any map set by
	 * setNotifyConfigMap is kept. An exception midway leaves the rows added so far in place.
	 */
	private void initLoginkAccount() {

		logger.error(UploadPlatformTxServiceImpl.class.getName()
				+ "======================== initLoginkAccount======begin========================");
		try {

			List<Dictionary> arrDic = dictionaryTXDao
					.queryDictionary(queryMaxSize);

			if (null != arrDic && arrDic.size() > 0) {
				notifyConfigMap = new HashMap<String, LoginkNotifyConfig>();

				Iterator<Dictionary> itr = arrDic.iterator();
				while (itr.hasNext()) {
					Dictionary dic = itr.next();
					String code = dic.getCode();
					if (StringUtils.isBlank(code)) {
						logger.error("code is blank");
						continue;
					}
					// split drops trailing empty strings, so "A,B,pw," yields 3 parts and the row
					// is skipped; "A,B,pw,R1" gives sender A, recipient B, password pw, resource
					// R1.
					String[] arrCode = code.split(",");

					// code字段存放SenderCode,RecipientCode,
					// Password,ResourceID并以,分隔
					if (arrCode.length != 4) {
						logger.error("code's length is not 4");
						continue;
					}
					LoginkNotifyConfig config = new LoginkNotifyConfig();

					config.setSenderCode(arrCode[0]);
					config.setRecipientCode(arrCode[1]);
					config.setPassword(arrCode[2]);
					config.setResourceID(arrCode[3]);
					// The name is checked only after parsing, so a row with a blank name is logged
					// and dropped.
					if (StringUtils.isBlank(dic.getName())) {
						logger.error("name is blank");
						continue;
					}
					// Rows whose names match ignoring case overwrite each other, and the last row
					// read wins.
					notifyConfigMap.put(dic.getName().toLowerCase(), config);

					// The password part is printed as asterisks.
					logger.error("==========" + dic.getName() + "=========="
							+ arrCode[0] + "," + arrCode[1] + "," + "******"
							+ "," + arrCode[3]);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		logger.error(UploadPlatformTxServiceImpl.class.getName()
				+ "======================== initLoginkAccount=========end=====================");

	}

	/**
	 * Rows go through unrelated name checks in turn. A later row with a matching name overwrites
	 * URLs set by an earlier one, and a row whose ministry or menggu code has the wrong part count
	 * is skipped entirely.
	 */
	private void initLoginkAuthTargetUrl() {

		logger.error(UploadPlatformTxServiceImpl.class.getName()
				+ "======================== initLoginkAuthTargetUrl======begin========================");

		try {

			List<Dictionary> arrDic = dictionaryTXDao
					.queryDicAuthUrl(queryMaxSize);

			if (null != arrDic && arrDic.size() > 0) {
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

					// endsWith is called on the literal, so this matches any name that "ministry"
					// ends with, "ministry" itself included; the other checks below work the same
					// way.
					if ("ministry".endsWith(dic.getName())) {
						String[] arrCode = dic.getCode().split(",");
						// code字段存放地址，并以,分隔
						if (arrCode.length != 2) {
							logger.error("ministry's code length is not 2");
							continue;
						}
						setAuthURL(arrCode[0]);
						setTargetURL(arrCode[1]);
					}

					if ("menggu".endsWith(dic.getName())) {
						String[] arrCode = dic.getCode().split(",");
						// code字段存放地址，并以,分隔
						if (arrCode.length != 3) {
							logger.error("menggu 's code length is not 3");
							continue;
						}
						setMengGuAuthenticationURL(arrCode[0]);
						setMengGuRefreshTokenUrl(arrCode[1]);
						setMengGuTargetURL(arrCode[2]);
					}

					// These names take the whole code as a single URL with no splitting.
					if ("hebei".endsWith(dic.getName())) {
						setHeBeiTargetURL(dic.getCode());
					}
					if ("tianjing".endsWith(dic.getName())) {
						setTianjinTargetURL(dic.getCode());
					}

					if ("guangdong".endsWith(dic.getName())) {
						setGuangDongTargetURL(dic.getCode());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The resulting URLs are logged even if loading failed, so unset ones show as null.
		logger.error("======authURL===========" + authURL);
		logger.error("========targetURL=========" + targetURL);
		logger.error("========heBeiTargetURL=========" + heBeiTargetURL);
		logger.error("========tianjinTargetURL=========" + tianjinTargetURL);
		logger.error("========guangDongTargetURL=========" + guangDongTargetURL);
		logger.error("========mengGuAuthenticationURL=========" + mengGuAuthenticationURL);
		logger.error("========mengGuRefreshTokenUrl=========" + mengGuRefreshTokenUrl);
		logger.error("========mengGuTargetURL=========" + mengGuTargetURL);

		logger.error(UploadPlatformTxServiceImpl.class.getName()
				+ "======================== initLoginkAuthTargetUrl=======end=======================");
	}
}
