package com.pelvomex.splite.gateway.model.defaults;

import com.pelvomex.splite.gateway.model.BaseModel;

/**
 * One step of a process (xn_m_process_step). stepIndex is a primitive so that it can be compared
 * with Process.mainIndex by ==.
 */
public class ProcessStep extends BaseModel {

	private String id;

	private String processID;

	/**
	 * REST api the step calls.
	 */
	private String stepInterface;

	/**
	 * Request data, with placeholders filled from earlier steps' replies.
	 */
	private String stepJson;

	private String stepName;

	/**
	 * Name of the reply node kept for later steps.
	 */
	private String stepReturnVal;

	private int stepIndex;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProcessID() {
		return processID;
	}

	public void setProcessID(String processID) {
		this.processID = processID;
	}

	public String getStepInterface() {
		return stepInterface;
	}

	public void setStepInterface(String stepInterface) {
		this.stepInterface = stepInterface;
	}

	public String getStepJson() {
		return stepJson;
	}

	public void setStepJson(String stepJson) {
		this.stepJson = stepJson;
	}

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public String getStepReturnVal() {
		return stepReturnVal;
	}

	public void setStepReturnVal(String stepReturnVal) {
		this.stepReturnVal = stepReturnVal;
	}

	public int getStepIndex() {
		return stepIndex;
	}

	public void setStepIndex(int stepIndex) {
		this.stepIndex = stepIndex;
	}

}
