/*
 * Starts the gateway. Loading the Spring context creates every bean, then each Handler bean gets a
 * START command named after its bean name. The bank-notification socket is bound to the
 * payResultTxService bean. A shutdown hook later sends STOP to the same handlers with the same
 * Command objects, then destroys the socket and closes the context.
 */
package com.pelvomex.splite.gateway;

import com.pelvomex.splite.gateway.action.Command;
import com.pelvomex.splite.gateway.common.CommandType;
import com.pelvomex.splite.gateway.socket.MerchantServerSocket;
import com.pelvomex.splite.gateway.threads.Handler;
import com.pelvomex.splite.gateway.txservice.BaseTxService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.Scheduler;
import org.quartz.impl.matchers.GroupMatcher;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 启动入口：加载 Spring 上下文（Quartz 随之启动），启动各处理线程及银行通知 SOCKET 服务；
 * 进程退出时停止处理线程、SOCKET 服务并关闭上下文。
 */
public class GatewayMain {
	private static final Log logger = LogFactory.getLog(GatewayMain.class);

	public static void main(String[] args) throws Exception {
		final ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("applicationContext.xml");
		final List<Command> commands = new ArrayList<Command>();
		final Map<String, Handler> handlers = context.getBeansOfType(Handler.class);
		for (Map.Entry<String, Handler> entry : handlers.entrySet()) {
			// The bean name doubles as the command name, so the shutdown hook can look the handler
			// up again in the same map.
			Command cmd = new Command(entry.getKey());
			entry.getValue().executor(CommandType.START, cmd);
			commands.add(cmd);
		}
		final MerchantServerSocket socket = context.getBean(MerchantServerSocket.class);
		socket.init(context.getBean("payResultTxService", BaseTxService.class));
		Scheduler scheduler = context.getBean(Scheduler.class);
		logger.info("gateway started: " + commands.size() + " handlers, "
				+ scheduler.getTriggerKeys(GroupMatcher.anyTriggerGroup()).size() + " triggers");

		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				for (Command cmd : commands) {
					handlers.get(cmd.getCommandName()).executor(CommandType.STOP, cmd);
				}
				socket.destroy();
				context.close();
			}
		});
	}
}
