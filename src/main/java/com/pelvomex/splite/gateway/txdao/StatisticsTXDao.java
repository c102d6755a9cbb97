package com.pelvomex.splite.gateway.txdao;

/**
 * 
 * 功能描述：TXDao interface
 * 
 */
public interface StatisticsTXDao {
	/**
	 * 
	 * 功能描述：处理日志数据
	 *
	 * @param startDate
	 * @param endDate
	 * @return
	 * @throws Exception
	 */
	public Integer runProStatistics(String startDate,String endDate)throws Exception;

}
