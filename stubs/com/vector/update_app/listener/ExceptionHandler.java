// Stand-in for update_app (com.vector.update_app.listener): told of an exception while updating.
package com.vector.update_app.listener;

public interface ExceptionHandler {

    void onException(Exception e);
}
