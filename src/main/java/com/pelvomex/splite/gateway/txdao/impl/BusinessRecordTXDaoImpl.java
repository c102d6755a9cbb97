/*
 * Records business reconciliation entries in table xn_m_business_pretreatment, then reads and
 * updates them through the base DAO's JDBC template. saveBuineseeRecord inserts a new row with its
 * id, record id, code, creation time and version. qryBusinessRecordList fetches pending rows, but
 * only during one hour of the night. updBusinessRecord writes a new status back by id. The query
 * selects only rows with status 0, so moving a row to another status keeps it out of later runs.
 */
package com.pelvomex.splite.gateway.txdao.impl;

import com.pelvomex.dwl.vo.BusinessPretreatment;
import com.pelvomex.splite.gateway.rowmap.BusinessPretreatmentRowMapper;
import com.pelvomex.splite.gateway.txdao.BusinessRecordTXDao;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 外部业务对账记录DAO实现类
 * 
 */
public class BusinessRecordTXDaoImpl extends TXDaoImpl implements BusinessRecordTXDao{

    /**
     * log
     */
    private static final Log logger = LogFactory.getLog(BusinessRecordTXDaoImpl.class);

    /**
     * SQL语句--存储对账上报信息
     */
    private final static String save_Business_Record = "insert into xn_m_business_pretreatment(id,record_id,code,create_time,ver) VALUES(?,?,?,?,?);";
    
    /**
     * SQL语句--查询对账信息
     */
    private final static String qry_Business_Record = "select * from  xn_m_business_pretreatment where  status=0 and code in (1000,1001) order by create_time";
    
    /**
     * SQL语句--更新状态
     */
    private final static String upd_Business_Record = "update xn_m_business_pretreatment set status=? where id=?";
    
	/*
     * (non-Javadoc)
     * @see com.pelvomex.splite.gateway.txdao.BusinessRecordTXDao#saveBuineseeRecord(com.pelvomex.dwl.vo.BusinessPretreatment)
     */
    public void saveBuineseeRecord(BusinessPretreatment businessRecord) throws SQLException {
        // Values follow the insert's column order; status is not in the column list, so a new row
        // gets whatever default the table gives it.
        Object[] params = new Object[] {
        		businessRecord.getId(),
				businessRecord.getRecordId(),
				businessRecord.getCode(),
				businessRecord.getCreateTime(),
				businessRecord.getVer() };
        // Types pair one-to-one with params: ids are bound as VARCHAR, while code and ver are
        // bound as BIGINT.
        int[] types = new int[] { Types.VARCHAR,Types.VARCHAR,Types.BIGINT,Types.TIMESTAMP,Types.BIGINT };
        logger.info("save_Business_Record -> " + save_Business_Record);
        logger.info("params -> " + Arrays.asList(params));
        getJdbcTemplate().update(save_Business_Record, params, types);
	}

    /*
     * (non-Javadoc)
     * @see com.pelvomex.splite.gateway.txdao.BusinessRecordTXDao#qryBusinessRecordList()
     */
	public List<BusinessPretreatment> qryBusinessRecordList() throws Exception {
		Calendar c = Calendar.getInstance();
		// Hour in the JVM's default time zone, from 0 to 23.
		int h =  c.get(Calendar.HOUR_OF_DAY);
		// Only 01:00 to 01:59 passes. For example, 01:30 gives h=1 and runs the query, while 02:05
		// gives h=2 and falls through to null, so callers must treat null as nothing to process
		// now.
		if(h>=1 && h<2){
			logger.info("qry_Business_Record -> " + qry_Business_Record);
			// Returns rows with status 0 and code 1000 or 1001, oldest create_time first.
			return getJdbcTemplate().query(qry_Business_Record,null, null, new BusinessPretreatmentRowMapper());
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.pelvomex.splite.gateway.txdao.BusinessRecordTXDao#updBusinessRecord(com.pelvomex.dwl.vo.BusinessPretreatment)
	 */
	public void updBusinessRecord(BusinessPretreatment businessRecord)throws Exception {
		 // Status comes first and id second, matching the update's placeholders.
		 Object[] params = new Object[] {businessRecord.getStatus(),businessRecord.getId() };
	     int[] types = new int[] { Types.BIGINT, Types.VARCHAR };
	     logger.info("save_Business_Record -> " + save_Business_Record);
	     logger.info("params -> " + Arrays.asList(params));
	     getJdbcTemplate().update(upd_Business_Record, params, types);
		
	}

}
