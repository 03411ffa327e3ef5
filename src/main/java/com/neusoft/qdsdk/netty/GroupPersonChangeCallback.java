/*
 * Callback with lessPerson and morePerson hooks, each taking one value of type T.
 */
package com.neusoft.qdsdk.netty;

public interface GroupPersonChangeCallback<T> {

    void lessPerson(T remain);

    void morePerson(T number);

}
