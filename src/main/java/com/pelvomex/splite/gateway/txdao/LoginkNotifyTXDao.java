package com.pelvomex.splite.gateway.txdao;

import com.pelvomex.splite.gateway.model.defaults.LoginkNotify;

import java.util.List;

/**
 * Notify records are queried up to a limit, updated, copied to history and then deleted once
 * handled. Each step reports a boolean.
 */
public interface LoginkNotifyTXDao {

	/**
	 * 
	 * 功能描述：查询发送记录
	 *
	 * @param limit
	 * @return
	 * @throws Exception
	 */
	public List<LoginkNotify> queryLoginkList(int limit)throws Exception;

	/**
	 * 
	 * 功能描述：更新发送记录
	 *
	 * @param loginkNotify
	 * @return
	 * @throws Exception
	 */
	public boolean updateLogink(LoginkNotify loginkNotify)throws Exception;

	/**
	 * 
	 * 功能描述：历史记录
	 *
	 * @param loginkNotify
	 * @return
	 * @throws Exception
	 */
	public boolean insertLoginkHis(LoginkNotify loginkNotify)throws Exception;

	/**
	 * 
	 * 功能描述：处理完的删除
	 *
	 * @param loginkNotify
	 * @return
	 * @throws Exception
	 */
	public boolean deleteLogink(LoginkNotify loginkNotify)throws Exception;


}
