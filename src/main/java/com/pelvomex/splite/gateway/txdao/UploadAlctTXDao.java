package com.pelvomex.splite.gateway.txdao;

import com.alct56.openapi.param.UploadAlctParamBean;
import com.pelvomex.splite.gateway.model.defaults.UploadPlatform;
import com.pelvomex.splite.gateway.model.defaults.UploadPlatformDetails;

import java.util.List;

/**
 * Pending upload details are read up to a limit. Login info is updated per detail or per platform,
 * and platform settings and parameter beans are looked up by platformId. queryUploadAlctParamBean
 * alone declares no checked exception.
 */
public interface UploadAlctTXDao {

	/**
	 * 
	 * 功能描述：查询平台待上传记录
	 *
	 * @param limit
	 * @return
	 * @throws Exception
	 */
	public List<UploadPlatformDetails> queryUploadAlctSendList(int limit)throws Exception;

	/**
	 * 
	 * 功能描述：更新平台发送记录
	 *
	 * @param uploadAlctSend
	 * @return
	 * @throws Exception
	 */
	public boolean updateLoginkInfo(UploadPlatformDetails uploadAlctSend)throws Exception;

	/**
	 * 
	 * 功能描述：更新平台发送记录
	 *
	 * @param uploadAlctSend
	 * @return
	 * @throws Exception
	 */
	public boolean updateLogink(UploadPlatform uploadAlctSend)throws Exception;

	/**
	 * 
	 * 功能描述：查询平台信息
	 *
	 * @param platformId
	 * @return
	 * @throws Exception
	 */
	public UploadPlatform queryUploadPlatforms(String platformId)throws Exception;
	
	/**
	 * 根据平台ID和agentCode查询UploadAlctParamBean对象
	 * @param agentCode
	 * @param type
	 * @return
	 */
	public UploadAlctParamBean queryUploadAlctParamBean(String agentCode,String type);


}
