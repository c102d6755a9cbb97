package com.pelvomex.dwl.comm;

import com.pelvomex.splite.gateway.common.SpringPropertyResourceReader;

/**
 * Settings of the DWL data server.
 */
public class DwlConstants {

	/**
	 * Bare host name of the DWL data server (setting dwl.host), reached over http on port 80.
	 */
	public static final String DWL_SERVER_HOST = SpringPropertyResourceReader.getProperty("dwl.host");
}
