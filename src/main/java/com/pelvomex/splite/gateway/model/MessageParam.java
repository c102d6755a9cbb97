package com.pelvomex.splite.gateway.model;

/**
 * Carries the values for a message: order and dispatch codes, the trusting and carrying company
 * names, names and phone numbers of the trust, carry, receiving and supply-chain contacts, and the
 * order creator. Every field is a String behind a getter and setter pair with no checks, so any
 * field may be null or empty and callers must fill in what the message needs.
 */
public class MessageParam {
	
	/**
	 * 唯一编码模板
	 */
	private  String orderCode;
	/**
	 * 调度唯一编码模板
	 */
	private  String dispatchCode;
	/**
	 * 委托企业名称
	 */
	private  String trustCompanyName;
	/**
	 * 承运企业名称
	 */
	private  String carryCompanyName;
	/**
	 * 委托联系人名称
	 */
	private  String trustName;
	/**
	 * 委托联系人电话
	 */
	private  String trustMobile;
	/**
	 * 承运联系人名称
	 */
	private  String  carryName;
	/**
	 * 承运联系人电话
	 */
	private  String carryMobile;
	/**
	 * 收料联系人名称
	 */
	private  String receiveName;
	/**
	 * 收料联系人电话
	 */
	private  String receiveMobile;
	
	
	/**
	 * 供应链委托联系人名称
	 */
	private  String trustLinkName;
	
	/**
	 * 供应链委托联系人电话
	 */
	private  String trustLinkMobile;
	
	
	/**
	 * 供应链承运联系人名称
	 */
	private  String carryLinkName;
	
	/**
	 * 供应链承运联系人电话
	 */
	private  String carryLinkMobile;
	
	
	
	/**
	 * 下单人
	 */
	private  String creater;
	
	
	
	/**
	 * Getters return the stored reference as is and default nothing, so a field that was never set
	 * comes back null.
	 */
	public String getOrderCode() {
		return orderCode;
	}
	/**
	 * Setters accept any value, null included, and overwrite the old value without checking format
	 * or length.
	 */
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	public String getDispatchCode() {
		return dispatchCode;
	}
	public void setDispatchCode(String dispatchCode) {
		this.dispatchCode = dispatchCode;
	}
	public String getTrustCompanyName() {
		return trustCompanyName;
	}
	public void setTrustCompanyName(String trustCompanyName) {
		this.trustCompanyName = trustCompanyName;
	}
	public String getCarryCompanyName() {
		return carryCompanyName;
	}
	public void setCarryCompanyName(String carryCompanyName) {
		this.carryCompanyName = carryCompanyName;
	}
	
	public String getTrustName() {
		return trustName;
	}
	public void setTrustName(String trustName) {
		this.trustName = trustName;
	}
	/**
	 * Phone numbers are kept as text, so leading zeros or a plus sign survive unchanged; no digit
	 * check is made.
	 */
	public String getTrustMobile() {
		return trustMobile;
	}
	public void setTrustMobile(String trustMobile) {
		this.trustMobile = trustMobile;
	}
	public String getCarryName() {
		return carryName;
	}
	public void setCarryName(String carryName) {
		this.carryName = carryName;
	}
	public String getCarryMobile() {
		return carryMobile;
	}
	public void setCarryMobile(String carryMobile) {
		this.carryMobile = carryMobile;
	}
	public String getReceiveName() {
		return receiveName;
	}
	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}
	public String getReceiveMobile() {
		return receiveMobile;
	}
	public void setReceiveMobile(String receiveMobile) {
		this.receiveMobile = receiveMobile;
	}
	/**
	 * The supply-chain contacts are separate fields from trustName and carryName; setting one pair
	 * leaves the other untouched.
	 */
	public String getTrustLinkName() {
		return trustLinkName;
	}
	public void setTrustLinkName(String trustLinkName) {
		this.trustLinkName = trustLinkName;
	}
	public String getTrustLinkMobile() {
		return trustLinkMobile;
	}
	public void setTrustLinkMobile(String trustLinkMobile) {
		this.trustLinkMobile = trustLinkMobile;
	}
	public String getCarryLinkName() {
		return carryLinkName;
	}
	public void setCarryLinkName(String carryLinkName) {
		this.carryLinkName = carryLinkName;
	}
	public String getCarryLinkMobile() {
		return carryLinkMobile;
	}
	public void setCarryLinkMobile(String carryLinkMobile) {
		this.carryLinkMobile = carryLinkMobile;
	}
	/**
	 * The accessors keep the name creater, so bean-property tools see the property under that
	 * name.
	 */
	public String getCreater() {
		return creater;
	}
	public void setCreater(String creater) {
		this.creater = creater;
	}
	
	
	

}
