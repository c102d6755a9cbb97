/*
 * Reads event-video download records awaiting sync and writes back either the sync flag or a new
 * ver, through the inherited JdbcTemplate. A record leaves the list once is_sync becomes 1 or ver
 * passes 4, so the two updates decide when it stops being picked.
 */
package com.pelvomex.splite.gateway.txdao.impl;

import com.pelvomex.splite.gateway.model.defaults.EventVideoDownloadRecord;
import com.pelvomex.splite.gateway.rowmap.EventVideoMapper;
import com.pelvomex.splite.gateway.txdao.EventVideoTXDao;

import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EventVideoTXDaoImpl extends TXDaoImpl implements EventVideoTXDao {

    /**
     * 查询需要同步的视屏记录
     * qry nx_event_video_download_record list.
     */
    private static final String QRY_LIST =
			"SELECT*FROM nx_event_video_download_record WHERE is_sync != 1 AND ver <= 4 " +
					"ORDER BY (UNIX_TIMESTAMP(create_time) + ver * 5 * 60) limit 0,? ";


	private static final String UPDATE_EVENTVIDEO =
			"UPDATE nx_event_video_download_record SET is_sync = ?,modify_time=? WHERE event_video_download_record_id = ?";

	private static final String UPDATE_EVENTVIDEO_VER =
			"UPDATE nx_event_video_download_record SET ver = ?,modify_time=? WHERE event_video_download_record_id = ?";


    @Override
    public List<EventVideoDownloadRecord> queryEventVideoList(int maxNumber) throws Exception {
    	Object[] params = {maxNumber};
        int[] types = {Types.INTEGER};
        // Order is creation time in seconds plus ver × 300, so each ver step delays a record by
        // five minutes: one created at 10:00 with ver 2 sorts as 10:10, behind one created at
        // 10:05 with ver 0; rows whose is_sync is NULL fail the != 1 test and are never returned.
        return this.getJdbcTemplate().query(QRY_LIST, params, types, new EventVideoMapper());
    }
    
    /**
     * 更新事件记录的视屏信息
     */
    @Override
    public boolean updateEventVideo(EventVideoDownloadRecord eventVideoDownloadRecord) throws Exception {
		// A new formatter is built on each call, so no SimpleDateFormat instance is shared between
		// threads; the time is written as a string in the JVM's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String modeTime = sdf.format(new Date());
		int i = 0;
		// Any non-null isSync writes the constant 1, whatever its value; otherwise only ver is
		// replaced by the record's value.
		if(eventVideoDownloadRecord.getIsSync() != null){
			Object[] params = {1,modeTime,eventVideoDownloadRecord.getEventVideoDownloadRecordId()};
			int[] types = {Types.TINYINT,Types.VARCHAR, Types.CHAR};
			i = this.getJdbcTemplate().update(UPDATE_EVENTVIDEO, params, types);
		}else {
			Object[] params = {eventVideoDownloadRecord.getVer(),modeTime,eventVideoDownloadRecord.getEventVideoDownloadRecordId()};
			int[] types = {Types.BIGINT, Types.VARCHAR, Types.CHAR};
			i = this.getJdbcTemplate().update(UPDATE_EVENTVIDEO_VER, params, types);
		}
		return i > 0;
    }


}
