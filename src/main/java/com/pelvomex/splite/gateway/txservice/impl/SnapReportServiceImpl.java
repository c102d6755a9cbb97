/*
 * Triggers five report jobs on a remote service by posting a one-entry form map to five endpoint
 * names under HttpNiuPostUtil.NIUX_URL, one after another; every reply is discarded.
 */
package com.pelvomex.splite.gateway.txservice.impl;

import com.pelvomex.common.utils.OkHttp3Helper;
import com.pelvomex.dwl.utils.HttpNiuPostUtil;
import com.pelvomex.splite.gateway.txservice.SnapReportService;

import java.util.HashMap;
import java.util.Map;

public class SnapReportServiceImpl implements SnapReportService {

	@Override
	public void execSnap() {
		Map<String, String> map = new HashMap<String, String>();
		// The same map instance goes with all five posts, and the return value of each call is
		// ignored.
		map.put("0", "0");
		OkHttp3Helper.getInstance().post(HttpNiuPostUtil.NIUX_URL + "handleAddEmscarDriveFlagReport", map);
		OkHttp3Helper.getInstance().post(HttpNiuPostUtil.NIUX_URL + "updateEventRealtimeDataInderN", map);
		OkHttp3Helper.getInstance().post(HttpNiuPostUtil.NIUX_URL + "addOilFlagReport", map);
		OkHttp3Helper.getInstance().post(HttpNiuPostUtil.NIUX_URL + "addTravelActionScoreReport", map);
		OkHttp3Helper.getInstance().post(HttpNiuPostUtil.NIUX_URL + "addDriverRoutReport", map);
		
	}

}
