/*
 * Reads dictionary entries of two fixed types, account entries and authentication target URLs,
 * returning at most the requested number of rows.
 */
package com.pelvomex.splite.gateway.txdao.impl;

import com.pelvomex.splite.gateway.model.defaults.Dictionary;
import com.pelvomex.splite.gateway.rowmap.DictionaryRowMapper;
import com.pelvomex.splite.gateway.txdao.DictionaryTXDao;

import java.sql.Types;
import java.util.List;

/**
 * 数据字典DAO实现类
 *
 */
public class DictionaryTXDaoImpl extends TXDaoImpl implements DictionaryTXDao {

	/**
	 * SQL 语句--查询账号字典
	 */
	private final static String QRY_LIST = "select * from xn_m_dictionary  where  type ='logink_account' limit 0,? ";

	/**
	 * SQL 语句--查询认证目标地址字典
	 */
	private final static String QRY_LIST_AUTH_URL = "select * from xn_m_dictionary  where  type ='logink_auth_target_url' limit 0,? ";

	/**
	 * maxNumber is bound as the LIMIT row count, so 5 returns up to five rows and 0 returns an
	 * empty list.
	 */
	public List<Dictionary> queryDictionary(int maxNumber) throws Exception {
		Object[] params = new Object[] { maxNumber };
		int[] types = new int[] { Types.INTEGER };
		return getJdbcTemplate().query(QRY_LIST, params, types,new DictionaryRowMapper());
	}

	/**
	 * Works like queryDictionary, but filters on the auth target URL type instead.
	 */
	@Override
	public List<Dictionary> queryDicAuthUrl(int maxNumber) throws Exception {
		Object[] params = new Object[] { maxNumber };
		int[] types = new int[] { Types.INTEGER };
		return getJdbcTemplate().query(QRY_LIST_AUTH_URL, params, types,new DictionaryRowMapper());
	}
}
