/*
 * A single insert that takes no arguments and returns a boolean.
 */
package com.pelvomex.splite.gateway.txdao;

import java.sql.SQLException;

public interface GdQualityLoginkTxDao {
	public boolean insertGdQualityLoginkXML() throws SQLException;
}
