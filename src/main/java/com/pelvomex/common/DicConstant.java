package com.pelvomex.common;

/**
 * Dictionary codes written to and compared with the database. Every code is a boxed Long, because
 * callers compare with {@code CONST.equals(model.getX())} on Long properties and call
 * {@code toString()} on some of them.
 */
public class DicConstant {

	/**
	 * Codes of xn_m_business_pretreatment rows (the list query reads {@code code in (1000,1001)}).
	 */
	public static class BUSINESS_CODE {
		/** 合约客户到期 */
		public static final Long CONTRACT_CUSTOMER_DQ = 1000L;
		/** 合约客户有效期 */
		public static final Long CONTRACT_CUSTOMER_YXQ = 1001L;
	}

	/**
	 * Execution status of a pretreatment row. Pending rows are read with {@code status=0}.
	 */
	public static class EXECUTE_STATUS {
		/** 未执行 */
		public static final Long NOT_EXECUTE = 0L;
		/** 执行成功 */
		public static final Long SUCCESS = 1L;
		/** 执行失败 */
		public static final Long FAILUE = 2L;
	}

	/**
	 * effect_status of a payment; rows still to be handled have 0.
	 */
	public static class ENABLE_STATUS {
		/** 已生效 */
		public static final Long ENABLED = 1L;
	}

	/**
	 * is_vip flag of a signed customer (queries select {@code is_vip=1}).
	 */
	public static class IS_VIP {
		public static final Long YES = 1L;
		public static final Long NO = 0L;
	}

	/**
	 * Status of a bank payment notification stored in xn_m_pay_result.
	 */
	public static class PAY_STATUS {
		/** 支付成功 */
		public static final Long SUCCESS = 1L;
	}

	/**
	 * Initial trading state of a new xn_m_pay_result row. It is stored in the ver column, which
	 * also counts the forwarding attempts (a row is retried while ver &lt; 4), so it starts at 0.
	 */
	public static class TRADING_STATUS {
		/** 待处理 */
		public static final Long DEAL = 0L;
	}

	/**
	 * Goods supply status codes (2131000 = in bidding).
	 */
	public static class GOODS_STATUS {
		/** 流标 */
		public static final Long FAILED_TENDERS = 2131030L;
	}

	/**
	 * Kind of document an event log row refers to.
	 */
	public static class DOCUMENT_TYPE {
		/** 订单 */
		public static final Long ORDER = 1L;
		/** 调度单 */
		public static final Long DISPATCH = 2L;
	}

	/**
	 * Kind of event log row.
	 */
	public static class EVENT_TYPE {
		/** 异常事件 */
		public static final Long EXCEPTION = 2L;
	}

	/**
	 * Who raised an event.
	 */
	public static class EVENT_TRIGGER_TYPE {
		/** 系统触发 */
		public static final Long SYSTEM = 1L;
	}

	/**
	 * push_method of xn_m_sms_send, compared as text ({@code toString()}).
	 */
	public static class SMS_PUSH_METHOD {
		/** 短信 */
		public static final Long DX = 1L;
		/** 环信推送 */
		public static final Long HX = 2L;
		/** 邮件 */
		public static final Long YJ = 3L;
	}

	/**
	 * is_delete flag.
	 */
	public static class IS_DELETE {
		public static final Long YES = 1L;
	}
}
