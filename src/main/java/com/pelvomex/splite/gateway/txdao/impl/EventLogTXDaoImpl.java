/*
 * Supports a scan for overdue dispatches and logistics orders. Three queries return ids of
 * documents whose planned departure or arrival is past and that were created under 60 days ago,
 * oldest first and capped by a caller-supplied count. Each query skips documents that already have
 * an xn_m_event_error_log row with its own code, so storing such a row through commitEventError
 * removes the document from later scans. One twelve-column setter writes both event-log and
 * error-log rows. Two updates refresh a document's modify_time, and getMsgParam loads names and
 * phone numbers for a notification about one order or dispatch.
 */
package com.pelvomex.splite.gateway.txdao.impl;

import com.xiaoniu.modules.utils.UuidUtils;
import com.pelvomex.splite.gateway.model.EventSearch;
import com.pelvomex.splite.gateway.model.MessageParam;
import com.pelvomex.splite.gateway.model.defaults.EventLog;
import com.pelvomex.splite.gateway.rowmap.EventSearchRowMapper;
import com.pelvomex.splite.gateway.rowmap.OverPlanSMSMapper;
import com.pelvomex.splite.gateway.txdao.EventLogTXDao;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

import org.springframework.jdbc.core.PreparedStatementSetter;

public class EventLogTXDaoImpl extends TXDaoImpl implements EventLogTXDao {
	
	/**
	 * Selects dispatches with a valid status row at 1141000, planned departure already past,
	 * created under 60 days ago and no ENT000510 error-log row. Results are oldest first, at most
	 * maxNumber rows. TIMESTAMPDIFF counts whole days: a dispatch created 59 days 23 hours ago
	 * still qualifies, one created 60 days ago does not. Once commitEventError stores an ENT000510
	 * row for a dispatch, the NOT EXISTS drops it from later scans. The GROUP BY keeps a dispatch
	 * with several status or error-log rows to one result row.
	 */
	private String DISPATCH_OVER_PLAN_DEP_SQL="select dis.id as douctmentID "
			                    + "from xn_m_dispatch dis "
			                        + "left join xn_m_dispatch_status_his sta on sta.dispatch_id = dis.id "
			                        + "left join xn_m_event_error_log err on err.document_id = dis.id "
			                    + "where sta.dispatch_status= 1141000 and sta.is_valid = 1 "
			                    + "and  dis.plan_departure_date < SYSDATE() "
			                    + "and  TIMESTAMPDIFF(DAY,dis.create_time,SYSDATE()) <  60 "
			                    + "and  IFNULL(err.`code`,'') != 'ENT000510' "
			                    + "and   not EXISTS (select 1 from xn_m_event_error_log eel where eel.document_id=dis.id and IFNULL(eel.`code`, '') = 'ENT000510' ) "
			                    + "group by dis.id "
			                    + "order BY dis.create_time asc "
			                    + "LIMIT ?";

	/**
	 * Same shape as the departure query, but for status 1141010, a past plan_arrival_date and
	 * error code ENT000520. Here the NOT EXISTS subquery selects dis.id instead of 1, which does
	 * not change its result.
	 */
	private String DISPATCH_OVER_PLAN_ARRIVAL_SQL="select dis.id as douctmentID "
	                    + "from xn_m_dispatch dis "
	                        + "left join xn_m_dispatch_status_his sta on sta.dispatch_id = dis.id "
	                        + "left join xn_m_event_error_log err on err.document_id = dis.id "
	                    + "where sta.dispatch_status= 1141010 and sta.is_valid = 1 "
	                    + "and  dis.plan_arrival_date < SYSDATE() "
	                    + "and  TIMESTAMPDIFF(DAY,dis.create_time,SYSDATE()) <  60  "
	                    + "and IFNULL(err.`code`,'') != 'ENT000520' "
	                    + "and   not EXISTS (select dis.id from xn_m_event_error_log eel where eel.document_id=dis.id and IFNULL(eel.`code`, '') = 'ENT000520' ) group by dis.id order BY dis.create_time asc "
	                    + "LIMIT ?";
	
	/**
	 * Differs from the dispatch queries: status may be 1121010 or 1121020, the history row is
	 * filtered on status_type = 1 instead of is_valid, lateness uses arrival_date, and the
	 * excluding code is ENT000420. Because the WHERE tests sta columns, an order with no
	 * status-history row never appears despite the left join.
	 */
	private String ORDER_OVER_PLAN_ARRIVAL_SQL="select logorder.id as douctmentID "
            + "from xn_m_logistics_order logorder  "
                + "left join xn_m_logistics_order_status_his sta on sta.logistics_order_id = logorder.id  "
                + "left join xn_m_event_error_log err on err.document_id = logorder.id   "
            + "where sta.logistics_order_status in (1121010,1121020) and sta.status_type=1 "
            + "and  TIMESTAMPDIFF(DAY,logorder.create_time,SYSDATE()) <  60 "
            + "and logorder.arrival_date < SYSDATE() "
            + "and  IFNULL(err.`code`,'') != 'ENT000420' "
            + "and   not EXISTS (select 1 from xn_m_event_error_log eel where eel.document_id=logorder.id and IFNULL(eel.`code`, '') = 'ENT000420' ) "
            + "group by logorder.id order by logorder.create_time asc limit ?";

	/**
	 * The column list matches INSERT_EVNENT_ERROR_LOG_SQL exactly, which lets EventCommitSetter
	 * fill either statement, so the two must change together.
	 */
	private String INSERT_EVNENT_LOG_SQL=" insert into xn_m_event_log (id, code, type, "
			+ "		trigger_type, desp, document_id, "
			+ "		document_type, creater, create_time, "
			+ "		modifier, modify_time, ver"
			+ "		)values ("
			+ "		?, ?, ?, "
			+ "		?, ?, ?, "
			+ "		?, ?, ?, "
			+ "		?, ?, ? "
			+ "		)";

	/**
	 * A row written here with an ENT code and a document id is what the three scan queries test in
	 * their NOT EXISTS clauses.
	 */
	private String INSERT_EVNENT_ERROR_LOG_SQL=" insert into xn_m_event_error_log (id, code, type, "
			+ "		trigger_type, desp, document_id, "
			+ "		document_type, creater, create_time, "
			+ "		modifier, modify_time, ver"
			+ "		)values ("
			+ "		?, ?, ?, "
			+ "		?, ?, ?, "
			+ "		?, ?, ?, "
			+ "		?, ?, ? "
			+ "		)";
	
	/**
	 * modify_time comes from the database clock via SYSDATE(), unlike event-log timestamps, which
	 * EventCommitSetter takes from the application clock.
	 */
	private String UPDATE_ORDER_SQL="update xn_m_logistics_order "
            + "set modify_time=SYSDATE() "
            + "where id =?";
	
	private String UPDATE_DISPATCH_SQL="UPDATE xn_m_dispatch set modify_time=SYSDATE() where id =?";

	/**
	 * maxNumber binds to the LIMIT placeholder. For example, 100 returns at most the 100 oldest
	 * qualifying dispatches, and an empty list when none qualify.
	 */
	@Override
	public List<EventSearch> getDispatchOverPlanDepList(int maxNumber) {
		Object[] params = new Object[] { maxNumber};
        int[] types = new int[] { java.sql.Types.BIGINT};
		return getJdbcTemplate().query(DISPATCH_OVER_PLAN_DEP_SQL, params, types, new EventSearchRowMapper());
	}
	
	@Override
	public List<EventSearch> getDispatchOverPlanArrivalList(int maxNumber) {
	    Object[] params = new Object[] { maxNumber};
	    int[] types = new int[] { java.sql.Types.BIGINT};
	    return getJdbcTemplate().query(DISPATCH_OVER_PLAN_ARRIVAL_SQL, params, types, new EventSearchRowMapper());
	}
	
	/**
	 * The literal 'dispatchCode' fills the dispatchCode column, so order rows carry the same
	 * fifteen aliases as DISPATCH_MSG_PARAM and one mapper serves both queries. Each contact phone
	 * falls back to fixed_telephone when mobile is NULL. The left joins turn a missing company,
	 * user or contact into NULL columns rather than a lost row.
	 */
	private String ORDER_MSG_PARAM="select ord.`code` orderCode,'dispatchCode' dispatchCode,"
	        + "trust.`name` trustCompanyName,carry.`name` carryCompanyName,"
	        + " trustUser.`name` trustName,trustUser.mobile trustMobile,"
	        + " carryUser.`name` carryName,carryUser.mobile carryMobile,"
	        + " receive.`name` receiveName,IFNULL(receive.mobile,receive.fixed_telephone) receiveMobile,"
	        + " trustLink.`name` trustLinkName,IFNULL(trustLink.mobile,trustLink.fixed_telephone) trustLinkMobile,"
	        + " carryLink.`name` carryLinkName,IFNULL(carryLink.mobile,carryLink.fixed_telephone) carryLinkMobile,ord.creater as creater "
	        + " from xn_m_logistics_order ord  " 
	        + " left join xn_m_company trust on trust.id = ord.principal_company_id"
	        + " left join xn_m_company carry on carry.id = ord.carry_company_id"
	        + " left join xn_m_contact trustLink on trustLink.id = trust.contact_id"
	        + " left join xn_m_contact carryLink on carryLink.id = carry.contact_id"
	        + " left join xn_m_user trustUser on trustUser.id = ord.principal_user_id  " 
	        + " left join xn_m_user carryUser on carryUser.id = ord.carry_user_id " 
	        + " left join xn_m_contact receive on receive.id = ord.consignee_id " 
	        + " where ord.id = ?";
	
	/**
	 * Company, user and consignee details come from the logistics order linked by
	 * logistics_order_id, not from the dispatch. A dispatch with no linked order still yields one
	 * row with those columns NULL, while creater is the dispatch's own.
	 */
	private String DISPATCH_MSG_PARAM="select dis.dispatch_code dispatchCode,'orderCode' orderCode,"
	        + "trust.`name` trustCompanyName,carry.`name` carryCompanyName,"
	        + " trustUser.`name` trustName,trustUser.mobile trustMobile,"
	        + " carryUser.`name` carryName,carryUser.mobile carryMobile,"
	        + " receive.`name` receiveName,IFNULL(receive.mobile,receive.fixed_telephone) receiveMobile,"
	        + " trustLink.`name` trustLinkName,IFNULL(trustLink.mobile,trustLink.fixed_telephone) trustLinkMobile,"
	        + " carryLink.`name` carryLinkName,IFNULL(carryLink.mobile,carryLink.fixed_telephone) carryLinkMobile, dis.creater as creater "
	        + " from  xn_m_dispatch dis "
	        + " left join xn_m_logistics_order ord on ord.id = dis.logistics_order_id "
	        + " left join xn_m_company trust on trust.id = ord.principal_company_id"
	        + " left join xn_m_company carry on carry.id = ord.carry_company_id"
	        + " left join xn_m_contact trustLink on trustLink.id = trust.contact_id"
	        + " left join xn_m_contact carryLink on carryLink.id = carry.contact_id"
	        + " left join xn_m_user trustUser on trustUser.id = ord.principal_user_id  " 
	        + " left join xn_m_user carryUser on carryUser.id = ord.carry_user_id " 
	        + " left join xn_m_contact receive on receive.id = ord.consignee_id where dis.id = ?";
	
    @Override
    public List<EventSearch> getOrderOverPlanArrivalList(int maxNumber) {
        Object[] params = new Object[] { maxNumber};
        int[] types = new int[] { java.sql.Types.BIGINT};
        return getJdbcTemplate().query(ORDER_OVER_PLAN_ARRIVAL_SQL, params, types, new EventSearchRowMapper());
    }

	/**
	 * Returns true when the insert reports at least one row; errors propagate from JdbcTemplate
	 * instead of returning false.
	 */
	@Override
	public boolean commitEvent(EventLog event) {
		EventCommitSetter setter = new EventCommitSetter(event);
		int i =getJdbcTemplate().update(INSERT_EVNENT_LOG_SQL,setter );
		return i > 0;
	}

	/**
	 * Uses the same setter as commitEvent, so an error-log row gets a fresh id and timestamps
	 * exactly like an event row.
	 */
	@Override
	public boolean commitEventError(EventLog event) {
		EventCommitSetter setter = new EventCommitSetter(event);
		int i =getJdbcTemplate().update(INSERT_EVNENT_ERROR_LOG_SQL,setter );
		return i > 0;
	}

	@Override
	public void updateOrderModifyTime(String orderId) {
		Object[] params = new Object[] { orderId };
        int[] types = new int[] {  java.sql.Types.VARCHAR };
        // The row count is ignored: an id with no order row changes nothing and returns normally.
        getJdbcTemplate().update(UPDATE_ORDER_SQL, params, types);
	}

	@Override
	public void updateDispatchModifyTime(String dispatchId) {
		Object[] params = new Object[] { dispatchId };
        int[] types = new int[] {  java.sql.Types.VARCHAR };
        // As with orders, an unknown dispatch id updates nothing and raises nothing.
        getJdbcTemplate().update(UPDATE_DISPATCH_SQL, params, types);
	}

	/**
	 * Fills the twelve shared placeholders from one EventLog. Each setValues call generates a new
	 * compressed UUID for the id, so re-applying the setter never reuses an id.
	 */
	private class EventCommitSetter  implements  PreparedStatementSetter {
		private final EventLog event;
		public EventCommitSetter(EventLog event){
    		super();
    		this.event=event;
    	}
		public void setValues(PreparedStatement ps) throws SQLException {
			EventLog rst = event;
			ps.setString(1, UuidUtils.getCompressedUUID());
			ps.setString(2, rst.getCode());
			ps.setLong(3, rst.getType());
			ps.setLong(4, rst.getTriggerType());
			ps.setString(5, rst.getDesp());
			ps.setString(6, rst.getDocumentId());
			ps.setLong(7, rst.getDocumentType());
			 // 日期
            Timestamp cre = new Timestamp(System.currentTimeMillis());
			// creater and modifier are always stored as NULL, and create_time and modify_time
			// share one instant taken when setValues runs.
			ps.setString(8, null);
			ps.setTimestamp(9, cre);
			ps.setString(10, null);
			ps.setTimestamp(11, cre);
			// ver starts at 0 for every row this setter writes.
			ps.setLong(12, 0L);
		}
		
	}

 
    /**
     * Picks the query by isOrder, treating id as an order id when true and as a dispatch id
     * otherwise. queryForObject expects exactly one row, so an unknown id throws
     * EmptyResultDataAccessException rather than returning null.
     */
    @Override
    public MessageParam getMsgParam(String id,boolean isOrder) {
        Object[] params = new Object[] { id };
        int[] types = new int[] {  java.sql.Types.VARCHAR };
        if(isOrder) {
        	 return getJdbcTemplate().queryForObject(ORDER_MSG_PARAM, params, types, new OverPlanSMSMapper());
        }else {
        	 return getJdbcTemplate().queryForObject(DISPATCH_MSG_PARAM, params, types, new OverPlanSMSMapper());
        }
    }

}
