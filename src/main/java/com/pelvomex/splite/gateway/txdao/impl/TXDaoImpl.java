package com.pelvomex.splite.gateway.txdao.impl;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * 数据访问基类：各 DAO 通过 getJdbcTemplate() 访问注入的 dataSource
 */
public class TXDaoImpl extends JdbcDaoSupport {
}
