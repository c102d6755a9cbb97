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
	 * @param statisticsDate
	 * @param batchCode
	 * @return
	 * @throws Exception
	 */
	public Integer runProStatistics(String statisticsDate,String batchCode)throws Exception;

}
