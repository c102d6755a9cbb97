/*
 * Maps one row of a process step into a ProcessStep, tied to its process through process_id and
 * carrying the step's interface, JSON body, name, return value and index.
 */
package com.pelvomex.splite.gateway.rowmap;

import com.pelvomex.splite.gateway.model.defaults.ProcessStep;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class XNProcessStepRowMapper implements RowMapper<ProcessStep> {

	@Override
	public ProcessStep mapRow(ResultSet rs, int rowNum) throws SQLException {
		ProcessStep processStep = new ProcessStep();
		processStep.setId(rs.getString("id"));
		processStep.setProcessID(rs.getString("process_id"));
		processStep.setStepInterface(rs.getString("step_interface"));
		processStep.setStepJson(rs.getString("step_json"));
		processStep.setStepName(rs.getString("step_name"));
		processStep.setStepReturnVal(rs.getString("step_return_val"));
		// getInt turns a NULL step_index into 0, the same as a real zero.
		processStep.setStepIndex(rs.getInt("step_index"));
		return processStep;
	}

}
