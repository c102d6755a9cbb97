/*
 * Contract with a list query and two per-object hooks, execRun and execError.
 */
package com.pelvomex.splite.gateway.txservice;

import java.util.List;

public interface BaseTxService {

	public List queryList() throws Exception;
	
	 public void execRun(Object obj) throws Exception;
	 
	 public void execError(Object obj) throws Exception;
}
