package com.pelvomex.splite.gateway.txservice;

public interface StatisticsTxService {

	/**
	 * Takes no input and returns nothing, so failures surface only as thrown exceptions.
	 */
	public abstract void execRun() throws Exception;

}
