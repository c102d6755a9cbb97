package com.pelvomex.splite.gateway.txdao;

import com.pelvomex.splite.gateway.model.defaults.ReportTask;

import java.util.List;

/**
 * Report tasks are queried up to a limit, updated, copied to history and deleted. queryTaskList
 * here returns ReportTask rows.
 */
public interface ReportTaskTXDao {

	/**
	 * 
	 * 功能描述：查询任务数据
	 *
	 * @param limit
	 * @return
	 * @throws Exception
	 */
	public List<ReportTask> queryTaskList(int limit)throws Exception;

	/**
	 * 
	 * 功能描述：更新任务
	 *
	 * @param task
	 * @return
	 * @throws Exception
	 */
	public boolean updateTask(ReportTask task)throws Exception;

	/**
	 * 
	 * 功能描述：历史表
	 *
	 * @param task
	 * @return
	 * @throws Exception
	 */
	public boolean insertTaskHis(ReportTask task)throws Exception;
	

	/**
	 * 
	 * 功能描述：删除
	 *
	 * @param task
	 * @return
	 * @throws Exception
	 */
	public boolean deleteTask(ReportTask task)throws Exception;


}
