package com.pelvomex.splite.gateway.txdao;

import com.pelvomex.splite.gateway.model.defaults.UploadPlatform;
import com.pelvomex.splite.gateway.model.defaults.UploadPlatformDetails;

import java.util.List;

/**
 * This has the same shape as UploadAlctTXDao, plus a separate partner list query. Its
 * queryUploadPlatformSendList methods return UploadPlatformDetails rows.
 */
public interface UploadPlatformTXDao {

	/**
	 * 
	 * 功能描述：查询平台信息
	 *
	 * @param limit
	 * @return
	 * @throws Exception
	 */
	public List<UploadPlatformDetails> queryUploadPlatformSendList(int limit)throws Exception;

	/**
	 * 
	 * 功能描述：更新平台登陆信息
	 *
	 * @param uploadPlatform
	 * @return
	 * @throws Exception
	 */
	public boolean updateLoginkInfo(UploadPlatformDetails uploadPlatform)throws Exception;

	/**
	 * 
	 * 功能描述：更新平台登陆信息
	 *
	 * @param uploadPlatform
	 * @return
	 * @throws Exception
	 */
	public boolean updateLogink(UploadPlatform uploadPlatform)throws Exception;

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
	 * 功能描述：查询平台信息
	 *
	 * @param limit
	 * @return
	 * @throws Exception
	 */
	public List<UploadPlatformDetails> queryUploadPlatformSendListForPartner(int limit)throws Exception;

}
