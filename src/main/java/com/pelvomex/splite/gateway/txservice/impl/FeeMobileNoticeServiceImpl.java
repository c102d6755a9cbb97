/*
 * Turns pending mobile notice rows into SMS send records. queryList loads the rows through
 * getNoticeMobileNumber. For each row, dealEvent builds a SmsSend with a new compressed UUID,
 * status 0 and ver 1, copying the template id, content, sender, receiver, mobile, code and push
 * method. It inserts that record and then deletes the source row by its id.
 */
package com.pelvomex.splite.gateway.txservice.impl;

import com.xiaoniu.modules.utils.UuidUtils;
import com.pelvomex.splite.gateway.model.defaults.ExpenseMobileUserInfo;
import com.pelvomex.splite.gateway.model.defaults.SmsSend;
import com.pelvomex.splite.gateway.txdao.MobileNoticeTXDao;
import com.pelvomex.splite.gateway.txservice.FeeMobileNoticeService;

import java.util.Date;
import java.util.List;

public class FeeMobileNoticeServiceImpl implements FeeMobileNoticeService {
	private MobileNoticeTXDao mobileNoticeTXDao;

	public MobileNoticeTXDao getMobileNoticeTXDao() {
		return mobileNoticeTXDao;
	}

	public void setMobileNoticeTXDao(MobileNoticeTXDao mobileNoticeTXDao) {
		this.mobileNoticeTXDao = mobileNoticeTXDao;
	}

	@Override
	public void dealEvent(List<ExpenseMobileUserInfo> events) {
		// A null or empty list does nothing.
		if (events != null && events.size() != 0) {
			for (ExpenseMobileUserInfo info : events) {

				SmsSend smsSend = new SmsSend();
				smsSend.setId(UuidUtils.getCompressedUUID());
				smsSend.setMsgTemplateId(info.getMessageTemplateID());
				smsSend.setMsgContent(info.getContent());
				smsSend.setCreater(info.getSendUserID());
				smsSend.setCreateTime(new Date());
				// The modifier is left null while modifyTime is set to now. The two new Date()
				// calls may differ by a few milliseconds.
				smsSend.setModifier(null);
				smsSend.setModifyTime(new Date());
				smsSend.setVer(1L);
				smsSend.setSendUserId(info.getSendUserID());
				smsSend.setReceiveUserId(info.getReceiveUserID());
				smsSend.setReceiveMobile(info.getMobile());
				smsSend.setSendUserName(info.getSendUserName());
				smsSend.setStatus(0L);
				smsSend.setCode(info.getCode());
				smsSend.setPushMethod(info.getPushMethod());
				// The agent code is stored in lower case. When it is null, the field stays unset.
				if (info.getAgentCode() != null) {
					smsSend.setAgentCode(info.getAgentCode().toLowerCase());
				}
				// The insert comes before the delete, so if the insert throws, the source row is
				// left in place.
				mobileNoticeTXDao.insertSmsSend(smsSend);
				mobileNoticeTXDao.deleteOverdueInfo(info.getId());
			}
		}

	}

	@Override
	public List<ExpenseMobileUserInfo> queryList() {
		return mobileNoticeTXDao.getNoticeMobileNumber();
	}

}
