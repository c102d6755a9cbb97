/*
 * Looks up and stores goods records in xn_dwl_goods, keyed by billno. qryGoodsByKey reads by bill
 * number and returns the first matching row. insertGoods writes a new row through a statement
 * setter that binds every column from a Goods object. The insert's column list, its 48
 * placeholders and the setter's indices must stay in the same order, so adding a column means
 * changing all three together.
 */
package com.pelvomex.splite.gateway.txdao.impl;

import com.pelvomex.dwl.vo.Goods;
import com.pelvomex.splite.gateway.rowmap.GoodsRowMapper;
import com.pelvomex.splite.gateway.txdao.DwlGoodsTXDao;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;
import java.util.List;

import org.springframework.jdbc.core.PreparedStatementSetter;

public class DwlGoodsTXDaoImpl extends TXDaoImpl implements DwlGoodsTXDao {


	/**
	 * SQL 语句--查询货源
	 */
	private final static String QRY_By_Key_sql = "select * from xn_dwl_goods g where g.billno = ? ";

	// SQL --- 保存货源信息
	private final static String inst_Goods_sql = "INSERT INTO `xn_dwl_goods` (`billno`, `billstatus`, `is_dis`, `is_ins`, `carriage`, `carriageunit`, `totaltone`, `weight`, `volume`, `goodstype`, `carlength`, `lenghtunit`, `cartype`, `caramount`, `beginunit`, `begincity`, `begincounty`, `endunit`, `endcity`, `endcounty`, `remark`, `pubtime`, `carcount`, `praise_times`, `comment_times`, `get_addr`, `put_addr`, `shipping_time`, `verify_time`, `assessment_bill_to_car`, `assessment_car_to_bill`, `bill_user_checked`, `userid`, `mobileno`, `name`, `face_url`, `myrole`, `star_level`, `touserid`, `transport_course`, `delete_key`, `tms_billno`, `praise_type`, `singlebill_type`, `special_type`, `send_num`, `accept_num`, `create_time`) "
			+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

	/**
	 * Binds the insert's parameters: indices 1 to 47 take Goods fields in column-list order, and
	 * index 48 is create_time.
	 */
	private class TransResultCommitSetter implements PreparedStatementSetter {

		/**
		 * Captured at construction, so every setValues call binds from this same object.
		 */
		private final Goods goods;

		public TransResultCommitSetter(Goods goods) {
			this.goods = goods;
		}

		/**
		 * Every Goods field is bound as a string, including numeric-looking ones such as carriage,
		 * weight and pubtime. Any conversion to the column types is therefore left to the driver
		 * and database.
		 */
		public void setValues(PreparedStatement ps) throws SQLException {
			Goods rst = this.goods;
			ps.setString(1, rst.getBillno());
			ps.setString(2, rst.getBillstatus());
			ps.setString(3, rst.getIs_dis());
			ps.setString(4, rst.getIs_ins());
			ps.setString(5, rst.getCarriage());
			ps.setString(6, rst.getCarriageunit());
			ps.setString(7, rst.getTotaltone());
			ps.setString(8, rst.getWeight());
			ps.setString(9, rst.getVolume());
			ps.setString(10, rst.getGoodstype());
			ps.setString(11, rst.getCarlength());
			ps.setString(12, rst.getLenghtunit());
			ps.setString(13, rst.getCartype());
			ps.setString(14, rst.getCaramount());
			ps.setString(15, rst.getBeginunit());

			ps.setString(16, rst.getBegincity());
			ps.setString(17, rst.getBegincounty());
			ps.setString(18, rst.getEndunit());
			ps.setString(19, rst.getEndcity());
			ps.setString(20, rst.getEndcounty());
			ps.setString(21, rst.getRemark());
			ps.setString(22, rst.getPubtime());
			ps.setString(23, rst.getCarcount());
			ps.setString(24, rst.getPraise_times());
			ps.setString(25, rst.getComment_times());
			ps.setString(26, rst.getGet_addr());
			ps.setString(27, rst.getPut_addr());
			ps.setString(28, rst.getShipping_time());
			ps.setString(29, rst.getVerify_time());
			ps.setString(30, rst.getAssessment_bill_to_car());
			ps.setString(31, rst.getAssessment_car_to_bill());
			ps.setString(32, rst.getBill_user_checked());
			ps.setString(33, rst.getUserid());
			ps.setString(34, rst.getMobileno());
			ps.setString(35, rst.getName());
			ps.setString(36, rst.getFace_url());
			ps.setString(37, rst.getMyrole());
			ps.setString(38, rst.getStar_level());
			ps.setString(39, rst.getTouserid());
			ps.setString(40, rst.getTransport_course());
			ps.setString(41, rst.getDelete_key());
			ps.setString(42, rst.getTms_billno());
			ps.setString(43, rst.getPraise_type());
			ps.setString(44, rst.getSinglebill_type());
			ps.setString(45, rst.getSpecial_type());
			ps.setString(46, rst.getSend_num());
			ps.setString(47, rst.getAccept_num());
			// create_time is the JVM's current time at the moment of binding, not a value taken
			// from Goods.
			ps.setTimestamp(48, new Timestamp(new Date().getTime()));
		}

	}

	@Override
	public Goods qryGoodsByKey(String billno) throws Exception {

		Object[] params = new Object[] { billno };
		int[] types = new int[] { Types.VARCHAR };

		List<Goods> list = getJdbcTemplate().query(	QRY_By_Key_sql, params, types, new GoodsRowMapper());
		// The query has no ORDER BY, so when several rows share a billno, only the first in the
		// database's order is returned. When no row matches, the result is null.
		return list != null && list.size() > 0 ? list.get(0) : null;
	}

	@Override
	public void insertGoods(Goods goods) throws Exception {

		// A new setter is built for each call, so each insert binds only its own Goods.
		TransResultCommitSetter setter = new TransResultCommitSetter(goods);
		getJdbcTemplate().update(inst_Goods_sql, setter);

	}

}
