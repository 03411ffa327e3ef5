/*
 * An item that reports its own view type as an int, for lists that mix row layouts.
 */
package com.neusoft.qdrivezeusbase.rvadapter.entity;

public interface MultiItemEntity {
    int getItemType();
}
