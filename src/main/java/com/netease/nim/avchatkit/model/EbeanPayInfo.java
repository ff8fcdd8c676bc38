/*
 * Plain mutable holder for five int values (price, ebean, enough, id, understock), reached only
 * through getters and setters. Nothing is validated or converted, so every field reads as zero
 * until its setter is called.
 */
package com.netease.nim.avchatkit.model;

public class EbeanPayInfo {
    private int price;
    private int ebean;
    private int enough;
    private int id;
    private int understock;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getEbean() {
        return ebean;
    }

    public void setEbean(int ebean) {
        this.ebean = ebean;
    }

    public int getEnough() {
        return enough;
    }

    public void setEnough(int enough) {
        this.enough = enough;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUnderstock() {
        return understock;
    }

    public void setUnderstock(int understock) {
        this.understock = understock;
    }
}
