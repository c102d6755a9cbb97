package com.xiaoniu.modules.utils;

/**
 * String helpers: those of commons-lang3 (isNumeric: non-empty, every character a Unicode digit).
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
