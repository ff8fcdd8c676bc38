/*
 * SET replaces a room field; INC and DEC adjust it numerically.
 */
package com.ralnolio.familyhealth.ui.live.bean;

public class MLVBCommonDef {

    /**
     * 房间自定义信息的操作：设置、增加、减少
     */
    public enum CustomFieldOp {
        SET, INC, DEC
    }
}
