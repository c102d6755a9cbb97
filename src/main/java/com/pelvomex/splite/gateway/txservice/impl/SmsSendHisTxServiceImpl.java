/*
 * Moves SMS send records into a history table. queryList loads up to queryMaxSize records through
 * querySmsSendList4Success, and execRun copies each record to history and then deletes the
 * original.
 */
package com.pelvomex.splite.gateway.txservice.impl;

import com.pelvomex.splite.gateway.model.defaults.SmsSend;
import com.pelvomex.splite.gateway.txdao.SmsSendTXDao;
import com.pelvomex.splite.gateway.txservice.BaseTxService;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * <p>
 * 短信发送 历史表service的实现类
 * </p>
 */
public class SmsSendHisTxServiceImpl implements BaseTxService {

	private static final Log logger = LogFactory.getLog(SmsSendHisTxServiceImpl.class);
	/**
	 * Upper bound on how many records one queryList call returns; it is 50 unless a setter changes
	 * it.
	 */
	private int queryMaxSize = 50;
	private SmsSendTXDao smsSendTXDao;

	public SmsSendTXDao getSmsSendTXDao() {
		return smsSendTXDao;
	}

	public void setSmsSendTXDao(SmsSendTXDao smsSendTXDao) {
		this.smsSendTXDao = smsSendTXDao;
	}

	public int getQueryMaxSize() {
		return queryMaxSize;
	}

	public void setQueryMaxSize(int queryMaxSize) {
		this.queryMaxSize = queryMaxSize;
	}

	public List queryList() throws Exception {
		return smsSendTXDao.querySmsSendList4Success(queryMaxSize);
	}

	public void execRun(Object obj) throws Exception {
		if (obj instanceof SmsSend) {
			SmsSend smsSend = (SmsSend) obj;
			// The history insert comes first, so an exception there stops execRun before the live
			// record is deleted.
			smsSendTXDao.insertSmsSendHis(smsSend);
			smsSendTXDao.deleteSmsSend(smsSend);
		}
	}

	/**
	 * Nothing is written on error, so the record stays in the live table.
	 */
	public void execError(Object t) throws Exception {
	}

}
