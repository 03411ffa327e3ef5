/*
 * Initialises xUtils with the application, then opens one shared database and keeps its DbManager
 * in a static field that the package's database helpers read; it also forwards view injection to
 * xUtils. initXUtils must be called before any database access.
 */
package com.neusoft.qdrivezeusbase.utils.xutils;

import android.app.Application;
import android.view.View;

import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;
import org.xutils.x;

/**
 * xUtils 初始化，提供数据库和view注入入口
 */
public class MyXUtils {

    private static final String DB_NAME="Q_DRIVE_DB"; //数据库名称
    private static final int DB_VERSION=1;
    /**
     * Null until initDB runs; shared by every caller in the process.
     */
    private static DbManager db;

    static DbManager getDbManager() {
        return db;
    }

    public static void initXUtils(Application application) {
        //xutils获得上下文
        x.Ext.init(application);
        // 是否输出debug日志, 开启debug会影响性能.
        x.Ext.setDebug(false);
        //初始化数据库
        initDB();
    }

    /**
     * Uses the fixed name and version above; x.Ext.init has to happen first, which initXUtils
     * ensures by calling this last.
     */
    private static void initDB() {

        // 获取到DbManager 的实例
        db = x.getDb(new DbManager.DaoConfig()
                .setDbName(DB_NAME) //设置数据库名称
                .setDbVersion(DB_VERSION) //数据库版本
                .setAllowTransaction(true) //允许事务
                .setTableCreateListener(new DbManager.TableCreateListener() {
                    @Override
                    public void onTableCreated(DbManager db, TableEntity<?> table) {
                    }
                })
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    }
                })
        );
    }

    public static void initViewInject(View view) {
        x.view().inject(view);
    }

    public static void initViewInject(Object obj, View view) {
        x.view().inject(obj, view);
    }
}
