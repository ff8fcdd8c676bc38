/*
 * Models a consultant listing four levels deep: the root has an int type and a list of sections;
 * each Consltant section has a title, a subtitle, more strings and a list of FrontlineConsltant
 * entries; each entry refers to TaskRemind objects both as a services list and as a single tasks
 * value. Getters return stored references, and an entry's online state is the only reassignable
 * value.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class ConsultantList implements Serializable {
    private List<Consltant> consultList;
    private int type;
    public List<Consltant> getConsultList() { return consultList; }
    public int getType() { return type; }

    public static class Consltant implements Serializable {
        private List<FrontlineConsltant> list;
        private List<String> more;
        private String subtitle;
        private String title;
        public List<FrontlineConsltant> getList() { return list; }
        public List<String> getMore() { return more; }
        public String getSubtitle() { return subtitle; }
        public String getTitle() { return title; }

        public static class FrontlineConsltant implements Serializable {
            private String id;
            private int onlineState;
            private List<TaskRemind> services;
            private String name;
            private String portraitUrl;
            private String remarks;
            /**
             * A single TaskRemind, unlike services above, which is a list of the same type; the
             * two are independent and either may be null.
             */
            private TaskRemind tasks;
            public String getId() { return id; }
            public int getOnlineState() { return onlineState; }
            public void setOnlineState(int onlineState) { this.onlineState = onlineState; }
            public List<TaskRemind> getServices() { return services; }
            public String getName() { return name; }
            public String getPortraitUrl() { return portraitUrl; }
            public String getRemarks() { return remarks; }
            public TaskRemind getTasks() { return tasks; }

            public static class TaskRemind implements Serializable {
                private String title;
                private String msg;
                public String getTitle() { return title; }
                public String getMsg() { return msg; }
            }
        }
    }
}
