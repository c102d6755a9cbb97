/*
 * Converts JSON text to typed objects and back through one shared ObjectMapper, which ignores JSON
 * properties the target type lacks instead of failing.
 */
package com.pelvomex.dwl.utils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.commons.lang3.StringUtils;

public class JsonUtils {

	private static ObjectMapper objectMapper = new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

	public static <T> T Json2Object(String jsonString, TypeReference<T> typeReference) throws Exception {

		// Both null and "" give null without parsing; whitespace-only text still goes to
		// readValue.
		if (StringUtils.isEmpty(jsonString)) {
			return null;
		}
		return objectMapper.readValue(jsonString, typeReference);
	}

	public static String Object2JsonStr(Object obj) throws Exception {

		if (obj == null) {
			return null;
		}
		return objectMapper.writeValueAsString(obj);
	}
}
