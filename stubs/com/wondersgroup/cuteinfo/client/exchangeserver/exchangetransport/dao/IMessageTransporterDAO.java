/*
 * Stand-in for the vendor SDK "com.wondersgroup.cuteinfo.client" (Logink exchange client), written
 * from its callers in this project (LoginkNotifyTxServiceImpl, UploadPlatformTxServiceImpl). It is not
 * the vendor's code.
 */
package com.wondersgroup.cuteinfo.client.exchangeserver.exchangetransport.dao;

import com.wondersgroup.cuteinfo.client.exchangeserver.exchangetransport.impl.USendRequset;
import com.wondersgroup.cuteinfo.client.exchangeserver.exchangetransport.impl.USendResponse;

import java.io.IOException;

/**
 * 数据交换接口
 */
public interface IMessageTransporterDAO {

	/**
	 * 发送交换请求
	 */
	public USendResponse send(USendRequset request) throws IOException;
}
