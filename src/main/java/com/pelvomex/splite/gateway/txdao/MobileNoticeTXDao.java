package com.pelvomex.splite.gateway.txdao;

import com.pelvomex.splite.gateway.model.defaults.ExpenseMobileUserInfo;
import com.pelvomex.splite.gateway.model.defaults.SmsSend;

import java.util.List;

/**
 * 功能描述：调度运输过程中超期提醒销售人员
 */
public interface MobileNoticeTXDao {
	
	/**
	 * 
	 * 功能描述：查询需要提醒的确认超期记录
	 *
	 * @return
	 */
	public List<ExpenseMobileUserInfo> getNoticeMobileNumber();
	
	/**
	 * 
	 * 功能描述：根据物流供应合同编号，删除费用通知表中提醒过确认超期的记录
	 *
	 * @param id
	 */
	public void deleteOverdueInfo(String id);
	
	/**
	 * 
	 * 功能描述：直接插入到sms_send表中
	 *
	 * @param smsSend
	 */
	public void insertSmsSend(SmsSend smsSend);

}
