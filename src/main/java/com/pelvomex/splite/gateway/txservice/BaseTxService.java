package com.pelvomex.splite.gateway.txservice;

import java.util.List;

public interface BaseTxService {

	/**
	 * execRun and execError each take a single item as a plain Object.
	 */
	public abstract List queryList() throws Exception;
	
	 /**
	  * Implementations must cast the Object they receive themselves.
	  */
	 public abstract void execRun(Object obj) throws Exception;
	 
	 public abstract void execError(Object obj) throws Exception;
}
