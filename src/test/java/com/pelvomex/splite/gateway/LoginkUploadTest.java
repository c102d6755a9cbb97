/*
 * Drives the Logink notify handler and the platform upload handler against the StandInServer's
 * /logink/ endpoints and checks, route by route, what each request contained and how the notify
 * history rows and the upload parent and detail rows end up. A @BeforeAll step writes the
 * logink_auth_target_url and logink_account dictionary rows pointing at the local server and calls
 * init() on both services so they load them. Each test then seeds rows, runs a handler through
 * runHandler until a database condition holds, and inspects the tables and the server's request
 * log. Message bodies come from xml, whose Replace placeholders the services are expected to fill
 * from the account.
 */
package com.pelvomex.splite.gateway;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvomex.dwl.comm.Encryption;
import com.pelvomex.splite.gateway.txservice.impl.LoginkNotifyTxServiceImpl;
import com.pelvomex.splite.gateway.txservice.impl.UploadPlatformTxServiceImpl;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Logink notify and platform upload handlers against the stand-in: the dictionary rows are
 * inserted and the services' init() run again, as a restart of the program would.
 */
class LoginkUploadTest extends GatewayTestSupport {

	@BeforeAll
	static void dictionary() {
		// Built from the same standin.port property, with the same default of 80, that the base
		// class uses to start the server.
		String url = "http://localhost:" + Integer.getInteger("standin.port", 80) + "/logink/";
		// The ministry entry lists two comma-separated URLs, ticket then exchange, and menggu
		// lists three, auth, refresh and upload; the other routes have one URL each.
		dict("ministry", "logink_auth_target_url", url + "ticket," + url + "exchange/ministry");
		dict("hebei", "logink_auth_target_url", url + "exchange/hebei");
		dict("tianjing", "logink_auth_target_url", url + "exchange/tianjin");
		dict("guangdong", "logink_auth_target_url", url + "guangdong");
		dict("menggu", "logink_auth_target_url", url + "menggu/auth," + url + "menggu/refresh," + url + "menggu/upload");
		// mixed case on purpose: the agent code is looked up lower-cased
		dict("MinAgent", "logink_account", "10001,MINISTRY01,pw1,res1");
		dict("hbagent", "logink_account", "15599,HEBEI01,pw2,res2");
		dict("gdagent", "logink_account", "44001,GDJC00001,pw3,res3");
		dict("mgagent", "logink_account", "21280,NM0001,pw4,res4");
		// tjagent's sender code 20728 is the one the routing test expects to go to the ministry
		// and then to Tianjin.
		dict("tjagent", "logink_account", "20728,MINISTRY01,pw5,res5");
		// The FAILpw password makes the ticket request fail, which the failure tests expect as
		// HTTP 401.
		dict("badagent", "logink_account", "10009,MINISTRY01,FAILpw,res9");
		// init() runs after the inserts so the services rebuild their route and account
		// configuration from these rows.
		context.getBean("loginkNotifyTxService", LoginkNotifyTxServiceImpl.class).init();
		context.getBean("uploadPlatformTxService", UploadPlatformTxServiceImpl.class).init();
	}

	private static void dict(String name, String type, String code) {
		// The id is t10- plus the name, so each name can be inserted only once; @BeforeAll runs
		// once for the class.
		jdbc.update("insert into xn_m_dictionary (id, type, name, code) values (?, ?, ?, ?)", "t10-" + name, type, name, code);
	}

	private static String xml(String id) {
		// The Replace tokens are the placeholders the assertions expect replaced, e.g. Ref by the
		// row id and From by the account's first field; the id in B marks which row a request
		// belongs to.
		return "<Msg><Ref>MessageReferenceNumberReplace</Ref><From>SenderCodeReplace</From><To>RecipientCodeReplace</To>"
				+ "<C>CarrierReplace</C><B>" + id + "</B></Msg>";
	}

	private static void notify(String id, String agent, String type, String body) {
		// type stays null for the default waybill message; the Menggu test passes 1 to get freight
		// charges.
		jdbc.update("insert into xn_m_logink_notify (id, agent_code, type, notify_xml, create_time) values (?, ?, ?, ?, now())",
				id, agent, type, xml(body));
	}

	private static void parent(String id, String agent) {
		jdbc.update("insert into xn_m_upload_platform (id, agent_code, create_time) values (?, ?, now())", id, agent);
	}

	private static void detail(String id, String parentId, String type, String body, int age) {
		// The age, in seconds, backdates create_time, so an older detail is handled before a newer
		// one, e.g. age 1 for the waybill and 0 for the fund flow.
		jdbc.update("insert into xn_m_upload_platform_details (id, upload_platform_id, requset_data, type, create_time)"
				+ " values (?, ?, ?, ?, now() - interval ? second)", id, parentId, xml(body), type, age);
	}

	private static Map<String, Object> his(String id) {
		return jdbc.queryForMap("select * from xn_m_logink_notify_his where id = ?", id);
	}

	private static Map<String, Object> row(String table, String id) {
		return jdbc.queryForMap("select * from " + table + " where id = ?", id);
	}

	private static boolean sent(String path, String... parts) {
		// The trailing space limits the match to that exact path, and every part must appear in
		// one and the same request line.
		return requests("POST /logink/" + path + " ").stream().anyMatch(l -> {
			for (String part : parts) {
				if (!l.contains(part)) {
					return false;
				}
			}
			return true;
		});
	}

	@Test
	void loginkNotifyHandlerSendsToTheMinistryAndArchives() {
		// The agent is stored mixed-case to match the MinAgent dictionary entry through the
		// lower-cased lookup.
		notify("ln-min", "MinAgent", null, "ln-min");
		// the row is copied to the history, then deleted
		runHandler("loginkNotifyHandler", () -> count("select count(*) from xn_m_logink_notify where id = 'ln-min'") == 0);
		Map<String, Object> his = his("ln-min");
		// A successful send leaves status 2 and ver 1 in the history row.
		assertEquals(2, his.get("status"));
		assertEquals(1, his.get("ver"));
		assertTrue(his.get("reponse_data").toString().contains("accepted by ministry"));
		// The ticket request carries the first account field as username and the fourth field.
		assertTrue(sent("ticket", "\"username\":\"10001\"", "res1"));
		// The posted XML has Ref replaced by the row id, From and To by the account fields, and a
		// null type is sent as the waybill.
		assertTrue(sent("exchange/ministry", "<Ref>ln-min</Ref><From>10001</From><To>MINISTRY01</To>",
				"[\"MINISTRY01\"]", "LOGINK_CN_FREIGHTBROKER_WAYBILL"));
	}

	@Test
	void loginkNotifyRoutesHebeiGuangdongAndMenggu() {
		notify("ln-hb", "hbagent", null, "ln-hb");
		// Upper-case GDAGENT still finds the gdagent account.
		notify("ln-gd", "GDAGENT", null, "ln-gd");
		notify("ln-mg", "mgagent", "1", "ln-mg");
		// The wait ends once all three rows have reached the history table.
		runHandler("loginkNotifyHandler", () -> count("select count(*) from xn_m_logink_notify_his where id in ('ln-hb', 'ln-gd', 'ln-mg')") == 3);
		for (String id : new String[] { "ln-hb", "ln-gd", "ln-mg" }) {
			assertEquals(2, his(id).get("status"), id);
		}
		// Hebei: the ticket's token is replaced by the account's cipher password
		assertTrue(sent("exchange/hebei", "<Ref>ln-hb</Ref>", Encryption.getEncryptPassword("pw2", "15599")));
		// Guangdong: the XML itself is posted, with the carrier and sender filled in
		assertTrue(sent("guangdong", "<From>44001</From><To>RecipientCodeReplace</To><C>演示承运企业</C><B>ln-gd</B>"));
		// The Guangdong reply is stored in reponse_data.
		assertTrue(his("ln-gd").get("reponse_data").toString().contains("<count>1</count>"));
		// Menggu: a token from auth, then the upload; type 1 is sent as freight charges
		assertTrue(sent("menggu/auth", "username=21280"));
		assertTrue(sent("menggu/upload", "ln-mg", "LOGINK_CN_FREIGHTCHARGES"));
		// The Menggu reply is stored verbatim.
		assertEquals("{\"code\":\"0000\"}", his("ln-mg").get("reponse_data"));
	}

	@Test
	void loginkNotifyFailuresAreRetriedThenGivenUp() {
		// Bodies containing FAIL are expected to be refused by the ministry, Guangdong and Menggu
		// endpoints.
		notify("ln-rej", "minagent", null, "ln-rej FAIL");
		notify("ln-gdf", "gdagent", null, "ln-gdf FAIL");
		notify("ln-mgf", "mgagent", null, "ln-mgf FAIL");
		// nobody has no logink_account row.
		notify("ln-unk", "nobody", null, "ln-unk");
		notify("ln-tkt", "badagent", null, "ln-tkt");
		// The wait ends when all five rows have left xn_m_logink_notify, i.e. each one has been
		// closed into the history.
		runHandler("loginkNotifyHandler", () -> count("select count(*) from xn_m_logink_notify"
				+ " where id in ('ln-rej', 'ln-gdf', 'ln-mgf', 'ln-unk', 'ln-tkt')") == 0);
		// a failBill in the Guangdong reply gives up at once
		assertEquals(-1, his("ln-gdf").get("status"));
		// ver 1 shows the Guangdong failure was tried only once.
		assertEquals(1, his("ln-gdf").get("ver"));
		assertTrue(his("ln-gdf").get("reponse_data").toString().contains("failBill"));
		// a rejected reply or an unknown agent is sent four times (ver 0-3), then closed at ver 4
		String[][] kept = { { "ln-rej", "rejected by ministry" }, { "ln-mgf", "\"code\":\"2001\"" },
				{ "ln-unk", "dont find notifyConfig by agentCode" } };
		for (String[] k : kept) {
			Map<String, Object> his = his(k[0]);
			assertEquals(-1, his.get("status"), k[0]);
			assertEquals(5, his.get("ver"), k[0]);
			assertTrue(his.get("reponse_data").toString().contains(k[1]), k[0]);
		}
		// a refused ticket throws: execError closes the record at ver 3
		assertEquals(-1, his("ln-tkt").get("status"));
		// The refused ticket ends at ver 4, one below the rejected and unknown-agent rows.
		assertEquals(4, his("ln-tkt").get("ver"));
		assertTrue(his("ln-tkt").get("reponse_data").toString().contains("HTTP 401"));
	}

	@Test
	void uploadPlatformHandlerSendsWaybillThenFundFlow() {
		parent("up-min", "MinAgent");
		// The fund-flow detail (02) is newer than the waybill (01), so the waybill is sent first.
		detail("ud-min2", "up-min", "02", "ud-min2", 0);
		detail("ud-min1", "up-min", "01", "ud-min1", 1);
		// each detail is saved before its parent, so the wait ends on the parent's status
		runHandler("uploadPlatformHandler", () -> count("select count(*) from xn_m_upload_platform_details"
				+ " where id in ('ud-min1', 'ud-min2') and status = 2") == 2
				&& count("select status from xn_m_upload_platform where id = 'up-min'") == 2);
		// status 2 on the parent follows both details succeeding.
		Map<String, Object> up = row("xn_m_upload_platform", "up-min");
		assertEquals(2, up.get("status"));
		// result collects one message per detail in the order they were sent.
		assertEquals("电子路单上传成功;;资金流水单上传成功;", up.get("result"));
		assertTrue(row("xn_m_upload_platform_details", "ud-min2").get("response_data").toString().contains("accepted by ministry"));
		assertTrue(sent("exchange/ministry", "<Ref>ud-min1</Ref><From>10001</From>", "LOGINK_CN_FREIGHTBROKER_WAYBILL"));
		assertTrue(sent("exchange/ministry", "<Ref>ud-min2</Ref>", "LOGINK_CN_FREIGHTCHARGES"));
	}

	@Test
	void uploadPlatformRoutesHebeiTianjinGuangdongAndMenggu() {
		// Each of the four routes gets a parent with one waybill detail aged one second.
		for (String p : new String[] { "hb", "tj", "gd", "mg" }) {
			parent("up-" + p, p + "agent");
			detail("ud-" + p, "up-" + p, "01", "ud-" + p, 1);
		}
		// Only Guangdong also gets a fund-flow detail, which is why only up-gd is expected at
		// status 2 and the others at status 1.
		detail("ud-gd2", "up-gd", "02", "ud-gd2", 0);
		// Messages logged by UploadPlatformTxServiceImpl are captured so the test can check what
		// the token step writes to the log.
		List<String> logged = runHandlerLogging("uploadPlatformHandler", UploadPlatformTxServiceImpl.class,
				l -> count("select count(*) from xn_m_upload_platform_details"
						+ " where id in ('ud-hb', 'ud-tj', 'ud-gd', 'ud-mg', 'ud-gd2') and status = 2") == 5
						&& count("select count(*) from xn_m_upload_platform where (id in ('up-hb', 'up-tj', 'up-mg') and status = 1)"
								+ " or (id = 'up-gd' and status = 2)") == 4);
		// the token is logged by its user name alone, without the cipher password
		assertTrue(logged.contains("=========token===========15599"));
		// No captured message contains the Hebei cipher password.
		assertTrue(logged.stream().noneMatch(l -> l.contains(Encryption.getEncryptPassword("pw2", "15599"))));
		// The cipher password still reaches the Hebei request itself.
		assertTrue(sent("exchange/hebei", "<Ref>ud-hb</Ref>", Encryption.getEncryptPassword("pw2", "15599")));
		// sender 20728 goes to the ministry and then to Tianjin too
		assertTrue(sent("exchange/ministry", "<Ref>ud-tj</Ref><From>20728</From>"));
		assertTrue(sent("exchange/tianjin", "<Ref>ud-tj</Ref><From>20728</From>"));
		assertTrue(sent("guangdong", "<From>44001</From><To>RecipientCodeReplace</To><C>示例承运商公司</C><B>ud-gd</B>"));
		assertTrue(sent("menggu/upload", "ud-mg", "LOGINK_CN_FREIGHTBROKER_WAYBILL"));
		for (String p : new String[] { "hb", "tj", "mg" }) {
			// A parent with only its waybill sent ends at status 1 with a single result entry.
			assertEquals(1, row("xn_m_upload_platform", "up-" + p).get("status"), p);
			assertEquals("电子路单上传成功;", row("xn_m_upload_platform", "up-" + p).get("result"), p);
		}
		// Guangdong: the waybill lets the freight charges through; the parent's result stays empty
		assertTrue(sent("guangdong", "<B>ud-gd2</B>"));
		assertEquals(2, row("xn_m_upload_platform", "up-gd").get("status"));
		assertNull(row("xn_m_upload_platform", "up-gd").get("result"));
	}

	@Test
	void uploadPlatformFailures() {
		// Each case lists an id suffix, an agent and a body suffix; FAIL in the body triggers a
		// refusal, while the unknown agent and the bad ticket use plain bodies.
		String[][] cases = { { "rej", "minagent", "FAIL" }, { "gdf", "gdagent", "FAIL" }, { "mgf", "mgagent", "FAIL" },
				{ "unk", "nobody", "" }, { "tkt", "badagent", "" } };
		for (String[] c : cases) {
			parent("up-" + c[0], c[1]);
			detail("ud-" + c[0], "up-" + c[0], "01", "ud-" + c[0] + c[2], 0);
		}
		// a fund-flow detail waits while its parent has no waybill sent, also after a failed Menggu waybill
		parent("up-wait", "minagent");
		detail("ud-wait", "up-wait", "02", "ud-wait", 0);
		detail("ud-mgw", "up-mgf", "02", "ud-mgw", 0);
		// The wait ends when the three retried details reach ver 4 and the two immediate failures
		// reach status -1.
		runHandler("uploadPlatformHandler", () -> count("select count(*) from xn_m_upload_platform_details"
				+ " where (id in ('ud-rej', 'ud-unk', 'ud-tkt') and ver = 4) or (id in ('ud-gdf', 'ud-mgf') and status = -1)") == 5);
		// a failBill or a failed Menggu upload settles only the detail
		assertEquals(0, row("xn_m_upload_platform", "up-gdf").get("status"));
		assertTrue(row("xn_m_upload_platform_details", "ud-gdf").get("response_data").toString().contains("failBill"));
		assertEquals(0, row("xn_m_upload_platform", "up-mgf").get("status"));
		assertEquals("{\"code\":\"2001\"}", row("xn_m_upload_platform_details", "ud-mgf").get("response_data"));
		// a rejected send, an unknown agent or a refused ticket leave both rows pending until ver 4
		String[][] kept = { { "rej", "rejected by ministry" }, { "unk", "dont find notifyConfig by agentCode" },
				{ "tkt", "HTTP 401" } };
		for (String[] k : kept) {
			Map<String, Object> d = row("xn_m_upload_platform_details", "ud-" + k[0]);
			// The retried details stay at status 0 with the last reply recorded.
			assertEquals(0, d.get("status"), k[0]);
			assertTrue(d.get("response_data").toString().contains(k[1]), k[0]);
			assertEquals(0, row("xn_m_upload_platform", "up-" + k[0]).get("status"), k[0]);
		}
		for (String id : new String[] { "ud-wait", "ud-mgw" }) {
			Map<String, Object> wait = row("xn_m_upload_platform_details", id);
			// The waiting details were never tried: ver 0, no reply and no request line carrying
			// their id.
			assertEquals(0, wait.get("ver"), id);
			assertNull(wait.get("response_data"), id);
			assertTrue(requests("POST /logink/").stream().noneMatch(l -> l.contains(id)), id);
		}
		// Removes the two still-pending details from the shared database.
		jdbc.update("delete from xn_m_upload_platform_details where id in ('ud-wait', 'ud-mgw')");
	}
}
