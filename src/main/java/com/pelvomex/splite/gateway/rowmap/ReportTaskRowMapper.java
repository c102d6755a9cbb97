package com.pelvomex.splite.gateway.rowmap;

import com.pelvomex.splite.gateway.model.defaults.ReportTask;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Maps one row of xn_m_report_task to a ReportTask. The report data is kept as the text of the
 * data column.
 */
public class ReportTaskRowMapper implements RowMapper<ReportTask> {

	@Override
	public ReportTask mapRow(ResultSet rs, int rowNum) throws SQLException {
		ReportTask rst = new ReportTask();
		rst.setId(rs.getString("id"));
		rst.setApi(rs.getString("api"));
		rst.setData(rs.getString("data"));
		// status and ver read as 0 when NULL.
		rst.setStatus(rs.getInt("status"));
		rst.setVer(rs.getInt("ver"));
		return rst;
	}

}
