/*
 * Contract that takes a whole list of Snap records in one call.
 */
package com.pelvomex.splite.gateway.txservice;

import com.pelvomex.splite.gateway.model.defaults.Snap;

import java.util.List;

public interface SnapTxService {
	
	public void execSnap(List<Snap> snaps);
}
