/*
 * Each test seeds rows, starts one named handler with runHandler and waits until a database
 * condition holds, then checks status columns and the HTTP requests recorded for paths under BASE.
 * In these tests 2 marks a done row, -1 a rejected one and 0 a pending one. Where a row must stay
 * pending, its status cannot end the wait, so the wait uses ver reaching at least 1 as the sign
 * that the handler has visited it. All seeded keys share the prefixes that cleanUp deletes by, so
 * tests do not see each other's rows.
 */
package com.pelvomex.splite.gateway;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvomex.splite.gateway.txservice.impl.OrderSycnExtServiceImpl;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * ALCT upload, partner upload, Jiangsu order sync and DWL copy, each through its handler, against
 * MariaDB and the stand-in.
 */
class UploadSyncTest extends GatewayTestSupport {

	private static final String BASE = "http://localhost:" + Integer.getInteger("standin.port", 80) + "/";

	/**
	 * Parallel to PATHS by index: KINDS[i] is the busi_type stored on the parent and PATHS[i] the
	 * partner path it must be posted to, for example index 5 maps fundflow to fundFlowCreUpd.
	 */
	private static final String[] KINDS = { "company", "order", "dispatchBatch", "vehicle", "driver", "fundflow" };

	private static final String[] PATHS = { "companyCreUpd2", "orderCreUpd", "dispatchBatchCreUpd", "vehicleCreUpd",
			"driverCreUpd", "fundFlowCreUpd" };

	/**
	 * Thread names that cleanUp waits on; a thread still running its last round could write rows
	 * after they are deleted.
	 */
	private static final List<String> HANDLERS = List.of("uploadAlctHandler", "uploadParternHandler", "orderSycnExtHandler",
			"dwuliuSendHandler");

	/** Waits until the stopped handler threads have ended their last round, then deletes this class's rows. */
	@AfterEach
	void cleanUp() {
		await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> HANDLERS.contains(t.getName())));
		for (String table : new String[] { "xn_m_dictionary", "xn_m_upload_platform", "xn_m_upload_platform_details",
				"xn_m_company_agent", "xn_m_logistics_order", "xn_m_logistics_order_status_his", "xn_m_dispatch",
				"xn_m_receive_pay_detail" }) {
			// Every id this class inserts into these tables starts with i11, so the prefix match
			// removes exactly this class's rows.
			jdbc.update("delete from " + table + " where id like 'i11%'");
		}
		jdbc.update("delete from xn_dwl_goods where billno like 'DWL%'");
		jdbc.update("delete from xn_dwl_user where userid like 'dwluser%'");
	}

	@Test
	void uploadAlctCreatesTheOrderAndMarksBothDone() {
		// The code column holds four comma-separated values, the last being the URL under BASE
		// that the order POST goes to.
		alct("i11alct", "alctok", "EC1,EI1,EK1," + BASE + "alct");
		upload("i11aP", "alctok", null, 0, "i11aD", "03", "<order>alct ok</order>");
		runHandler("uploadAlctHandler", () -> status("xn_m_upload_platform", "i11aP") == 2);
		assertEquals(2, status("xn_m_upload_platform_details", "i11aD"));
		// The length of "<order>alct ok</order>" is 7 + 7 + 8 = 22, so the result reports the size
		// of the body that was posted.
		assertEquals("created 22 bytes", jdbc.queryForObject("select result from xn_m_upload_platform where id='i11aP'", String.class));
		assertTrue(jdbc.queryForObject("select response_data from xn_m_upload_platform_details where id='i11aD'", String.class)
				.contains("\"code\":\"200\""));
		assertEquals(1, requests("POST /alct/order <order>alct ok</order>").size());
	}

	@Test
	void uploadAlctMarksARejectedOrderFailedAndKeepsARefusedTokenPending() {
		alct("i11alct", "alctok", "EC1,EI1,EK1," + BASE + "alct");
		// A second agent whose dictionary code carries FAIL in its second place, so its token
		// request is refused.
		alct("i11alct2", "alctbad", "EC2,FAIL,EK2," + BASE + "alct");
		upload("i11aP1", "alctok", null, 0, "i11aD1", "03", "<order>FAIL</order>");
		upload("i11aP2", "alctbad", null, 0, "i11aD2", "03", "<order>no token</order>");
		// i11aD2 never leaves status 0, so its ver is the only signal that this round reached it.
		runHandler("uploadAlctHandler", () -> status("xn_m_upload_platform", "i11aP1") == -1
				&& count("select ver from xn_m_upload_platform_details where id='i11aD2'") >= 1);
		assertEquals(-1, status("xn_m_upload_platform_details", "i11aD1"));
		assertEquals("rejected", jdbc.queryForObject("select result from xn_m_upload_platform where id='i11aP1'", String.class));
		assertEquals(0, status("xn_m_upload_platform_details", "i11aD2"));
		assertEquals(0, status("xn_m_upload_platform", "i11aP2"));
		// A refused token leaves the order unsent, so no POST for the second payload may appear.
		assertTrue(requests("POST /alct/order <order>no token").isEmpty());
	}

	@Test
	void uploadParternPostsEachKindToItsPartnerUrl() {
		// One pending parent and detail per kind, all under agent XN56 with detail type 98.
		for (int i = 0; i < KINDS.length; i++) {
			upload("i11pP" + i, "XN56", KINDS[i], 0, "i11pD" + i, "98", "{\"id\":\"i11pD" + i + "\"}");
		}
		// the same order posted twice: the partner answers the second with {"status":400,...}, also done
		upload("i11pP6", "XN56", "order", 0, "i11pD6", "98", "{\"id\":\"i11pD6\"}");
		// i11pP7 carries the same body id as i11pP6, so the partner sees that order twice and
		// answers the second with status 400.
		upload("i11pP7", "XN56", "order", 0, "i11pD7", "98", "{\"id\":\"i11pD6\"}");
		runHandler("uploadParternHandler",
				() -> count("select count(*) from xn_m_upload_platform where id like 'i11pP%' and status=2") == KINDS.length + 2);
		// Both duplicates end done even though exactly one of them got the 400 reply.
		assertEquals(2, count("select count(*) from xn_m_upload_platform_details where id in ('i11pD6', 'i11pD7') and status=2"));
		assertEquals(1, count("select count(*) from xn_m_upload_platform_details where id in ('i11pD6', 'i11pD7')"
				+ " and response_data like '{\"status\":400,%'"));
		for (int i = 0; i < KINDS.length; i++) {
			assertEquals(2, status("xn_m_upload_platform_details", "i11pD" + i));
			// The third argument names the kind in the failure message when a path receives no
			// post or more than one.
			assertEquals(1, requests("POST /partner/" + PATHS[i] + " {\"id\":\"i11pD" + i + "\"}").size(), KINDS[i]);
		}
	}

	@Test
	void uploadParternKeepsARefusedRecordPendingAndSkipsADoneParent() {
		// A body id of FAIL makes the partner refuse; the refusal text is stored and the row stays
		// pending.
		upload("i11pP1", "XN56", "order", 0, "i11pD1", "98", "{\"id\":\"FAIL\"}");
		// A parent already at status 2, whose detail must never be read or posted.
		upload("i11pP2", "XN56", "order", 2, "i11pD2", "98", "{\"id\":\"i11pD2\"}");
		// invoice is not among KINDS, so it has no partner path.
		upload("i11pP9", "XN56", "invoice", 0, "i11pD9", "98", "{\"id\":\"i11pD9\"}");
		// A body that is not JSON, whose reply must be stored unchanged.
		upload("i11pP3", "XN56", "order", 0, "i11pD3", "98", "not json");
		jdbc.update("update xn_m_upload_platform_details set create_time=create_time - interval 1 hour where id='i11pD2'");
		// All three rows stay at status 0, so the wait keys on each one's ver instead.
		runHandler("uploadParternHandler", () -> count("select ver from xn_m_upload_platform_details where id='i11pD1'") >= 1
				&& count("select ver from xn_m_upload_platform_details where id='i11pD9'") >= 1
				&& count("select ver from xn_m_upload_platform_details where id='i11pD3'") >= 1);
		assertEquals(0, status("xn_m_upload_platform_details", "i11pD1"));
		assertEquals(0, status("xn_m_upload_platform", "i11pP1"));
		assertTrue(jdbc.queryForObject("select response_data from xn_m_upload_platform_details where id='i11pD1'", String.class)
				.contains("no orderCreUpd"));
		// ver still 0 shows the handler never touched the detail under the done parent.
		assertEquals(0, count("select ver from xn_m_upload_platform_details where id='i11pD2'"));
		assertTrue(requests("POST /partner/orderCreUpd {\"id\":\"i11pD2\"}").isEmpty());
		// an unlisted busi type has no partner URL: nothing is posted and the record stays pending
		assertEquals(0, status("xn_m_upload_platform_details", "i11pD9"));
		assertTrue(requests("POST /partner/").stream().noneMatch(r -> r.contains("i11pD9")));
		// a reply with neither "rel" nor "status" is kept as it came and both rows stay pending
		assertEquals("{\"error\":\"not a JSON object: orderCreUpd\"}",
				jdbc.queryForObject("select response_data from xn_m_upload_platform_details where id='i11pD3'", String.class));
		assertEquals(0, status("xn_m_upload_platform_details", "i11pD3"));
		assertEquals(0, status("xn_m_upload_platform", "i11pP3"));
	}

	@Test
	void orderSycnExtSendsWaybillAndFundFlowToTheJiangsuUrls() {
		jiangsu();
		// XPG is one of the agent codes the handler syncs; kl in the next test is one it leaves
		// alone.
		order("i11o1", "XPG");
		runHandler("orderSycnExtHandler", () -> count("select is_sycn from xn_m_logistics_order_status_his where id='i11o1'") == 1
				&& count("select is_sycn from xn_m_receive_pay_detail where id='i11o1'") == 1);
		// ver 1 shows the status row was updated exactly once in that round.
		assertEquals(1, count("select ver from xn_m_logistics_order_status_his where id='i11o1'"));
		assertEquals(1, requests("POST /jiangsu/waybill ").stream().filter(r -> r.contains("orderId=i11o1")).count());
		assertEquals(1, requests("POST /jiangsu/fundflow ").stream().filter(r -> r.contains("orderId=i11o1")).count());
	}

	@Test
	void orderSycnExtLeavesRejectedRowsUnsyncedAndOtherAgentsAlone() {
		jiangsu();
		// The id contains FAIL, so the Jiangsu URLs reject both posts and is_sycn stays 0.
		order("i11oFAIL", "hjwl");
		order("i11o3", "kl");
		// Rejected rows never flip is_sycn, so the wait ends on the fundflow request having been
		// sent.
		runHandler("orderSycnExtHandler", () -> count("select ver from xn_m_logistics_order_status_his where id='i11oFAIL'") >= 1
				&& requests("POST /jiangsu/fundflow ").stream().anyMatch(r -> r.contains("orderId=i11oFAIL")));
		assertEquals(0, count("select is_sycn from xn_m_logistics_order_status_his where id='i11oFAIL'"));
		assertEquals(0, count("select is_sycn from xn_m_receive_pay_detail where id='i11oFAIL'"));
		assertEquals(0, count("select ver from xn_m_logistics_order_status_his where id='i11o3'"));
		assertTrue(requests("POST /jiangsu/").stream().noneMatch(r -> r.contains("orderId=i11o3")));
	}

	@Test
	void dwuliuSendStoresGoodsAndInsertsOrRefreshesTheirUsers() throws Exception {
		dwlGoods();
		// A user stored beforehand under an old name, which the run must refresh and stamp with
		// modify_time.
		jdbc.update("insert into xn_dwl_user (userid, username, mobileno) values ('dwluser2', 'old name', '1')");
		// Both goods rows stored and both users carrying names from the file end the wait.
		runHandler("dwuliuSendHandler", () -> count("select count(*) from xn_dwl_goods where billno like 'DWL%'") == 2
				&& count("select count(*) from xn_dwl_user where userid like 'dwluser%' and username like 'user-%'") == 2);
		assertEquals("dwluser1", jdbc.queryForObject("select userid from xn_dwl_goods where billno='DWLT1'", String.class));
		assertEquals(1, count("select count(*) from xn_dwl_user where userid='dwluser2' and modify_time is not null"));
		assertEquals("13800000001", jdbc.queryForObject("select mobileno from xn_dwl_user where userid='dwluser1'", String.class));
	}

	@Test
	void dwuliuSendSkipsAStoredGoodsRowAndItsUser() throws Exception {
		dwlGoods();
		// DWLT1 already stored, so the handler must neither overwrite it nor fetch its user.
		jdbc.update("insert into xn_dwl_goods (billno, userid, name) values ('DWLT1', 'dwluser1', 'stored')");
		// Recorded requests from earlier runs stay in the log, so this baseline lets the final
		// check show that this run added none for dwluser1.
		int before = requests("POST /dwl/userinfo {\"userid\":\"dwluser1\"}").size();
		// dwluser2 appearing shows the handler processed DWLT2 while skipping DWLT1.
		runHandler("dwuliuSendHandler", () -> count("select count(*) from xn_dwl_user where userid='dwluser2'") == 1);
		assertEquals("stored", jdbc.queryForObject("select name from xn_dwl_goods where billno='DWLT1'", String.class));
		assertEquals(0, count("select count(*) from xn_dwl_user where userid='dwluser1'"));
		assertEquals(before, requests("POST /dwl/userinfo {\"userid\":\"dwluser1\"}").size());
	}

	private static void alct(String id, String agent, String code) {
		// Dictionary row of type alct: name is the agent code the upload rows refer to, code the
		// comma-separated settings.
		jdbc.update("insert into xn_m_dictionary (id, type, name, code) values (?, 'alct', ?, ?)", id, agent, code);
	}

	/** A parent row and one detail row under it, both created now. */
	private static void upload(String parentId, String agent, String busiType, int parentStatus, String detailId,
			String type, String data) {
		// The parent takes the given status; the detail row is linked by upload_platform_id and
		// carries the request body.
		jdbc.update("insert into xn_m_upload_platform (id, agent_code, busi_type, status, create_time) values (?, ?, ?, ?, now())",
				parentId, agent, busiType, parentStatus);
		jdbc.update("insert into xn_m_upload_platform_details (id, upload_platform_id, type, requset_data, create_time) "
				+ "values (?, ?, ?, ?, now())", detailId, parentId, type, data);
	}

	private static int status(String table, String id) {
		// Reads the status column of the row with that id through count.
		return count("select status from " + table + " where id=?", id);
	}

	/** The jiangsu dictionary row, then init() as a restart of the program would run it. */
	private static void jiangsu() {
		// The code holds the waybill URL then the fundflow URL, comma-separated; the row must
		// exist before init reads it.
		jdbc.update("insert into xn_m_dictionary (id, type, name, code) values ('i11js', 'logink_auth_target_url', 'jiangsu', ?)",
				BASE + "jiangsu/waybill," + BASE + "jiangsu/fundflow");
		context.getBean("orderSycnExtTxService", OrderSycnExtServiceImpl.class).init();
	}

	/** A leaf order of the agent with a sub-dispatch, a fresh status row and an unsynced payable, all keyed by id. */
	private static void order(String id, String agentCode) {
		// One id keys every row, so agent, order, status row, dispatch and payable all point at
		// each other through it.
		jdbc.update("insert into xn_m_company_agent (id, code) values (?, ?)", id, agentCode);
		jdbc.update("insert into xn_m_logistics_order (id, agent_id, lft, rht) values (?, ?, 1, 2)", id, id);
		jdbc.update("insert into xn_m_logistics_order_status_his (id, logistics_order_id, logistics_order_status, status_type, "
				+ "modify_time) values (?, ?, 1121030, 1, now())", id, id);
		jdbc.update("insert into xn_m_dispatch (id, logistics_order_id, parent_dispatch_id) values (?, ?, 'i11parent')", id, id);
		jdbc.update("insert into xn_m_receive_pay_detail (id, document_id, account_direction, verification_status) "
				+ "values (?, ?, 2410010, 1134010)", id, id);
	}

	/** Points the stand-in's DWL data server at a file of two bills, DWLT1 of dwluser1 and DWLT2 of dwluser2. */
	private static void dwlGoods() throws Exception {
		Path file = Files.createTempFile("dwl-goods", ".json");
		// The temporary file is removed when the JVM exits, not after the test.
		file.toFile().deleteOnExit();
		Files.writeString(file, "{\"goods\":[{\"billno\":\"DWLT1\",\"userid\":\"dwluser1\",\"name\":\"g1\"},"
				+ "{\"billno\":\"DWLT2\",\"userid\":\"dwluser2\",\"name\":\"g2\"}],"
				+ "\"users\":[{\"userid\":\"dwluser1\",\"username\":\"user-1\",\"mobileno\":\"13800000001\"},"
				+ "{\"userid\":\"dwluser2\",\"username\":\"user-2\",\"mobileno\":\"13800000002\"}]}");
		// The system property standin.dwl names the file whose goods and users the DWL data server
		// returns.
		System.setProperty("standin.dwl", file.toString());
	}
}
