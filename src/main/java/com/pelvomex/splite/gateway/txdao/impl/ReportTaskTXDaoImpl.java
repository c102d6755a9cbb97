/*
 * Manages a queue of report tasks. queryTaskList selects recent open tasks, and updateTask sets a
 * status while counting the attempt. insertTaskHis copies a task to the history table and must
 * come before deleteTask, which removes the original.
 */
package com.pelvomex.splite.gateway.txdao.impl;

import com.pelvomex.splite.gateway.model.defaults.ReportTask;
import com.pelvomex.splite.gateway.rowmap.ReportTaskRowMapper;
import com.pelvomex.splite.gateway.txdao.ReportTaskTXDao;

import java.sql.Types;
import java.util.List;

public class ReportTaskTXDaoImpl extends TXDaoImpl implements ReportTaskTXDao {
	
	/**
	 * Returns tasks from the last two days with status 0 and ver at most 3, oldest first, up to
	 * maxNumber. A task whose ver has reached 4 is no longer returned.
	 */
	private static final String QRY_LIST = "select * from xn_m_report_task  where  date_sub(SYSDATE(), INTERVAL 2 DAY) <= date(`create_time`) and status = 0 and ver <= 3 order by create_time limit 0,? ";

	/**
	 * ver rises on every call, so the number of updates is what ends a task's pickup under
	 * QRY_LIST.
	 */
	private static final String UPDATE_TASK = "update xn_m_report_task set ver = ver+1,status =?,modify_time=sysdate() where id = ? "; 
	
	/**
	 * select * requires the history table to have the same column layout.
	 */
	private static final String INSERT_HIS = "insert into xn_m_report_task_his select * from xn_m_report_task  where id = ? ";
	
	private static final String DELETE_TASK = "delete from xn_m_report_task where id = ? ";
	
	@Override
	public List<ReportTask> queryTaskList(int maxNumber) throws Exception {
		Object[] params = new Object[] { maxNumber };
        int[] types = new int[] { Types.INTEGER };
        return getJdbcTemplate().query(QRY_LIST, params,types, new ReportTaskRowMapper());
	}

	@Override
	public boolean updateTask(ReportTask reportTask) throws Exception {
		Object[] params = new Object[] { reportTask.getStatus(), reportTask.getId() };
        // Status is bound as INTEGER and the id as CHAR.
        int[] types = new int[] {Types.INTEGER, Types.CHAR};
        int i = getJdbcTemplate().update(UPDATE_TASK, params,types);
        return i > 0;
	}

	@Override
	public boolean insertTaskHis(ReportTask reportTask) throws Exception {
		Object[] params = new Object[] { reportTask.getId()};
        int[] types = new int[] {Types.CHAR};
        int i = getJdbcTemplate().update(INSERT_HIS, params,types);
        return i > 0;
	}

	@Override
	public boolean deleteTask(ReportTask reportTask) throws Exception {
		Object[] params = new Object[] { reportTask.getId()};
        int[] types = new int[] {Types.CHAR};
        int i = getJdbcTemplate().update(DELETE_TASK, params,types);
        // False means no task with this id remained.
        return i > 0;
	}

}
