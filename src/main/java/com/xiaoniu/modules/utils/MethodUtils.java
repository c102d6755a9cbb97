package com.xiaoniu.modules.utils;

/**
 * Reflection helpers for log lines.
 */
public class MethodUtils {

	/**
	 * Name of the method that calls this one.
	 */
	public static String getMethodName() {
		// [0] Thread.getStackTrace, [1] this method, [2] the caller
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		return stack.length > 2 ? stack[2].getMethodName() : "";
	}
}
