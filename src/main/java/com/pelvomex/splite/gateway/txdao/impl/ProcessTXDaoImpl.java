/*
 * Works through queued processes and their steps. getProcess lists pending processes in creation
 * order, and getProcessSteps reads one process's steps in step_index order. saveProcessHistory
 * must run before deleteProcessStep, because the history copy reads the steps that the delete
 * removes. updateProcessStatus writes status, message and main_api back for one process. Every
 * method logs its SQL, and any id parameter, before it runs.
 */
package com.pelvomex.splite.gateway.txdao.impl;

import com.pelvomex.splite.gateway.model.defaults.Process;
import com.pelvomex.splite.gateway.model.defaults.ProcessStep;
import com.pelvomex.splite.gateway.rowmap.XNProcessRowMapper;
import com.pelvomex.splite.gateway.rowmap.XNProcessStepRowMapper;
import com.pelvomex.splite.gateway.txdao.ProcessTXDao;

import java.sql.Types;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcessTXDaoImpl extends TXDaoImpl implements ProcessTXDao {
    private static final Log logger = LogFactory.getLog(ProcessTXDaoImpl.class);

    /**
     * There is no parameter and no limit, so every row with status '0' is returned.
     */
    private static final String qry_XN_Process = "select * from xn_m_process_list where status = '0' order by create_time;";

    /**
     * select * requires xn_m_process_step_history to match xn_m_process_step column for column.
     */
    private static final String insert_Batch_Import_History = "insert into xn_m_process_step_history (select * from xn_m_process_step where process_id = ?) ";

    private static final String delete_Process_Step = "delete from xn_m_process_step where process_id = ?;";

    private static final String getQry_XN_Process_Step = "select * from xn_m_process_step where process_id =? order by process_id,step_index;";

    private static final String update_XN_Process = "update xn_m_process set status=?,message=?,main_api=? where id= ?";

	@Override
	public List<Process> getProcess() {
		logger.info("qry_XN_Process -> " + qry_XN_Process);
		return this.getJdbcTemplate().query(qry_XN_Process, new XNProcessRowMapper());
	}

	@Override
	public void saveProcessHistory(String id) {
        logger.info("insert_Batch_Import_History -> " + insert_Batch_Import_History);
        logger.info("params -> " + id);
		// The update count is discarded, so callers cannot tell whether any steps were copied.
		this.getJdbcTemplate().update(insert_Batch_Import_History,new Object[] {id});
	}

	@Override
	public void deleteProcessStep(String id) {
        logger.info("delete_Process_Step -> " + delete_Process_Step);
        logger.info("params -> " + id);
        this.getJdbcTemplate().update(delete_Process_Step,new Object[] {id});
	}

	@Override
	public List<ProcessStep> getProcessSteps(String id) {
        logger.info("getQry_XN_Process_Step -> " + getQry_XN_Process_Step);
        logger.info("params -> " + id);
        // The id is passed after the row mapper through the varargs overload.
        return this.getJdbcTemplate().query(getQry_XN_Process_Step, new XNProcessStepRowMapper(),new Object[]{id});
	}

	@Override
	public void updateProcessStatus(Process process) {
        logger.info("update_XN_Process -> " + update_XN_Process);
        Object[] param = {process.getStatus(), process.getMessage(),process.getMainAPI(), process.getId()};
        // Status is bound as INTEGER, while message, main_api and id are bound as VARCHAR.
        int[] types ={Types.INTEGER,Types.VARCHAR,Types.VARCHAR,Types.VARCHAR};
        this.getJdbcTemplate().update(update_XN_Process, param ,types);
	}

}
