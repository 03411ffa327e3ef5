/*
 * Holds the app's fixed names and the absolute paths built from them for its database, log and
 * crash files on external storage. Each path joins APP_ROOT_PATH, a folder name and a file name
 * with File.separator, so DB_FILE_PATH, for example, resolves to <external
 * storage>/DarkRanger/DataBase/DarkRanger.db.
 */
package cn.dr.lib.common;

import android.os.Environment;

import java.io.File;

/**
 * All path fields are evaluated once, when the class is first loaded, from
 * Environment.getExternalStorageDirectory(). Changing APP_NAME changes every root folder and full
 * file name below, while the *_SUFFIX constants stay fixed.
 */
public class DRConstants {
	// 软件名称
	public static final String APP_NAME = "DarkRanger";
	
	////////////////////////外部存储设备App主目录设定信息////////////////////
	// 外部rom主目录SDCard路径
	public static final String APP_ROOT_PATH = Environment.getExternalStorageDirectory() + File.separator + APP_NAME;
	
	// 数据存储文件夹名
	public static final String DB_FOLDER_NAME = "DataBase";
	// 数据存储文件夹路径
	public static final String DB_FOLDER_PATH = APP_ROOT_PATH + File.separator + DB_FOLDER_NAME;
	// 数据存储文件名
	public static final String DB_FILE_NAME = APP_NAME + ".db";
	// 数据存储文件后缀
	public static final String DB_FILE_SUFFIX = ".db";
	// 数据存储文件路径
	public static final String DB_FILE_PATH = DB_FOLDER_PATH + File.separator + DB_FILE_NAME;
	
	// 日志文件夹名称
	public static final String LOG_FOLDER_NAME = "Log";
	// 日志文件夹路径
	public static final String LOG_FOLDER_PATH = APP_ROOT_PATH + File.separator + LOG_FOLDER_NAME;
	// log4j日志输出文件名称
	public static final String LOG4J_FILE_NAME = APP_NAME + "_log4j.log";
	// log4j日志文件名后缀
	public static final String LOG4J_FILE_SUFFIX = "_log4j.log";
	// log4j日志输出文件路径
	public static final String LOG4J_FILE_PATH = LOG_FOLDER_PATH + File.separator + LOG4J_FILE_NAME;
	// jdk日志输出文件名称
	public static final String LOGJDK_FILE_NAME = APP_NAME + "_jdklog.log";
	// jdk日志文件名后缀
	public static final String LOGJDK_FILE_SUFFIX = "_jdklog.log";
	// jdk日志输出文件路径
	public static final String LOGJDK_FILE_PATH = LOG_FOLDER_PATH + File.separator + LOGJDK_FILE_NAME;

	// 崩溃日志文件夹名
	public static final String CRASH_FOLDER_NAME = "Crash";
	// 崩溃日志文件夹路径
	public static final String CRASH_FOLDER_PATH = APP_ROOT_PATH + File.separator + CRASH_FOLDER_NAME;
	// 崩溃日志文件名
	public static final String CRASH_FILE_NAME = APP_NAME + "_Crash.txt";
	// 崩溃日志文件名后缀
	public static final String CRASH_FILE_SUFFIX = "_Crash.txt";
	// 崩溃日志输出文件路径
	public static final String CRASH_FILE_PATH = CRASH_FOLDER_PATH + File.separator + CRASH_FILE_NAME;
	
	////////////////////////外部存储设备App主目录设定信息End////////////////////

}
