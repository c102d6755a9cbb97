/*
 * Handles PayResult rows through a limited list query plus update, insert, delete and an
 * error-table insert, each returning boolean. insertRequestToHis and deleteRequest take no
 * arguments and act on requests as a whole.
 */
package com.pelvomex.splite.gateway.txdao;

import com.pelvomex.splite.gateway.model.defaults.PayResult;

import java.util.List;

/**
 * 
 * 功能描述：数据访问对象
 * 
 */
public interface PayResultTXDao {

	public List<PayResult> queryPayResultList(int limit) throws Exception;

	public boolean updatePayResult(PayResult payResult) throws Exception;

	public boolean insertPayResultError(PayResult payResult) throws Exception;

	public boolean deletePayResult(PayResult payResult) throws Exception;

	public boolean insertRequestToHis() throws Exception;

	public boolean deleteRequest() throws Exception;

	public boolean insertPayResult(PayResult payResult) throws Exception;

}
