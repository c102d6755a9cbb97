/*
 * Polls report tasks in batches and sends each one to the HTTP address stored in the task. Once a
 * task's ver value reaches a limit, the task is retired. queryList fetches up to queryMaxSize
 * tasks, and execRun and execError each handle one such task. execRun posts the task as JSON and
 * writes it back only when the reply's result code is not "0", while execError writes it back
 * directly. In both methods a task past the limit gets status -1, is copied to the history table
 * and is deleted from the live table.
 */
package com.pelvomex.splite.gateway.txservice.impl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.pelvomex.common.utils.JsonUtil;
import com.pelvomex.dwl.utils.HttpNiuPostUtil;
import com.pelvomex.rest.internal.InternalReponse;
import com.pelvomex.rest.internal.InternalRequest;
import com.pelvomex.splite.gateway.model.defaults.ReportTask;
import com.pelvomex.splite.gateway.txdao.ReportTaskTXDao;
import com.pelvomex.splite.gateway.txservice.BaseTxService;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ReportTaskTxServiceImpl implements BaseTxService{
	
	private static final Log logger = LogFactory.getLog(ReportTaskTxServiceImpl.class);
	
	/**
	 * Upper bound on how many tasks one queryList call returns; it is 50 unless a setter changes
	 * it.
	 */
	private int queryMaxSize = 50;
	private ReportTaskTXDao reportTaskTXDao;
	
	public int getQueryMaxSize() {
		return queryMaxSize;
	}
	public void setQueryMaxSize(int queryMaxSize) {
		this.queryMaxSize = queryMaxSize;
	}
	public void setReportTaskTXDao(ReportTaskTXDao reportTaskTXDao) {
		this.reportTaskTXDao = reportTaskTXDao;
	}
	@Override
	public List queryList() throws Exception {
		return reportTaskTXDao.queryTaskList(queryMaxSize);
	}

	@Override
	public void execRun(Object obj) throws Exception {
		if (obj instanceof ReportTask) {
			ReportTask reportTask = (ReportTask) obj;
			// Tasks with ver 0 to 3 are notified, and from 4 on the task is retired without a
			// call. When the result code is "0", nothing is written here.
			if(reportTask.getVer() < 4){
				InternalReponse reponse = notifyNiu(reportTask);
				if(!"0".equals(reponse.getResultCode())){ //返回失败
					reportTaskTXDao.updateTask(reportTask);
				}
			}else{
				// Status is saved before the history copy, so the history row holds -1. Delete
				// runs last, so an exception in an earlier step leaves the live row in place.
				reportTask.setStatus(-1);
				reportTaskTXDao.updateTask(reportTask);
				reportTaskTXDao.insertTaskHis(reportTask);
				reportTaskTXDao.deleteTask(reportTask);
			}

		}
	}
	@Override
	public void execError(Object obj) throws Exception {
		if (obj instanceof ReportTask) {
			ReportTask reportTask = (ReportTask) obj;
			logger.info(reportTask.getId()+" report exec error");
			// The limit here is one lower than in execRun. A task with ver 3 is retired on error,
			// while execRun would still notify it.
			if(reportTask.getVer() < 3){
				reportTaskTXDao.updateTask(reportTask);
			}else{
				reportTask.setStatus(-1);
				reportTaskTXDao.updateTask(reportTask);
				reportTaskTXDao.insertTaskHis(reportTask);
				reportTaskTXDao.deleteTask(reportTask);
			}
			
		}
	}
	private InternalReponse notifyNiu(ReportTask reportTask) throws Exception{
		InternalRequest req = new InternalRequest();
		// Serializes the whole task as the request data and sends it to the task's api address
		// with HttpNiuPostUtil.sendNiuGet. The reply text is parsed into an InternalReponse.
		req.setData(JsonUtil.object2NoNJson(reportTask));
		return JsonUtil.json2Object(HttpNiuPostUtil.sendNiuGet(reportTask.getApi(), req), new TypeReference<InternalReponse>(){});
	}
	
	

}
