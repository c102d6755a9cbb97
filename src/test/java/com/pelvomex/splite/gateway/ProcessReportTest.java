/*
 * Runs the process, report-task and test1 handler loops of the shared context and checks the
 * results in the database and the logged niu requests. process and step insert a process and its
 * ordered steps. Each step names a niu API and a JSON template whose XNID0…XNID placeholders take
 * values from the results of earlier steps, addressed by return value name and path. task inserts
 * a report task with a starting ver. Each runHandler waits on a condition over the database or the
 * request log, so the asserts that follow read settled state.
 */
package com.pelvomex.splite.gateway;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelvomex.splite.gateway.action.Command;
import com.pelvomex.splite.gateway.common.CommandType;
import com.pelvomex.splite.gateway.threads.Handler;
import com.pelvomex.splite.gateway.txservice.impl.Test1TxServiceImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ProcessReportTest extends GatewayTestSupport {

	/**
	 * One mapper parses both the logged bodies and the data strings nested inside them.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper();

	@Test
	void processRunsItsStepsInOrderFillingPlaceholdersAndTheMainApi() throws Exception {
		// With mainApi order/detail/ and mainAttr create.id, the saved main_api ends with the id
		// returned by the step whose return value is named create.
		process("p12-ok", "ak-12-ok", "order/detail/", "create.id", 0);
		step("p12-ok", 0, "create", "order/create", "{\"no\":\"N12\"}", "create");
		// XNID0create.idXNID and XNID0create.data.noXNID read the id and the echoed data.no from
		// step 0's result.
		step("p12-ok", 1, "confirm", "order/confirm", "{\"orderId\":\"XNID0create.idXNID\",\"no\":\"XNID0create.data.noXNID\"}", "confirm");
		// the status is saved, then the steps are copied to the history and deleted
		runHandler("processHandler", () -> count("select count(*) from xn_m_process_step where process_id = 'p12-ok'") == 0);

		Map<String, Object> row = jdbc.queryForMap("select status, message, main_api from xn_m_process where id = 'p12-ok'");
		assertEquals("1", row.get("status"));
		List<String> calls = stepCalls("ak-12-ok");
		assertEquals(2, calls.size());
		assertTrue(calls.get(0).startsWith("POST /niu/order/create "));
		JsonNode first = body(calls.get(0));
		// These values are the pk- and tk- values that process() derives from the appKey.
		assertEquals("pk-ak-12-ok", first.get("privateKey").asText());
		assertEquals("tk-ak-12-ok", first.get("token").asText());
		// the id the stand-in gave step 0 fills the next step and the main API
		String id = ((String) row.get("main_api")).substring("order/detail/".length());
		assertEquals(16, id.length());
		// The step JSON is sent as a string in the data field, so it is parsed a second time.
		JsonNode second = MAPPER.readTree(body(calls.get(1)).get("data").asText());
		assertEquals(id, second.get("orderId").asText());
		assertEquals("N12", second.get("no").asText());
		// After success, both steps are found in the history table.
		assertEquals(2, count("select count(*) from xn_m_process_step_history where process_id = 'p12-ok'"));
	}

	@Test
	void aFailingStepEndsTheChainWithStatus999AndItsMessage() {
		process("p12-bad", "ak-12-bad", "x", "create.id", 9);
		step("p12-bad", 0, "create", "order/create", "{\"no\":\"B12\"}", "create");
		// The reject call fails. Step 2 is never called, yet all three steps are moved to history.
		step("p12-bad", 1, "check", "order/reject", "{\"FAIL\":\"XNID0create.idXNID\"}", "reject");
		step("p12-bad", 2, "never", "order/never", "{}", "never");
		process("p12-path", "ak-12-path", "x", "create.id", 9);
		step("p12-path", 0, "create", "order/create", "{\"no\":\"P12\"}", "create");
		step("p12-path", 1, "assign", "order/assign", "{\"v\":\"XNID0create.nosuchXNID\"}", "assign");
		runHandler("processHandler", () -> count("select count(*) from xn_m_process_step where process_id in ('p12-bad', 'p12-path')") == 0);

		Map<String, Object> row = jdbc.queryForMap("select status, message, main_api from xn_m_process where id = 'p12-bad'");
		assertEquals("999", row.get("status"));
		// The message is formed as step name, a colon, then the failure text.
		assertEquals("check:rejected by order/reject", row.get("message"));
		// A failed chain leaves main_api unchanged.
		assertEquals("x", row.get("main_api"));
		List<String> calls = stepCalls("ak-12-bad");
		assertEquals(2, calls.size());
		assertTrue(calls.get(1).startsWith("POST /niu/order/reject "));
		assertEquals(3, count("select count(*) from xn_m_process_step_history where process_id = 'p12-bad'"));
		// a placeholder path missing in the earlier result fails the step that holds it
		assertEquals("assign:执行发生后台调用异常", jdbc.queryForObject("select message from xn_m_process where id = 'p12-path'", String.class));
		// Only step 0 is sent. The missing path fails the assign step before its call is made.
		assertEquals(1, stepCalls("ak-12-path").size());
	}

	@Test
	void reportTaskIsSentToItsOwnApiAndASuccessLeavesItsVer() throws Exception {
		task("r12-ok", "report/daily12", "{\"day\":\"2024-05-01\"}", 0);
		try {
			// a second post of the task starts only after the first task has finished with it
			runHandler("reportTaskHandler", () -> requests("POST /niu/report/daily12 ").size() >= 2);
			// The posted data is a JSON string holding the task's id, its data and its ver.
			JsonNode sent = MAPPER.readTree(body(requests("POST /niu/report/daily12 ").get(0)).get("data").asText());
			assertEquals("r12-ok", sent.get("id").asText());
			assertEquals("{\"day\":\"2024-05-01\"}", sent.get("data").asText());
			assertEquals(0, sent.get("ver").asInt());
			// The count helper reads the single ver value here. A success leaves it at 0.
			assertEquals(0, count("select ver from xn_m_report_task where id = 'r12-ok'"));
		} finally {
			jdbc.update("delete from xn_m_report_task where id = 'r12-ok'");
		}
	}

	@Test
	void aRejectedReportRaisesVerAndAnErrorAtTheLimitMovesTheTaskToHistory() {
		task("r12-fail", "report/rejected12", "{\"day\":\"FAIL\"}", 0);
		// An empty api makes the post go to /niu/ itself, which answers 404. Starting at ver 2
		// leaves one retry before the limit.
		task("r12-err", "", "{\"day\":\"r12-err\"}", 2);
		try {
			runHandler("reportTaskHandler", () -> count("select ver from xn_m_report_task where id = 'r12-fail'") >= 1
					&& count("select count(*) from xn_m_report_task where id = 'r12-err'") == 0);
			// The rejected task stays in the live table with status 0 and its ver raised.
			assertEquals(0, count("select status from xn_m_report_task where id = 'r12-fail'"));
			assertEquals(0, count("select count(*) from xn_m_report_task_his where id = 'r12-fail'"));
			// niu answers "" with 404: once below the limit (ver 2 -> 3), once at it (-> history)
			assertEquals(2, requests("POST /niu/ ").stream().filter(l -> l.contains("r12-err")).count());
			Map<String, Object> his = jdbc.queryForMap("select status, ver from xn_m_report_task_his where id = 'r12-err'");
			assertEquals(-1, ((Number) his.get("status")).intValue());
			// The moved task has status -1 and ver 4: one raise below the limit, 2 to 3, and one
			// more when it is moved.
			assertEquals(4, ((Number) his.get("ver")).intValue());
		} finally {
			jdbc.update("delete from xn_m_report_task where id = 'r12-fail'");
		}
	}

	@Test
	void test1HandlerReadsThroughTheOracleModeDataSourceAndCommitsEachRow() {
		// One row has a null EXT1, yet the query must still return all three rows, and each must
		// be committed.
		jdbc.update("insert into test1 (ORDERID, EXT1) values ('t12-a', 1), ('t12-b', null), ('t12-c', 3)");
		try {
			runHandlerLogging("test1Handler", Test1TxServiceImpl.class,
					logged -> logged.contains("Exit the method queryTest1() with return value size 3")
							&& Collections.frequency(new ArrayList<String>(logged), "Exit the method commitTest1 with SUCC") >= 3);
		} finally {
			jdbc.update("delete from test1 where ORDERID like 't12-%'");
		}
	}

	@Test
	void aSecondStartWhileTheLoopRunsIsRefusedSoOneStopEndsIt() {
		for (String name : List.of("test1Handler", "payResultHandler")) {
			Handler handler = context.getBean(name, Handler.class);
			Command cmd = new Command(name);
			// The second START is refused while the loop runs. A single STOP must then end the
			// thread named after the handler, which await checks for both handlers.
			handler.executor(CommandType.START, cmd);
			handler.executor(CommandType.START, cmd);
			handler.executor(CommandType.STOP, cmd);
			await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals(name) && t.isAlive()));
		}
	}

	private static void process(String id, String appKey, String mainApi, String mainAttr, int mainIndex) {
		// Status starts at '0'. The token and private key are built from the appKey so that
		// assertions can predict them.
		jdbc.update("insert into xn_m_process (id, process_name, status, create_time, token, private_key, appkey, main_api, main_attr, main_index)"
				+ " values (?, ?, '0', now(), ?, ?, ?, ?, ?, ?)", id, "proc " + id, "tk-" + appKey, "pk-" + appKey, appKey, mainApi, mainAttr, mainIndex);
	}

	private static void step(String processId, int index, String name, String api, String json, String returnVal) {
		// Step ids take the form processId-index, for example p12-ok-1, and step_index fixes the
		// run order.
		jdbc.update("insert into xn_m_process_step (id, process_id, step_index, step_name, step_interface, step_json, step_return_val)"
				+ " values (?, ?, ?, ?, ?, ?, ?)", processId + "-" + index, processId, index, name, api, json, returnVal);
	}

	private static void task(String id, String api, String data, int ver) {
		// Each task starts with status 0 and the given ver, the count of earlier attempts.
		jdbc.update("insert into xn_m_report_task (id, api, data, status, ver, create_time) values (?, ?, ?, 0, ?, now())", id, api, data, ver);
	}

	/** The niu calls of a process, in the order they arrived. */
	private static List<String> stepCalls(String appKey) {
		List<String> calls = new ArrayList<String>();
		for (String line : requests("POST /niu/")) {
			// All process calls share the /niu/ prefix. Matching on the appKey in the body
			// separates one process's calls from another's.
			if (line.contains("\"appKey\":\"" + appKey + "\"")) {
				calls.add(line);
			}
		}
		return calls;
	}

	/** The JSON body of a stand-in log line "METHOD path body". */
	private static JsonNode body(String line) throws Exception {
		// The body begins after the second space, past the method and the path. For "POST
		// /niu/order/create {…}" that is "{…}".
		return MAPPER.readTree(line.substring(line.indexOf(' ', line.indexOf(' ') + 1) + 1));
	}
}
