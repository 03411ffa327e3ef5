/*
 * Process-wide singleton that decides whether log4j is used and, if so, configures it through the
 * Log4jFactory singleton. Callers set the type and file path first, then call init. When enabled,
 * init pushes the path, the produce environment and Level.ALL into the factory, applies them, and
 * writes one info line as a check.
 */
package cn.dr.lib.log;

import cn.dr.lib.common.DRConstants;
import cn.dr.lib.log.log4j.Log4jFactory;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class DRLogHelper {
	private static DRLogHelper mInstance = new DRLogHelper();
	private LogType mType = LogType.TYPE_LOG4J; // 日志框架的类型
	private Boolean mEnableLog4j = true; //是否使用Log4j
	// 日志文件路径,需要根据不同的应用来设定这个路径
	private String mLog4jFilePath = DRConstants.LOG4J_FILE_PATH;

	public static DRLogHelper getInstance() { return mInstance;	}

	private DRLogHelper() {

	}

	// 初始化日志系统
	public void init() {
		// 根据日志类型的不同,使用不同的日志管理框架
		switch (mType) {
			// A null type makes this switch throw NullPointerException; TYPE_LOG4J and TYPE_ALL
			// have the same effect here.
			case TYPE_NONE:
				mEnableLog4j = false;
				break;
			case TYPE_LOG4J:
				mEnableLog4j = true;
				break;
			case TYPE_ALL:
				mEnableLog4j = true;
				break;
		}
		if (mEnableLog4j) {
			initLog4j();
		}
	}

	// 初始化log4j框架
	private void initLog4j() {
		// The factory's setLogFilePath throws IllegalArgumentException on a null or empty path, so
		// setLog4jFilePath must not be given one before init.
		Log4jFactory logFactory = Log4jFactory.getInstance();
		// 设置是否使用Log4j框架
		logFactory.setIsEnable(mEnableLog4j);
		// 设置日志的输出文件
		logFactory.setLogFilePath(mLog4jFilePath);
		// 设置当前环境为生产环境,修改为Log4jFactory.LogEnvirment_RELEASE则设置当前环境为发布环境.
		logFactory.setLogEnvirment(Log4jFactory.LogEnvirment_PRODUCE);
		// 设置生产环境的日志打印级别为ALL,即调试、信息、警告、错误的日志都输出
		logFactory.setLogLevel_produce(Level.ALL);
		// 根据以上配置修改log4j配置
		logFactory.configLog();
		// 测试log4j
		Logger log4j = Logger.getLogger(DRLogHelper.class);
		log4j.info("Log4j is Ready For DRApplication! ");
	}

	public enum LogType {
		TYPE_NONE, // 不使用任何日志框架
		TYPE_LOG4J, // 只使用log4j日志框架
		TYPE_ALL // 使用所有的日志框架
	}

	public LogType getType() {
		return mType;
	}

	public void setType(LogType logType) {
		this.mType = logType;
	}

	public String getLog4jFilePath() {
		return mLog4jFilePath;
	}

	public void setLog4jFilePath(String log4jFilePath) {
		this.mLog4jFilePath = log4jFilePath;
	}
}
