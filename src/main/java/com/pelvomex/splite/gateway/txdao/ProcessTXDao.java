/*
 * Reads Process records and the ProcessStep list for a process id, saves history and deletes steps
 * by String id, and updates a process's status.
 */
package com.pelvomex.splite.gateway.txdao;

import com.pelvomex.splite.gateway.model.defaults.ProcessStep;

import java.util.List;

/**
 * 
 * 功能描述：数据访问对象
 */
public interface ProcessTXDao {

    public List<com.pelvomex.splite.gateway.model.defaults.Process> getProcess();
    
    public void saveProcessHistory(String id);
    
    public void deleteProcessStep(String id);
    
    public List<ProcessStep> getProcessSteps(String processId);
    
    public void updateProcessStatus(com.pelvomex.splite.gateway.model.defaults.Process process);

}
