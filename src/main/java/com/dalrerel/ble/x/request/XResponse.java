package com.dalrerel.ble.x.request;

public interface XResponse {
    /**
     * 命令发送成功 其实就是发送命令执行完毕
     */
    void onCommandSuccess();

    /**
     * 指令下发执行超时 或者
     *
     * @param t 其他任何异常都会表现在上面
     */
    void onError(Exception t);
}
