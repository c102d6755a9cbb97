/*
 * Stores and looks up access tokens in xn_r_easemob_token, keyed by the pair of client id and
 * client secret. A query returns the first row for that pair. An insert writes a new row with the
 * current time as create_time. An update replaces the access token and expiry of every row for
 * that pair. Each write uses its own private PreparedStatementSetter, whose parameter order must
 * match its SQL string.
 */
package com.pelvomex.splite.gateway.txdao.impl;

import com.pelvomex.splite.gateway.model.EasemobToken;
import com.pelvomex.splite.gateway.rowmap.EasemobTokenRowMapper;
import com.pelvomex.splite.gateway.txdao.EasemobTokenTXDao;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.springframework.jdbc.core.PreparedStatementSetter;

public class EasemobTokenTXDaoImpl extends TXDaoImpl implements EasemobTokenTXDao {

	
	private static final String QRY_List = "select * from xn_r_easemob_token where client_id= ? and client_secret= ? ";

	@Override
	public EasemobToken queryEasemobToken(EasemobToken tokenParam) {
		EasemobToken token =null;
		Object[] params = new Object[] {tokenParam.getClientId(),tokenParam.getClientSecret() };
        int[] types = new int[] { java.sql.Types.VARCHAR,java.sql.Types.VARCHAR};
        
		List<EasemobToken>	 list=getJdbcTemplate().query(QRY_List, params, types, new EasemobTokenRowMapper());
		// No matching row gives null rather than an exception.
		token= (list!=null && list.size()>0)? list.get(0): null;
		return token;
	}
	
	private static final String INS= "INSERT INTO xn_r_easemob_token (client_id, client_secret, app_uuid, access_token, expires_date, create_time) VALUES (?, ?, ?, ?, ?, ?)";

	@Override
	public boolean commitEasemobToken(EasemobToken tokenParam) {
		CommitEasemobTokenSetter setter = new CommitEasemobTokenSetter(tokenParam);
		int i =getJdbcTemplate().update(INS,setter );
		// true means at least one row was inserted; a database error does not return false but
		// propagates as an exception from JdbcTemplate.
		return i > 0;
		
	}
	
private class CommitEasemobTokenSetter  implements  PreparedStatementSetter {
    	
    	private final EasemobToken token;
    	
    	public  CommitEasemobTokenSetter(EasemobToken token){
    		super();
    		this.token = token;
    	} 
		public void setValues(PreparedStatement ps) throws SQLException {
			EasemobToken rst= token;
				ps.setString(1, rst.getClientId() );
				ps.setString(2, rst.getClientSecret()); 
				ps.setString(3, rst.getAppUuid());
				ps.setString(4, rst.getAccessToken() );
	        	// getExpiresDate() must be non-null: a null expiry throws NullPointerException
	        	// here, before the statement runs.
	        	ps.setTimestamp(5, new Timestamp(rst.getExpiresDate().getTime()));
	        	ps.setTimestamp(6, new Timestamp((new Date()).getTime()));
		}				
	}
	
	/**
	 * Matches on both client id and client secret, so if the secret differs from the stored row
	 * the update affects zero rows and updateEasemobToken returns false.
	 */
	private static final String UPD= "update xn_r_easemob_token set access_token=? ,expires_date = ? where client_id= ? and client_secret= ? ";
	
	@Override
	public boolean updateEasemobToken(EasemobToken tokenParam) {
		UpdateEasemobTokenSetter setter = new UpdateEasemobTokenSetter(tokenParam);
		int i =getJdbcTemplate().update(UPD,setter );
		return i > 0;
	}
	
	private class UpdateEasemobTokenSetter  implements  PreparedStatementSetter {
    	
    	private final EasemobToken token;
    	
    	public  UpdateEasemobTokenSetter(EasemobToken token){
    		super();
    		this.token = token;
    	} 
		public void setValues(PreparedStatement ps) throws SQLException {
			EasemobToken rst= token;
			ps.setString(1, rst.getAccessToken() );
	        // As in the insert, a null expiry date fails here with NullPointerException.
	        ps.setTimestamp(2, new Timestamp(rst.getExpiresDate().getTime()));
			ps.setString(3, rst.getClientId() );
			ps.setString(4, rst.getClientSecret());
		}				
	}

}
