/*
 * Runs stored multi-step processes. queryList loads the processes, and execRun calls each
 * process's steps in order as remote requests through HttpNiuPostUtil. Values returned by earlier
 * steps are substituted into later step JSON through XNID...XNID placeholders, and one step's
 * result can be appended to the process's main API path. Once a process has steps, it always ends
 * with status "1" or "999" (the latter with a message), a history save and removal of its steps.
 */
package com.pelvomex.splite.gateway.txservice.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xiaoniu.modules.utils.StringUtils;
import com.pelvomex.dwl.utils.HttpNiuPostUtil;
import com.pelvomex.rest.internal.InternalRequest;
import com.pelvomex.splite.gateway.model.defaults.Process;
import com.pelvomex.splite.gateway.model.defaults.ProcessStep;
import com.pelvomex.splite.gateway.txdao.ProcessTXDao;
import com.pelvomex.splite.gateway.txservice.BaseTxService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcessTxServiceImpl implements BaseTxService {
	private final static Log logger = LogFactory.getLog(ProcessTxServiceImpl.class);

	//最大查询数量
    private int queryMaxSize = 20;
    
    private  ProcessTXDao processTXDao;
    
    public void setProcessTXDao(ProcessTXDao processTXDao) {
		this.processTXDao = processTXDao;
	}

	@SuppressWarnings("rawtypes")
	public List queryList() throws Exception {
    	logger.info("====================================>start拉取批量导入数据库");
        return processTXDao.getProcess();
	}

	public void execRun(Object obj) throws Exception {
		logger.info("====================================>开始执行split业务流程");
		doProcessStep(obj);
		logger.info("====================================>执行split业务流程处理End");
	}

	public void execError(Object obj) throws Exception {
	}
	
	/**
	 * 开始执行split业务流程
	 * @param obj 业务流程对象
	 */
	@SuppressWarnings("unused")
	private void doProcessStep(Object obj) {
		
		String step = "";
		String logStep = "";
		String errorMsg = "";
		if(obj instanceof Process){
			Process process = (Process)obj;
			// A process with no steps is left untouched: no status update, no history save and no
			// step deletion.
			List<ProcessStep> processSteps = processTXDao.getProcessSteps(process.getId());	
			if(processSteps.size()>0){
				// Holds each step's returned object, keyed by loop index plus the step's return
				// name. For example, step 0 returning "order" is stored as "0order".
				Map<String,JSONObject> returnVal = new HashMap<String,JSONObject>();
				try {
					for (int i=0 ;i<processSteps.size();i++){
						long startTime   = System.currentTimeMillis();   
						ProcessStep processStep = processSteps.get(i);
						logStep = process.getProcessName()+"=>"+processStep.getStepName()+"=>"+processStep.getStepInterface();
						step = processStep.getStepName()+":";
						String json = processStep.getStepJson();
						// Substitution runs only once some step has returned a value and the
						// marker occurs past position 0. Splitting on XNID puts placeholder names
						// at odd indexes. For example, {"id":"XNID0order.idXNID"} splits into
						// {"id":", then 0order.id, then "}. The odd part 0order.id is resolved and
						// replaces itself together with its markers.
						if(json.indexOf("XNID")>0&&returnVal.size()>0){
							String[] replaces = json.split("XNID");
							for (int re=0;re<replaces.length;re++) {
								if(re%2==1){
									String replace = replaces[re];
									json = json.replace("XNID"+replace+"XNID",getReplaceValue(replace, returnVal));
								}
							}
						}
						// The reply body must have code "0". Otherwise the error message becomes
						// the step name plus desc, and the return still passes through finally,
						// which marks the process failed.
						JSONObject jsonObject = JSON.parseObject(notifyNiu(processStep.getStepInterface(),process,json)).getJSONObject("body");
						if(!jsonObject.getString("code").equals("0")){
							errorMsg = step + jsonObject.getString("desc");
							return;
						}
						returnVal.put(i+processStep.getStepReturnVal(), jsonObject.getJSONObject(processStep.getStepReturnVal()));
						// When this is the main step, a last path segment of 22 or more characters
						// is removed from the main API, and the resolved value of mainIndex plus
						// mainAttr is appended. For example, a/b/<22-char segment> with result X
						// becomes a/b/X. replace removes every occurrence of that segment in the
						// path, not only the last one.
						if(process.getMainIndex()==processStep.getStepIndex()){
							String attr = process.getMainIndex()+process.getMainAttr();
							String api = process.getMainAPI();
							String[] apis = api.split("/");
							if(apis[apis.length-1].length()>=22){
								api=api.replace(apis[apis.length-1], "");
							}
							process.setMainAPI(api+getReplaceValue(attr, returnVal));
						}
						logger.info("===========================================================================调用了"+(System.currentTimeMillis() - startTime)+"毫秒");
					}
				} catch (Exception e) {
					logger.info("====================================>"+logStep+"执行发生后台调用异常");
					// Any exception, such as a missing body or code, records a generic failure
					// message for the current step.
					errorMsg = step + "执行发生后台调用异常";
					e.printStackTrace();
				}finally{
					// Runs on success, early return and exception alike. The order is status
					// update, then history save, then step deletion.
					if(!errorMsg.equals("")){
						logger.error("====================================>"+logStep+"执行失败后台调用异常:"+errorMsg);
						process.setMessage(errorMsg);
						process.setStatus("999");
					}else{
						process.setStatus("1");
					}
					processTXDao.updateProcessStatus(process);
					processTXDao.saveProcessHistory(process.getId());
					processTXDao.deleteProcessStep(process.getId());
					logger.info("====================================>"+logStep+"执行完成");
				}
			}
		}
	}

	/**
	 * 获取替换的元素
	 */
	private String getReplaceValue(String replace,Map<String,JSONObject> values) {
		// Resolves a dotted path against the stored step results. The first part picks a stored
		// object, a part followed by a number selects an array, a number selects an element, and
		// the last part is read as a value. For 0order.items.2.name: 0order gives the object,
		// items the array, 2 its third element, and name the returned string. A path without a dot
		// returns the whole stored object as JSON text.
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		String value = "";
		if(replace.contains(".")){
			String[] replaces = replace.split("\\.");
			for (int i=0;i<replaces.length;i++) {
				if(i==0){
					jsonObject=values.get(replaces[i]); 
				}else{
					if((i+1)<replaces.length){
					  if(StringUtils.isNumeric(replaces[i])){
							jsonObject=jsonArray.getJSONObject(Integer.parseInt(replaces[i])); 
					  }else{
						  if(StringUtils.isNumeric(replaces[i+1])){
							  jsonArray=jsonObject.getJSONArray(replaces[i]); 
						   }else{
							   jsonObject=jsonObject.getJSONObject(replaces[i]); 
						   }  
					  }
					}else if(i==(replaces.length-1)){
						// A null object at the last step gives an empty string instead of a value.
						value = jsonObject==null?"":jsonObject.get(replaces[i]).toString();  
					}
				}
			}
			return value;
		}else{
			return values.get(replace).toString();
		}
	}
    private String notifyNiu(String restAPI,Process process,String json)throws Exception{
		// Sends the step JSON as request data along with the process's appKey, privateKey and
		// token, and returns the raw reply string to doProcessStep.
		InternalRequest req = new InternalRequest();
		req.setData(json);
		req.setAppKey(process.getAppKey());
		req.setPrivateKey(process.getPrivateKey());
		req.setToken(process.getToken());
		return HttpNiuPostUtil.sendNiuGet(restAPI, req);
	}

	/**
	 * @param queryMaxSize the queryMaxSize to set
	 */
	public void setQueryMaxSize(int queryMaxSize) {
		this.queryMaxSize = queryMaxSize;
	}

}
