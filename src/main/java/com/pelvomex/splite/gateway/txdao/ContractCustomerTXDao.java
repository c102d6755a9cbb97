package com.pelvomex.splite.gateway.txdao;

import com.pelvomex.dwl.vo.BusinessPretreatment;
import com.pelvomex.dwl.vo.ContractCustomer;

import java.sql.SQLException;
import java.util.List;

/**
 * Contract customer access. List queries read customers not yet split or belonging to a
 * pretreatment record. Each update takes a whole ContractCustomer, and getAllCompnayId looks
 * customers up by buyer id.
 */
public interface ContractCustomerTXDao {

	/**
	 * 
	 * 功能描述：查询企业表未拆分的数据
	 *
	 * @return
	 * @throws Exception
	 */
	public List<ContractCustomer> qryContractCustomerList()throws Exception;

	/**
	 * 
	 * 功能描述：更新供应商产品拆分状态
	 *
	 * @param record
	 * @throws SQLException
	 */
	public void updateCustomerProduct(ContractCustomer record)throws SQLException;
	
	/**
	 * 
	 * 功能描述：更新企业记录
	 *
	 * @param record
	 * @throws SQLException
	 */
	public void updatePaymentRecord(ContractCustomer record)throws SQLException;
	
	/**
	 * 
	 * 功能描述：更新用户of 企业拆分状态
	 *
	 * @param record
	 * @throws SQLException
	 */
	public void updateCompany(ContractCustomer record) throws SQLException;

	/**
	 * 
	 * 功能描述：更新用户for E拆分状态
	 *
	 * @param record
	 * @throws SQLException
	 */
	public void updateSignCustomer(ContractCustomer record)throws SQLException;

	/**
	 * 
	 * 功能描述：根据处理信息查询合同客户列表
	 *
	 * @param record
	 * @return
	 * @throws SQLException
	 */
	public List<ContractCustomer> supplContractCustomerList(BusinessPretreatment record) throws SQLException;
	
	/**
	 * 
	 * 功能描述：根据买家id获取所有的合同id
	 *
	 * @param companyId
	 * @return
	 * @throws SQLException
	 */
	public List<ContractCustomer> getAllCompnayId(String companyId) throws SQLException;


}
