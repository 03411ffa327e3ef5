package com.neusoft.qdrivezeusbase.utils;

/**
 * 缓存 (only the type is used: MConstants.aCache)
 */
public class ACache {
}
