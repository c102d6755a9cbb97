/*
 * Reads, inserts and updates rows of the xn_dwl_user table through the inherited JdbcTemplate, one
 * UserInfo per row. The lookup binds the user id as a VARCHAR and maps rows with UserRowMapper.
 * The insert and the update each hand a UserInfo to their own private PreparedStatementSetter,
 * which copies its getters into positional placeholders. The two setters share no state: each
 * holds the UserInfo it was built with and stamps the current time itself, as create_time on
 * insert and modify_time on update.
 */
package com.pelvomex.splite.gateway.txdao.impl;

import com.pelvomex.dwl.vo.UserInfo;
import com.pelvomex.splite.gateway.rowmap.UserRowMapper;
import com.pelvomex.splite.gateway.txdao.DwlUserTXDao;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.springframework.jdbc.core.PreparedStatementSetter;

public class DwlUserTXDaoImpl extends TXDaoImpl implements DwlUserTXDao {

	/**
	 * Only userid is matched, and select * hands every table column to UserRowMapper.
	 */
	private static final String QRY_By_Key_sql = "select * from xn_dwl_user g where g.userid = ? ";
	
	@Override
	public UserInfo qryUserByKey(String userid) throws Exception {
		Object[] params = new Object[] {userid};
		int[] types = new int[] {java.sql.Types.VARCHAR};
		List<UserInfo> list = getJdbcTemplate().query(QRY_By_Key_sql, params, types, new UserRowMapper());
		// An empty result yields null rather than an exception, so callers test for null to learn
		// that no user has this id; if several rows share the id, whichever row the database
		// returns first wins.
		return (list!=null && list.size()>0)? list.get(0): null;
	}
	
	/**
	 * The first thirty-one placeholders follow the column list exactly and are filled by
	 * TransResultCommitSetter in the same order; the thirty-second is create_time. Adding or
	 * moving a column here means renumbering every later index in that setter, or values land in
	 * the wrong columns.
	 */
	private static final String inst_sql = "INSERT INTO `xn_dwl_user` (`userid`, `username`, `face_url`, `sex`, `mobileno`, `remark`, `share_my_position`, `star_level`, `send_num`, `accept_num`, `goods_num`, `bad_num`, `praise_num`, `position`, `focus`, `myrole`, `get_position`, `city`, `cardno`, `cardname`, `platenumber`, `checkresult`, `dcj_num`, `ycj_num`, `dsh_num`, `ywc_num`, `account_balance`, `account_bonus`, `account_bean`, `account_earnest_money`, `mobileno_carri`,create_time) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?);";
	
	@Override
	public void insertUser(UserInfo user) throws Exception {
		 TransResultCommitSetter setter = new TransResultCommitSetter(user);
		 // The update count is dropped, so success is silent and a database error surfaces only as
		 // the DataAccessException thrown by JdbcTemplate.
		 getJdbcTemplate().update(inst_sql, setter);
	}
	/**
	 * Binds one UserInfo to the insert statement. All thirty-one fields are sent as strings,
	 * including counters and balances, so any conversion to numeric column types is left to the
	 * database.
	 */
	private class TransResultCommitSetter implements PreparedStatementSetter{
    	private final UserInfo user;
    	public TransResultCommitSetter( UserInfo res){
    		super();
    		this.user= res;
    	}
		@Override
		public void setValues(PreparedStatement ps) throws SQLException {
			UserInfo rst= user;
			ps.setString(1, rst.getUserid());
			ps.setString(2, rst.getUsername());
			ps.setString(3, rst.getFace_url());
			ps.setString(4, rst.getSex());
			ps.setString(5, rst.getMobileno());
			ps.setString(6, rst.getRemark());
			ps.setString(7, rst.getShare_my_position());
			ps.setString(8, rst.getStar_level());
			ps.setString(9, rst.getSend_num());
			ps.setString(10, rst.getAccept_num());
			ps.setString(11, rst.getGoods_num());
			ps.setString(12, rst.getBad_num());
			ps.setString(13, rst.getPraise_num());
			ps.setString(14, rst.getPosition());
			ps.setString(15, rst.getFocus());
			ps.setString(16, rst.getMyrole());
			ps.setString(17, rst.getGet_position());
			ps.setString(18, rst.getCity());
			ps.setString(19, rst.getCardno());
			ps.setString(20, rst.getCardname());
			ps.setString(21, rst.getPlatenumber());
			ps.setString(22, rst.getCheckresult());
			ps.setString(23, rst.getDcj_num());
			ps.setString(24, rst.getYcj_num());
			ps.setString(25, rst.getDsh_num());
			ps.setString(26, rst.getYwc_num());
			ps.setString(27, rst.getAccount_balance());
			ps.setString(28, rst.getAccount_bonus());
			ps.setString(29, rst.getAccount_bean());
			ps.setString(30, rst.getAccount_earnest_money());
			ps.setString(31, rst.getMobileno_carri());
			// The creation time is taken when JdbcTemplate calls setValues, not when the setter is
			// built, and it comes from the application clock rather than the database.
			ps.setTimestamp(32, new Timestamp(new Date().getTime()));
		}
    }
	
	/**
	 * The thirty placeholders before modify_time mirror the insert column order without userid,
	 * which moves to the WHERE clause as the thirty-second parameter; create_time is never
	 * touched.
	 */
	private static final String update_sql ="update xn_dwl_user u set   `username` = ? , `face_url`= ? , `sex`= ? , `mobileno`= ? , `remark`= ? , `share_my_position`= ? , `star_level`= ? , `send_num`= ? , `accept_num`= ? , `goods_num`= ? , `bad_num`= ? , `praise_num`= ? , `position`= ? , `focus`= ? , `myrole`= ? , `get_position`= ? , `city`= ? , `cardno`= ? , `cardname`= ? , `platenumber`= ? , `checkresult`= ? , `dcj_num`= ? , `ycj_num`= ? , `dsh_num`= ? , `ywc_num`= ? , `account_balance`= ? , `account_bonus`= ? , `account_bean`= ? , `account_earnest_money`= ? , `mobileno_carri`= ? ,modify_time =?  where userid = ?";
	@Override
	public void updateUser(UserInfo user) throws Exception {
		UpdTransResultCommitSetter setter = new UpdTransResultCommitSetter(user);
		// The affected-row count is ignored, so updating a userid that has no row changes nothing
		// and returns without any signal.
		getJdbcTemplate().update(update_sql, setter);
	}
	private class UpdTransResultCommitSetter implements PreparedStatementSetter{
    	private final UserInfo user;
    	public UpdTransResultCommitSetter( UserInfo res){
    		super();
    		this.user= res;
    	}
		@Override
		public void setValues(PreparedStatement ps) throws SQLException {
			UserInfo rst= user;
			ps.setString(1, rst.getUsername());
			ps.setString(2, rst.getFace_url());
			ps.setString(3, rst.getSex());
			ps.setString(4, rst.getMobileno());
			ps.setString(5, rst.getRemark());
			ps.setString(6, rst.getShare_my_position());
			ps.setString(7, rst.getStar_level());
			ps.setString(8, rst.getSend_num());
			ps.setString(9, rst.getAccept_num());
			ps.setString(10, rst.getGoods_num());
			ps.setString(11, rst.getBad_num());
			ps.setString(12, rst.getPraise_num());
			ps.setString(13, rst.getPosition());
			ps.setString(14, rst.getFocus());
			ps.setString(15, rst.getMyrole());
			ps.setString(16, rst.getGet_position());
			ps.setString(17, rst.getCity());
			ps.setString(18, rst.getCardno());
			ps.setString(19, rst.getCardname());
			ps.setString(20, rst.getPlatenumber());
			ps.setString(21, rst.getCheckresult());
			ps.setString(22, rst.getDcj_num());
			ps.setString(23, rst.getYcj_num());
			ps.setString(24, rst.getDsh_num());
			ps.setString(25, rst.getYwc_num());
			ps.setString(26, rst.getAccount_balance());
			ps.setString(27, rst.getAccount_bonus());
			ps.setString(28, rst.getAccount_bean());
			ps.setString(29, rst.getAccount_earnest_money());
			ps.setString(30, rst.getMobileno_carri());
			ps.setTimestamp(31, new Timestamp(new Date().getTime()));
			// userid binds last because it fills the WHERE placeholder; moving it would make the
			// statement match a different key or none.
			ps.setString(32, rst.getUserid());
		}
    }
}
