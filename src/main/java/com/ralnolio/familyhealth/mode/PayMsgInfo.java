/*
 * The outer class has no fields and only hosts DataListBean, which carries an int state.
 */
package com.ralnolio.familyhealth.mode;

public class PayMsgInfo {

    public static class DataListBean {

        private int state;

        public int getState() {
            return state;
        }
    }
}
