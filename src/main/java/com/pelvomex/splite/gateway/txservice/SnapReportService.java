/*
 * Defines a single execSnap entry point that takes no arguments and returns nothing.
 */
package com.pelvomex.splite.gateway.txservice;

/**
 * 客户端快照报告业务处理
 */
public interface SnapReportService {

	public void execSnap();
}
