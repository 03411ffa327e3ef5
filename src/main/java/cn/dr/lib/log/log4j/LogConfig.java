package cn.dr.lib.log.log4j;

import de.mindpipe.android.logging.log4j.LogConfigurator;

/**
 * log4j配置 (android-logging-log4j's configurator)
 */
public class LogConfig extends LogConfigurator {
}
