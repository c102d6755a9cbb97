/*
 * Holds forty-seven text values as private String fields, each with a plain getter and setter that
 * store and return the reference unchanged. Nothing parses, trims or checks a value, so even a
 * value such as "12.5" stays text and must be parsed by the caller. Every field starts as null.
 */
package com.pelvomex.dwl.vo;

/**
 * When a Jackson ObjectMapper with default settings binds this class, each getter/setter pair
 * forms one JSON property named after get or set with the leading capital lowered, e.g. setIs_dis
 * gives "is_dis" and setTms_billno gives "tms_billno".
 */
public class Goods {
	private String billno;
	private String billstatus;
	private String is_dis;
	private String is_ins;
	private String carriage;
	private String carriageunit;
	private String totaltone;
	private String weight;
	private String volume;
	private String goodstype;
	private String carlength;
	/**
	 * The property is spelled exactly "lenghtunit", as its getter and setter are, so JSON using
	 * any other spelling will not fill it.
	 */
	private String lenghtunit;
	private String cartype;
	private String caramount;
	private String beginunit;
	private String begincity;
	private String begincounty;
	private String endunit;
	private String endcity;
	private String endcounty;
	private String remark;
	/**
	 * pubtime, shipping_time and verify_time are plain strings, so no date format is enforced and
	 * any ordering on them would be by text, not by instant.
	 */
	private String pubtime;
	private String carcount;
	private String praise_times;
	private String comment_times;
	private String get_addr;
	private String put_addr;
	private String shipping_time;
	private String verify_time;
	private String assessment_bill_to_car;
	private String assessment_car_to_bill;
	private String bill_user_checked;
	/**
	 * userid, mobileno, face_url, myrole, star_level, send_num, accept_num and remark also appear
	 * under the same names in UserInfo, so one JSON object carrying those keys fills the matching
	 * fields of either class.
	 */
	private String userid;
	private String mobileno;
	private String name;
	private String face_url;
	private String myrole;
	private String star_level;
	private String touserid;
	private String transport_course;
	private String delete_key;
	private String tms_billno;
	private String praise_type;
	private String singlebill_type;
	private String special_type;
	private String send_num;
	private String accept_num;

	/**
	 * Returns null until setBillno is called, because no default is supplied.
	 */
	public String getBillno() {
		return billno;
	}

	/**
	 * Stores the reference as given, and null and empty strings are both accepted and kept
	 * distinct.
	 */
	public void setBillno(String billno) {
		this.billno = billno;
	}

	public String getBillstatus() {
		return billstatus;
	}

	public void setBillstatus(String billstatus) {
		this.billstatus = billstatus;
	}

	/**
	 * The getter is named getIs_dis, not isIs_dis, so bean tools treat this String as an ordinary
	 * property rather than a boolean flag.
	 */
	public String getIs_dis() {
		return is_dis;
	}

	public void setIs_dis(String is_dis) {
		this.is_dis = is_dis;
	}

	public String getIs_ins() {
		return is_ins;
	}

	public void setIs_ins(String is_ins) {
		this.is_ins = is_ins;
	}

	/**
	 * carriage and carriageunit are stored separately, and pairing an amount with its unit is left
	 * to the caller.
	 */
	public String getCarriage() {
		return carriage;
	}

	public void setCarriage(String carriage) {
		this.carriage = carriage;
	}

	public String getCarriageunit() {
		return carriageunit;
	}

	public void setCarriageunit(String carriageunit) {
		this.carriageunit = carriageunit;
	}

	public String getTotaltone() {
		return totaltone;
	}

	public void setTotaltone(String totaltone) {
		this.totaltone = totaltone;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getGoodstype() {
		return goodstype;
	}

	public void setGoodstype(String goodstype) {
		this.goodstype = goodstype;
	}

	public String getCarlength() {
		return carlength;
	}

	public void setCarlength(String carlength) {
		this.carlength = carlength;
	}

	public String getLenghtunit() {
		return lenghtunit;
	}

	public void setLenghtunit(String lenghtunit) {
		this.lenghtunit = lenghtunit;
	}

	public String getCartype() {
		return cartype;
	}

	public void setCartype(String cartype) {
		this.cartype = cartype;
	}

	public String getCaramount() {
		return caramount;
	}

	public void setCaramount(String caramount) {
		this.caramount = caramount;
	}

	/**
	 * The begin and end groups mirror each other field by field (unit, city, county), and each
	 * field is set independently.
	 */
	public String getBeginunit() {
		return beginunit;
	}

	public void setBeginunit(String beginunit) {
		this.beginunit = beginunit;
	}

	public String getBegincity() {
		return begincity;
	}

	public void setBegincity(String begincity) {
		this.begincity = begincity;
	}

	public String getBegincounty() {
		return begincounty;
	}

	public void setBegincounty(String begincounty) {
		this.begincounty = begincounty;
	}

	public String getEndunit() {
		return endunit;
	}

	public void setEndunit(String endunit) {
		this.endunit = endunit;
	}

	public String getEndcity() {
		return endcity;
	}

	public void setEndcity(String endcity) {
		this.endcity = endcity;
	}

	public String getEndcounty() {
		return endcounty;
	}

	public void setEndcounty(String endcounty) {
		this.endcounty = endcounty;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPubtime() {
		return pubtime;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

	public String getCarcount() {
		return carcount;
	}

	/**
	 * carcount and caramount are separate fields, and setting one leaves the other untouched.
	 */
	public void setCarcount(String carcount) {
		this.carcount = carcount;
	}

	public String getPraise_times() {
		return praise_times;
	}

	public void setPraise_times(String praise_times) {
		this.praise_times = praise_times;
	}

	public String getComment_times() {
		return comment_times;
	}

	public void setComment_times(String comment_times) {
		this.comment_times = comment_times;
	}

	public String getGet_addr() {
		return get_addr;
	}

	public void setGet_addr(String get_addr) {
		this.get_addr = get_addr;
	}

	public String getPut_addr() {
		return put_addr;
	}

	public void setPut_addr(String put_addr) {
		this.put_addr = put_addr;
	}

	public String getShipping_time() {
		return shipping_time;
	}

	public void setShipping_time(String shipping_time) {
		this.shipping_time = shipping_time;
	}

	public String getVerify_time() {
		return verify_time;
	}

	public void setVerify_time(String verify_time) {
		this.verify_time = verify_time;
	}

	/**
	 * The two assessment fields are distinct properties, "assessment_bill_to_car" and
	 * "assessment_car_to_bill", so calling the wrong setter fills the other JSON key.
	 */
	public String getAssessment_bill_to_car() {
		return assessment_bill_to_car;
	}

	public void setAssessment_bill_to_car(String assessment_bill_to_car) {
		this.assessment_bill_to_car = assessment_bill_to_car;
	}

	public String getAssessment_car_to_bill() {
		return assessment_car_to_bill;
	}

	public void setAssessment_car_to_bill(String assessment_car_to_bill) {
		this.assessment_car_to_bill = assessment_car_to_bill;
	}

	public String getBill_user_checked() {
		return bill_user_checked;
	}

	public void setBill_user_checked(String bill_user_checked) {
		this.bill_user_checked = bill_user_checked;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getMobileno() {
		return mobileno;
	}

	public void setMobileno(String mobileno) {
		this.mobileno = mobileno;
	}

	/**
	 * With default Jackson naming, this pair maps the JSON key "name".
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFace_url() {
		return face_url;
	}

	public void setFace_url(String face_url) {
		this.face_url = face_url;
	}

	public String getMyrole() {
		return myrole;
	}

	public void setMyrole(String myrole) {
		this.myrole = myrole;
	}

	/**
	 * star_level is text here too, so a value like "4.5" is returned exactly as set, not rounded.
	 */
	public String getStar_level() {
		return star_level;
	}

	public void setStar_level(String star_level) {
		this.star_level = star_level;
	}

	public String getTouserid() {
		return touserid;
	}

	public void setTouserid(String touserid) {
		this.touserid = touserid;
	}

	public String getTransport_course() {
		return transport_course;
	}

	public void setTransport_course(String transport_course) {
		this.transport_course = transport_course;
	}

	/**
	 * Stored and returned like every other field; nothing in this class uses it to remove
	 * anything.
	 */
	public String getDelete_key() {
		return delete_key;
	}

	public void setDelete_key(String delete_key) {
		this.delete_key = delete_key;
	}

	public String getTms_billno() {
		return tms_billno;
	}

	public void setTms_billno(String tms_billno) {
		this.tms_billno = tms_billno;
	}

	public String getPraise_type() {
		return praise_type;
	}

	public void setPraise_type(String praise_type) {
		this.praise_type = praise_type;
	}

	public String getSinglebill_type() {
		return singlebill_type;
	}

	public void setSinglebill_type(String singlebill_type) {
		this.singlebill_type = singlebill_type;
	}

	public String getSpecial_type() {
		return special_type;
	}

	public void setSpecial_type(String special_type) {
		this.special_type = special_type;
	}

	public String getSend_num() {
		return send_num;
	}

	public void setSend_num(String send_num) {
		this.send_num = send_num;
	}

	public String getAccept_num() {
		return accept_num;
	}

	/**
	 * This is the last pair, and a new field needs its own hand-written getter and setter, since
	 * nothing here is generated.
	 */
	public void setAccept_num(String accept_num) {
		this.accept_num = accept_num;
	}
}
