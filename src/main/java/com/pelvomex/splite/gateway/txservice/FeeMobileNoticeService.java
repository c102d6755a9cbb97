/*
 * Contract to fetch ExpenseMobileUserInfo records and then process a list of them.
 */
package com.pelvomex.splite.gateway.txservice;

import com.pelvomex.splite.gateway.model.defaults.ExpenseMobileUserInfo;

import java.util.List;

public interface FeeMobileNoticeService {
	List<ExpenseMobileUserInfo> queryList();
	void dealEvent(List<ExpenseMobileUserInfo> events);
}
