package com.ralnolio.yjkapp.model.event;

/** 资料提交审核成功 */
public class SubmitAuditSuccessEvent {
}
