/*
 * Looks up, inserts and updates UserInfo records, with the lookup keyed by a String id.
 */
package com.pelvomex.splite.gateway.txdao;

import com.pelvomex.dwl.vo.UserInfo;

public interface DwlUserTXDao {


	public UserInfo qryUserByKey(String id)throws Exception;

	public void insertUser(UserInfo user)throws Exception;
	
	public void updateUser(UserInfo user)throws Exception;

}
