/*
 * Holds one shared PushFactory instance in a static field and no other state.
 */
package com.neusoft.qdsdk.push;

public class PushFactory {
    public PushFactory() {
    }

    private static PushFactory pushFactory = new PushFactory();
}
