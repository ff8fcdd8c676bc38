/*
 * Carries the id of an information item to refresh; the constructor always replaces the 0 default.
 */
package com.ralnolio.familyhealth.mode.event;

public class UpdateInfoDetalis {
    public int infoId=0;

    /**
     * 资讯刷新
     */
    public UpdateInfoDetalis(int infoId){
        this.infoId=infoId;
    }

}
