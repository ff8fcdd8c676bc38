/*
 * Holds six int counters named by order state, each with its own getter and setter and no link
 * between them. For instance, wholeState is not computed as the sum of the others, so a caller
 * that needs that total must set or compute it.
 */
package com.ralnolio.yjkapp.model;

public class OrderNumInfo {

        /**
         * All counters start at 0 until set, and negative values are accepted because nothing
         * checks them.
         */
        private int wholeState;
        private int sendState;
        private int cancelState;
        private int consignmentState;
        private int signInState;
        private int waitPayState;

        public int getConsignmentState() {
            return consignmentState;
        }

        public void setConsignmentState(int consignmentState) {
            this.consignmentState = consignmentState;
        }

        public int getSignInState() {
            return signInState;
        }

        public void setSignInState(int signInState) {
            this.signInState = signInState;
        }

        public int getWaitPayState() {
            return waitPayState;
        }

        public void setWaitPayState(int waitPayState) {
            this.waitPayState = waitPayState;
        }

        public int getSendState() {
            return sendState;
        }

        public void setSendState(int sendState) {
            this.sendState = sendState;
        }

        public int getCancelState() {
            return cancelState;
        }

        public void setCancelState(int cancelState) {
            this.cancelState = cancelState;
        }

        public int getWholeState() {
            return wholeState;
        }

        public void setWholeState(int wholeState) {
            this.wholeState = wholeState;
        }

    }
