/*
 * Supplies the random-photo device query for the photo rate 3024040. The query is built once at
 * class load through SnapTXDaoImpl.getSnapQrySql. Each call logs a fixed message and returns at
 * most maxNumber rows, each mapped by SnapRowMapper.
 */
package com.pelvomex.splite.gateway.txdao.impl;

import com.pelvomex.splite.gateway.model.defaults.Snap;
import com.pelvomex.splite.gateway.rowmap.SnapRowMapper;
import com.pelvomex.splite.gateway.txdao.SnapFourTXDao;

import java.sql.Types;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 交易数据操作接口数据库JDBCTemplate模式实现
 */
public class SnapFourTXDaoImpl extends TXDaoImpl implements SnapFourTXDao {

    private static final Log logger = LogFactory.getLog(SnapFourTXDaoImpl.class);
    /**
     * 查询随机拍照设备，参数为查询MAX条数
     */
    private static final String QRY_LIST = SnapTXDaoImpl.getSnapQrySql(3024040L);

    /**
     * 查询随机拍照设备
     * @param maxNumber 批次配置：查询MAX条数
     */
    @Override
    public List<Snap> querySnapList(int maxNumber) {
        logger.info("\u5f00\u59cb\u6267\u884c3\u5c0f\u65f6\u4e00\u6b21\u7684\u968f\u673a\u62cd\u7167");
        // The only bound parameter is the row cap, typed INTEGER; all other filtering is fixed in
        // QRY_LIST.
        Object[] params = new Object[]{maxNumber};
        int[] types = new int[]{Types.INTEGER};
        return this.getJdbcTemplate().query(QRY_LIST, params, types, new SnapRowMapper());
    }
}
