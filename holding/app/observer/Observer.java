package app.observer;

/**
 * 观察者接口。
 */
public interface Observer<T> {
    // 创建订阅时调用
    void onSubscribe(Subscription d);

    // 接收到一个数据时调用
    void onNext(T t);

    // 遇到错误时调用
    void onError(Throwable e);

    // 完成时调用
    void onComplete();
}
