package com.ralnolio.familyhealth.mode.event;

/**
 * 重新加载数据
 */

public class UpdateOrderListData {
}
