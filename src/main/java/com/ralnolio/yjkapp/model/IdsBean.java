/*
 * Fully mutable holder of a tel string and an IdInfo object, which stores seven independent ints,
 * id1 through id7, each with its own getter and setter. The ints read 0 until set, and setIdInfo
 * keeps the given object itself, so later changes made through that reference show up here.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class IdsBean implements Serializable {
    private IdInfo idInfo;
    private String tel;
    public IdInfo getIdInfo() { return idInfo; }
    public void setIdInfo(IdInfo idInfo) { this.idInfo = idInfo; }
    public String getTel() { return tel; }
    public void setTel(String tel) { this.tel = tel; }

    /**
     * No field depends on another, so setting one never changes the rest.
     */
    public static class IdInfo implements Serializable {
        private int id1;
        private int id2;
        private int id3;
        private int id4;
        private int id5;
        private int id6;
        private int id7;
        public int getId1() { return id1; }
        public void setId1(int id1) { this.id1 = id1; }
        public int getId2() { return id2; }
        public void setId2(int id2) { this.id2 = id2; }
        public int getId3() { return id3; }
        public void setId3(int id3) { this.id3 = id3; }
        public int getId4() { return id4; }
        public void setId4(int id4) { this.id4 = id4; }
        public int getId5() { return id5; }
        public void setId5(int id5) { this.id5 = id5; }
        public int getId6() { return id6; }
        public void setId6(int id6) { this.id6 = id6; }
        public int getId7() { return id7; }
        public void setId7(int id7) { this.id7 = id7; }
    }
}
