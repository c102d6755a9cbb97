/*
 * Builds a UserInfo from one user row: profile fields, rating and order counters, identity and
 * vehicle details, and account balances.
 */
package com.pelvomex.splite.gateway.rowmap;

import com.pelvomex.dwl.vo.UserInfo;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class UserRowMapper implements RowMapper<UserInfo> {

	@Override
	public UserInfo mapRow(ResultSet rs, int rowNum) throws SQLException {
		UserInfo rst = new UserInfo();
		
		// Every column, counters and balances included, is read with getString, so numbers arrive
		// in the database's text form and SQL NULL stays null rather than 0.
		rst.setUserid(rs.getString("userid"));
		rst.setUsername(rs.getString("username"));
		rst.setFace_url(rs.getString("face_url"));
		rst.setSex(rs.getString("sex"));
		rst.setMobileno(rs.getString("mobileno"));
		rst.setRemark(rs.getString("remark"));
		rst.setShare_my_position(rs.getString("share_my_position"));
		rst.setStar_level(rs.getString("star_level"));
		// Counters such as send_num and the dcj, ycj, dsh and ywc counts stay strings; a caller
		// needing arithmetic must parse them and handle null.
		rst.setSend_num(rs.getString("send_num"));
		rst.setAccept_num(rs.getString("accept_num"));
		rst.setGoods_num(rs.getString("goods_num"));
		rst.setBad_num(rs.getString("bad_num"));
		rst.setPraise_num(rs.getString("praise_num"));
		rst.setPosition(rs.getString("position"));
		rst.setFocus(rs.getString("focus"));
		rst.setMyrole(rs.getString("myrole"));
		rst.setGet_position(rs.getString("get_position"));
		rst.setCity(rs.getString("city"));
		rst.setCardno(rs.getString("cardno"));
		rst.setCardname(rs.getString("cardname"));
		rst.setPlatenumber(rs.getString("platenumber"));
		rst.setCheckresult(rs.getString("checkresult"));
		rst.setDcj_num(rs.getString("dcj_num"));
		rst.setYcj_num(rs.getString("ycj_num"));
		rst.setDsh_num(rs.getString("dsh_num"));
		rst.setYwc_num(rs.getString("ywc_num"));
		// The four account columns likewise arrive as text, so no numeric conversion or rounding
		// happens here.
		rst.setAccount_balance(rs.getString("account_balance"));
		rst.setAccount_bonus(rs.getString("account_bonus"));
		rst.setAccount_bean(rs.getString("account_bean"));
		rst.setAccount_earnest_money(rs.getString("account_earnest_money"));
		rst.setMobileno_carri(rs.getString("mobileno_carri"));
		return rst;
	}

}
