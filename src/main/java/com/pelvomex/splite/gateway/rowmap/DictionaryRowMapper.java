/*
 * Builds a Dictionary per row holding only the name and code text. Both come from getString, so
 * NULL columns stay null and no other label has to be selected.
 */
package com.pelvomex.splite.gateway.rowmap;

import com.pelvomex.splite.gateway.model.defaults.Dictionary;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Reads name and code of a dictionary entry.
 */
public class DictionaryRowMapper implements RowMapper<Dictionary> {

	@Override
	public Dictionary mapRow(ResultSet rs, int rowNum) throws SQLException {
		Dictionary rst = new Dictionary();
		rst.setName(rs.getString("name"));
		rst.setCode(rs.getString("code"));
		return rst;
	}

}
