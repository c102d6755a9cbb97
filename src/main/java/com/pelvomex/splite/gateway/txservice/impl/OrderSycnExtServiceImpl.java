/*
 * Pushes pending order sync records to one of two remote endpoints and writes the outcome back to
 * each record. init must run first, because it reads both push URLs from dictionary rows and they
 * stay null until then. queryList fetches a batch sized by queryMaxSize. execRun picks the URL by
 * record type and agent code, calls JscfpHttpUtil.httpRequest with the order id and agent code,
 * and stores isSycn 1 for a zero response code or 0 otherwise.
 */
package com.pelvomex.splite.gateway.txservice.impl;

import com.pelvomex.common.utils.JscfpHttpUtil;
import com.pelvomex.splite.gateway.model.defaults.Dictionary;
import com.pelvomex.splite.gateway.model.defaults.OrderSycnExt;
import com.pelvomex.splite.gateway.txdao.DictionaryTXDao;
import com.pelvomex.splite.gateway.txdao.OrderSycnExtTxDao;
import com.pelvomex.splite.gateway.txservice.BaseTxService;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OrderSycnExtServiceImpl implements BaseTxService {

	private final static Log logger = LogFactory.getLog(OrderSycnExtServiceImpl.class);
	private OrderSycnExtTxDao orderSycnExtTXDao;
	private DictionaryTXDao dictionaryTXDao;
	 //最大查询数量
    private int queryMaxSize = 20;
    /**
     * Filled by init from the first part of the dictionary code; used for records whose type is
     * not "1".
     */
    private  String xpgJspfgUrl = null;	//新陪购
    /**
     * Filled by init from the second part of the dictionary code; used for type "1" records.
     */
    private  String xpgJspfgUrl2 = null; //新陪购资金对流水
	@SuppressWarnings("unchecked")
	@Override
	public List<OrderSycnExt> queryList() throws Exception {
		 //拉取明细
		return orderSycnExtTXDao.queryOrderSycnExtList(queryMaxSize);

	}

	@SuppressWarnings("unchecked")
	@Override
	public void execRun(Object obj) throws Exception {
		// Objects of any other type are ignored without error.
		if(obj instanceof OrderSycnExt){
			OrderSycnExt orderSycnExt = (OrderSycnExt)obj;
			logger.info("id:orderId " +orderSycnExt.getId()+":"+orderSycnExt.getOrderId()+",agentCode:"+orderSycnExt.getAgentCode());
			String url = null;
			// Type "1" records always go to the second URL, whatever their agent code. Other types
			// go to the first URL only for agent codes xpg, hjwl or dzka, compared
			// case-insensitively, so "XPG" matches. Any other agent code returns before the
			// request and leaves the record unchanged.
			if("1".equals(orderSycnExt.getType())) {
				url = xpgJspfgUrl2;
				//资金流水
			}  else{
				//电子路单
				if(orderSycnExt.getAgentCode().toLowerCase().equals("xpg")
						||orderSycnExt.getAgentCode().toLowerCase().equals("hjwl")
						||orderSycnExt.getAgentCode().toLowerCase().equals("dzka")){
					url = xpgJspfgUrl;
					logger.info("=============0000===========" );
				}else{
					logger.info("=============1111===========" );
					return;
				}
			}
			logger.info("=============22222===========" );
			Map<String,String> resultMap = JscfpHttpUtil.httpRequest(url,orderSycnExt.getOrderId(),orderSycnExt.getAgentCode());
			logger.info("=============resultMap===========" +(resultMap != null ? resultMap.toString() : null));
			// The response must carry a numeric "code"; a missing or non-numeric value throws
			// here, before any write-back.
			int code = Integer.parseInt(resultMap.get("code"));
			String msg = resultMap.get("desc");
			if(code == 0){
				orderSycnExt.setIsSycn(1L);
			} else {
				orderSycnExt.setIsSycn(0L);
			}
			// The write-back target follows the same type split as the URL choice.
			if("1".equals(orderSycnExt.getType())) {
				//更新资金流水
				logger.info("orderStatusId:"+orderSycnExt.getId()+":"+msg);
				orderSycnExtTXDao.updateReceivePayDetail(orderSycnExt);
			}  else{
				//更新电子路单
				logger.info("orderStatusId:"+orderSycnExt.getId()+":"+msg);
				orderSycnExtTXDao.updateOrderSycnExt(orderSycnExt);
			}
		}
	}

	@Override
	public void execError(Object obj) throws Exception {
	}

	public int getQueryMaxSize() {
		return queryMaxSize;
	}

	public void setQueryMaxSize(int queryMaxSize) {
		this.queryMaxSize = queryMaxSize;
	}

	public OrderSycnExtTxDao getOrderSycnExtTXDao() {
		return orderSycnExtTXDao;
	}

	public void setOrderSycnExtTXDao(OrderSycnExtTxDao orderSycnExtTXDao) {
		this.orderSycnExtTXDao = orderSycnExtTXDao;
	}

	public String getXpgJspfgUrl() {
		return xpgJspfgUrl;
	}

	public void setXpgJspfgUrl(String xpgJspfgUrl) {
		this.xpgJspfgUrl = xpgJspfgUrl;
	}

	public String getXpgJspfgUrl2() {
		return xpgJspfgUrl2;
	}

	public void setXpgJspfgUrl2(String xpgJspfgUrl2) {
		this.xpgJspfgUrl2 = xpgJspfgUrl2;
	}

	public DictionaryTXDao getDictionaryTXDao() {
		return dictionaryTXDao;
	}

	public void setDictionaryTXDao(DictionaryTXDao dictionaryTXDao) {
		this.dictionaryTXDao = dictionaryTXDao;
	}

	/**
	 * 推送地址-初始化
	 */
	public void init() {
		// Must be called before the first execRun; otherwise both URLs stay null.
		initLoginkAuthTargetUrl();
	}

	/**
	 * 从字典加载新陪购 电子路单、资金流水推送地址
	 */
	private void initLoginkAuthTargetUrl(){
		logger.error("========================OrderSycnExtServiceImpl initLoginkAuthTargetUrl===========begin===================");
		try{
			// The dictionary query reuses queryMaxSize as its limit.
			List<Dictionary> arrDic = dictionaryTXDao.queryDicAuthUrl(queryMaxSize);
			if(null != arrDic && arrDic.size() > 0){
				Iterator<Dictionary> itr = arrDic.iterator();
				Dictionary dic = null;
				String[] arrCode = null;

				while(itr.hasNext()){
					dic = itr.next();
					if(StringUtils.isBlank(dic.getCode())){
						logger.error("code is blank");
						continue;
					}

					if(StringUtils.isBlank(dic.getName())){
						logger.error("name is blank");
						continue;
					}

					// Only an entry whose name is a tail of the string "jiangsu", such as
					// "jiangsu" itself, is used. Its code must hold exactly two comma-separated
					// URLs: "a,b" sets the first URL to a and the second to b, while "a" or
					// "a,b,c" is skipped. If several entries qualify, the last one wins.
					if("jiangsu".endsWith(dic.getName())) {
						arrCode = dic.getCode().split(",");
						if(arrCode.length != 2) {
							logger.error("jiangsu's code length is not 2");
							continue;
						}
						setXpgJspfgUrl(arrCode[0]);
						setXpgJspfgUrl2(arrCode[1]);
						continue;
					}
				}
			}
		}catch(Exception e){
			// A failure is logged and leaves in place whatever URLs were already set.
			logger.error("字典初始化失败！", e);
		}

		logger.error("====== 电子路单 xpgJspfgUrl===========" + xpgJspfgUrl);
		logger.error("========资金流水 xpgJspfgUrl2=========" + xpgJspfgUrl2);
		logger.error("========================OrderSycnExtServiceImpl initLoginkAuthTargetUrl===========end===================");
	}
}
