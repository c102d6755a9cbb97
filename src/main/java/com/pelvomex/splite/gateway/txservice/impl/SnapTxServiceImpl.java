/*
 * Asks a remote service to take a snapshot for each Snap in a list. For every entry, a fresh form
 * map holds its device number and channel id and is posted to the nxSnap endpoint, and each reply
 * is logged. A main method sends one such request for a fixed device and channel, and prints the
 * endpoint URL.
 */
package com.pelvomex.splite.gateway.txservice.impl;

import com.pelvomex.common.utils.OkHttp3Helper;
import com.pelvomex.dwl.utils.HttpNiuPostUtil;
import com.pelvomex.splite.gateway.model.defaults.Snap;
import com.pelvomex.splite.gateway.txservice.SnapTxService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SnapTxServiceImpl implements SnapTxService {

	/** log */
	private static final Log logger = LogFactory.getLog(SnapTxServiceImpl.class);

	@Override
	public void execSnap(List<Snap> snaps) {
		// An empty list sends nothing, and a null list throws NullPointerException.
		if (snaps.size() > 0) {
			for (Snap sn : snaps) {
				Map<String, String> map = new HashMap<>();
				map.put("deviceNo", sn.getDeviceNo());
				map.put("channelNo", sn.getChannelId());
				String result = OkHttp3Helper.getInstance().post(HttpNiuPostUtil.NIUX_URL + "nxSnap", map);
				logger.info(result);
			}
		}

	}

	public static void main(String[] args) {
		Map<String, String> map = new HashMap<>();
		map.put("deviceNo", "717000071772");
		map.put("channelNo", "0");
		String result = OkHttp3Helper.getInstance().post(HttpNiuPostUtil.NIUX_URL + "nxSnap", map);
		System.out.println(HttpNiuPostUtil.NIUX_URL + "nxSnap");
		logger.info(result);
	}
	
	
}
