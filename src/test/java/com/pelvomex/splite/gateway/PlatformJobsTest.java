package com.pelvomex.splite.gateway;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The platform trigger jobs, the seven snap retry queues, the snap report and the daily statistics,
 * fired through the scheduler of the real context.
 */
class PlatformJobsTest extends GatewayTestSupport {

	private static final String[] SNAP_JOBS = { "snapJob", "snapTwoJob", "snapThreeJob", "snapFourJob", "snapFiveJob",
			"snapSixJob", "snapSevenJob" };

	/** Fires the job and returns the stand-in lines with the prefix that arrived meanwhile. */
	private static List<String> fireAndCollect(String jobName, String prefix) throws Exception {
		int before = requests(prefix).size();
		fireJob(jobName);
		List<String> lines = requests(prefix);
		return lines.subList(before, lines.size());
	}

	@Test
	void creditReportJobCallsItsNiuApiWithAnEmptyRequest() throws Exception {
		List<String> sent = fireAndCollect("creditReportJob", "POST /niu/creditReportJob ");
		assertEquals(1, sent.size());
		assertTrue(sent.get(0).contains("\"data\":null"), sent.get(0));
	}

	@Test
	void gdQualityLoginkJobCallsGuangDongCreditLogink() throws Exception {
		List<String> sent = fireAndCollect("gdQualityLoginkJob", "POST /niu/GuangDongCreditLogink ");
		assertEquals(1, sent.size());
		assertTrue(sent.get(0).contains("\"data\":\"xfsj\""), sent.get(0));
	}

	@Test
	void vehicleTransCertAlarmJobCallsVehicleTransCertAlarm() throws Exception {
		List<String> sent = fireAndCollect("vehicleTransCertAlarmJob", "POST /niu/VehicleTransCertAlarm ");
		assertEquals(1, sent.size());
		assertTrue(sent.get(0).contains("\"data\":\"xfsj\""), sent.get(0));
	}

	@Test
	void snapReportJobPostsItsFiveReports() throws Exception {
		List<String> sent = fireAndCollect("snapReportJob", "POST /niux/");
		String[] endpoints = { "handleAddEmscarDriveFlagReport", "updateEventRealtimeDataInderN", "addOilFlagReport",
				"addTravelActionScoreReport", "addDriverRoutReport" };
		assertEquals(endpoints.length, sent.size(), sent.toString());
		for (int i = 0; i < endpoints.length; i++) {
			assertEquals("POST /niux/" + endpoints[i] + " 0=0", sent.get(i));
		}
	}

	/**
	 * Each queue q gets a vehicle whose photo setting (rate 30240q0) sits on a plain device in channel q, and a
	 * camera (device type 3010040) on the same vehicle: the post carries the camera's number and the setting's
	 * channel. Queue 1 also holds a switched-off setting, which is never posted.
	 */
	@Test
	void eachSnapJobPostsOnlyTheDevicesOfItsOwnQueue() throws Exception {
		jdbc.update("INSERT INTO nx_device_def (device_def_id, device_type) VALUES ('p6cam', 3010040), ('p6gps', 3010010)");
		for (int q = 1; q <= 8; q++) {
			String vehicle = "p6v" + q;
			jdbc.update("INSERT INTO nx_device (device_id, device_no, device_def_id) VALUES (?, ?, 'p6gps'), (?, ?, 'p6cam')",
					"p6g" + q, "P6GPS" + q, "p6c" + q, "P6CAM" + q);
			jdbc.update("INSERT INTO nx_device_vehicle (id, device_id, vehicle_id, channel_id) VALUES (?, ?, ?, ?), (?, ?, ?, '9')",
					"p6dg" + q, "p6g" + q, vehicle, String.valueOf(q), "p6dc" + q, "p6c" + q, vehicle);
			// queue 8 is the switched-off setting of queue 1
			jdbc.update("INSERT INTO nx_random_photo_setting (id, device_id, is_photo_on, photo_rate) VALUES (?, ?, ?, ?)",
					"p6s" + q, "p6g" + q, q < 8 ? 1 : 0, q < 8 ? 3024000L + q * 10 : 3024010L);
		}
		try {
			for (int q = 1; q <= 7; q++) {
				List<String> sent = fireAndCollect(SNAP_JOBS[q - 1], "POST /niux/nxSnap ");
				assertEquals(1, sent.size(), SNAP_JOBS[q - 1] + " " + sent);
				String body = sent.get(0).substring("POST /niux/nxSnap ".length());
				assertTrue(body.equals("deviceNo=P6CAM" + q + "&channelNo=" + q) || body.equals("channelNo=" + q + "&deviceNo=P6CAM" + q),
						SNAP_JOBS[q - 1] + " " + body);
			}
		} finally {
			jdbc.update("DELETE FROM nx_random_photo_setting WHERE id LIKE 'p6s%'");
			jdbc.update("DELETE FROM nx_device_vehicle WHERE id LIKE 'p6d%'");
			jdbc.update("DELETE FROM nx_device WHERE device_id LIKE 'p6%'");
			jdbc.update("DELETE FROM nx_device_def WHERE device_def_id LIKE 'p6%'");
		}
	}

	/**
	 * The run writes yesterday's figures under a batch code stamped with the run time to the second; rows of
	 * today and of the day before are not counted, and yesterday's earlier figures are replaced.
	 */
	@Test
	void statisticsJobWritesYesterdaysFigures() throws Exception {
		// rows other tests left for yesterday count too
		String yesterday = " WHERE create_time >= CURDATE() - INTERVAL 1 DAY AND create_time < CURDATE()";
		long orders = count("SELECT COUNT(*) FROM xn_m_logistics_order" + yesterday) + 2;
		long dispatches = count("SELECT COUNT(*) FROM xn_m_dispatch" + yesterday) + 1;
		jdbc.update("INSERT INTO xn_m_statistics (statistics_date, batch_code, item, amount) VALUES (CURDATE() - INTERVAL 1 DAY, 'old', 'stale', 7)");
		jdbc.update("INSERT INTO xn_m_logistics_order (id, create_time) VALUES ('p6o1', CURDATE() - INTERVAL 1 DAY),"
				+ " ('p6o2', CURDATE() - INTERVAL 1 SECOND), ('p6o3', CURDATE()), ('p6o4', CURDATE() - INTERVAL 1 DAY - INTERVAL 1 SECOND)");
		jdbc.update("INSERT INTO xn_m_dispatch (id, create_time) VALUES ('p6d1', CURDATE() - INTERVAL 12 HOUR)");
		try {
			long start = System.currentTimeMillis() / 1000 * 1000;
			fireJob("statisticsJob");
			long end = System.currentTimeMillis();
			List<Map<String, Object>> rows = jdbc.queryForList(
					"SELECT batch_code, item, amount FROM xn_m_statistics WHERE statistics_date = CURDATE() - INTERVAL 1 DAY ORDER BY id");
			assertEquals(5, rows.size(), rows.toString());
			String batch = (String) rows.get(0).get("batch_code");
			long stamp = new SimpleDateFormat("yyyyMMddHHmmss").parse(batch).getTime();
			assertTrue(batch.length() == 14 && stamp >= start && stamp <= end, batch + " not in " + new Date(start) + " .. " + new Date(end));
			assertEquals(orders, ((Number) rows.get(0).get("amount")).longValue(), rows.toString());
			assertEquals("logistics_order_created", rows.get(0).get("item"));
			assertEquals(dispatches, ((Number) rows.get(1).get("amount")).longValue(), rows.toString());
			assertEquals(0, count("SELECT COUNT(*) FROM xn_m_statistics WHERE batch_code <> ?", batch));
		} finally {
			jdbc.update("DELETE FROM xn_m_logistics_order WHERE id LIKE 'p6o%'");
			jdbc.update("DELETE FROM xn_m_dispatch WHERE id = 'p6d1'");
		}
	}
}
