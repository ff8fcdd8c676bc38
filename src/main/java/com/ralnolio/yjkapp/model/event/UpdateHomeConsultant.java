package com.ralnolio.yjkapp.model.event;

/** 首页顾问需要刷新 */
public class UpdateHomeConsultant {
}
