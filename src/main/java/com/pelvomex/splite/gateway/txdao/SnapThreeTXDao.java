/*
 * One untyped list query bounded by an int limit; it may throw any Exception.
 */
package com.pelvomex.splite.gateway.txdao;

import java.util.List;

/**
 * 
 * 功能描述：TXDao interface
 * 
 */
public interface SnapThreeTXDao {

	public List querySnapList(int limit) throws Exception;

}
