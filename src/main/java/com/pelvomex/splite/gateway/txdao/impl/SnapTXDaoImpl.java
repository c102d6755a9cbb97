/*
 * Finds devices whose random photo setting is switched on for one photo rate, and hosts the SQL
 * builder that every sibling Snap*TXDaoImpl calls with its own rate constant. Here QRY_LIST is
 * built once at class load for 3024010. querySnapList logs, binds maxNumber to the LIMIT and maps
 * rows with SnapRowMapper.
 */
package com.pelvomex.splite.gateway.txdao.impl;

import com.pelvomex.splite.gateway.model.defaults.Snap;
import com.pelvomex.splite.gateway.rowmap.SnapRowMapper;
import com.pelvomex.splite.gateway.txdao.SnapTXDao;

import java.sql.Types;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 交易数据操作接口数据库JDBCTemplate模式实现
 */
public class SnapTXDaoImpl extends TXDaoImpl implements SnapTXDao {

    private static final Log logger = LogFactory.getLog(SnapTXDaoImpl.class);
    /**
     * 查询随机拍照设备，参数为查询MAX条数
     */
    private static final String QRY_LIST = getSnapQrySql(3024010L);

    /**
     * 查询随机拍照设备
     * @param maxNumber 批次配置：查询MAX条数
     */
    @Override
    public List<Snap> querySnapList(int maxNumber) {
        logger.info("\u5f00\u59cb\u6267\u884c30\u5206\u949f\u4e00\u6b21\u7684\u968f\u673a\u62cd\u7167");
        Object[] params = new Object[]{maxNumber};
        int[] types = new int[]{Types.INTEGER};

        return this.getJdbcTemplate().query(QRY_LIST, params, types, new SnapRowMapper());
    }

    /**
     * Concatenates photoRate, a long, into the SQL text, leaving the row limit as the only
     * placeholder. Each enabled setting yields its vehicle's channel_id plus the device_no of a
     * type-3010040 device on the same vehicle. Left joins keep the row with a null device_no when
     * no such device exists, and several such devices yield several rows.
     */
    public static String getSnapQrySql(long photoRate) {
        return "" +
                "SELECT " +
                "ndv.channel_id channel_id," +
                " a.device_no device_no" +
                " FROM" +
                " nx_random_photo_setting nrps" +
                " LEFT JOIN nx_device_vehicle ndv ON nrps.device_id = ndv.device_id" +
                " LEFT JOIN nx_device nd1 ON nrps.device_id = nd1.device_id" +
                " LEFT JOIN (" +
                " SELECT" +
                " d.device_no," +
                " dv.vehicle_id" +
                " FROM" +
                " nx_device_vehicle dv" +
                " LEFT JOIN nx_device d ON dv.device_id = d.device_id" +
                " LEFT JOIN nx_device_def df ON d.device_def_id = df.device_def_id" +
                " WHERE" +
                " df.device_type = 3010040" +
                " ) a ON ndv.vehicle_id = a.vehicle_id" +
                " WHERE" +
                " nrps.is_photo_on = 1" +
                " AND nrps.photo_rate = "+ photoRate +
                " LIMIT 0, ?";
    }
}
