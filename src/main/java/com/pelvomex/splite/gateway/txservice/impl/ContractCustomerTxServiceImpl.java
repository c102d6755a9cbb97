/*
 * Runs one batch step for a contract customer. Given a BusinessPretreatment record, it loads the
 * customer's signing data and, unless the type is 1, rewrites the product service dates and the
 * payment record. It then copies the type onto the company or onto each of its subsidiaries and
 * drops their cached company entries, sets a customer status for one auth type, and marks the
 * record successful. queryList supplies the records to process, and execError handles a failed
 * record by marking it failed and queueing an SMS row. The DAOs and the Redis helper are injected
 * through the setters and must be set before either run method is called.
 */
package com.pelvomex.splite.gateway.txservice.impl;

import com.xiaoniu.modules.utils.UuidUtils;
import com.pelvomex.common.DicConstant;
import com.pelvomex.common.exception.XiaoNiuException;
import com.pelvomex.common.utils.DateUtil;
import com.pelvomex.dwl.vo.BusinessPretreatment;
import com.pelvomex.dwl.vo.ContractCustomer;
import com.pelvomex.splite.gateway.common.StringRedis;
import com.pelvomex.splite.gateway.model.defaults.SmsSend;
import com.pelvomex.splite.gateway.txdao.BusinessRecordTXDao;
import com.pelvomex.splite.gateway.txdao.ContractCustomerTXDao;
import com.pelvomex.splite.gateway.txdao.SmsSendTXDao;
import com.pelvomex.splite.gateway.txservice.BaseTxService;

import java.util.Date;
import java.util.List;

public class ContractCustomerTxServiceImpl implements BaseTxService{
	
	private ContractCustomerTXDao contractCustomerTXDao;
	
	/**
	 * Used only to delete the "CompanyInfo:H:" key of each company whose row execRun updates.
	 */
	private StringRedis<String, String> stringRedis;
	//短信插入
	private SmsSendTXDao smsSendTXDao;
	
	/**
	 * Supplies the records for queryList and stores the final SUCCESS or FAILUE status on each
	 * record.
	 */
	private BusinessRecordTXDao  businessRecordTXDao;
	
	public SmsSendTXDao getSmsSendTXDao() {
		return smsSendTXDao;
	}

	public void setSmsSendTXDao(SmsSendTXDao smsSendTXDao) {
		this.smsSendTXDao = smsSendTXDao;
	}

	public ContractCustomerTXDao getContractCustomerTXDao() {
		return contractCustomerTXDao;
	}

	public void setContractCustomerTXDao(ContractCustomerTXDao contractCustomerTXDao) {
		this.contractCustomerTXDao = contractCustomerTXDao;
	}


	public StringRedis<String, String> getStringRedis() {
		return stringRedis;
	}

	public void setStringRedis(StringRedis<String, String> stringRedis) {
		this.stringRedis = stringRedis;
	}
	
	public BusinessRecordTXDao getBusinessRecordTXDao() {
		return businessRecordTXDao;
	}

	public void setBusinessRecordTXDao(BusinessRecordTXDao businessRecordTXDao) {
		this.businessRecordTXDao = businessRecordTXDao;
	}

	@Override
	public List queryList() throws Exception {
		// Returns the DAO's list as a raw List; execRun and execError act only on elements that
		// are BusinessPretreatment.
		return businessRecordTXDao.qryBusinessRecordList();
	}

	@Override
	public void execRun(Object obj)  throws Exception {
		// Any other argument type, including null, falls through and the method does nothing.
		if(obj instanceof BusinessPretreatment){
			BusinessPretreatment businessRecord = (BusinessPretreatment)obj;
			List<ContractCustomer> arrContractCustomer = contractCustomerTXDao.supplContractCustomerList(businessRecord);
			// Only the first row is used; an empty list makes get(0) throw
			// IndexOutOfBoundsException, which leaves execRun before any update.
			ContractCustomer contractCustomer = arrContractCustomer.get(0);
			//类型为1时不需修改产品服务信息
			if(contractCustomer.getType()!=1){
				// A fresh object carrying just the product ID and the new dates goes to
				// updateCustomerProduct, instead of the loaded row.
				ContractCustomer contractCustomer_udp = new ContractCustomer();
				contractCustomer_udp.setCustomerProductID(contractCustomer.getCustomerProductID());
				
				//之前的已签约日期为空，并且现在同步后的日期为准
				if(contractCustomer.getStartDate()==null&&contractCustomer.getEndDate()==null){
					contractCustomer_udp.setStartDate(contractCustomer.getStartOrderDate());
					contractCustomer_udp.setEndDate(contractCustomer.getEndOrderDate());
				}else if(contractCustomer.getEndDate()!=null&&contractCustomer.getStartOrderDate()!=null){//客户变更签约后，这里判断下变更签约已签约日期和之前已签约日期那个最小
					// When flag is true, the order start date becomes the new start date;
					// otherwise the existing start date is kept.
					boolean flag = DateUtil.compareDate(contractCustomer.getEndDate(), contractCustomer.getStartOrderDate());
					if(flag == true){
						contractCustomer_udp.setStartDate(contractCustomer.getStartOrderDate());
					}else{
						contractCustomer_udp.setStartDate(contractCustomer.getStartDate());
					}
					//这里取订单结束日期作为已签约结束日期
					contractCustomer_udp.setEndDate(contractCustomer.getEndOrderDate());
				}else{//业务的开始日期，结束日期为空时抛出异常
					// Reached when a start date exists without an end date, or when an end date
					// exists without an order start date; throwing here skips every update below
					// and propagates to the caller.
					throw new XiaoNiuException("-1", "数据异常！");
				}
				//更新产品服务信息
				contractCustomerTXDao.updateCustomerProduct(contractCustomer_udp);
				//更新支付记录
				contractCustomerTXDao.updatePaymentRecord(contractCustomer);
				
			}
			//判断是是否分公司（下级信息同上级信息一致）
			List<ContractCustomer> arrSubContractCustomer = contractCustomerTXDao.getAllCompnayId(contractCustomer.getCompanyID());
			// When subsidiary rows exist, each is updated with the parent's type in place of the
			// parent row; a null or empty result updates the parent row itself.
			if(arrSubContractCustomer!=null && arrSubContractCustomer.size()>0){
				//这里使用循环修改
				for(ContractCustomer subContractCustomer:arrSubContractCustomer){
					subContractCustomer.setType(contractCustomer.getType());
					contractCustomerTXDao.updateCompany(subContractCustomer);
					//更新缓存数据
					stringRedis.deleteKey("CompanyInfo:H:"+subContractCustomer.getCompanyID());
				}
			}else{
				// The loaded row is written back with its own type.
				contractCustomerTXDao.updateCompany(contractCustomer);
				//更新缓存数据
				stringRedis.deleteKey("CompanyInfo:H:"+contractCustomer.getCompanyID());
			}
			//2591010为核心企业
			if(2591010L==contractCustomer.getAuthTypeID()){
				//当状态为1 已变更签约时为2控货
				if(contractCustomer.getType()==1){
					contractCustomer.setCustomerStatus(2601020L);
				}else{//其它跑批状态为1负责记账
					contractCustomer.setCustomerStatus(2601010L);
				}
				// The whole loaded row, now carrying the chosen customer status, is passed; for
				// any other auth type this update is skipped.
				contractCustomerTXDao.updateSignCustomer(contractCustomer);
			}
			//跑批完成后状态置为成功
			businessRecord.setStatus(DicConstant.EXECUTE_STATUS.SUCCESS);
			// Reached only when no step above threw, so a SUCCESS status means every update in
			// this method ran.
			businessRecordTXDao.updBusinessRecord(businessRecord);
		}
	}

	/**
	 * Marks the record FAILUE and inserts a pending SMS row naming the company; lookup failures
	 * are swallowed so the row is still written, but failures in the status update or the insert
	 * still propagate.
	 */
	@Override
	public void execError(Object obj)  throws Exception {
		
		if(obj instanceof BusinessPretreatment){
			BusinessPretreatment businessRecord  = (BusinessPretreatment) obj;
			ContractCustomer  contractCustomer=null;
			//获取公司信息，防止公司信息在业务简报库中不存在
			try{
				// Same lookup as execRun; any exception here, an empty list included, is caught so
				// a placeholder company can be used.
				List<ContractCustomer> arrContractCustomer=contractCustomerTXDao.supplContractCustomerList(businessRecord);
				contractCustomer = arrContractCustomer.get(0);
			}catch (Exception e) {
				e.printStackTrace();
				// The placeholder has only the company name set, so the message text below still
				// has a name to print.
				contractCustomer=new ContractCustomer();
				contractCustomer.setCompanyName("异常信息！！！");
			}
			//业务状态更新为跑批发生异常
			businessRecord.setStatus(DicConstant.EXECUTE_STATUS.FAILUE);
			// Runs outside the try, so a failure here throws before the SMS row is built.
			businessRecordTXDao.updBusinessRecord(businessRecord);
			//短信插入
			SmsSend smsSend = new SmsSend();
			smsSend.setMsgTemplateId("v13y_OapQhW8TpdpjRYrYA");//短信模板id
			// One UUID serves as both the SMS row ID and the record number in the text, so the
			// alert can be matched to its stored row.
			String recordID = UuidUtils.getCompressedUUID();
			String msgContent = contractCustomer.getCompanyName()+"跑批发生异常，记录编号:"+recordID;
			smsSend.setMsgContent(msgContent);
			smsSend.setCreateTime(new Date());
			smsSend.setModifyTime(new Date());
			smsSend.setVer(1L);
			smsSend.setId(recordID);
			//接收人电话
			smsSend.setReceiveMobile("13800000000");
			smsSend.setStatus(0L);//待发送
			smsSend.setComment("签约客户跑批异常消息提醒");
			smsSend.setCode(-1000L);//jpush
			smsSend.setPushMethod(DicConstant.SMS_PUSH_METHOD.DX.toString());//短信发送
			smsSendTXDao.insertSmsSend(smsSend);
		}
	}

}
