/*
 * Singleton that holds log4j settings (file path, pattern, a root level per environment, the
 * current environment and an enable flag) and applies them in one step. Callers change settings
 * through the setters, which validate the path, pattern and environment, and then call configLog.
 * configLog copies the settings into a fresh LogConfig and calls its configure method, so setter
 * calls made after configLog have no effect until it runs again. The default path resolves to
 * <external storage>/MyApp/Log/myapp.log.
 */
package cn.dr.lib.log.log4j;

import android.os.Environment;

import java.io.File;
import java.util.Locale;

import org.apache.log4j.Level;

/**
 * 初始化Log4j类(单例模式)
 * */
public class Log4jFactory {
	// 定义默认的文件路径的App名称
	public static final String DEFAULT_APP_NAME = "MyApp";
	//定义默认的文件路径常量
	public static final String DEFAULT_LOG_FILE_PATH = Environment.getExternalStorageDirectory() + File.separator + DEFAULT_APP_NAME + File.separator +
			"Log" + File.separator + (DEFAULT_APP_NAME.toLowerCase(Locale.CHINA) + ".log");
	//定义默认的日志文件打印的pattern
	public static final String DEFAULT_LOG_FILE_PATTERN = "[%-d{yyyy-MM-dd HH:mm:ss}][Class: %c.%M(%F:%L)] %n[Level: %-5p] - Msg: %m%n%n";
	// 定义默认的生产环境下的日志打印级别
	public static final Level DEFAULT_LOG_LEVEL_PRODUCE = Level.ALL;
	// 定义默认的发布环境下的日志打印级别
	public static final Level DEFAULT_LOG_LEVEL_RELEASE = Level.INFO;
	// 当前环境为生产环境
	public static final Integer LogEnvirment_PRODUCE = 100;
	// 当前环境为发布环境(又叫预上线环境)
	public static final Integer LogEnvirment_RELEASE = 200;
	//单例服务
	private static final Log4jFactory mInstance = new Log4jFactory();
	//日志文件路径
	private String logFilePath = DEFAULT_LOG_FILE_PATH;
	//日志文件打印的pattern
	private String logFilePatttern = DEFAULT_LOG_FILE_PATTERN;
	//生产环境中的日志打印级别
	private Level logLevel_produce = DEFAULT_LOG_LEVEL_PRODUCE;
	//发布环境中的日志打印级别
	private Level logLevel_release = DEFAULT_LOG_LEVEL_RELEASE;
	//当前所处的环境
	private Integer logEnvirment = LogEnvirment_PRODUCE;
	//默认使用Log4j
	private Boolean isEnable = true;

	private Log4jFactory() {
		super();
	}

	public static Log4jFactory getInstance() {
		return mInstance;
	}

	/**
	 * 根据保存文件，当前文件日志级别，日志打印格进行log4j的配置
	 * */
	public void configLog() {
		// 如果关闭的使用Log日志,直接退出
		if (!getIsEnable()) {
			return;
		}
		// A new LogConfig is built on every call, so each configLog applies the current field
		// values and nothing from an earlier call. The file size limit set below is 5 * 1024 *
		// 1024 = 5,242,880 bytes.
		LogConfig logConfig = new LogConfig();
		// 设置Log存储的位置
		logConfig.setFileName(logFilePath);
		// 设置apache只打印error日志，消除debug和warn的日志
		logConfig.setLevel("org.apache", Level.ERROR);
		// 设置日志打印格式
		logConfig.setFilePattern(logFilePatttern);
		// 设置每个日志文件的大小
		logConfig.setMaxFileSize(5 * 1024 * 1024L);
		// 自动刷新
		logConfig.setImmediateFlush(true);

		// The Integer is unboxed here. The setter only admits 100 (LogEnvirment_PRODUCE) or 200
		// (LogEnvirment_RELEASE), so one branch always sets the root level: ALL by default for
		// produce and INFO by default for release.
		switch (logEnvirment) {
			case 100:
				//根据生产环境修改log4j配置
				setLogToProduce(logConfig);
				break;
			case 200:
				//根据发布环境修改log4j配置
				setLogToRelease(logConfig);
				break;
		}
		//根据以上配置修改log4j配置
		logConfig.configure();
	}

	public String getLogFilePath() {
		return logFilePath;
	}

	public void setLogFilePath(String logFilePath) {
		// Null or empty input is rejected before it is stored, so logFilePath is never null or
		// empty. The message asks the caller to check the storage permissions and whether the path
		// exists.
		if (logFilePath == null || logFilePath.equals("")) {
			throw new IllegalArgumentException(
					"\n"
							+ "1、Please make sure that the two uses-permissions READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE have been added to your application! \n"
							+ "2、Please make sure that the FilePath \"" + logFilePath + "\" is exist!");
		}
		this.logFilePath = logFilePath;
	}

	public String getLogFilePatttern() {
		return logFilePatttern;
	}

	public void setLogFilePatttern(String logFilePatttern) {
		if (logFilePatttern == null || logFilePatttern.equals("")) {
			throw new IllegalArgumentException("The parameter logFilePatttern: \"" + logFilePatttern
					+ "\" cannot be null or \"\"!");
		}
		this.logFilePatttern = logFilePatttern;
	}

	public Level getLogLevel_produce() {
		return logLevel_produce;
	}

	public void setLogLevel_produce(Level logLevel_produce) {
		this.logLevel_produce = logLevel_produce;
	}

	public Level getLogLevel_release() {
		return logLevel_release;
	}

	public void setLogLevel_release(Level logLevel_release) {
		this.logLevel_release = logLevel_release;
	}

	public Boolean getIsEnable() {
		return isEnable;
	}

	public void setIsEnable(Boolean isEnable) {
		this.isEnable = isEnable;
	}

	private void setLogToProduce(LogConfig logConfig) {
		// 设置根日志输出级别为生产环境级别
		logConfig.setRootLevel(logLevel_produce);
	}

	private void setLogToRelease(LogConfig logConfig) {
		// 设置根日志输出级别为发布环境级别
		logConfig.setRootLevel(logLevel_release);
	}

	public Integer getLogEnvirment() {
		return logEnvirment;
	}

	public void setLogEnvirment(Integer logEnvirment) {
		// The check uses equals rather than ==, so any Integer holding 100 or 200 passes; null and
		// every other value throw before the field changes.
		if (!LogEnvirment_PRODUCE.equals(logEnvirment) && !LogEnvirment_RELEASE.equals(logEnvirment)) {
			throw new IllegalArgumentException("Please modify the parameter logEnvirment to "
					+ "LogFactory.LogEnvirment_PRODUCE or LogFactory.LogEnvirment_RELEASE!");
		}
		this.logEnvirment = logEnvirment;
	}
}
