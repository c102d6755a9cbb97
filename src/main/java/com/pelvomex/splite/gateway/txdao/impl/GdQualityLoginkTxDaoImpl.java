/*
 * Implements the quality-link XML insert without touching the database: the method always returns
 * false.
 */
package com.pelvomex.splite.gateway.txdao.impl;

import com.pelvomex.splite.gateway.txdao.GdQualityLoginkTxDao;

import java.sql.SQLException;

public class GdQualityLoginkTxDaoImpl extends TXDaoImpl implements GdQualityLoginkTxDao {
    private   static final String ISTXml="";

	@Override
	public boolean insertGdQualityLoginkXML() throws SQLException {
        return false;
	}
}
