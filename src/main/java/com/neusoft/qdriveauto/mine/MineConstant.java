/*
 * Two int result codes, with SUCCESS as 1 and FAILURE as 2.
 */
package com.neusoft.qdriveauto.mine;

public class MineConstant {
    public final static int SUCCESS = 0x1;
    public final static int FAILURE = 0x2;
}
