package com.pelvomex.param;

/**
 * Constants of the messaging and payment parts.
 */
public class Constant {

	/**
	 * Status of a message row that has been sent (archived by the {@code status = 1} query).
	 */
	public static final Long DEFAULT_TRUE = 1L;

	/**
	 * secu_no of the merchants whose notifications the gateway receives.
	 */
	public static class MERCHANT_ID {
		/** 华夏银行 */
		public static final String HUAXIA_YINHANG = "5063";
	}

	/**
	 * IM message kinds, sent as ext "fromSource". CMD goes out as a command message, the others
	 * as text messages.
	 */
	public static class SnsMsgType {
		/** 通讯提示消息 */
		public static final Long HINT = 1L;
		/** 货源消息 */
		public static final Long GOODS = 2L;
		/** 资讯消息 */
		public static final Long INFORMATION = 3L;
		/** 指令消息 */
		public static final Long CMD = 4L;
	}

	/**
	 * Business types of xn_m_sms_send rows (type column). None is 0, because a NULL type is read
	 * back as 0.
	 */
	public static class SnsBizMsgType {
		/** 通讯消息 */
		public static final Long PUSH_MESSAGE_TX = 1L;
		/** 货源消息 */
		public static final Long PUSH_MESSAGE_HY = 2L;
		/** 资讯消息 */
		public static final Long PUSH_MESSAGE_ZX = 3L;
		/** 添加好友 */
		public static final Long PUSH_MESSAGE_ADD_FRIEND = 4L;
		/** 用户注册（同步IM用户） */
		public static final Long SYNC_USER_INFO = 5L;
		/** 新朋友通知 */
		public static final Long PUSH_MESSAGE_NEW_FRIEND = 6L;
		/** 通讯录新增好友 */
		public static final Long PUSH_MESSAGE_CONTACT_NEW_FRIEND = 7L;
		/** HTTP status the IM client reports for a successful call */
		public static final Long statusCode = 200L;
	}
}
