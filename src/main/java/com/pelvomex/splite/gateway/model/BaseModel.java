/*
 * Gives every subclass a toString that uses reflection to print each field's name and value, one
 * field per line.
 */
package com.pelvomex.splite.gateway.model;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * 类BaseModel.java的实现描述：按反射输出所有字段的toString
 */
public abstract class BaseModel {
	
	@Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
    }
    
}
