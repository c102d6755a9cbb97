/*
 * Starts the gateway's application context and checks how it is wired: the Quartz scheduler holds
 * 21 job keys and 21 trigger keys across all groups, and the context has 16 Handler beans.
 */
package com.pelvomex.splite.gateway;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.quartz.Scheduler;
import org.quartz.impl.matchers.GroupMatcher;

class StartTest extends GatewayTestSupport {

	@Test
	void contextSchedulesAllJobsAndHoldsEveryHandler() throws Exception {
		Scheduler scheduler = context.getBean(Scheduler.class);
		assertEquals(21, scheduler.getJobKeys(GroupMatcher.anyJobGroup()).size());
		assertEquals(21, scheduler.getTriggerKeys(GroupMatcher.anyTriggerGroup()).size());
		assertEquals(16, context.getBeansOfType(com.pelvomex.splite.gateway.threads.Handler.class).size());
	}
}
