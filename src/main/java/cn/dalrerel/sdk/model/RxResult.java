/*
 * Pairs a typed first result with an untyped second one, which readers must cast themselves.
 */
package cn.dalrerel.sdk.model;

/**
 * rx 链上带两个结果的容器
 */
public class RxResult<T> {
    private T one;
    private Object two;

    public T getOne() {
        return one;
    }

    public void setOne(T one) {
        this.one = one;
    }

    public Object getTwo() {
        return two;
    }

    public void setTwo(Object two) {
        this.two = two;
    }
}
