/*
 * Checks that the overdue dispatch and order Quartz jobs write one system-raised exception event
 * per overdue document into both xn_m_event_log and xn_m_event_error_log, update the document's
 * modify_time and skip documents already carrying the same code; that the fee notice job turns a
 * notice into an xn_m_sms_send row and deletes it; and that the event-video handler posts
 * downloads to the StandInServer. Each test seeds rows with the private helpers, runs a job
 * synchronously through fireJob or a handler through runHandler until a database condition holds,
 * then reads results back with count, queryForMap or the server's request log. Every id starts
 * with i8, and assertions filter by document id, so rows left in the shared database by other
 * tests do not enter the counts.
 */
package com.pelvomex.splite.gateway;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The overdue-event jobs, the fee notice job and the event-video download handler, through the real
 * context against MariaDB and the stand-in.
 */
class EventNoticeJobsTest extends GatewayTestSupport {

	/** A dispatch created a day ago whose planned departure and arrival lie an hour in the past. */
	private static void dispatch(String id, long status) {
		// Departure two hours ago and arrival one hour ago put the dispatch past both planned
		// times, so the departure job and the arrival job both see it; the code is derived from
		// the id, e.g. i8dep3 gets DCi8dep3.
		jdbc.update("insert into xn_m_dispatch (id, dispatch_code, creater, plan_departure_date, plan_arrival_date, create_time)"
				+ " values (?, ?, 'i8', NOW() - INTERVAL 2 HOUR, NOW() - INTERVAL 1 HOUR, NOW() - INTERVAL 1 DAY)", id, "DC" + id);
		// The valid status history row (id plus s) sets the status the jobs read: the tests expect
		// 1141000 to be reported as ENT000510 and 1141010 to be reported by the arrival job as
		// ENT000520.
		jdbc.update("insert into xn_m_dispatch_status_his (id, dispatch_id, dispatch_status, is_valid) values (?, ?, ?, 1)",
				id + "s", id, status);
	}

	/** A logistics order created a day ago, due an hour ago, in status 1121010. */
	private static void order(String id) {
		// arrival_date one hour ago makes the order overdue; its code is OC followed by the id.
		jdbc.update("insert into xn_m_logistics_order (id, code, creater, arrival_date, create_time)"
				+ " values (?, ?, 'i8', NOW() - INTERVAL 1 HOUR, NOW() - INTERVAL 1 DAY)", id, "OC" + id);
		// The status_type 1 history row in status 1121010 is the state the tests expect to be
		// reported as ENT000420.
		jdbc.update("insert into xn_m_logistics_order_status_his (id, logistics_order_id, logistics_order_status, status_type)"
				+ " values (?, ?, 1121010, 1)", id + "s", id);
	}

	/** Rows in the table for the document and code, written as a system-raised exception event. */
	private static int events(String table, String documentId, String code, long documentType) {
		// Only rows with type 2 and trigger_type 1 are counted, the combination the jobs write;
		// callers pass document type 2 for dispatches and 1 for logistics orders, and the table
		// name is concatenated, so it must be one of the two event tables.
		return count("select count(*) from " + table + " where document_id = ? and code = ? and type = 2"
				+ " and trigger_type = 1 and document_type = ?", documentId, code, documentType);
	}

	private static boolean touched(String table, String id) {
		// True only when the row's modify_time lies within the last minute of the database clock,
		// showing the job updated the document itself and not only the event tables.
		return count("select count(*) from " + table + " where id = ? and modify_time > NOW() - INTERVAL 1 MINUTE", id) == 1;
	}

	@Test
	void depJobLogsEveryOverdueDispatchPastOnePage() throws Exception {
		// Fifty-five overdue dispatches are more than one page of the job's query, so a job that
		// stopped after its first page would leave the later ids without events.
		for (int i = 0; i < 55; i++) {
			dispatch("i8dep" + i, 1141000);
		}
		fireJob("dispatchOverPlanDepJob");
		for (int i = 0; i < 55; i++) {
			// The id is the assertion message, so a failure names the dispatch that was missed.
			assertEquals(1, events("xn_m_event_log", "i8dep" + i, "ENT000510", 2), "i8dep" + i);
			assertEquals(1, events("xn_m_event_error_log", "i8dep" + i, "ENT000510", 2), "i8dep" + i);
		}
		// i8dep54 is the last row inserted; its fresh modify_time shows the update reached the
		// final page too.
		assertTrue(touched("xn_m_dispatch", "i8dep54"));
	}

	@Test
	void orderJobLogsOverdueOrder() throws Exception {
		order("i8ord1");
		fireJob("orderOverPlanArrivalJob");
		// Orders are logged with document type 1, where dispatches use 2.
		assertEquals(1, events("xn_m_event_log", "i8ord1", "ENT000420", 1));
		assertEquals(1, events("xn_m_event_error_log", "i8ord1", "ENT000420", 1));
		assertTrue(touched("xn_m_logistics_order", "i8ord1"));
	}

	@Test
	void arrivalJobDrainsAllThreeSources() throws Exception {
		dispatch("i8arr1", 1141010);
		dispatch("i8arr2", 1141000);
		order("i8arr3");
		// One fire of the arrival job is expected to cover three cases: the 1141010 dispatch as
		// ENT000520, the 1141000 dispatch as ENT000510 and the overdue order as ENT000420.
		fireJob("dispatchOverPlanArrivalJob");
		assertEquals(1, events("xn_m_event_log", "i8arr1", "ENT000520", 2));
		assertEquals(1, events("xn_m_event_error_log", "i8arr1", "ENT000520", 2));
		assertTrue(touched("xn_m_dispatch", "i8arr1"));
		assertEquals(1, events("xn_m_event_log", "i8arr2", "ENT000510", 2));
		assertEquals(1, events("xn_m_event_log", "i8arr3", "ENT000420", 1));
	}

	@Test
	void documentMarkedWithTheScanCodeIsNotLoggedAgain() throws Exception {
		// i8mk1 already carries the departure mark; i8mk2 carries only the departure mark, which does
		// not stop its arrival event; i8mk3 carries two other marks and is logged once
		dispatch("i8mk1", 1141000);
		dispatch("i8mk2", 1141010);
		dispatch("i8mk3", 1141000);
		// A pre-written error-log row with the same code, type 2, trigger_type 1 and document type
		// 2 is the mark the jobs check before logging; marks are matched by code, not merely by
		// document.
		String mark = "insert into xn_m_event_error_log (id, code, type, trigger_type, document_id, document_type) values (?, ?, 2, 1, ?, 2)";
		for (String id : List.of("i8mk1", "i8mk2")) {
			jdbc.update(mark, id + "e", "ENT000510", id);
		}
		// The two marks with other codes leave i8mk3 eligible for ENT000510.
		jdbc.update(mark, "i8mk3e1", "ENT000901", "i8mk3");
		jdbc.update(mark, "i8mk3e2", "ENT000902", "i8mk3");
		fireJob("dispatchOverPlanDepJob");
		// Exactly one row each: the new ENT000510 event, since the earlier marks had other codes.
		assertEquals(1, events("xn_m_event_log", "i8mk3", "ENT000510", 2));
		assertEquals(1, events("xn_m_event_error_log", "i8mk3", "ENT000510", 2));
		fireJob("dispatchOverPlanArrivalJob");
		// The arrival run also raises ENT000510 for status 1141000, so i8mk1's mark keeps it out
		// of the event log entirely.
		assertEquals(0, count("select count(*) from xn_m_event_log where document_id = 'i8mk1'"));
		assertEquals(1, events("xn_m_event_log", "i8mk2", "ENT000520", 2));
		// a second run finds nothing new
		fireJob("dispatchOverPlanArrivalJob");
		// Still one event-log row: the ENT000520 error-log row written by the first arrival run
		// now marks i8mk2.
		assertEquals(1, count("select count(*) from xn_m_event_log where document_id = 'i8mk2'"));
		assertEquals(1, events("xn_m_event_error_log", "i8mk2", "ENT000520", 2));
	}

	@Test
	void feeNoticeBecomesSmsRowAndIsRemoved() throws Exception {
		// Agent i8ag with code XPG is linked to company i8co and user i8us, the notice's receiver;
		// the SMS row is expected to carry that code lower-cased as xpg.
		jdbc.update("insert into xn_m_company_agent (id, code, company_id) values ('i8ag', 'XPG', null)");
		jdbc.update("insert into xn_m_company (id, name, company_agent_id) values ('i8co', 'Co', 'i8ag')");
		jdbc.update("insert into xn_m_user (id, name, mobile, company_id) values ('i8us', 'U', '13900000008', 'i8co')");
		// expiry_date is today plus the bound day count; the 15-day notice is converted and the
		// 16-day one is not, so the job's cut-off lies between those two distances.
		String notice = "insert into xn_m_overdue_info (id, push_method, code, send_user_id, send_user_name, content,"
				+ " message_template_id, mobile, receive_user_id, expiry_date)"
				+ " values (?, '1', 3001, 'i8snd', 'Sender', ?, 'i8tpl', '13900000008', 'i8us', CURDATE() + INTERVAL ? DAY)";
		jdbc.update(notice, "i8fee1", "fee due in 15 days", 15);
		jdbc.update(notice, "i8fee2", "fee due in 16 days", 16);
		fireJob("feeMobileNoticeJob");
		// queryForMap fails unless exactly one row matches, so this also proves the notice was
		// converted only once.
		Map<String, Object> sms = jdbc.queryForMap("select * from xn_m_sms_send where msg_content = 'fee due in 15 days'");
		assertEquals("i8tpl", sms.get("msg_template_id"));
		assertEquals("i8snd", sms.get("send_user_id"));
		// creater is filled with the sender id as well as send_user_id.
		assertEquals("i8snd", sms.get("creater"));
		assertEquals("Sender", sms.get("send_user_name"));
		assertEquals("i8us", sms.get("receive_user_id"));
		assertEquals("13900000008", sms.get("receive_mobile"));
		assertEquals(3001L, ((Number) sms.get("code")).longValue());
		assertEquals("1", sms.get("push_method"));
		assertEquals("xpg", sms.get("agent_code"));
		// The new row starts at status 0, the pending state the SMS handlers pick up.
		assertEquals(0L, ((Number) sms.get("status")).longValue());
		// The converted notice is deleted, while the unconverted one stays and produces no SMS
		// row.
		assertEquals(0, count("select count(*) from xn_m_overdue_info where id = 'i8fee1'"));
		assertEquals(1, count("select count(*) from xn_m_overdue_info where id = 'i8fee2'"));
		assertEquals(0, count("select count(*) from xn_m_sms_send where msg_content = 'fee due in 16 days'"));
	}

	private static void video(String id, String device, String label) {
		// Each record covers channel 3 over a ten-minute window; the label goes into the posted
		// form, and the failure test passes FAIL there.
		jdbc.update("insert into nx_event_video_download_record (event_video_download_record_id, device_no, channel_no,"
				+ " start_time, end_time, label, create_time) values (?, ?, 3, '2026-03-04 05:06:07', '2026-03-04 05:16:07', ?, NOW())",
				id, device, label);
	}

	/** The form fields of the stand-in's nxEventDownload requests for the device. */
	private static List<String> downloads(String device) {
		// The trailing space in the prefix excludes longer paths; lines are URL-decoded before
		// matching, e.g. label=door+open becomes label=door open, so the callers can compare plain
		// text.
		return requests("POST /niux/nxEventDownload ").stream()
				.map(line -> URLDecoder.decode(line, StandardCharsets.UTF_8))
				.filter(line -> line.contains("deviceNo=" + device)).toList();
	}

	@Test
	void eventVideoHandlerPostsRecordAndMarksItSynced() {
		video("i8vid1", "i8dev1", "door open");
		// The handler is stopped as soon as the record shows is_sync 1.
		runHandler("eventVideoHandler",
				() -> count("select count(*) from nx_event_video_download_record where event_video_download_record_id = 'i8vid1' and is_sync = 1") == 1);
		List<String> posts = downloads("i8dev1");
		// A single post: the record was sent once before it was marked synced.
		assertEquals(1, posts.size());
		String form = posts.get(0);
		assertTrue(form.contains("channelNo=3"), form);
		assertTrue(form.contains("startTime=2026-03-04 05:06:07"), form);
		assertTrue(form.contains("endTime=2026-03-04 05:16:07"), form);
		assertTrue(form.contains("label=door open"), form);
		// A successful send leaves ver at 0 but refreshes modify_time.
		assertEquals(1, count("select count(*) from nx_event_video_download_record where event_video_download_record_id = 'i8vid1'"
				+ " and ver = 0 and ABS(TIMESTAMPDIFF(SECOND, modify_time, NOW())) < 60"));
	}

	@Test
	void failedDownloadRaisesVerUntilItIsGivenUp() {
		video("i8vid2", "i8dev2", "FAIL");
		// keep the handler polling for two seconds after the fifth failure: a record at ver 5 is not sent again
		long[] givenUp = { 0 };
		runHandler("eventVideoHandler", () -> {
			if (givenUp[0] == 0 && count("select count(*) from nx_event_video_download_record where event_video_download_record_id = 'i8vid2' and ver = 5") == 1) {
				givenUp[0] = System.currentTimeMillis();
			}
			// Polling continues two seconds past that moment, leaving time for any further request
			// to show up before the count below.
			return givenUp[0] > 0 && System.currentTimeMillis() - givenUp[0] > 2000;
		});
		// Five requests, one per failed attempt, matching the five ver increments.
		assertEquals(5, downloads("i8dev2").size());
		assertEquals(1, count("select count(*) from nx_event_video_download_record where event_video_download_record_id = 'i8vid2'"
				+ " and is_sync = 0 and ver = 5 and ABS(TIMESTAMPDIFF(SECOND, modify_time, NOW())) < 60"));
	}
}
