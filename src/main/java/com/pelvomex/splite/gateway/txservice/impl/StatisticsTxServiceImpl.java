/*
 * Runs the statistics job for the previous day by passing two date strings to the injected
 * StatisticsTXDao, logging a start line and an end line around the call.
 */
package com.pelvomex.splite.gateway.txservice.impl;

import com.pelvomex.common.utils.DateUtil;
import com.pelvomex.splite.gateway.txdao.StatisticsTXDao;
import com.pelvomex.splite.gateway.txservice.StatisticsTxService;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class StatisticsTxServiceImpl implements StatisticsTxService {
	private static final Log logger = LogFactory.getLog(StatisticsTxServiceImpl.class);
	
	private StatisticsTXDao statisticsTXDao;

	public StatisticsTXDao getStatisticsTXDao() {
		return statisticsTXDao;
	}

	/**
	 * This setter is the only way the DAO is set, so execRun throws NullPointerException if it is
	 * never called.
	 */
	public void setStatisticsTXDao(StatisticsTXDao statisticsTXDao) {
		this.statisticsTXDao = statisticsTXDao;
	}

	/**
	 * 统计前一天各指标数据
	 */
	@Override
	public void execRun() throws Exception {
		Date currDate = new Date();
		Date execRunDate = DateUtil.beforDay(currDate, 1);
		logger.info("++++++++++Statistics "+ DateUtil.day2String(execRunDate)+" 执行开始++++++++++");
		// The first argument is the day one before currDate, formatted yyyy-MM-dd. The second is
		// currDate itself, formatted yyyyMMddHHmmss, so both come from the same clock reading.
		statisticsTXDao.runProStatistics(DateUtil.day2String(DateUtil.beforDay(currDate, 1),"yyyy-MM-dd"), DateUtil.day2String(currDate,"yyyyMMddHHmmss"));
		logger.info("++++++++++Statistics "+ DateUtil.day2String(execRunDate)+" 执行结束++++++++++");
	}

}
