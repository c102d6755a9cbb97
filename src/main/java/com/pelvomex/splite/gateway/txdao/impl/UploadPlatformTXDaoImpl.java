/*
 * Selects pending rows of xn_m_upload_platform_details for sending and records each outcome on the
 * detail row and on its parent in xn_m_upload_platform, using the JdbcTemplate from TXDaoImpl. Two
 * batch queries feed the sender: one for types '01' and '02', and one for partner type '98'. Both
 * update methods add one to ver and refresh modify_time, and queryUploadPlatforms loads a parent
 * by id.
 */
package com.pelvomex.splite.gateway.txdao.impl;

import com.pelvomex.splite.gateway.model.defaults.UploadPlatform;
import com.pelvomex.splite.gateway.model.defaults.UploadPlatformDetails;
import com.pelvomex.splite.gateway.rowmap.UploadPlatformInfoRowMapper;
import com.pelvomex.splite.gateway.rowmap.UploadPlatformRowMapper;
import com.pelvomex.splite.gateway.txdao.UploadPlatformTXDao;

import java.sql.Types;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class UploadPlatformTXDaoImpl extends TXDaoImpl implements UploadPlatformTXDao {

	/**
	 * Partner rows need only status 0 and type '98', with no age, ver or delete filter, so a row
	 * whose status never changes stays eligible on every call.
	 */
	private static final String QRY_LIST_FORPARTERN = "select * from xn_m_upload_platform_details  where   status = 0 and type = '98' order by create_time limit 0,? ";
	
	/**
	 * A row must be created on or after the date two days back, be at status 0, have ver below 4
	 * and not be deleted. Each update raises ver, so a row leaves this list after four updates.
	 */
	private static final String QRY_LIST = "select * from xn_m_upload_platform_details  where  date_sub(SYSDATE(), INTERVAL 2 DAY) <= date(`create_time`) and status = 0 and type in ('01','02') and ver < 4 and is_delete=0 order by create_time limit 0,? ";
	
	private static final String UPDATE_UPLOAD_PLATFORM_DETAILS = "update xn_m_upload_platform_details set ver = ver+1,status =?,response_data=?,modify_time=sysdate() where id = ? ";
	
	private static final String UPDATE_UPLOAD_PLATFORM = "update xn_m_upload_platform set ver = ver+1,status =?,result=?,modify_time=sysdate() where id = ? ";
	
	private static final String QRY_UPLOAD_PLATFORM = "select * from xn_m_upload_platform where id = ? ";
	

	@Override
	public List<UploadPlatformDetails> queryUploadPlatformSendList(int maxNumber)
			throws Exception {
		Object[] params = new Object[] { maxNumber };
		int[] paramTypes = new int[] { Types.INTEGER };
		return getJdbcTemplate().query(QRY_LIST, params, paramTypes,
				new UploadPlatformInfoRowMapper());
	}

	@Override
	public boolean updateLoginkInfo(UploadPlatformDetails uploadPlatformInfo)
			throws Exception {
		
		String responseData = uploadPlatformInfo.getResponseData();
		// Responses over 500 characters keep only their first 480, so 501 characters become 480.
		// Null, blank or shorter text is stored as is.
		if(StringUtils.isNotBlank(responseData) && responseData.length() > 500 ){
			responseData = responseData.substring(0, 480);
		}
		
		Object[] params = new Object[] { uploadPlatformInfo.getStatus(),responseData,uploadPlatformInfo.getId()};
		int[] paramTypes = new int[] {Types.VARCHAR,Types.VARCHAR,Types.CHAR};
		int count = getJdbcTemplate().update(UPDATE_UPLOAD_PLATFORM_DETAILS, params, paramTypes);
		return (count > 0);
	}

	@Override
	public boolean updateLogink(UploadPlatform uploadPlatform) throws Exception {
		String responseData = uploadPlatform.getResult();
		if(StringUtils.isNotBlank(responseData) && responseData.length() > 500 ){
			responseData = responseData.substring(0, 480);
		}
		Object[] params = new Object[] { uploadPlatform.getStatus(),responseData,uploadPlatform.getId()};
		int[] paramTypes = new int[] {Types.VARCHAR,Types.VARCHAR,Types.CHAR};
		int count = getJdbcTemplate().update(UPDATE_UPLOAD_PLATFORM, params, paramTypes);
		return (count > 0);
	}

	@Override
	public UploadPlatform queryUploadPlatforms(String uploadPlatformID)
			throws Exception {
		Object[] params = new Object[] { uploadPlatformID };
		// Spring throws if the id matches no row or several rows.
		return getJdbcTemplate().queryForObject(QRY_UPLOAD_PLATFORM, params,
				new UploadPlatformRowMapper());
	}

	@Override
	public List<UploadPlatformDetails> queryUploadPlatformSendListForPartner(int maxNumber)
			throws Exception {
		Object[] params = new Object[] { maxNumber };
		int[] paramTypes = new int[] { Types.INTEGER };
		return getJdbcTemplate().query(QRY_LIST_FORPARTERN, params, paramTypes,
				new UploadPlatformInfoRowMapper());
	}
}
