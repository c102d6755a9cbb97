/*
 * Forwards queued payment results through HttpNiuPostUtil and retires rows that have reached a
 * version cap. queryList reads a batch sized by queryMaxSize. execRun sends a notify for rows with
 * ver below 4; from ver 4 on, it marks the row with dealStatus -1, copies it through
 * insertPayResultError and deletes it. execError applies the same cap without notifying, and
 * insertPayResult adds new rows.
 */
package com.pelvomex.splite.gateway.txservice.impl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.pelvomex.common.utils.JsonUtil;
import com.pelvomex.dwl.utils.HttpNiuPostUtil;
import com.pelvomex.rest.internal.InternalReponse;
import com.pelvomex.rest.internal.InternalRequest;
import com.pelvomex.splite.gateway.model.defaults.PayResult;
import com.pelvomex.splite.gateway.txdao.PayResultTXDao;
import com.pelvomex.splite.gateway.txservice.PayResultTxService;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PayResultTxServiceImpl implements PayResultTxService {

	private static final Log logger = LogFactory.getLog(PayResultTxServiceImpl.class);
	//最大查询数量
    private int queryMaxSize = 50;
    //交易事物DAO
    private PayResultTXDao payResultTXDao;
   
	public void setQueryMaxSize(int queryMaxSize) {
		this.queryMaxSize = queryMaxSize;
	}
    public void setPayResultTXDao(PayResultTXDao payResultTXDao) {
		this.payResultTXDao = payResultTXDao;
	}
    
    @SuppressWarnings("rawtypes")
	public List queryList() throws Exception {
		return payResultTXDao.queryPayResultList(queryMaxSize);
	}
    
	public void execRun(Object obj) throws Exception {
		if(obj instanceof PayResult){
			PayResult payResult = (PayResult)obj;
			// Below version 4 a notify is attempted, and the row is updated only when the response
			// result code is not "0". A successful notify therefore leaves the row untouched here.
			if(payResult.getVer()<4){
			    InternalReponse reponse = notifyNiu(payResult);
			    if(!"0".equals(reponse.getResultCode())){
			    	 payResultTXDao.updatePayResult(payResult);
				}
			}else{
				// At version 4 or above the row is saved with dealStatus -1, copied through
				// insertPayResultError, then deleted, in that order.
				payResult.setDealStatus(-1);
				payResultTXDao.updatePayResult(payResult);
				payResultTXDao.insertPayResultError(payResult);
				payResultTXDao.deletePayResult(payResult);
			}
		}
	}
    
    public void execError(Object obj) throws Exception {
		if(obj instanceof PayResult){
			PayResult payResult = (PayResult)obj;
			// Same cap as execRun, but below version 4 the row is only updated, with no notify.
			if(payResult.getVer()<4){
				payResultTXDao.updatePayResult(payResult);
			}else{
				payResult.setDealStatus(-1);
				payResultTXDao.updatePayResult(payResult);
				payResultTXDao.insertPayResultError(payResult);
				payResultTXDao.deletePayResult(payResult);
			}
		}
    }
    
    private InternalReponse notifyNiu(PayResult payResult)throws Exception{
		InternalRequest req = new InternalRequest();
		// The PayResult is converted to JSON with JsonUtil.object2NoNJson and sent under the
		// "payResult" name. The JSON reply is mapped to InternalReponse.
		req.setData(JsonUtil.object2NoNJson(payResult));
		return JsonUtil.json2Object(HttpNiuPostUtil.sendNiuGet("payResult",req), new TypeReference<InternalReponse>() {
			});
	}
    
    @Override
    public boolean insertPayResult(PayResult payResult) throws Exception{
		logger.info("payresultTxServiceImpl"+payResult);
		return payResultTXDao.insertPayResult(payResult);
	}
    
}
