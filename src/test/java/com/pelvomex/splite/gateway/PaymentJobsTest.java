/*
 * Exercises the bank socket, the pay-result handler and three payment jobs against the shared
 * context, database and request log from GatewayTestSupport. The socket is bound once for the
 * class and closed after the last test. Each test then does one of three things: sends GBK frames
 * through send, inserts rows directly, or fires a job or handler loop. It then checks the stored
 * rows and the logged niu calls. Every row a test writes carries a PJT-prefixed id or pay order
 * id, so cleanUp can delete it after each test and leave other data alone.
 */
package com.pelvomex.splite.gateway;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.pelvomex.common.DicConstant;
import com.pelvomex.splite.gateway.socket.MerchantServerSocket;
import com.pelvomex.splite.gateway.txservice.BaseTxService;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Bank notifications and payments: the socket on port 7081, the PayResult handler, PayRequestJob,
 * HuaXiaDayCutJob and SettleFileJob. Every row of these tests has an id or pay order id starting with PJT.
 */
class PaymentJobsTest extends GatewayTestSupport {

	/**
	 * The header and the body are both encoded in GBK. Framing therefore counts bytes, not chars,
	 * and each Chinese character in a body takes two bytes.
	 */
	private static final Charset GBK = Charset.forName("GBK");

	@BeforeAll
	static void openSocket() throws Exception {
		// Binding the socket to the pay-result service must happen before any test sends, because
		// the tests expect each accepted notification to land in xn_m_pay_result.
		context.getBean(MerchantServerSocket.class).init(context.getBean("payResultTxService", BaseTxService.class));
	}

	@AfterAll
	static void closeSocket() {
		// The socket is opened once in openSocket, so it is shut once here after the whole class
		// has run.
		context.getBean(MerchantServerSocket.class).destroy();
	}

	@AfterEach
	void cleanUp() {
		for (String table : new String[] { "xn_m_pay_result", "xn_m_pay_result_error" }) {
			// Rows stored through the socket are only known to carry the PJT value in
			// pay_order_id, so both columns are matched.
			jdbc.update("DELETE FROM " + table + " WHERE id LIKE 'PJT%' OR pay_order_id LIKE 'PJT%'");
		}
		// The history table is cleaned too, since payRequestJob moves PJTR rows there.
		jdbc.update("DELETE FROM xn_m_pay_request WHERE id LIKE 'PJT%'");
		jdbc.update("DELETE FROM xn_m_pay_request_his WHERE id LIKE 'PJT%'");
	}

	/** Sends one framed message to the bank socket and returns the reply body (GBK). */
	private static String send(String xml) throws Exception {
		// The body is encoded before the header is built, so that the declared length is a byte
		// count.
		byte[] body = xml.getBytes(GBK);
		try (Socket socket = new Socket("localhost", 7081)) {
			OutputStream out = socket.getOutputStream();
			// The header states the whole frame length, body plus 20 header bytes, as 20
			// zero-padded digits. A 100-byte body gives 00000000000000000120.
			out.write((String.format("%020d", body.length + 20)).getBytes(GBK));
			out.write(body);
			out.flush();
			// The reply uses the same framing. If the server closes before sending 20 header
			// bytes, readFully throws EOFException, an IOException, and that is how a refused send
			// shows up.
			DataInputStream in = new DataInputStream(socket.getInputStream());
			byte[] head = new byte[20];
			in.readFully(head);
			// A header of 00000000000000000020 leaves a zero-length body, which is the empty reply
			// expected for malformed XML.
			byte[] reply = new byte[Integer.parseInt(new String(head, GBK)) - 20];
			in.readFully(reply);
			return new String(reply, GBK);
		}
	}

	/**
	 * The order id goes under idTag in ReqHeader with a fixed TransDate. The DataBody children are
	 * what end up in the stored ext_param.
	 */
	private static String notification(String transCode, String idTag, String id, String body) {
		return "<?xml version=\"1.0\" encoding=\"GBK\"?><Document><ReqHeader><TransCode>" + transCode + "</TransCode><"
				+ idTag + ">" + id + "</" + idTag + "><TransDate>20240105</TransDate></ReqHeader><DataBody>" + body
				+ "</DataBody></Document>";
	}

	@Test
	void socketStoresEachTransCodeAndReplies() throws Exception {
		// Each case gives the trans code, the header tag that carries the order id, and the
		// oper_type the stored row must get.
		String[][] cases = { { "201040", "TransCodeId", "bindcard" }, { "201070", "TransCodeId", "confirmfast" },
				{ "201060", "TransCodeId", "withdraw" }, { "201080", "PayCode", "withdraw" } };
		for (String[] c : cases) {
			// The nanoTime suffix keeps order ids unique across cases and across repeated runs.
			String orderId = "PJT" + c[0] + System.nanoTime();
			String reply = send(notification(c[0], c[1], orderId, "<AcctName>张三</AcctName><Amount>12.50</Amount>"));
			assertTrue(reply.contains("<Code>000000</Code>"), reply);
			assertTrue(reply.contains("<TransCode>" + c[0] + "</TransCode>"), reply);
			// 201080 carries its order id as PayCode; only the other three echo a TransCodeId
			assertTrue(reply.contains("<TransCodeId>" + ("201080".equals(c[0]) ? "" : orderId) + "</TransCodeId>"), reply);
			List<Map<String, Object>> rows = jdbc.queryForList("SELECT * FROM xn_m_pay_result WHERE pay_order_id = ?", orderId);
			assertEquals(1, rows.size(), c[0]);
			Map<String, Object> row = rows.get(0);
			assertEquals(c[2], row.get("oper_type"));
			assertEquals(c[0], row.get("third_plat_order_id"));
			assertEquals("5063", row.get("secu_no"));
			// The DataBody elements are stored as a JSON object of strings, so "12.50" is kept
			// exactly as sent.
			assertEquals(Map.of("AcctName", "张三", "Amount", "12.50"), JSONObject.parseObject((String) row.get("ext_param")));
			// A freshly stored row has status SUCCESS, deal_status 0 and ver equal to
			// TRADING_STATUS.DEAL; the handler has not touched it yet.
			assertEquals(DicConstant.PAY_STATUS.SUCCESS, ((Number) row.get("status")).longValue());
			assertEquals(0, ((Number) row.get("deal_status")).intValue());
			assertEquals(DicConstant.TRADING_STATUS.DEAL, ((Number) row.get("ver")).longValue());
		}
	}

	@Test
	void socketAnswersMalformedXmlWithEmptyFrame() throws Exception {
		int before = count("SELECT COUNT(*) FROM xn_m_pay_result");
		String orderId = "PJTBAD" + System.nanoTime();
		// Dropping the closing Document tag makes the XML unparsable. The reply is then an empty
		// body, and the unchanged row count shows nothing was stored.
		assertEquals("", send(notification("201040", "TransCodeId", orderId, "<Amount>1</Amount>").replace("</Document>", "")));
		assertEquals(before, count("SELECT COUNT(*) FROM xn_m_pay_result"));
	}

	@Test
	void socketRefusesAnOversizedMessageAndAnUnlistedHost() throws Exception {
		// a declared length past the limit closes the connection at once, before any body is read
		try (Socket socket = new Socket("localhost", 7081)) {
			socket.setSoTimeout(5000);
			// A length of 100,000,000 is declared with no body. A read of -1 shows the server
			// closed the connection, and the 5 s timeout turns a hang into a failure.
			socket.getOutputStream().write(String.format("%020d", 100_000_000).getBytes(GBK));
			assertEquals(-1, socket.getInputStream().read());
		}
		// with no bank host listed, a notification is neither answered nor stored
		String orderId = "PJTHOST" + System.nanoTime();
		// The property is set only around this send and cleared in finally, so later tests see the
		// default host list.
		System.setProperty("bank.hosts", "");
		try {
			assertThrows(IOException.class, () -> send(notification("201040", "TransCodeId", orderId, "<Amount>1</Amount>")));
		} finally {
			System.clearProperty("bank.hosts");
		}
		assertEquals(0, count("SELECT COUNT(*) FROM xn_m_pay_result WHERE pay_order_id = ?", orderId));
	}

	@Test
	void payResultHandlerForwardsNewNotification() throws Exception {
		String orderId = "PJTFWD" + System.nanoTime();
		assertTrue(send(notification("201070", "TransCodeId", orderId, "<Amount>3.00</Amount>")).contains("000000"));
		// a second post of the row starts only after the first task has finished with it
		runHandler("payResultHandler", () -> requests("POST /niu/payResult").stream().filter(l -> l.contains(orderId)).count() >= 2);
		// a reply "0" writes nothing back: the row stays as the socket stored it
		assertEquals(1, count("SELECT COUNT(*) FROM xn_m_pay_result WHERE pay_order_id = ? AND ver = 0 AND deal_status = 0", orderId));
	}

	@Test
	void payResultHandlerRetriesFailedRowsUntilVerFourThenMovesThem() throws Exception {
		// The three rows differ in one thing each: failing carries a FAIL memo, atLimit starts at
		// ver 4, and old was created three days ago.
		String failing = "PJTA" + System.nanoTime(), atLimit = "PJTB" + System.nanoTime(), old = "PJTC" + System.nanoTime();
		String insert = "INSERT INTO xn_m_pay_result (id, pay_order_id, oper_type, third_plat_order_id, secu_no, ext_param, status,"
				+ " deal_status, create_time, ver, modify_time) VALUES (?, ?, 'withdraw', '201060', '5063', ?, 1, 0, NOW() - INTERVAL ? DAY, ?, NOW())";
		jdbc.update(insert, failing, failing, "{\"memo\":\"FAIL\"}", 0, 0);
		jdbc.update(insert, atLimit, atLimit, "{\"memo\":\"ok\"}", 0, 4);
		jdbc.update(insert, old, old, "{\"memo\":\"FAIL\"}", 3, 0);
		// each row is copied to the error table, then deleted
		runHandler("payResultHandler", () -> count("SELECT COUNT(*) FROM xn_m_pay_result WHERE id IN (?, ?)", failing, atLimit) == 0);
		// sent at ver 0..3, each "1" reply raising ver; at ver 4 marked -1, copied and deleted without a send
		assertEquals(4, requests("POST /niu/payResult").stream().filter(l -> l.contains(failing)).count());
		// atLimit is already at the limit, so it is moved without a call. old lies outside the
		// picking window, so it is never posted.
		assertEquals(0, requests("POST /niu/payResult").stream().filter(l -> l.contains(atLimit) || l.contains(old)).count());
		assertEquals(2, count("SELECT COUNT(*) FROM xn_m_pay_result_error WHERE id IN (?, ?) AND ver = 5 AND deal_status = -1", failing, atLimit));
		// created more than two days ago: never picked
		assertEquals(1, count("SELECT COUNT(*) FROM xn_m_pay_result WHERE id = ? AND ver = 0 AND deal_status = 0", old));
	}

	@Test
	void payRequestJobMovesSelectedRequestsInBatchesOf200() throws Exception {
		List<Object[]> rows = new ArrayList<Object[]>();
		// 201 rows aged 31 days is one more than a batch of 200. The job must therefore run a
		// second batch to move them all.
		for (int i = 0; i < 201; i++) {
			rows.add(new Object[] { String.format("PJTR%04d", i), 31 });
		}
		// PJTNEW is 29 days old, inside the 30-day window, so it must stay where it is.
		rows.add(new Object[] { "PJTNEW", 29 });
		jdbc.batchUpdate("INSERT INTO xn_m_pay_request (id, create_time) VALUES (?, NOW() - INTERVAL ? DAY)", rows);
		fireJob("payRequestJob");
		// requests created more than 30 days ago are moved
		assertEquals(201, count("SELECT COUNT(DISTINCT id) FROM xn_m_pay_request_his WHERE id LIKE 'PJTR%'"));
		// This total matching the distinct count of 201 shows no row was copied twice across the
		// two batches.
		assertEquals(201, count("SELECT COUNT(*) FROM xn_m_pay_request_his WHERE id LIKE 'PJT%'"));
		assertEquals(0, count("SELECT COUNT(*) FROM xn_m_pay_request WHERE id LIKE 'PJTR%'"));
		assertEquals(1, count("SELECT COUNT(*) FROM xn_m_pay_request WHERE id = 'PJTNEW'"));
	}

	@Test
	void huaXiaDayCutJobCallsDayCut() throws Exception {
		// The request log keeps calls from earlier tests, so only calls past this index count.
		int before = requests("POST /niu/dayCut").size();
		fireJob("huaXiaDayCutJob");
		List<String> calls = requests("POST /niu/dayCut");
		assertEquals(before + 1, calls.size());
		// The day cut is posted with an empty request: data, appKey, privateKey and token are all
		// null.
		assertTrue(calls.get(before).endsWith("{\"data\":null,\"appKey\":null,\"privateKey\":null,\"token\":null}"), calls.get(before));
	}

	@Test
	void settleFileJobGeneratesAndNotifiesBothFiles() throws Exception {
		// The settle date is yesterday in yyyyMMdd form, for example 20240104 when run on
		// 2024-01-05.
		String day = LocalDate.now().minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
		int generated = requests("POST /niu/generateCMBCBankSettleFile").size();
		int notified = requests("POST /niu/notifyCMBCBankSettleFile").size();
		fireJob("settleFileJob");
		List<String> gen = requests("POST /niu/generateCMBCBankSettleFile");
		List<String> notes = requests("POST /niu/notifyCMBCBankSettleFile");
		// Only the calls made since firing are kept. FundDetail is expected first, then FundBala.
		gen = gen.subList(generated, gen.size());
		notes = notes.subList(notified, notes.size());
		assertEquals(2, gen.size());
		assertEquals(2, notes.size());
		String[] types = { "FundDetail", "FundBala" };
		for (int i = 0; i < 2; i++) {
			// The request data travels as a JSON string inside the outer JSON, so its quotes
			// appear backslash-escaped in the log line.
			assertTrue(gen.get(i).contains("\\\"settleDate\\\":\\\"" + day + "\\\""), gen.get(i));
			assertTrue(gen.get(i).contains("\\\"secuNo\\\":\\\"5064\\\",\\\"fileType\\\":\\\"" + types[i] + "\\\""), gen.get(i));
			assertTrue(gen.get(i).contains("\\\"fileToken\\\":null"), gen.get(i));
			assertTrue(notes.get(i).contains("\\\"fileName\\\":\\\"5064_" + types[i] + "_" + day + ".txt\\\""), notes.get(i));
			// Generate sends fileToken null, but notify must carry a non-null token of word
			// characters.
			assertTrue(notes.get(i).matches(".*\\\\\"fileToken\\\\\":\\\\\"\\w+\\\\\".*"), notes.get(i));
		}
	}
}
