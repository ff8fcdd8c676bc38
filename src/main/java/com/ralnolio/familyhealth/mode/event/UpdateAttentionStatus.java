/*
 * Carries an attention flag; the constructor always overwrites the false initializer with its
 * argument.
 */
package com.ralnolio.familyhealth.mode.event;

public class UpdateAttentionStatus {
    public boolean isAttentionStatus = false;

    public UpdateAttentionStatus(boolean isAttentionStatus) {
        this.isAttentionStatus=isAttentionStatus;
    }
}
