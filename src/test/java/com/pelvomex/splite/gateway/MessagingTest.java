/*
 * Runs the smsSendHandler, smsSendPushMsgHandler and smsSendHisHandler beans over rows in
 * xn_m_sms_send and checks what reaches the StandInServer's Easemob and SMS endpoints and a
 * GreenMail SMTP server, and how each row's status, ver and comment end up. A @BeforeAll step
 * starts GreenMail on the configured mail.smtp.port and seeds platform settings for several agent
 * codes, and each test starts from an empty xn_m_sms_send. Rows are inserted by row, a handler
 * runs until settled reports every row sent or out of tries, and results are read from the table,
 * the server's request log or the mailbox. The Easemob token lives in xn_r_easemob_token, where
 * the handlers share and reuse it.
 */
package com.pelvomex.splite.gateway;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.pelvomex.common.DicConstant.SMS_PUSH_METHOD;
import com.pelvomex.param.Constant.SnsBizMsgType;
import com.pelvomex.splite.gateway.common.SpringPropertyResourceReader;

import java.util.Arrays;
import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The SmsSend, SmsSendPushMsg and SmsSendHis handlers and the Easemob token they share, against
 * MariaDB, the stand-in and GreenMail.
 */
class MessagingTest extends GatewayTestSupport {

	/**
	 * Push-method codes as text for the push_method column; the tests expect DX to go out as SMS,
	 * HX through Easemob and YJ as mail.
	 */
	private static final String DX = SMS_PUSH_METHOD.DX.toString();
	private static final String HX = SMS_PUSH_METHOD.HX.toString();
	private static final String YJ = SMS_PUSH_METHOD.YJ.toString();
	/**
	 * Path prefix of every Easemob request; token, messages and users calls all start with it.
	 */
	private static final String EASEMOB = "POST /easemob/pelvomex/gateway/";
	private static GreenMail greenMail;

	@BeforeAll
	static void start() {
		// GreenMail listens on the same mail.smtp.port property the context uses, so the handler's
		// mail reaches it.
		greenMail = new GreenMail(new ServerSetup(Integer.parseInt(SpringPropertyResourceReader.getProperty("mail.smtp.port")),
				"localhost", ServerSetup.PROTOCOL_SMTP));
		greenMail.start();
		// XN56 has no channel code and serves as the default: the unknown agent T9NONE is expected
		// to be sent with its sn and sign; T9A1 to T9A4 select channels 1 to 4, and T9DEL is
		// marked deleted.
		setting("XN56", null, 0, "xn56sn", "XNSIGN");
		setting("T9A1", 1, 0, "sn1", "S1");
		setting("T9A2", 2, 0, "sn2", "S2");
		setting("T9A3", 3, 0, "sn3", "S3");
		setting("T9A4", 4, 0, "sn4", "S4");
		setting("T9DEL", 1, 1, "sndel", "SD");
	}

	@AfterAll
	static void stop() {
		greenMail.stop();
	}

	@BeforeEach
	void clean() {
		// Empties the table so settled and the status counts see only this test's rows.
		jdbc.update("DELETE FROM xn_m_sms_send");
	}

	@Test
	void smsSendHandlerSendsEachTypeThroughEasemob() {
		row("T9S1", SnsBizMsgType.PUSH_MESSAGE_TX, null, null, "u1", "t9tx", "hello");
		row("T9S2", SnsBizMsgType.PUSH_MESSAGE_HY, null, null, "u1", "t9hy", "goods");
		row("T9S3", SnsBizMsgType.PUSH_MESSAGE_ZX, null, null, "u1", "t9zx", "news");
		row("T9S4", SnsBizMsgType.PUSH_MESSAGE_ADD_FRIEND, null, null, "t9owner", "t9friend", "add");
		// SYNC_USER_INFO carries the user to create as JSON content.
		row("T9S5", SnsBizMsgType.SYNC_USER_INFO, null, null, null, null, "{\"username\":\"t9user\",\"password\":\"pw\",\"nickname\":\"Nick\"}");
		row("T9S6", SnsBizMsgType.PUSH_MESSAGE_NEW_FRIEND, null, null, "t9nf", "t9nfto", "nf");
		row("T9S7", SnsBizMsgType.PUSH_MESSAGE_CONTACT_NEW_FRIEND, null, null, "t9cnf", "t9cnfto", "cnf");
		// Receivers are comma-separated, so one row can address two users.
		row("T9S8", SnsBizMsgType.PUSH_MESSAGE_TX, null, null, "u1", "t9m1,t9m2", "both");
		String[] ids = { "T9S1", "T9S2", "T9S3", "T9S4", "T9S5", "T9S6", "T9S7", "T9S8" };
		runHandler("smsSendHandler", () -> settled(ids));

		// Every row ends at status 1 with a comment containing 200, the reply status recorded for
		// each call.
		assertEquals(8, count("SELECT COUNT(*) FROM xn_m_sms_send WHERE status = 1 AND id LIKE 'T9S%' AND comment LIKE '%200%'"));
		// Chat messages use admin1 with fromSource 1, goods messages admin2 with 2 and news
		// messages admin3 with 3.
		assertTrue(sent(EASEMOB + "messages", "[\"t9tx\"]", "\"type\":\"txt\"", "\"msg\":\"hello\"", "\"from\":\"admin1\"", "\"fromSource\":1"));
		assertTrue(sent(EASEMOB + "messages", "[\"t9hy\"]", "\"from\":\"admin2\"", "\"fromSource\":2"));
		assertTrue(sent(EASEMOB + "messages", "[\"t9zx\"]", "\"from\":\"admin3\"", "\"fromSource\":3"));
		assertTrue(sent(EASEMOB + "users/t9owner/contacts/users/t9friend"));
		// The trailing space matches the plain users path only, not the contacts path of the
		// add-friend call.
		assertTrue(sent(EASEMOB + "users ", "\"username\":\"t9user\"", "\"password\":\"pw\"", "\"nickname\":\"Nick\""));
		// The new-friend notice is a cmd message sent from the row's sender with the content as
		// its action.
		assertTrue(sent(EASEMOB + "messages", "[\"t9nfto\"]", "\"type\":\"cmd\"", "\"action\":\"nf\"", "\"from\":\"t9nf\"", "\"fromSource\":4"));
		assertTrue(sent(EASEMOB + "messages", "[\"t9cnfto\"]", "\"type\":\"cmd\"", "\"from\":\"t9cnf\""));
		assertEquals(1, count("SELECT COUNT(*) FROM xn_r_easemob_token WHERE client_id = 'gateway-client' AND access_token IS NOT NULL"));
	}

	@Test
	void pushHandlerSendsSmsImPushAndMail() throws Exception {
		// For DX rows the receiver is the mobile number and the agent code selects the SMS
		// settings.
		row("T9P1", null, DX, "XN56", null, "13900000901", "smstext");
		row("T9P2", null, HX, null, null, "t9push", "imtext");
		row("T9P3", null, YJ, null, null, "t9mail@example.com", "mailtext");
		row("T9P4", null, HX, null, null, "t9pm1,t9pm2", "imtwo");
		runHandler("smsSendPushMsgHandler", () -> settled("T9P1", "T9P2", "T9P3", "T9P4"));

		assertEquals(4, count("SELECT COUNT(*) FROM xn_m_sms_send WHERE status = 1 AND id LIKE 'T9P%'"));
		// The XN56 sign is appended after the content, and its sn identifies the sender.
		assertTrue(sent("POST /sms/mdsmssend", "mobile=13900000901", "content=smstextXNSIGN", "sn=xn56sn"));
		// The push carries busi_id, B plus the row id.
		assertTrue(sent(EASEMOB + "messages", "[\"t9push\"]", "\"from\":\"admin1\"", "imtext", "BT9P2"));
		assertTrue(greenMail.waitForIncomingEmail(5000, 1));
		MimeMessage mail = Arrays.stream(greenMail.getReceivedMessages())
				.filter(m -> Arrays.toString(mailTo(m)).contains("t9mail@example.com")).findFirst().orElseThrow();
		assertEquals("通知", mail.getSubject());
		assertEquals("mailtext", mail.getContent().toString().trim());
		assertEquals("gateway@localhost", mail.getFrom()[0].toString());
	}

	@Test
	void smsSendHisHandlerMovesSentAndRetiredRows() {
		// T9H1 is sent, T9H2 has used up its tries, T9H3 is three days old and T9H4 is a fresh
		// pending row.
		jdbc.update("INSERT INTO xn_m_sms_send (id, create_time, ver, status, msg_content, agent_code, receive_mobile, app_key) VALUES "
				+ "('T9H1', NOW(), 1, 1, 'sent', 'XN56', '13900000931', 'pelvomex#gateway'), ('T9H2', NOW(), 4, 0, 'retired', NULL, NULL, NULL), "
				+ "('T9H3', NOW() - INTERVAL 3 DAY, 0, 0, 'old', NULL, NULL, NULL), ('T9H4', NOW(), 0, 0, 'pending', NULL, NULL, NULL)");
		// The wait ends when the sent, retired and old rows have left the table.
		runHandler("smsSendHisHandler", () -> count("SELECT COUNT(*) FROM xn_m_sms_send WHERE id IN ('T9H1', 'T9H2', 'T9H3')") == 0);

		// A fresh pending row is neither moved nor copied.
		assertEquals(1, count("SELECT COUNT(*) FROM xn_m_sms_send WHERE id = 'T9H4'"));
		assertEquals(0, count("SELECT COUNT(*) FROM xn_m_sms_send_his WHERE id = 'T9H4'"));
		// The history row keeps every column checked here unchanged.
		assertEquals(1, count("SELECT COUNT(*) FROM xn_m_sms_send_his WHERE id = 'T9H1' AND status = 1 AND ver = 1 "
				+ "AND msg_content = 'sent' AND agent_code = 'XN56' AND receive_mobile = '13900000931' AND app_key = 'pelvomex#gateway'"));
		assertEquals(1, count("SELECT COUNT(*) FROM xn_m_sms_send_his WHERE id = 'T9H2' AND ver = 4 AND msg_content = 'retired'"));
		assertEquals(1, count("SELECT COUNT(*) FROM xn_m_sms_send_his WHERE id = 'T9H3' AND msg_content = 'old'"));
	}

	@Test
	void eachSmsChannelReachesItsOwnSender() {
		row("T9C1", null, DX, "T9A1", null, "13900000911", "c1");
		// Lower-case t9a2 is still expected to reach the T9A2 settings.
		row("T9C2", null, DX, "t9a2", null, "13900000912", "c2");
		row("T9C3", null, DX, "T9A3", null, "13900000913", "c3");
		row("T9C4", null, DX, "T9A4", null, "13900000914", "c4");
		row("T9C5", null, DX, "T9DEL", null, "13900000915", "c5");
		row("T9C6", null, DX, "T9NONE", null, "13900000916", "c6");
		runHandler("smsSendPushMsgHandler", () -> settled("T9C1", "T9C2", "T9C3", "T9C4", "T9C5", "T9C6"));

		assertEquals(6, count("SELECT COUNT(*) FROM xn_m_sms_send WHERE status = 1 AND id LIKE 'T9C%'"));
		// Channel 1 puts the sign before the content (S1c1), channel 2 after it (c2S2), channel 3
		// sends no sign, and channel 4 goes to the kl path.
		assertTrue(sent("POST /sms/253", "phone=13900000911", "msg=S1c1", "account=sn1"));
		assertTrue(sent("POST /sms/xpg", "mobile=13900000912", "content=c2S2", "sn=sn2"));
		assertTrue(sent("POST /sms/hht", "mobile=13900000913", "content=c3", "sn=sn3"));
		assertFalse(sent("POST /sms/hht", "mobile=13900000913", "S3"));
		assertTrue(sent("POST /sms/kl", "mobile=13900000914", "content=c4"));
		assertTrue(sent("POST /sms/mdsmssend", "mobile=13900000916", "content=c6XNSIGN", "sn=xn56sn"));
		// The deleted setting produces no request at all, yet the row still counts as sent and
		// records the reason in its comment.
		assertFalse(sent("POST ", "13900000915"));
		assertEquals("开关关闭，此平台不需要发送短信", jdbc.queryForObject("SELECT comment FROM xn_m_sms_send WHERE id = 'T9C5'", String.class));
	}

	@Test
	void failedSendsStayPendingWithTheReply() {
		row("T9F1", null, DX, "XN56", null, "13900000921", "FAIL");
		row("T9F2", null, HX, null, null, "t9fail", "FAIL");
		// The mail row has no address at all.
		row("T9F3", null, YJ, null, null, null, "nomail");
		row("T9F4", SnsBizMsgType.PUSH_MESSAGE_TX, null, null, "u1", "t9txfail", "FAIL");
		row("T9F5", SnsBizMsgType.SYNC_USER_INFO, null, null, null, null, "{\"username\":\"FAIL\",\"password\":\"pw\",\"nickname\":\"n\"}");
		row("T9F6", SnsBizMsgType.PUSH_MESSAGE_ADD_FRIEND, null, null, "t9o", "FAILfriend", "add");
		// The push rows and the Easemob rows are run by their own handlers, one after the other.
		runHandler("smsSendPushMsgHandler", () -> settled("T9F1", "T9F2", "T9F3"));
		runHandler("smsSendHandler", () -> settled("T9F4", "T9F5", "T9F6"));

		// All six failures end pending at status 0 with ver 4, the count settled treats as out of
		// tries.
		assertEquals(6, count("SELECT COUNT(*) FROM xn_m_sms_send WHERE status = 0 AND ver = 4 AND id LIKE 'T9F%'"));
		// The failed SMS and mail rows keep no comment, unlike the Easemob failures, which store
		// the reply.
		assertNull(comment("T9F1"));
		assertTrue(comment("T9F2").contains("\"t9fail\":\"failure\""));
		assertNull(comment("T9F3"));
		assertTrue(comment("T9F4").contains("\"t9txfail\":\"failure\""));
		assertTrue(comment("T9F5").contains("duplicate_unique_property_exists"));
		assertTrue(comment("T9F6").contains("service_resource_not_found"));
	}

	@Test
	void easemobTokenIsFetchedOnceReusedAndRenewedNearExpiry() {
		// Removes any stored token so the first run must request one.
		jdbc.update("DELETE FROM xn_r_easemob_token");
		// The request log spans the whole run, so token calls are counted relative to this
		// starting size.
		int before = requests(EASEMOB + "token").size();
		row("T9K1", SnsBizMsgType.PUSH_MESSAGE_TX, null, null, "u1", "t9k1", "k1");
		runHandler("smsSendHandler", () -> settled("T9K1"));
		Map<String, Object> first = jdbc.queryForMap("SELECT * FROM xn_r_easemob_token");
		assertEquals(before + 1, requests(EASEMOB + "token").size());
		assertTrue(sent(EASEMOB + "token", "\"client_id\":\"gateway-client\"", "\"client_secret\":\"gateway-secret\""));
		// A freshly fetched token is stored with an expiry more than 59 days ahead.
		assertEquals(1, count("SELECT COUNT(*) FROM xn_r_easemob_token WHERE expires_date > NOW() + INTERVAL 59 DAY"));

		row("T9K2", SnsBizMsgType.PUSH_MESSAGE_TX, null, null, "u1", "t9k2", "k2");
		runHandler("smsSendHandler", () -> settled("T9K2"));
		// The second run reuses the stored token without a new request.
		assertEquals(before + 1, requests(EASEMOB + "token").size());
		assertEquals(first.get("access_token"), jdbc.queryForObject("SELECT access_token FROM xn_r_easemob_token", String.class));

		// An expiry one hour away is expected to count as near expiry and force a renewal on the
		// next run.
		jdbc.update("UPDATE xn_r_easemob_token SET expires_date = NOW() + INTERVAL 1 HOUR");
		row("T9K3", SnsBizMsgType.PUSH_MESSAGE_TX, null, null, "u1", "t9k3", "k3");
		runHandler("smsSendHandler", () -> settled("T9K3"));
		assertEquals(before + 2, requests(EASEMOB + "token").size());
		assertNotEquals(first.get("access_token"), jdbc.queryForObject("SELECT access_token FROM xn_r_easemob_token", String.class));
		assertEquals(1, count("SELECT COUNT(*) FROM xn_r_easemob_token WHERE expires_date > NOW() + INTERVAL 59 DAY"));
		assertEquals(3, count("SELECT COUNT(*) FROM xn_m_sms_send WHERE status = 1 AND id LIKE 'T9K%'"));
	}

	/** A pending row created now; to is the receiving user, mobile and mail address at once. */
	private static void row(String id, Long type, String pushMethod, String agent, String from, String to, String content) {
		// to fills receive_user_id, receive_mobile and receive_email alike; code is 9 and busi_id
		// is B plus the id, e.g. BT9P2.
		jdbc.update("INSERT INTO xn_m_sms_send (id, create_time, ver, status, type, push_method, agent_code, send_user_id, "
				+ "receive_user_id, receive_mobile, receive_email, msg_content, code, busi_id) VALUES (?, NOW(), 0, 0, ?, ?, ?, ?, ?, ?, ?, ?, 9, ?)",
				id, type, pushMethod, agent, from, to, to, to, content, "B" + id);
	}

	private static void setting(String agent, Integer channel, int deleted, String sn, String sign) {
		// The setting's id is PS plus the agent code, and every password is pw.
		jdbc.update("INSERT INTO xn_m_platform_setting (id, agent_code, sms_sn, sms_password, sms_sign, is_delete, channel_code) "
				+ "VALUES (?, ?, ?, 'pw', ?, ?, ?)", "PS" + agent, agent, sn, sign, deleted, channel);
	}

	/** Every row is sent or has used up its tries. */
	private static boolean settled(String... ids) {
		// One ? placeholder per id keeps the values bound; a row counts as settled at status 1 or
		// once ver passes 3.
		return count("SELECT COUNT(*) FROM xn_m_sms_send WHERE id IN (" + String.join(",", Arrays.stream(ids).map(i -> "?").toList())
				+ ") AND (status = 1 OR ver > 3)", (Object[]) ids) == ids.length;
	}

	/** A stand-in request with the prefix whose line holds every part. */
	private static boolean sent(String prefix, String... parts) {
		// True when some request line with the prefix contains every part.
		return requests(prefix).stream().anyMatch(line -> Arrays.stream(parts).allMatch(line::contains));
	}

	private static String comment(String id) {
		return jdbc.queryForObject("SELECT comment FROM xn_m_sms_send WHERE id = ?", String.class, id);
	}

	private static Object[] mailTo(MimeMessage m) {
		try {
			// getAllRecipients throws a checked exception, so it is wrapped for use inside the
			// stream filter.
			return m.getAllRecipients();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
