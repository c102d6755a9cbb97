/*
 * Copies goods records from the DwlDatasService into local tables, together with the user who owns
 * each record. queryList asks the service for a batch, passing queryMaxSize as the size argument.
 * execRun takes one object and stores a Goods only when no row with its billno exists yet. When it
 * stores a new goods row, it also fetches that row's user from the service and either updates or
 * inserts the local user row.
 */
package com.pelvomex.splite.gateway.txservice.impl;

import com.pelvomex.dwl.service.DwlDatasService;
import com.pelvomex.dwl.vo.Goods;
import com.pelvomex.dwl.vo.UserInfo;
import com.pelvomex.splite.gateway.txdao.DwlGoodsTXDao;
import com.pelvomex.splite.gateway.txdao.DwlUserTXDao;
import com.pelvomex.splite.gateway.txservice.BaseTxService;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DwuliuSendTxServiceImpl implements BaseTxService {
	private static final Log logger = LogFactory.getLog(DwuliuSendTxServiceImpl.class);
	/**
	 * Defaults to 50 and can be changed through setQueryMaxSize. Its only use here is as the
	 * argument to getGoodslist in queryList.
	 */
	private int queryMaxSize = 50;
	private DwlDatasService dwlDatasService;
	private DwlGoodsTXDao   dwlGoodsTXDao;
	private DwlUserTXDao    dwlUserTXDao;
	public int getQueryMaxSize() {
		return queryMaxSize;
	}
	public void setQueryMaxSize(int queryMaxSize) {
		this.queryMaxSize = queryMaxSize;
	}
	public DwlDatasService getDwlDatasService() {
		return dwlDatasService;
	}
	public void setDwlDatasService(DwlDatasService dwlDatasService) {
		this.dwlDatasService = dwlDatasService;
	}
	public DwlGoodsTXDao getDwlGoodsTXDao() {
		return dwlGoodsTXDao;
	}
	public DwlUserTXDao getDwlUserTXDao() {
		return dwlUserTXDao;
	}
	public void setDwlUserTXDao(DwlUserTXDao dwlUserTXDao) {
		this.dwlUserTXDao = dwlUserTXDao;
	}
	public void setDwlGoodsTXDao(DwlGoodsTXDao dwlGoodsTXDao) {
		this.dwlGoodsTXDao = dwlGoodsTXDao;
	}
	@Override
	public List<Goods> queryList() throws Exception {
		return dwlDatasService.getGoodslist(queryMaxSize);
	}
	@Override
	public void execRun(Object obj) throws Exception {
		// Objects that are not Goods are skipped without any log entry or error.
		if(obj instanceof Goods){
			Goods goods = (Goods) obj;
			Goods goods_db = dwlGoodsTXDao.qryGoodsByKey(goods.getBillno());
			// A goods row that already exists stops all further work, so its user is not refreshed
			// either. Only goods whose billno lookup returns null lead to an insert and a user
			// sync.
			if(goods_db==null){
				dwlGoodsTXDao.insertGoods(goods);
				String userid = goods.getUserid();
				UserInfo dwlUser = dwlDatasService.getUserinfo(userid);
				// The local lookup only decides between update and insert. In both cases the
				// UserInfo written is the one fetched from the service, not the local one.
				UserInfo user = dwlUserTXDao.qryUserByKey(userid);
				if(user!=null){
					dwlUserTXDao.updateUser(dwlUser);
				}else{
					dwlUserTXDao.insertUser(dwlUser);
				}
			}
		}
	}

	/**
	 * Does nothing, so a failure reported here is neither logged nor stored.
	 */
	@Override
	public void execError(Object t) throws Exception {
	}

}
