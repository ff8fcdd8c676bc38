/*
 * Integer codes written under "type" and matched by the parser's switch.
 */
package com.ralnolio.familyhealth.nim.extension;

public interface CustomAttachmentType {

    int OnlinePayMsg = 1;

    int method = 2;

    int trtcCall = 3;

    int score = 4;

}
