/*
 * Declares two Dictionary list queries, each bounded by an int limit and allowed to throw any
 * Exception.
 */
package com.pelvomex.splite.gateway.txdao;

import com.pelvomex.splite.gateway.model.defaults.Dictionary;

import java.util.List;

/**
 * 功能描述：TXDao interface
 * 
 */
public interface DictionaryTXDao {

	public List<Dictionary> queryDictionary(int limit)throws Exception;

	public List<Dictionary> queryDicAuthUrl(int limit)throws Exception;

}
