/*
 * Builds one Goods per row for Spring's JdbcTemplate by copying forty-seven columns one to one,
 * with no conversion, defaulting or check between column and setter. A query must select all
 * forty-seven labels, or the first missing one makes mapRow throw SQLException, so a narrower
 * select needs its own mapper.
 */
package com.pelvomex.splite.gateway.rowmap;

import com.pelvomex.dwl.vo.Goods;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Reads every column of xn_dwl_goods as a String, as it was stored, so NULL stays null. The
 * setters are named after the columns, e.g. tms_billno goes to setTms_billno.
 */
public class GoodsRowMapper implements RowMapper<Goods> {

	@Override
	public Goods mapRow(ResultSet rs, int rowNum) throws SQLException {
		Goods rst = new Goods();
		
		rst.setBillno(rs.getString("billno"));
		rst.setBillstatus(rs.getString("billstatus"));
		rst.setIs_dis(rs.getString("is_dis"));
		rst.setIs_ins(rs.getString("is_ins"));
		// Amounts, weights, volumes and counts are also read with getString, so their text comes
		// as the driver renders it, with no rounding and no 0 for NULL.
		rst.setCarriage(rs.getString("carriage"));
		rst.setCarriageunit(rs.getString("carriageunit"));
		rst.setTotaltone(rs.getString("totaltone"));
		rst.setWeight(rs.getString("weight"));
		rst.setVolume(rs.getString("volume"));
		rst.setGoodstype(rs.getString("goodstype"));
		rst.setCarlength(rs.getString("carlength"));
		// The label lenghtunit must match the selected column name exactly, so correcting its
		// spelling in the query alone breaks this line.
		rst.setLenghtunit(rs.getString("lenghtunit"));
		rst.setCartype(rs.getString("cartype"));
		rst.setCaramount(rs.getString("caramount"));
		rst.setBeginunit(rs.getString("beginunit"));
		rst.setBegincity(rs.getString("begincity"));
		rst.setBegincounty(rs.getString("begincounty"));
		rst.setEndunit(rs.getString("endunit"));
		rst.setEndcity(rs.getString("endcity"));
		rst.setEndcounty(rs.getString("endcounty"));
		rst.setRemark(rs.getString("remark"));
		// pubtime, shipping_time and verify_time are copied as text rather than through
		// getTimestamp, so Goods holds no Date for them.
		rst.setPubtime(rs.getString("pubtime"));
		rst.setCarcount(rs.getString("carcount"));
		rst.setPraise_times(rs.getString("praise_times"));
		rst.setComment_times(rs.getString("comment_times"));
		rst.setGet_addr(rs.getString("get_addr"));
		rst.setPut_addr(rs.getString("put_addr"));
		rst.setShipping_time(rs.getString("shipping_time"));
		rst.setVerify_time(rs.getString("verify_time"));
		rst.setAssessment_bill_to_car(rs.getString("assessment_bill_to_car"));
		rst.setAssessment_car_to_bill(rs.getString("assessment_car_to_bill"));
		rst.setBill_user_checked(rs.getString("bill_user_checked"));
		rst.setUserid(rs.getString("userid"));
		rst.setMobileno(rs.getString("mobileno"));
		rst.setName(rs.getString("name"));
		rst.setFace_url(rs.getString("face_url"));
		rst.setMyrole(rs.getString("myrole"));
		rst.setStar_level(rs.getString("star_level"));
		rst.setTouserid(rs.getString("touserid"));
		rst.setTransport_course(rs.getString("transport_course"));
		rst.setDelete_key(rs.getString("delete_key"));
		rst.setTms_billno(rs.getString("tms_billno"));
		rst.setPraise_type(rs.getString("praise_type"));
		rst.setSinglebill_type(rs.getString("singlebill_type"));
		rst.setSpecial_type(rs.getString("special_type"));
		rst.setSend_num(rs.getString("send_num"));
		rst.setAccept_num(rs.getString("accept_num"));
		// A new Goods is returned for each row, so rows never share an instance.
		return rst;
	}

}
