/*
 * Holds a list of transaction type entries, each with a business type code and a state, their
 * display texts, and a selection flag. The entry class is static and Serializable, so entries can
 * be created and serialized without an outer TransactionTypeList.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class TransactionTypeList implements Serializable {
    private List<TransactionTypeInfo> list;

    public List<TransactionTypeInfo> getList() {
        return list;
    }

    public void setList(List<TransactionTypeInfo> list) {
        this.list = list;
    }

    public static class TransactionTypeInfo implements Serializable {
        private String businessTypeDesc;
        private int businessType;
        /**
         * Defaults to false. Any number of entries may be selected, since nothing here clears the
         * flag on the others.
         */
        private boolean isSelect;
        private String stateDesc;
        private int state;

        public String getBusinessTypeDesc() {
            return businessTypeDesc;
        }

        public void setBusinessTypeDesc(String businessTypeDesc) {
            this.businessTypeDesc = businessTypeDesc;
        }

        public int getBusinessType() {
            return businessType;
        }

        public void setBusinessType(int businessType) {
            this.businessType = businessType;
        }

        public boolean isSelect() {
            return isSelect;
        }

        /**
         * The parameter name differs from the field name, so this plain assignment without "this"
         * still writes the field.
         */
        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getStateDesc() {
            return stateDesc;
        }

        public void setStateDesc(String stateDesc) {
            this.stateDesc = stateDesc;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
