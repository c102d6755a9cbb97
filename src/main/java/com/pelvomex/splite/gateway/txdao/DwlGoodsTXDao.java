package com.pelvomex.splite.gateway.txdao;

import com.pelvomex.dwl.vo.Goods;

/**
 * Goods persistence: insert one record, or fetch one by its key.
 */
public interface DwlGoodsTXDao {

	
	
	/**
	 * 
	 * 功能描述：
	 *插入数据
	 * @param goods
	 * @throws Exception
	 */
	public void insertGoods(Goods goods)throws Exception;



	public Goods qryGoodsByKey(String keyId)throws Exception;


}
