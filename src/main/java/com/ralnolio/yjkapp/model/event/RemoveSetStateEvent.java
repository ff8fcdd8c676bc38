package com.ralnolio.yjkapp.model.event;

/** 服务状态设置完成 */
public class RemoveSetStateEvent {
}
