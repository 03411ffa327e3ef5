/*
 * log4j appender that forwards each event to Android's Log, formatting the logcat tag with one
 * layout and the message with another. By default the tag is the logger name (%c) and the message
 * is the bare text (%m). append picks the Log method from the event's level and passes the
 * throwable along when the event carries one.
 */
package cn.dr.lib.log.log4j;

import android.util.Log;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.Priority;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Android log4j logcat 输出类
 */
public class LogCatAppender extends AppenderSkeleton {
	
	/**
	 * Formats the logcat tag. It is kept apart from the message layout, which AppenderSkeleton
	 * stores through setLayout.
	 */
	protected Layout tagLayout;

	public LogCatAppender(Layout msgLayout, Layout tagLayout) {
		this.tagLayout = tagLayout;
		setLayout(msgLayout);
	}

	public LogCatAppender(Layout msgLayout) {
		this(msgLayout, new PatternLayout("%c"));
	}

	public LogCatAppender() {
		this(new PatternLayout("%m"));
	}

	/**
	 * 将日志在Logcat输出,其他级别(ALL、OFF)不输出
	 * @param loggingEvent
	 */
	protected void append(LoggingEvent loggingEvent) {
		// Each log4j level maps to one Log call: TRACE to v, DEBUG to d, INFO to i, WARN to w,
		// ERROR to e and FATAL to wtf. ALL, OFF and any other level value reach default and are
		// dropped.
		switch (loggingEvent.getLevel().toInt()) {
		case Level.TRACE_INT:
			if (loggingEvent.getThrowableInformation() != null) {
				Log.v(
						getTagLayout().format(loggingEvent),
						getLayout().format(loggingEvent),
						loggingEvent.getThrowableInformation().getThrowable());
			} else {
				Log.v(getTagLayout().format(loggingEvent), getLayout().format(
						loggingEvent));
			}
			break;
		case Priority.DEBUG_INT:
			if (loggingEvent.getThrowableInformation() != null) {
				Log.d(
						getTagLayout().format(loggingEvent),
						getLayout().format(loggingEvent),
						loggingEvent.getThrowableInformation().getThrowable());
			} else {
				Log.d(getTagLayout().format(loggingEvent), getLayout().format(
						loggingEvent));
			}
			break;
		case Priority.INFO_INT:
			if (loggingEvent.getThrowableInformation() != null) {
				Log.i(
						getTagLayout().format(loggingEvent),
						getLayout().format(loggingEvent),
						loggingEvent.getThrowableInformation().getThrowable());
			} else {
				Log.i(getTagLayout().format(loggingEvent), getLayout().format(
						loggingEvent));
			}
			break;
		case Priority.WARN_INT:
			if (loggingEvent.getThrowableInformation() != null) {
				Log.w(
						getTagLayout().format(loggingEvent),
						getLayout().format(loggingEvent),
						loggingEvent.getThrowableInformation().getThrowable());
			} else {
				Log.w(getTagLayout().format(loggingEvent), getLayout().format(
						loggingEvent));
			}
			break;
		case Priority.ERROR_INT:
			if (loggingEvent.getThrowableInformation() != null) {
				Log.e(
						getTagLayout().format(loggingEvent),
						getLayout().format(loggingEvent),
						loggingEvent.getThrowableInformation().getThrowable());
			} else {
				Log.e(getTagLayout().format(loggingEvent), getLayout().format(
						loggingEvent));
			}
			break;
		case Priority.FATAL_INT:
			if (loggingEvent.getThrowableInformation() != null) {
				Log.wtf(
						getTagLayout().format(loggingEvent),
						getLayout().format(loggingEvent),
						loggingEvent.getThrowableInformation().getThrowable());
			} else {
				Log.wtf(getTagLayout().format(loggingEvent), getLayout().format(
						loggingEvent));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * This appender opens nothing, so there is nothing to release.
	 */
	public void close() {
	}

	/**
	 * Returning true tells log4j that this appender needs a layout; every constructor sets one,
	 * and the no-argument constructor uses %m.
	 */
	public boolean requiresLayout() {
		return true;
	}

	public Layout getTagLayout() {
		return tagLayout;
	}

	public void setTagLayout(Layout tagLayout) {
		this.tagLayout = tagLayout;
	}
}
