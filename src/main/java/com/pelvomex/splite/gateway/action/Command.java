/*
 * Pairs a handler's bean name, fixed at construction, with a command type that stays null until
 * setStatus is called.
 */
package com.pelvomex.splite.gateway.action;

import com.pelvomex.splite.gateway.common.CommandType;

/**
 * 处理线程命令：线程名称及当前状态
 */
public class Command {
	private String commandName;
	private CommandType status;

	public Command(String commandName) {
		this.commandName = commandName;
	}

	public String getCommandName() {
		return commandName;
	}

	public CommandType getStatus() {
		return status;
	}

	public void setStatus(CommandType status) {
		this.status = status;
	}
}
