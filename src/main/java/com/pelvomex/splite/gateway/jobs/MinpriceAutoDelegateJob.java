/*
 * Picks a quotation for each tender still in bidding and writes it back, as a Quartz job. It
 * passes queryMaxSize to queryTenderInBiddingList. For each tender with a goods supply id, it
 * takes the first quotation that queryTenderQuotation returns and then calls
 * updateGoodsSupplyAndQuotation.
 */
package com.pelvomex.splite.gateway.jobs;

import com.pelvomex.splite.gateway.model.defaults.MinpriceAutoDelegateTender;
import com.pelvomex.splite.gateway.txdao.MinpriceAutoDelegateTxDao;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.scheduling.quartz.QuartzJobBean;

public class MinpriceAutoDelegateJob extends QuartzJobBean {
	private static final Log logger = LogFactory
			.getLog(MinpriceAutoDelegateJob.class);

	private MinpriceAutoDelegateTxDao minpriceAutoDelegateTxDao;
	
	/**
	 * Defaults to 200 and can be changed through the setter before a run; it is passed unchanged
	 * as the tender query argument.
	 */
	private int queryMaxSize = 200;
	
	
	
	public int getQueryMaxSize() {
		return queryMaxSize;
	}

	public void setQueryMaxSize(int queryMaxSize) {
		this.queryMaxSize = queryMaxSize;
	}

	public MinpriceAutoDelegateTxDao getMinpriceAutoDelegateTxDao() {
		return minpriceAutoDelegateTxDao;
	}

	public void setMinpriceAutoDelegateTxDao(
			MinpriceAutoDelegateTxDao minpriceAutoDelegateTxDao) {
		this.minpriceAutoDelegateTxDao = minpriceAutoDelegateTxDao;
	}

	@Override
	protected void executeInternal(JobExecutionContext context)
			throws JobExecutionException {
		try {
			List<MinpriceAutoDelegateTender> list = minpriceAutoDelegateTxDao
					.queryTenderInBiddingList(queryMaxSize);
			if (list == null || list.size() == 0) {
				return;
			}
			for (MinpriceAutoDelegateTender tender : list) {

				if (StringUtils.isNotBlank(tender.getGoodsSupplyId())) {
					List<MinpriceAutoDelegateTender> tenderQuotationList = minpriceAutoDelegateTxDao
							.queryTenderQuotation(tender.getGoodsSupplyId());
					// With no quotations, quotationId keeps the value from the tender query, and
					// the update below still runs.
					if (tenderQuotationList != null && tenderQuotationList.size() != 0) {
						tender.setQuotationId(tenderQuotationList.get(0).getQuotationId());
					}
					logger.info("goodsSupplyID-------->"
							+ tender.getGoodsSupplyId() +" | quotationID----------->"
							+tender.getQuotationId()+"中标");
					minpriceAutoDelegateTxDao
							.updateGoodsSupplyAndQuotation(tender);
				} else {
					// A blank goods supply id is only logged; no quotation query or update is made
					// for that tender.
					logger.info("goodsSupplyID-------->"
							+ tender.getGoodsSupplyId() + "无报价");
				}

			}
		} catch (Exception e) {
			// Only the message is logged. An exception stops the remaining tenders and is not
			// passed on to Quartz.
			logger.error("minpriceAutoDelegate is error "+e.getMessage());
		}

	}
}
