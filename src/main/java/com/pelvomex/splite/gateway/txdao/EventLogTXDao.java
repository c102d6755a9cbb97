package com.pelvomex.splite.gateway.txdao;

import com.pelvomex.splite.gateway.model.EventSearch;
import com.pelvomex.splite.gateway.model.MessageParam;
import com.pelvomex.splite.gateway.model.defaults.EventLog;

import java.util.List;

/**
 * Event log access. The three list queries take a row limit and return EventSearch rows. Normal
 * and error events are committed separately, each reporting a boolean.
 */
public interface EventLogTXDao {
	
	/**
	 * 获取调度计划完成时间列表
	 * @param limit
	 * @return
	 */
	public List<EventSearch> getDispatchOverPlanDepList(int limit);
	
	/**
	 * 获取调度计划抵达时间列表
	 * @param limit
	 * @return
	 */
	public List<EventSearch> getDispatchOverPlanArrivalList(int limit);
	
	/**
	 * 获取订单计划抵达时间列表
	 * @param limit
	 * @return
	 */
	public List<EventSearch> getOrderOverPlanArrivalList(int limit);

	public boolean commitEvent(EventLog evetlog);

	public boolean commitEventError(EventLog evetlog);
	
	/**
	 * Modify-time updates take only the bare order or dispatch id.
	 */
	public void updateOrderModifyTime(String order_id);
	
	public void updateDispatchModifyTime(String dispatch_id);
	
	/**
	 * 查询消息通知参数
	 * @param sourceId
	 * @param isOrder	是否存在订单类型
	 * @return
	 */
	public MessageParam getMsgParam(String sourceId,boolean isOrder);
}
