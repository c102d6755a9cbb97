/*
 * Holds twelve values as private fields, each with a plain getter and setter; no method checks,
 * converts or copies a value, so a getter returns exactly what its setter stored.
 */
package com.pelvomex.dwl.vo;

import java.sql.Timestamp;

public class ContractCustomer {

	private String companyID;         //公司id
	private String signCustomerID;  //签约客户id
	private String customerProductID;   //客户产品id
	private String paymentID;         //合同id
	/**
	 * The four Timestamp fields share their object with the caller, so changing a Timestamp after
	 * passing it to a setter, or one taken from a getter, also changes this record.
	 */
	private Timestamp startOrderDate;
	private Timestamp endOrderDate;
	private Timestamp startDate;
	private Timestamp endDate;
	/**
	 * authTypeID is a Long and may be null, while type and customerStatus are primitives that
	 * start at 0 and can never be null.
	 */
	private Long  authTypeID;         //认证类型id
	private int type;
	private long customerStatus;           //状态
	private String companyName;
	
	
	
	
	public String getSignCustomerID() {
		return signCustomerID;
	}



	public void setSignCustomerID(String signCustomerID) {
		this.signCustomerID = signCustomerID;
	}



	public String getCustomerProductID() {
		return customerProductID;
	}



	public void setCustomerProductID(String customerProductID) {
		this.customerProductID = customerProductID;
	}



	public String getCompanyID() {
		return companyID;
	}



	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}



	public String getPaymentID() {
		return paymentID;
	}



	public void setPaymentID(String paymentID) {
		this.paymentID = paymentID;
	}



	public Timestamp getStartOrderDate() {
		return startOrderDate;
	}



	public void setStartOrderDate(Timestamp startOrderDate) {
		this.startOrderDate = startOrderDate;
	}



	public Timestamp getEndOrderDate() {
		return endOrderDate;
	}



	public void setEndOrderDate(Timestamp endOrderDate) {
		this.endOrderDate = endOrderDate;
	}



	public Timestamp getStartDate() {
		return startDate;
	}



	public void setStartDate(Timestamp startDate) {
		this.startDate = startDate;
	}



	public Timestamp getEndDate() {
		return endDate;
	}



	public void setEndDate(Timestamp endDate) {
		this.endDate = endDate;
	}



	public Long getAuthTypeID() {
		return authTypeID;
	}



	public void setAuthTypeID(Long authTypeID) {
		this.authTypeID = authTypeID;
	}



	public int getType() {
		return type;
	}



	public void setType(int type) {
		this.type = type;
	}



	public long getCustomerStatus() {
		return customerStatus;
	}



	/**
	 * Any long is accepted, and a record whose setter was never called reads 0 here.
	 */
	public void setCustomerStatus(long customerStatus) {
		this.customerStatus = customerStatus;
	}



	public String getCompanyName() {
		return companyName;
	}



	/**
	 * Nothing ties companyName to companyID; each is set on its own.
	 */
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}



	

}
