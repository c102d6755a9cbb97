/*
 * Contract to read Test1 records and to commit one, returning a boolean.
 */
package com.pelvomex.splite.gateway.txservice;

import com.pelvomex.splite.gateway.model.Test1;

import java.util.List;

public interface Test1TxService {

	public List<Test1> queryTest1() throws Exception;

	public boolean commitTest1(Test1 transResult) throws Exception;
}
