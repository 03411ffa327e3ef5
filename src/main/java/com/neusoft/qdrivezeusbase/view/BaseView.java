package com.neusoft.qdrivezeusbase.view;

/**
 * Base interface that any class that wants to act as a View in the MVP (Model View Presenter)
 * pattern must implement. Generally this interface will be extended by a more specific interface
 * that then usually will be implemented by an Activity or Fragment.
 * 这个 BaseView 是一个泛型接口，一般用于指代 MVP 中的 View 层，它依赖于 Presenter，所以泛型变量 <T> 很可能用的是 BasePresenter或者另外一个Presenter的子接口。
 * <p>
 * MVP模式里面的View的顶层接口
 */
public interface BaseView<T> {
    // 设置Presenter
    void setPresenter(T presenter);
}
