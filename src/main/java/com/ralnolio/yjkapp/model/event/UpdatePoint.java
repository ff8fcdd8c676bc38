package com.ralnolio.yjkapp.model.event;

/** 积分变化 */
public class UpdatePoint {
}
