package com.neusoft.qdrivezeusbase.view;

/**
 * This interface should be implemented by all View's Presenters to handle general actions like
 * start them.
 * <p>
 * MVP模式里面的Presenter
 */
public interface BasePresenter {
    // 初始化
    void start();
}
