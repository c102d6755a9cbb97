/*
 * Holds thirty-one text values as private String fields, each with a plain getter and setter that
 * store and return the reference unchanged. Nothing parses or checks a value, and every field
 * starts as null.
 */
package com.pelvomex.dwl.vo;

/**
 * Under default Jackson naming, each pair maps a JSON key equal to the field name, e.g.
 * getShare_my_position gives "share_my_position" and getMobileno_carri gives "mobileno_carri".
 */
public class UserInfo {

	/**
	 * userid, face_url, mobileno, remark, star_level, send_num, accept_num and myrole share names
	 * with fields in Goods, so the same JSON keys fill both types.
	 */
	private String userid;
	private String username;
	private String face_url;
	private String sex;
	private String mobileno;
	private String remark;
	private String share_my_position;
	private String star_level;
	/**
	 * The *_num fields are strings, so "10" and "010" stay distinct and any arithmetic needs
	 * parsing first.
	 */
	private String send_num;
	private String accept_num;
	private String goods_num;
	private String bad_num;
	private String praise_num;
	/**
	 * position and get_position are two independent properties, and setting one never changes the
	 * other.
	 */
	private String position;
	private String focus;
	private String myrole;
	private String get_position;
	private String city;
	private String cardno;
	private String cardname;
	private String platenumber;
	private String checkresult;
	/**
	 * dcj_num, ycj_num, dsh_num and ywc_num follow the same *_num pattern and are stored as text
	 * like the rest.
	 */
	private String dcj_num;
	private String ycj_num;
	private String dsh_num;
	private String ywc_num;
	/**
	 * The four account_ values are strings, so amounts keep exactly the digits that were set, with
	 * no rounding or currency handling.
	 */
	private String account_balance;
	private String account_bonus;
	private String account_bean;
	private String account_earnest_money;
	private String mobileno_carri;

	/**
	 * Returns null until setUserid is called.
	 */
	public String getUserid() {
		return userid;
	}

	/**
	 * Accepts null and empty strings alike and keeps them distinct.
	 */
	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getFace_url() {
		return face_url;
	}

	public void setFace_url(String face_url) {
		this.face_url = face_url;
	}

	/**
	 * sex is a String, so any text is accepted rather than a fixed set of values.
	 */
	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getMobileno() {
		return mobileno;
	}

	public void setMobileno(String mobileno) {
		this.mobileno = mobileno;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getShare_my_position() {
		return share_my_position;
	}

	public void setShare_my_position(String share_my_position) {
		this.share_my_position = share_my_position;
	}

	public String getStar_level() {
		return star_level;
	}

	public void setStar_level(String star_level) {
		this.star_level = star_level;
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

	public void setAccept_num(String accept_num) {
		this.accept_num = accept_num;
	}

	public String getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}

	public String getBad_num() {
		return bad_num;
	}

	public void setBad_num(String bad_num) {
		this.bad_num = bad_num;
	}

	public String getPraise_num() {
		return praise_num;
	}

	public void setPraise_num(String praise_num) {
		this.praise_num = praise_num;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getFocus() {
		return focus;
	}

	public void setFocus(String focus) {
		this.focus = focus;
	}

	public String getMyrole() {
		return myrole;
	}

	public void setMyrole(String myrole) {
		this.myrole = myrole;
	}

	public String getGet_position() {
		return get_position;
	}

	public void setGet_position(String get_position) {
		this.get_position = get_position;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * cardno and cardname are set separately, and nothing keeps them consistent.
	 */
	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public String getCardname() {
		return cardname;
	}

	public void setCardname(String cardname) {
		this.cardname = cardname;
	}

	public String getPlatenumber() {
		return platenumber;
	}

	public void setPlatenumber(String platenumber) {
		this.platenumber = platenumber;
	}

	public String getCheckresult() {
		return checkresult;
	}

	/**
	 * checkresult is stored as free text, and no set of allowed values is enforced.
	 */
	public void setCheckresult(String checkresult) {
		this.checkresult = checkresult;
	}

	public String getDcj_num() {
		return dcj_num;
	}

	public void setDcj_num(String dcj_num) {
		this.dcj_num = dcj_num;
	}

	public String getYcj_num() {
		return ycj_num;
	}

	public void setYcj_num(String ycj_num) {
		this.ycj_num = ycj_num;
	}

	public String getDsh_num() {
		return dsh_num;
	}

	public void setDsh_num(String dsh_num) {
		this.dsh_num = dsh_num;
	}

	public String getYwc_num() {
		return ywc_num;
	}

	public void setYwc_num(String ywc_num) {
		this.ywc_num = ywc_num;
	}

	public String getAccount_balance() {
		return account_balance;
	}

	public void setAccount_balance(String account_balance) {
		this.account_balance = account_balance;
	}

	public String getAccount_bonus() {
		return account_bonus;
	}

	public void setAccount_bonus(String account_bonus) {
		this.account_bonus = account_bonus;
	}

	public String getAccount_bean() {
		return account_bean;
	}

	public void setAccount_bean(String account_bean) {
		this.account_bean = account_bean;
	}

	public String getAccount_earnest_money() {
		return account_earnest_money;
	}

	public void setAccount_earnest_money(String account_earnest_money) {
		this.account_earnest_money = account_earnest_money;
	}

	public String getMobileno_carri() {
		return mobileno_carri;
	}

	/**
	 * This is the last pair, and a new field needs its own hand-written getter and setter before
	 * bean-based tools such as Jackson can see it.
	 */
	public void setMobileno_carri(String mobileno_carri) {
		this.mobileno_carri = mobileno_carri;
	}
}
