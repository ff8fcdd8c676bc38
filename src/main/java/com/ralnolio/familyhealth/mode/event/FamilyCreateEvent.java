package com.ralnolio.familyhealth.mode.event;

/**
 * @description: 新增家庭成功
 */
public class FamilyCreateEvent {
}
