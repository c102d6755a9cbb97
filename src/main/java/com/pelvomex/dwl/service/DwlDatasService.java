package com.pelvomex.dwl.service;

import com.pelvomex.dwl.vo.Goods;
import com.pelvomex.dwl.vo.UserInfo;

import java.util.List;

/**
 * Reads goods and users from the DWL data server.
 */
public interface DwlDatasService {

	/**
	 * At most max goods currently published.
	 */
	List<Goods> getGoodslist(int max) throws Exception;

	/**
	 * The user with the given id.
	 */
	UserInfo getUserinfo(String userid) throws Exception;
}
