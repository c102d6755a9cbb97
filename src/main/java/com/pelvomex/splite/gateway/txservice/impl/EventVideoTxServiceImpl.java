/*
 * Pushes event video download requests to a remote endpoint and records the outcome on each
 * request record. queryList loads records through EventVideoTXDao, passing queryMaxSize (50 by
 * default). execRun posts the device, channel, time window and label as form fields to NIUX_URL +
 * "nxEventDownload", then parses the JSON reply. A status of 200 marks the record as synced. Any
 * other status writes the record back with ver one higher.
 */
package com.pelvomex.splite.gateway.txservice.impl;

import com.alibaba.fastjson.JSONObject;
import com.pelvomex.common.utils.OkHttp3Helper;
import com.pelvomex.dwl.utils.HttpNiuPostUtil;
import com.pelvomex.splite.gateway.model.defaults.EventVideoDownloadRecord;
import com.pelvomex.splite.gateway.txdao.EventVideoTXDao;
import com.pelvomex.splite.gateway.txservice.BaseTxService;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EventVideoTxServiceImpl implements BaseTxService {
	private static final Log logger = LogFactory.getLog(EventVideoTxServiceImpl.class);
	private int queryMaxSize = 50;

	private EventVideoTXDao eventVideoTXDao;

	public void setQueryMaxSize(int queryMaxSize) {
		this.queryMaxSize = queryMaxSize;
	}

	public void setEventVideoTXDao(EventVideoTXDao eventVideoTXDao) {
		this.eventVideoTXDao = eventVideoTXDao;
	}

	@Override
	public List queryList() throws Exception {

		return eventVideoTXDao.queryEventVideoList(queryMaxSize);
	}

	@Override
	public void execRun(Object obj) throws Exception {

		// Objects of any other type are ignored.
		if (obj instanceof EventVideoDownloadRecord) {
			EventVideoDownloadRecord eventVideo = (EventVideoDownloadRecord) obj;
			Map<String, String> map = new HashMap<>();
			map.put("deviceNo", eventVideo.getDeviceNo());
			// channelNo, startTime and endTime are dereferenced directly, so each must be
			// non-null.
			map.put("channelNo", eventVideo.getChannelNo().toString());
			// A new formatter is made on each call because SimpleDateFormat is not thread-safe.
			// Times are written with a 24-hour clock in the JVM's default time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			map.put("startTime", sdf.format(eventVideo.getStartTime()));
			map.put("endTime", sdf.format(eventVideo.getEndTime()));
			map.put("label", eventVideo.getLabel());
			String result = OkHttp3Helper.getInstance().post(HttpNiuPostUtil.NIUX_URL + "nxEventDownload", map);
			JSONObject object = JSONObject.parseObject(result);
			// The update object carries only the id plus the one changed field: isSync on success,
			// or ver on failure.
			EventVideoDownloadRecord updateEventVieo = new EventVideoDownloadRecord();
			// fastjson's getIntValue gives 0 when "status" is absent, so a reply without a status
			// counts as a failure.
			if (object.getIntValue("status") == 200) {
				updateEventVieo.setEventVideoDownloadRecordId(eventVideo.getEventVideoDownloadRecordId());
				updateEventVieo.setIsSync(true);
			}else {
				updateEventVieo.setEventVideoDownloadRecordId(eventVideo.getEventVideoDownloadRecordId());
				updateEventVieo.setVer(eventVideo.getVer()+1L);
			}
			eventVideoTXDao.updateEventVideo(updateEventVieo);
			// The raw reply is logged only after the update has been written.
			logger.info(result);

		}

	}

	@Override
	public void execError(Object obj) throws Exception {

		// Only prints a fixed message to standard output. The object passed in is not used.
		System.out.println("数据异常");

	}

}
