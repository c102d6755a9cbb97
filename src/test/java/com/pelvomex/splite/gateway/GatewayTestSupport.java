package com.pelvomex.splite.gateway;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvomex.splite.gateway.action.Command;
import com.pelvomex.splite.gateway.common.CommandType;
import com.pelvomex.splite.gateway.threads.Handler;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.sql.DataSource;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.listeners.JobListenerSupport;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import standin.StandInServer;

/**
 * One program for all tests: a fresh database (system property test.db, default gateway_test) loaded from
 * schema.sql, the stand-in server (port: system property standin.port, default 80, which the DWL client
 * needs), and the real Spring context with every cron trigger moved out of the way.
 */
public abstract class GatewayTestSupport {

	protected static final ClassPathXmlApplicationContext context;
	protected static final JdbcTemplate jdbc;
	private static final Set<String> executedJobs = ConcurrentHashMap.newKeySet();

	static {
		try {
			String db = System.getProperty("test.db", "gateway_test");
			int port = Integer.getInteger("standin.port", 80);
			Properties settings = new Properties();
			try (InputStream in = GatewayTestSupport.class.getResourceAsStream("/gateway.properties")) {
				settings.load(in);
			}
			for (String key : settings.stringPropertyNames()) {
				if (key.startsWith("cron.")) {
					System.setProperty(key, "0 0 0 1 1 ? 2099");
				} else if (settings.getProperty(key).startsWith("http://localhost/")) {
					System.setProperty(key, settings.getProperty(key).replace("http://localhost/", "http://localhost:" + port + "/"));
				}
			}
			System.setProperty("jdbc.url", "jdbc:mariadb://localhost:3306/" + db);
			mariadb(null, "DROP DATABASE IF EXISTS " + db + "; CREATE DATABASE " + db);
			mariadb(db, null);
			StandInServer.start(port);
			context = new ClassPathXmlApplicationContext("applicationContext.xml");
			jdbc = new JdbcTemplate(context.getBean("dataSource", DataSource.class));
			context.getBean(Scheduler.class).getListenerManager().addJobListener(new JobListenerSupport() {
				public String getName() {
					return "tests";
				}

				public void jobWasExecuted(JobExecutionContext job, JobExecutionException e) {
					executedJobs.add(job.getJobDetail().getKey().getName());
				}
			});
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** Runs the mariadb client: the statement, or schema.sql when sql is null. */
	private static void mariadb(String db, String sql) throws Exception {
		List<String> cmd = new ArrayList<String>(List.of("mariadb", "-uroot", "--protocol=TCP", "-hlocalhost"));
		if (db != null) {
			cmd.add(db);
		}
		if (sql != null) {
			cmd.add("-e");
			cmd.add(sql);
		}
		ProcessBuilder pb = new ProcessBuilder(cmd).inheritIO();
		if (sql == null) {
			pb.redirectInput(new File("src/main/resources/schema.sql"));
		}
		if (pb.start().waitFor() != 0) {
			throw new IllegalStateException("mariadb failed: " + cmd);
		}
	}

	/** Starts the handler bean with a START command, waits until done holds, then stops it. */
	protected static void runHandler(String handlerName, BooleanSupplier done) {
		Handler handler = context.getBean(handlerName, Handler.class);
		Command cmd = new Command(handlerName);
		handler.executor(CommandType.START, cmd);
		try {
			await(done);
		} finally {
			handler.executor(CommandType.STOP, cmd);
		}
	}

	/** Runs the handler as runHandler does while collecting the messages the class logs; done sees them. */
	protected static List<String> runHandlerLogging(String handlerName, Class<?> source, Predicate<List<String>> done) {
		List<String> logged = Collections.synchronizedList(new ArrayList<String>());
		AppenderSkeleton appender = new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				logged.add(event.getRenderedMessage());
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		};
		Logger logger = Logger.getLogger(source);
		logger.addAppender(appender);
		try {
			runHandler(handlerName, () -> done.test(logged));
		} finally {
			logger.removeAppender(appender);
		}
		return logged;
	}

	/** Fires the Quartz job through the scheduler and waits until it has run. */
	protected static void fireJob(String jobName) throws Exception {
		executedJobs.remove(jobName);
		context.getBean(Scheduler.class).triggerJob(JobKey.jobKey(jobName));
		await(() -> executedJobs.contains(jobName));
	}

	/** The stand-in's log lines whose path starts with the prefix, e.g. "POST /niu/dayCut". */
	protected static List<String> requests(String prefix) {
		List<String> found = new ArrayList<String>();
		synchronized (StandInServer.REQUESTS) {
			for (String line : StandInServer.REQUESTS) {
				if (line.startsWith(prefix)) {
					found.add(line);
				}
			}
		}
		return found;
	}

	protected static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	protected static int count(String sql, Object... args) {
		return jdbc.queryForObject(sql, Integer.class, args);
	}
}
