package com.xiaoniu.modules.utils;

import java.nio.ByteBuffer;
import java.util.Base64;
import java.util.UUID;

/**
 * Short unique ids.
 */
public class UuidUtils {

	/**
	 * A random UUID as 22 characters: its 16 bytes in URL-safe Base64 without padding
	 * (letters, digits, '-' and '_').
	 */
	public static String getCompressedUUID() {
		UUID uuid = UUID.randomUUID();
		ByteBuffer buffer = ByteBuffer.allocate(16);
		buffer.putLong(uuid.getMostSignificantBits());
		buffer.putLong(uuid.getLeastSignificantBits());
		return Base64.getUrlEncoder().withoutPadding().encodeToString(buffer.array());
	}
}
