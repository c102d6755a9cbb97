/*
 * Contract to fetch EventSearch records and then process a list of them.
 */
package com.pelvomex.splite.gateway.txservice;

import com.pelvomex.splite.gateway.model.EventSearch;

import java.util.List;

public interface EventTxService {

	List<EventSearch> queryList();
	void dealEvent(List<EventSearch> events);
}
