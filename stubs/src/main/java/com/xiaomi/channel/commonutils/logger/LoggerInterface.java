/*
 * Stand-in for the Xiaomi push client's logger interface: the app hands one in to receive the
 * client's log lines.
 */
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
	void setTag(String tag);

	void log(String content, Throwable t);

	void log(String content);
}
