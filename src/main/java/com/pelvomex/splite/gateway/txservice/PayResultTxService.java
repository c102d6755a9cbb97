/*
 * Extends BaseTxService with a method that stores a PayResult and returns a boolean.
 */
package com.pelvomex.splite.gateway.txservice;

import com.pelvomex.splite.gateway.model.defaults.PayResult;

public interface PayResultTxService extends BaseTxService {
	
	 public boolean insertPayResult(PayResult payResult)
	   throws Exception;
}
