package com.pelvomex.splite.gateway.txdao;

import com.pelvomex.dwl.vo.BusinessPretreatment;

import java.sql.SQLException;
import java.util.List;

/**
 * Business pretreatment records: save one, list those not yet split, and update a record's split
 * state.
 */
public interface BusinessRecordTXDao {

	/**
	 * 
	 * 功能描述：保存处理信息
	 *
	 * @param record
	 * @throws SQLException
	 */
	public void saveBuineseeRecord(BusinessPretreatment record)throws SQLException;

	/**
	 * 
	 * 功能描述：查询企业表未拆分的数据
	 *
	 * @return
	 * @throws Exception
	 */
	public List<BusinessPretreatment> qryBusinessRecordList()throws Exception;


	/**
	 * 
	 * 功能描述：更新企业表for E拆分状态
	 *
	 * @param record
	 * @throws Exception
	 */
	public void updBusinessRecord(BusinessPretreatment record)throws Exception;

}
