/*
 * Integration tests for the contract-customer and goods-supply jobs and handlers. Each test seeds
 * rows through jdbc, starts a job with fireJob or a handler with runHandler, then checks database
 * rows and CompanyInfo:H: keys in Redis. Linked ids derive from one company id by prefix: s for
 * the sign customer, p for the product, m for the payment and r for the pretreatment record. The
 * tests share one database, so ids carry per-test i7- prefixes.
 */
package com.pelvomex.splite.gateway;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;
import org.springframework.data.redis.core.StringRedisTemplate;

class ContractTenderJobsTest extends GatewayTestSupport {

	/**
	 * Shared by all tests to seed CompanyInfo:H: keys and to check which of them the handlers
	 * deleted.
	 */
	private static final StringRedisTemplate redis = context.getBean("redisTemplate", StringRedisTemplate.class);

	/** A company (is_vip 1) with its sign customer and product; a null authType leaves it unset. */
	private static void customer(String company, Long authType, Object productStart, Object productEnd) {
		// Companies start at is_vip 1, so a test that expects 1 afterwards must set 0 first to see
		// a change.
		jdbc.update("insert into xn_m_company(id, name, is_vip) values(?, ?, 1)", company, "name-" + company);
		jdbc.update("insert into xn_m_sign_customer(id, company_id, auth_type_id) values(?, ?, ?)", "s" + company, company, authType);
		jdbc.update("insert into xn_r_customer_product(id, sign_customer_id, start_time, end_time, is_valid) values(?, ?, ?, ?, 1)",
				"p" + company, "s" + company, productStart, productEnd);
	}

	private static void payment(String company, String start, String end) {
		jdbc.update("insert into xn_m_payment(id, customer_product_id, start_time, end_time, is_valid) values(?, ?, ?, ?, 1)",
				"m" + company, "p" + company, start, end);
	}

	/** Inserts a pending record per company with the code, runs the handler at 01:30 local time until all are done. */
	private static void runContractHandler(long[] codes, String... companies) {
		for (int i = 0; i < companies.length; i++) {
			// status is left unset, so these rows count as pending only if the column defaults to
			// 0.
			jdbc.update("insert into xn_m_business_pretreatment(id, record_id, code, create_time, ver) values(?, ?, ?, NOW(), 1)",
					"r" + companies[i], companies[i], codes[i]);
		}
		TimeZone saved = TimeZone.getDefault();
		// the offset, in whole minutes, that makes the local time now about 01:30
		long day = 24 * 3600000L, offset = Math.floorMod(5400000L - System.currentTimeMillis(), day) / 60000 * 60000;
		// Offsets above 12 hours are folded to the negative side: 55800000 becomes -30600000
		// (-8h30m), so 10:00 UTC reads 01:30 on the same day. The default zone is JVM-wide until
		// it is restored.
		TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "hour-one"));
		try {
			// The wait ends once no record of these companies is still at status 0, whether each
			// ended at 1 or 2.
			runHandler("contractCustomerHandler", () -> count("select count(*) from xn_m_business_pretreatment where status = 0 and record_id in ('"
					+ String.join("','", companies) + "')") == 0);
		} finally {
			TimeZone.setDefault(saved);
		}
	}

	private static int status(String company) {
		return count("select status from xn_m_business_pretreatment where id = ?", "r" + company);
	}

	private static long isVip(String company) {
		return count("select is_vip from xn_m_company where id = ?", company);
	}

	@Test
	void contractCustomerBatchJobSavesOnePendingRecordPerCustomerWithCodeByType() throws Exception {
		// i7-bt-trial's product ended 60 days ago with no payment and gets code 1000. i7-bt-paid's
		// payment began yesterday and runs a year, so it gets 1001. i7-bt-none's product ended 10
		// days ago without a payment and yields no record.
		customer("i7-bt-trial", null, null, LocalDate.now().minusDays(60).toString());
		customer("i7-bt-paid", null, null, null);
		payment("i7-bt-paid", LocalDate.now().minusDays(1).toString(), LocalDate.now().plusYears(1).toString());
		customer("i7-bt-none", null, null, LocalDate.now().minusDays(10).toString());
		try {
			fireJob("contractCustomerBatchJob");
			assertEquals(1000, count("select code from xn_m_business_pretreatment where record_id = 'i7-bt-trial' and status = 0 and ver = 1"));
			assertEquals(1001, count("select code from xn_m_business_pretreatment where record_id = 'i7-bt-paid' and status = 0 and ver = 1"));
			assertEquals(0, count("select count(*) from xn_m_business_pretreatment where record_id = 'i7-bt-none'"));
		} finally {
			// Deletes every pending record in the table, not only these, so no record made by the
			// job stays at status 0 when a handler test runs.
			jdbc.update("delete from xn_m_business_pretreatment where status = 0");
		}
	}

	@Test
	void contractCustomerHandlerAppliesThePaymentAndClearsTheCache() {
		// The product has no dates, so both must come from the payment. is_vip is reset to 0 and
		// the cache key seeded so that the handler's is_vip change and key deletion can be seen.
		customer("i7-cc-main", 2591010L, null, null);
		payment("i7-cc-main", "2024-02-01", "2025-01-31");
		jdbc.update("update xn_m_company set is_vip = 0 where id = 'i7-cc-main'");
		redis.opsForValue().set("CompanyInfo:H:i7-cc-main", "cached");
		runContractHandler(new long[] { 1001 }, "i7-cc-main");
		assertEquals(1, status("i7-cc-main"));
		assertEquals(1, count("select count(*) from xn_r_customer_product where id = 'pi7-cc-main'"
				+ " and start_time = '2024-02-01 00:00:00' and end_time = '2025-01-31 00:00:00'"));
		assertEquals(1, count("select effect_status from xn_m_payment where id = 'mi7-cc-main'"));
		assertEquals(1, isVip("i7-cc-main"));
		assertFalse(redis.hasKey("CompanyInfo:H:i7-cc-main"));
		// With auth type 2591010 and code 1001, customer_status becomes 2601010.
		assertEquals(2601010, count("select customer_status from xn_m_sign_customer where id = 'si7-cc-main'"));
	}

	@Test
	void trialCustomerPassesItsTypeToSubCompaniesAndChangedContractsKeepTheEarlierStart() {
		customer("i7-ty-root", 2591010L, null, LocalDate.now().minusDays(60).toString());
		String[][] orgs = { { "i7-ty-root", "i7-ty-root", "1" }, { "i7-ty-suba", "i7-ty-root", "1" }, { "i7-ty-subb", "i7-ty-root", "1" },
				{ "i7-ty-dept", "i7-ty-root", "2" } };
		for (String[] org : orgs) {
			if (!org[0].equals("i7-ty-root")) {
				jdbc.update("insert into xn_m_company(id, name, is_vip) values(?, ?, 1)", org[0], org[0]);
			}
			jdbc.update("insert into xn_m_organization(id, company_id, root_company_id, type) values(?, ?, ?, ?)", "o" + org[0], org[0], org[1], org[2]);
			redis.opsForValue().set("CompanyInfo:H:" + org[0], "cached");
		}
		// The i7-ty-gap product ends before its payment starts, and the i7-ty-overlap product ends
		// after its payment starts. The gap case takes the payment's start, the overlap case keeps
		// its own earlier start, and both take the payment's end.
		customer("i7-ty-gap", 1L, "2023-01-01", "2023-06-30");
		payment("i7-ty-gap", "2023-08-01", "2024-07-31");
		customer("i7-ty-overlap", 1L, "2023-01-01", "2023-12-31");
		payment("i7-ty-overlap", "2023-10-01", "2024-12-31");
		try {
			runContractHandler(new long[] { 1000, 1001, 1001 }, "i7-ty-root", "i7-ty-gap", "i7-ty-overlap");
			for (String company : new String[] { "i7-ty-root", "i7-ty-suba", "i7-ty-subb" }) {
				// The root's type 1 organisations lose is_vip and their cache keys, while the type
				// 2 organisation keeps both.
				assertEquals(0, isVip(company), company);
				assertFalse(redis.hasKey("CompanyInfo:H:" + company), company);
			}
			assertEquals(1, isVip("i7-ty-dept"));
			assertTrue(redis.hasKey("CompanyInfo:H:i7-ty-dept"));
			assertEquals(2601020, count("select customer_status from xn_m_sign_customer where id = 'si7-ty-root'"));
			assertEquals(1, count("select count(*) from xn_r_customer_product where id = 'pi7-ty-root' and start_time is null"));
			assertEquals(1, count("select count(*) from xn_r_customer_product where id = 'pi7-ty-gap'"
					+ " and start_time = '2023-08-01 00:00:00' and end_time = '2024-07-31 00:00:00'"));
			assertEquals(1, count("select count(*) from xn_r_customer_product where id = 'pi7-ty-overlap'"
					+ " and start_time = '2023-01-01 00:00:00' and end_time = '2024-12-31 00:00:00'"));
			// Only the root's customer_status is set; i7-ty-gap, with auth type 1, keeps NULL.
			assertEquals(1, count("select count(*) from xn_m_sign_customer where id = 'si7-ty-gap' and customer_status is null"));
			assertEquals(3, count("select count(*) from xn_m_business_pretreatment where status = 1 and id like 'ri7-ty-%'"));
		} finally {
			// Only the type 2 key survives the handler, so only it is removed by hand.
			redis.delete("CompanyInfo:H:i7-ty-dept");
		}
	}

	@Test
	void failedRecordIsMarkedFailedAndAnSmsRowIsWritten() {
		// The product has a start but no end, and i7-fl-nobody has no company rows; both records
		// end at status 2.
		customer("i7-fl-dates", null, "2023-01-01", null);
		payment("i7-fl-dates", "2024-01-01", "2024-12-31");
		redis.opsForValue().set("CompanyInfo:H:i7-fl-dates", "cached");
		try {
			runContractHandler(new long[] { 1001, 1001 }, "i7-fl-dates", "i7-fl-nobody");
			// the SMS row is written after the failed status, by the task still in flight
			await(() -> count("select count(*) from xn_m_sms_send where msg_content like 'name-i7-fl-dates跑批%'"
					+ " or msg_content like '异常信息！！！跑批%'") == 2);
			assertEquals(2, status("i7-fl-dates"));
			assertEquals(2, status("i7-fl-nobody"));
			// A failed record leaves the payment's effect_status at 0 and the cache key in place.
			assertEquals(0, count("select effect_status from xn_m_payment where id = 'mi7-fl-dates'"));
			assertTrue(redis.hasKey("CompanyInfo:H:i7-fl-dates"));
			for (String name : new String[] { "name-i7-fl-dates", "异常信息！！！" }) {
				// One SMS row is written per failed record. Its text begins with the company name,
				// or with a fixed prefix when there is no company, and ends with the SMS row's own
				// id.
				Map<String, Object> sms = jdbc.queryForMap("select * from xn_m_sms_send where msg_content like ?", name + "跑批发生异常，记录编号:%");
				assertEquals(name + "跑批发生异常，记录编号:" + sms.get("id"), sms.get("msg_content"));
				assertEquals("13800000000", sms.get("receive_mobile"));
				assertEquals("v13y_OapQhW8TpdpjRYrYA", sms.get("msg_template_id"));
				assertEquals("1", sms.get("push_method"));
				assertEquals(0L, ((Number) sms.get("status")).longValue());
			}
		} finally {
			redis.delete("CompanyInfo:H:i7-fl-dates");
		}
	}

	private static void supply(String id, String closing, int autoDelegate) {
		// closing is spliced into the SQL rather than bound, so expressions such as NOW() -
		// INTERVAL 1 MINUTE are evaluated by the database.
		jdbc.update("insert into xn_m_goods_supply(id, status, quotation_closing_time, minprice_auto_delegate, bid_type) values(?, 2131000, "
				+ closing + ", ?, 2527020)", id, autoDelegate);
	}

	private static void quotation(String id, String supply, String price, int minutesAgo, int status) {
		jdbc.update("insert into xn_m_goods_supply_quotation(id, goods_supply_id, quotation_status, total_price, create_time)"
				+ " values(?, ?, ?, ?, NOW() - INTERVAL ? MINUTE)", id, supply, status, price, minutesAgo);
	}

	@Test
	void minpriceAutoDelegateJobAwardsTheLowestEarliestQuotation() throws Exception {
		// The two 80.00 quotations tie on price. The one made 60 minutes ago wins over the one
		// made 30 minutes ago, and only the winner and the supply get ver 1.
		supply("i7-mp-main", "NOW() - INTERVAL 1 MINUTE", 1);
		quotation("i7-mq-high", "i7-mp-main", "100.00", 120, 1);
		quotation("i7-mq-first", "i7-mp-main", "80.00", 60, 1);
		quotation("i7-mq-later", "i7-mp-main", "80.00", 30, 1);
		fireJob("minpriceAutoDelegateJob");
		assertEquals(2131010, count("select status from xn_m_goods_supply where id = 'i7-mp-main' and ver = 1"));
		assertEquals(2, count("select quotation_status from xn_m_goods_supply_quotation where id = 'i7-mq-first' and ver = 1"));
		assertEquals(2, count("select count(*) from xn_m_goods_supply_quotation where id in ('i7-mq-high', 'i7-mq-later')"
				+ " and quotation_status = 1 and ver = 0"));
	}

	@Test
	void minpriceTenderWithoutSupplyIdIsOnlyLoggedAndOneWithoutQuotationStillCloses() throws Exception {
		// Four supplies: one with an empty id, a closed one without quotations, one still open for
		// an hour, and one with minprice_auto_delegate 0. Only the second changes status.
		supply("", "NOW() - INTERVAL 1 MINUTE", 1);
		supply("i7-mp-noquote", "NOW() - INTERVAL 1 MINUTE", 1);
		supply("i7-mp-open", "NOW() + INTERVAL 1 HOUR", 1);
		supply("i7-mp-manual", "NOW() - INTERVAL 1 MINUTE", 0);
		try {
			fireJob("minpriceAutoDelegateJob");
			assertEquals(2131010, count("select status from xn_m_goods_supply where id = 'i7-mp-noquote'"));
			assertEquals(3, count("select count(*) from xn_m_goods_supply where id in ('', 'i7-mp-open', 'i7-mp-manual')"
					+ " and status = 2131000 and ver = 0"));
		} finally {
			jdbc.update("delete from xn_m_goods_supply where id = ''");
		}
	}

	@Test
	void goodsSupplyHandlerFailsOnlyOvertimeUnwonSuppliesOfAbandoningCompanies() {
		jdbc.update("insert into xn_m_company_setting(company_id, abandon_tender_setting) values('i7-gs-abandon', 1), ('i7-gs-keep', 0)");
		// Each entry is id, minutes since quotation closing, and principal company; i7-gs-window
		// closed 25 minutes ago and the others 35.
		String[][] supplies = { { "i7-gs-window", "25", "i7-gs-abandon" }, { "i7-gs-won", "35", "i7-gs-abandon" },
				{ "i7-gs-keep", "35", "i7-gs-keep" }, { "i7-gs-zfail", "35", "i7-gs-abandon" } };
		for (String[] s : supplies) {
			jdbc.update("insert into xn_m_goods_supply(id, status, quotation_closing_time, principal_company_id)"
					+ " values(?, 2131000, NOW() - INTERVAL ? MINUTE, ?)", s[0], Integer.valueOf(s[1]), s[2]);
		}
		quotation("i7-gq-won", "i7-gs-won", "10.00", 40, 2);
		quotation("i7-gq-lost", "i7-gs-zfail", "10.00", 40, 1);
		// Waits for i7-gs-zfail to reach 2131030; the other three are checked only at that moment
		// and must still be at 2131000.
		runHandler("goodsSupplyHandler", () -> count("select status from xn_m_goods_supply where id = 'i7-gs-zfail'") == 2131030);
		assertEquals(3, count("select count(*) from xn_m_goods_supply where id in ('i7-gs-window', 'i7-gs-won', 'i7-gs-keep') and status = 2131000"));
	}
}
