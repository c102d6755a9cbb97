/*
 * Loads one Properties object once, when the class initialises, and hands it both to Spring's
 * placeholder resolution and to static lookups.
 */
package com.pelvomex.splite.gateway.common;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;

/**
 * 配置读取：同一份配置文件既供 Spring ${...} 占位符使用，也可静态读取。
 * 默认读取 classpath 下的 gateway.properties，系统属性 gateway.config 可指定其它文件；
 * 同名系统属性优先。
 */
public class SpringPropertyResourceReader extends PropertyPlaceholderConfigurer {

	private static final Properties properties = load();

	public SpringPropertyResourceReader() {
		setProperties(properties);
		setSystemPropertiesMode(SYSTEM_PROPERTIES_MODE_OVERRIDE);
	}

	public static String getProperty(String key) {
		// A system property with the same key wins; a key found in neither source gives null.
		return System.getProperty(key, properties.getProperty(key));
	}

	private static Properties load() {
		Properties props = new Properties();
		String file = System.getProperty("gateway.config");
		try (InputStream in = file != null ? new FileInputStream(file)
				: SpringPropertyResourceReader.class.getClassLoader().getResourceAsStream("gateway.properties")) {
			// A missing classpath file leaves the settings empty, but a named file that cannot be
			// opened throws.
			if (in != null) {
				props.load(in);
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read settings " + file, e);
		}
		return props;
	}
}
