package com.pelvomex.common.utils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.commons.lang3.StringUtils;

/**
 * JSON reading and writing with Jackson. Reading skips properties the target type does not have,
 * and null or empty text reads as null. Writing never throws a checked exception.
 */
public class JsonUtil {

	private static final ObjectMapper objectMapper = new ObjectMapper()
			.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

	/**
	 * Same settings, but null properties are left out of the output.
	 */
	private static final ObjectMapper nonNullMapper = new ObjectMapper()
			.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
			.setSerializationInclusion(JsonInclude.Include.NON_NULL);

	public static <T> T json2Object(String json, TypeReference<T> typeReference) throws Exception {
		if (StringUtils.isEmpty(json)) {
			return null;
		}
		return objectMapper.readValue(json, typeReference);
	}

	public static <T> T json2Object(String json, Class<T> cls) throws Exception {
		if (StringUtils.isEmpty(json)) {
			return null;
		}
		return objectMapper.readValue(json, cls);
	}

	/**
	 * JSON of obj with every property, nulls included; null gives null.
	 * An object Jackson cannot write raises an IllegalArgumentException.
	 */
	public static String object2Json(Object obj) {
		return write(objectMapper, obj);
	}

	/**
	 * JSON of obj without its null properties; null gives null.
	 */
	public static String object2NoNJson(Object obj) {
		return write(nonNullMapper, obj);
	}

	private static String write(ObjectMapper mapper, Object obj) {
		if (obj == null) {
			return null;
		}
		try {
			return mapper.writeValueAsString(obj);
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException("cannot write " + obj.getClass().getName() + " as JSON", e);
		}
	}
}
