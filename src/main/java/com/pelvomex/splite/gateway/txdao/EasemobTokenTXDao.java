/*
 * Queries, updates and commits an EasemobToken; update and commit report their outcome as a
 * boolean.
 */
package com.pelvomex.splite.gateway.txdao;

import com.pelvomex.splite.gateway.model.EasemobToken;

public interface EasemobTokenTXDao {

    public EasemobToken queryEasemobToken(EasemobToken token);

    public boolean updateEasemobToken(EasemobToken token);

    public boolean commitEasemobToken(EasemobToken token);

}
