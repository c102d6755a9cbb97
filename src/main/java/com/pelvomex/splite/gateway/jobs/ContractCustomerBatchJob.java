/*
 * Turns each contract customer the DAO returns into a new business pretreatment record that waits
 * to be executed, and saves it, as a Quartz job. Both DAOs arrive through setters and must be set
 * before executeInternal runs. executeInternal reads the customer list once. For each customer in
 * list order, it builds a record with supplementObj and hands it to saveBuineseeRecord, so records
 * are saved one at a time.
 */
package com.pelvomex.splite.gateway.jobs;

import com.xiaoniu.modules.utils.UuidUtils;
import com.pelvomex.common.DicConstant;
import com.pelvomex.dwl.vo.BusinessPretreatment;
import com.pelvomex.dwl.vo.ContractCustomer;
import com.pelvomex.splite.gateway.txdao.BusinessRecordTXDao;
import com.pelvomex.splite.gateway.txdao.ContractCustomerTXDao;

import java.util.Date;
import java.util.List;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.scheduling.quartz.QuartzJobBean;

/**
 * 验证签约有效期Job
 */
public class ContractCustomerBatchJob extends QuartzJobBean {

	private ContractCustomerTXDao contractCustomerTXDao;

	private BusinessRecordTXDao businessRecordTXDao;
	
	public ContractCustomerTXDao getContractCustomerTXDao() {
		return contractCustomerTXDao;
	}

	public void setContractCustomerTXDao(
			ContractCustomerTXDao contractCustomerTXDao) {
		this.contractCustomerTXDao = contractCustomerTXDao;
	}

	public BusinessRecordTXDao getBusinessRecordTXDao() {
		return businessRecordTXDao;
	}

	public void setBusinessRecordTXDao(BusinessRecordTXDao businessRecordTXDao) {
		this.businessRecordTXDao = businessRecordTXDao;
	}

	protected void executeInternal(JobExecutionContext context)
			throws JobExecutionException {
		try {
			// Saves one pending business record per customer returned. An exception ends the run
			// at that customer; it is printed and passed on to Quartz as a failed run.
			List<ContractCustomer> arrContractCustomer = contractCustomerTXDao
					.qryContractCustomerList();
			for (ContractCustomer contractCustomer : arrContractCustomer) {
				businessRecordTXDao
						.saveBuineseeRecord(supplementObj(contractCustomer));
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new JobExecutionException(e);
		}
	}
	
	public BusinessPretreatment supplementObj(
			ContractCustomer contractCustomer) {
		BusinessPretreatment businessRecord = new BusinessPretreatment();
		// Each call makes a fresh compressed UUID, so building twice for the same customer gives
		// two records with different ids.
		businessRecord.setId(UuidUtils.getCompressedUUID());
		businessRecord.setRecordId(contractCustomer.getCompanyID());
		// Customers of type 1 get the CONTRACT_CUSTOMER_DQ code; every other type value, such as 0
		// or 2, gets CONTRACT_CUSTOMER_YXQ.
		if (contractCustomer.getType() == 1)
			businessRecord
					.setCode(DicConstant.BUSINESS_CODE.CONTRACT_CUSTOMER_DQ);
		else
			businessRecord
					.setCode(DicConstant.BUSINESS_CODE.CONTRACT_CUSTOMER_YXQ);
		businessRecord.setCreateTime(new Date());
		// New records start at version 1 with NOT_EXECUTE status and the current time as creation
		// time.
		businessRecord.setVer(1L);
		businessRecord.setStatus(DicConstant.EXECUTE_STATUS.NOT_EXECUTE);
		return businessRecord;
	}

}
