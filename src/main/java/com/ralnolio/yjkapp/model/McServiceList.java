/*
 * Holds a list of service entries under dataList, each a read-only record of an int state, an int
 * id and a separate mcId string, plus portrait URL, name, surplus and valid date as text.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class McServiceList implements Serializable {
    private List<ServiceList> dataList;
    public List<ServiceList> getDataList() { return dataList; }

    public static class ServiceList implements Serializable {
        private int state;
        private String portraitUrl;
        private int id;
        private String mcId;
        private String name;
        private String surplus;
        private String validDate;
        public int getState() { return state; }
        public String getPortraitUrl() { return portraitUrl; }
        public int getId() { return id; }
        public String getMcId() { return mcId; }
        public String getName() { return name; }
        public String getSurplus() { return surplus; }
        public String getValidDate() { return validDate; }
    }
}
