// Stand-in for update_app (com.vector.update_app.listener): the app registers no ExceptionHandler, so there is none to hand out.
package com.vector.update_app.listener;

public class ExceptionHandlerHelper {

    private static ExceptionHandler instance;

    public static ExceptionHandler getInstance() {
        return instance;
    }
}
