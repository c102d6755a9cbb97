/*
 * Reads EventVideoDownloadRecord rows up to a limit and updates them one record at a time, with
 * the update reporting a boolean.
 */
package com.pelvomex.splite.gateway.txdao;

import com.pelvomex.splite.gateway.model.defaults.EventVideoDownloadRecord;

import java.util.List;

public interface EventVideoTXDao {
	/**
	 * 获取事件视频下载记录列表
	 * @param limit
	 * @return
	 */
	public List<EventVideoDownloadRecord> queryEventVideoList(int limit)throws Exception;
	
	/**
	 * 更新事件视频下载记录
	 * @param es
	 * @return
	 */
	public boolean updateEventVideo(EventVideoDownloadRecord es)throws Exception;

}
