/*
 * Reads contract customers that are due for processing, then applies the resulting changes to
 * product dates, payment status, the company VIP flag and customer status, all through the base
 * DAO's JDBC template. It reads two kinds of rows, each with its own row mapper. The first kind is
 * paid contracts whose payment has started, is valid and still has effect_status 0. The second
 * kind is trial customers whose VIP product ended more than 30 days ago. qryContractCustomerList
 * reads both kinds for all companies, while supplContractCustomerList reads one kind for the
 * single company named by a business record. Each update method changes one table by id, using
 * values taken from a ContractCustomer.
 */
package com.pelvomex.splite.gateway.txdao.impl;

import com.pelvomex.common.DicConstant;
import com.pelvomex.dwl.vo.BusinessPretreatment;
import com.pelvomex.dwl.vo.ContractCustomer;
import com.pelvomex.splite.gateway.rowmap.ContractCustomerRowMapper;
import com.pelvomex.splite.gateway.rowmap.ContractCustomerVIPRowMapper;
import com.pelvomex.splite.gateway.rowmap.ContractSubCompanyRowMapper;
import com.pelvomex.splite.gateway.txdao.ContractCustomerTXDao;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 跟踪系统合同客户DAO实现类
 * 
 */
public class ContractCustomerTXDaoImpl extends TXDaoImpl implements
		ContractCustomerTXDao {

	/**
	 * log
	 */
	private static final Log logger = LogFactory.getLog(ContractCustomerTXDaoImpl.class);

	/**
	 * SQL语句--合同客户
	 */
	private final static String QRY_List = "select t3.auth_type_id,t1.id paymentID,t2.id customerProductID,t3.id signCustomerID,t3.company_id companyID,t1.start_time startOrderDate,t1.end_time endOrderDate,t2.start_time startDate,t2.end_time endDate,t4.name"
			+ "	from xn_m_payment t1 left join xn_r_customer_product t2 on t1.customer_product_id=t2.id "
			+ "	left join xn_m_sign_customer t3 on t2.sign_customer_id=t3.id LEFT JOIN xn_m_company t4 ON"
			+ "	t3.company_id = t4.id "
			+ "	where date_format(t1.start_time,'%Y-%m-%d')<=NOW() and t1.is_valid=1 and t1.effect_status=0 ";

	/**
	 * SQL语句--合同客户(试用商)
	 */
	private final static String QRY_List1 = "select b.company_id,b.auth_type_id,a.sign_customer_id,1 type,c.name from xn_r_customer_product a left join xn_m_sign_customer b on a.sign_customer_id=b.id left join xn_m_company c on c.id=b.company_id  where date_add(date_format(a.end_time,'%Y-%m-%d'), interval 30 day)<date_format(NOW(),'%Y-%m-%d') and a.is_valid=1 and is_vip=1";

	/**
	 * SQL语句--修改产品日期
	 */
	private final static String upd_CustomerProduct_date = "update xn_r_customer_product  set start_time =?,end_time=? where id = ? ";

	/**
	 * SQL语句--修改支付表状态
	 */
	private final static String upd_Payment_date = "update xn_m_payment  set effect_status =?  where id = ? ";

	/**
	 * SQL语句--修改是否vip
	 */
	private final static String upd_Company_vip = "update xn_m_company  set is_vip =?  where id = ? ";

	/**
	 * SQL语句--修改跟踪单位的客户状态
	 */
	private final static String upd_Customer_Status = "update xn_m_sign_customer set customer_status=? where id=?";

	/**
	 * SQL语句--试用商-认证
	 */
	private final static String qry_Customer1 = "select b.company_id,b.auth_type_id,a.sign_customer_id,1 type,c.name from xn_r_customer_product a left join xn_m_sign_customer b on a.sign_customer_id=b.id left join xn_m_company c on c.id=b.company_id  where date_add(date_format(a.end_time,'%Y-%m-%d'), interval 30 day)<date_format(NOW(),'%Y-%m-%d') and a.is_valid=1 and is_vip=1 and b.company_id=?";

	/**
	 * SQL语句--合同客户
	 */
	private final static String qry_Customer = "select t3.auth_type_id,t1.id paymentID,t2.id customerProductID,t3.id signCustomerID,t3.company_id companyID,t1.start_time startOrderDate,t1.end_time endOrderDate,t2.start_time startDate,t2.end_time endDate,t4.name"
			+ "	from xn_m_payment t1 left join xn_r_customer_product t2 on t1.customer_product_id=t2.id "
			+ "	left join xn_m_sign_customer t3 on t2.sign_customer_id=t3.id LEFT JOIN xn_m_company t4 ON"
			+ "	t3.company_id = t4.id "
			+ "	where date_format(t1.start_time,'%Y-%m-%d')<=NOW() and t1.is_valid=1 and t1.effect_status=0 and t3.company_id =  ?";

	/**
	 * SQL语句--查询所有子公司
	 */
	private static final String qry_all_company = "SELECT IFNULL(company_id, root_company_id) company_id FROM xn_m_organization o WHERE ( o.root_company_id = ? OR o.company_id = ? ) AND o.type = 1";
	
	/*
	 * (non-Javadoc)
	 * @see com.pelvomex.splite.gateway.txdao.ContractCustomerTXDao#qryContractCustomerList()
	 */
	public List<ContractCustomer> qryContractCustomerList() throws Exception {

		// The logged statement is the paid-contract query, although the trial query runs first.
		logger.info("CONTRACTCUSTOMER_QRY_LIST -> " + QRY_List);

		// 试用商
		List<ContractCustomer> arrContractCustomer = getJdbcTemplate().query(
				QRY_List1, null, null, new ContractCustomerVIPRowMapper());

		// Trial rows come first in the result, followed by the paid-contract rows. The second list
		// is appended to the first, so the first list must be mutable.
		List<ContractCustomer> arrContractCustomer1 = getJdbcTemplate().query(
				QRY_List, null, null, new ContractCustomerRowMapper());
		arrContractCustomer.addAll(arrContractCustomer1);
		return arrContractCustomer;
	}

	/**
	 * 
	 * @param businessRecord
	 * @return
	 * @throws SQLException
	 */
	public List<ContractCustomer> supplContractCustomerList(
			BusinessPretreatment businessRecord) throws SQLException {
		// The record id is used as the company id and bound to the single placeholder in either
		// query.
		Object[] params = new Object[] { businessRecord.getRecordId() };
		int[] types = new int[] { Types.VARCHAR };
		logger.info("SUPPLCONTRACTCUSTOMERLIST -> " + QRY_List);

		List<ContractCustomer> arrContractCustomer = null;

		// With the constant on the left, a null code does not throw and falls through to the
		// paid-contract query. A code equal to CONTRACT_CUSTOMER_DQ selects that company's expired
		// trial rows; any other code selects its pending paid contracts.
		if (DicConstant.BUSINESS_CODE.CONTRACT_CUSTOMER_DQ.equals(businessRecord.getCode())) {
			arrContractCustomer = getJdbcTemplate().query(qry_Customer1, params, types,
					new ContractCustomerVIPRowMapper());
		} else {
			arrContractCustomer = getJdbcTemplate().query(qry_Customer, params, types,
					new ContractCustomerRowMapper());
		}
		return arrContractCustomer;
	}

	/**
	 * 修改产品日期
	 */
	public void updateCustomerProduct(ContractCustomer contractCustomer)
			throws SQLException {
		// Order matches the update's start_time, end_time and id placeholders; both dates are
		// bound as TIMESTAMP.
		Object[] params = new Object[] { contractCustomer.getStartDate(),
				contractCustomer.getEndDate(),
				contractCustomer.getCustomerProductID() };
		int[] types = new int[] { Types.TIMESTAMP, Types.TIMESTAMP,
				Types.VARCHAR };
		logger.info("upd_CustomerProduct_date -> " + upd_CustomerProduct_date);
		logger.info("params -> " + Arrays.asList(params));
		getJdbcTemplate().update(upd_CustomerProduct_date, params, types);
	}

	/**
	 * 修改支付状态
	 */
	public void updatePaymentRecord(ContractCustomer contractCustomer)
			throws SQLException {
		// QRY_List picks only payments with effect_status 0, so the value written here decides
		// whether this payment is picked up again on later runs.
		Object[] params = new Object[] { DicConstant.ENABLE_STATUS.ENABLED,
				contractCustomer.getPaymentID() };
		int[] types = new int[] { Types.BIGINT, Types.VARCHAR };
		logger.info("upd_Payment_date -> " + upd_Payment_date);
		logger.info("params -> " + Arrays.asList(params));
		getJdbcTemplate().update(upd_Payment_date, params, types);
	}

	/**
	 * 修改vip
	 */
	public void updateCompany(ContractCustomer contractCustomer)
			throws SQLException {
		// The flag defaults to YES. Only a customer whose type is 1 sets it to NO, and the trial
		// queries select 1 as their literal type column. So a trial row clears VIP for its
		// company, and any other row sets it.
		Long isVip = DicConstant.IS_VIP.YES;
		if (contractCustomer != null && contractCustomer.getType() == 1) {
			isVip = DicConstant.IS_VIP.NO;
		}
		Object[] params = new Object[] { isVip, contractCustomer.getCompanyID() };
		int[] types = new int[] { Types.BIGINT, Types.VARCHAR };
		logger.info("upd_Company_date -> " + upd_Company_vip);
		logger.info("params -> " + Arrays.asList(params));
		getJdbcTemplate().update(upd_Company_vip, params, types);

	}

	/**
	 * 修改跟踪单位的客户状态
	 */
	public void updateSignCustomer(ContractCustomer contractCustomer)
			throws SQLException {
		// The status value is taken from the caller as given; this method does not compute it.
		Object[] params = new Object[] {
				contractCustomer.getCustomerStatus(),
				contractCustomer.getSignCustomerID() };
		int[] types = new int[] { Types.BIGINT, Types.VARCHAR };
		logger.info("upd_Customer_Status -> " + upd_Customer_Status);
		logger.info("params -> " + Arrays.asList(params));
		getJdbcTemplate().update(upd_Customer_Status, params, types);
	}

	/**
	 * 查询所有子公司
	 * 
	 * @param companyId
	 * @return
	 * @throws SQLException
	 */
	public List<ContractCustomer> getAllCompnayId(String companyId)
			throws SQLException {
		logger.info("qry_all_company -> " + qry_all_company);
		// The same id is bound twice, so an organization row matches when the id is either its
		// root company or its own company.
		Object[] params = new Object[] { companyId, companyId };
		int[] types = new int[] { Types.VARCHAR, Types.VARCHAR };
		// IFNULL falls back to root_company_id for rows without a company_id. Only organization
		// rows of type 1 are returned, each mapped by ContractSubCompanyRowMapper.
		return getJdbcTemplate().query(
				qry_all_company, params, types,
				new ContractSubCompanyRowMapper());

	}
	
}
