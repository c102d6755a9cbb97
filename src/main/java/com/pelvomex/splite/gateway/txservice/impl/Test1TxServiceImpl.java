/*
 * Provides Test1 records. queryTest1 reads up to queryMaxSize rows, 50 unless set, through the
 * injected Test1TXDao. commitTest1 only checks its argument: it returns false for null and true
 * otherwise, and writes nothing.
 */
package com.pelvomex.splite.gateway.txservice.impl;

import com.pelvomex.splite.gateway.model.Test1;
import com.pelvomex.splite.gateway.txdao.Test1TXDao;
import com.pelvomex.splite.gateway.txservice.Test1TxService;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Test1TxServiceImpl implements Test1TxService
{
	/** log */
    private static final Log logger = LogFactory.getLog(Test1TxServiceImpl.class);
    
    private int queryMaxSize = 50;

    private Test1TXDao testTxDao;

    public int getQueryMaxSize() {
		return queryMaxSize;
	}

	public void setQueryMaxSize(int queryMaxSize) {
		this.queryMaxSize = queryMaxSize;
	}

	public Test1TXDao getTestTxDao() {
        return testTxDao;
    }

    public void setTestTxDao(Test1TXDao testTxDao) {
        this.testTxDao = testTxDao;
    }

	@Override
	public List<Test1> queryTest1() throws Exception {
		logger.info("Enter the method queryTest1()");
		List<Test1> list = testTxDao.queryTest1(queryMaxSize);
		// Calling list.size() here throws NullPointerException if the DAO returns null instead of
		// a list.
		logger.info("Exit the method queryTest1() with return value size " + list.size());
		return list;
	}

	@Override
	public boolean commitTest1(Test1 demo1) throws Exception {
		logger.info("Enter the method commitTest1()");
		// A null input is the only case that returns false; any non-null object returns true
		// unchanged.
		if (demo1 == null) {
			logger.warn("input param is null");
			return false;
		}
		logger.info("Exit the method commitTest1 with SUCC");
		return true;
	}
}
