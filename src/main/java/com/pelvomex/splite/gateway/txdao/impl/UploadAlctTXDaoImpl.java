/*
 * Picks pending upload-detail rows of type '03' for sending and writes each attempt's outcome back
 * to xn_m_upload_platform_details and to the parent xn_m_upload_platform record.
 * queryUploadAlctSendList fetches a batch. updateLoginkInfo and updateLogink store a status and a
 * shortened response, and each adds one to ver and refreshes modify_time. queryUploadPlatforms
 * loads one parent by id, and queryUploadAlctParamBean reads a dictionary code by name and type.
 */
package com.pelvomex.splite.gateway.txdao.impl;

import com.alct56.openapi.param.UploadAlctParamBean;
import com.pelvomex.splite.gateway.model.defaults.UploadPlatform;
import com.pelvomex.splite.gateway.model.defaults.UploadPlatformDetails;
import com.pelvomex.splite.gateway.rowmap.UploadAlctParamRowMapper;
import com.pelvomex.splite.gateway.rowmap.UploadPlatformInfoRowMapper;
import com.pelvomex.splite.gateway.rowmap.UploadPlatformRowMapper;
import com.pelvomex.splite.gateway.txdao.UploadAlctTXDao;

import java.sql.Types;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class UploadAlctTXDaoImpl extends TXDaoImpl implements UploadAlctTXDao {

	
	/**
	 * A row qualifies only if it was created on or after the date three days back, is still at
	 * status 0, has ver below 4 and is not deleted. Rows come oldest first, capped at the bound
	 * count. Each update adds one to ver, so a row stops being picked after its fourth update.
	 */
	private static final String QRY_LIST = "select * from xn_m_upload_platform_details  where  date_sub(SYSDATE(), INTERVAL 3 DAY) <= date(`create_time`) and status = 0 and ver < 4 and is_delete=0 and type='03' order by create_time limit 0,? ";
	
	private static final String UPDATE_UPLOAD_PLATFORM_DETAILS = "update xn_m_upload_platform_details set ver = ver+1,status =?,response_data=?,modify_time=sysdate() where id = ? ";
	
	private static final String UPDATE_UPLOAD_PLATFORM = "update xn_m_upload_platform set ver = ver+1,status =?,result=?,modify_time=sysdate() where id = ? ";
	
	private static final String QRY_UPLOAD_PLATFORM = "select * from xn_m_upload_platform where id = ? ";
	
	private static final String QRY_UPLOAD_ALCT_SETTING_SQL = "select code from xn_m_dictionary where name = ? and type = ? and is_delete = 0";

	
	@Override
	public List<UploadPlatformDetails> queryUploadAlctSendList(int maxNumber)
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
		// Text longer than 500 characters is cut to its first 480, so a 600-character response is
		// stored as 480 characters, while one of exactly 500 is kept whole. Null or blank text
		// passes through unchanged.
		if(StringUtils.isNotBlank(responseData) && responseData.length() > 500 ){
			responseData = responseData.substring(0, 480);
		}
		
		Object[] params = new Object[] { uploadPlatformInfo.getStatus(),responseData,uploadPlatformInfo.getId()};
		int[] paramTypes = new int[] {Types.INTEGER,Types.VARCHAR,Types.CHAR};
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
		int[] paramTypes = new int[] {Types.INTEGER,Types.VARCHAR,Types.CHAR};
		int count = getJdbcTemplate().update(UPDATE_UPLOAD_PLATFORM, params, paramTypes);
		return (count > 0);
	}

	@Override
	public UploadPlatform queryUploadPlatforms(String uploadPlatformID)
			throws Exception {
		Object[] params = new Object[] { uploadPlatformID };
		// queryForObject expects exactly one row; Spring throws when the id matches none or
		// several.
		return getJdbcTemplate().queryForObject(QRY_UPLOAD_PLATFORM, params,
				new UploadPlatformRowMapper());
	}
	
	@Override
	public UploadAlctParamBean queryUploadAlctParamBean(String agentCode,
			String type) {
		Object[] params = new Object[] { agentCode,type};
		int[] paramTypes = new int[] {Types.VARCHAR,Types.VARCHAR};
		// Returns the first matching dictionary row, or null when no row matches.
		List<UploadAlctParamBean> list = getJdbcTemplate().query(
				QRY_UPLOAD_ALCT_SETTING_SQL, params, paramTypes, new UploadAlctParamRowMapper());
        UploadAlctParamBean paramBean = null;
        if (list != null && list.size() > 0)
        {
            paramBean = list.get(0);
        }
		return paramBean;
	}
}
