/*
 * An empty class with no fields or behavior of its own.
 */
package com.neusoft.qdriveauto.mine;

public class MineModel {
}
