/*
 * Defines one no-argument execRun job that may throw any exception.
 */
package com.pelvomex.splite.gateway.txservice;

public interface StatisticsTxService {

	public void execRun() throws Exception;

}
