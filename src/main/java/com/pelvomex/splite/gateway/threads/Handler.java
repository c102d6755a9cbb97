/*
 * Contract through which a START or STOP command type is applied to a Command.
 */
package com.pelvomex.splite.gateway.threads;

import com.pelvomex.splite.gateway.action.Command;
import com.pelvomex.splite.gateway.common.CommandType;

/**
 * 线程处理接口
 */
public interface Handler {
	public void executor(CommandType cmdType, Command cmd);
}
