/*
 * Process-wide singleton holding the Application object, so code without a Context can reach app
 * resources.
 */
package com.neusoft.qdsdk.common;

import android.app.Application;

public class QDContext {
    private static QDContext qdContext = new QDContext();
    private Application app;

    public static QDContext getInstance() {
        return qdContext;
    }

    public Application getApp() {
        return app;
    }

    public void setApp(Application app) {
        this.app = app;
    }
    /**
     * Fails with a NullPointerException if setApp has not yet been called.
     */
    public String getString(int strId){
        return getApp().getString(strId);
    }

}
