package com.ralnolio.yjkapp.model;

/**
 * 疗效反馈
 */

public class EffectFeedback {

}
