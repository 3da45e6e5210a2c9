/*
 * Carries a flat set of String properties, each stored and returned unchanged through a plain
 * getter and setter, with no nested types, lists or logic. Any field never set reads null.
 */
package com.lx.cmg.bean;

/**
 * Does not implement Serializable, unlike ItemOrderBean, so as written it cannot go through Java
 * object serialization.
 */
public class LastAddBean {

    private String address;
    private String communName;
    /**
     * distance is text like every other field here, so comparing or sorting by it needs parsing by
     * the caller.
     */
    private String distance;
    private String name;
    private String result;
    private String phone;
    /**
     * pointId and temppointId are separate fields; setting one neither copies into nor clears the
     * other, so callers choose which to read.
     */
    private String pointId;
    private String temppointId;
    private String sendMoney;
    private String userName;
    private String resultNote;
    private String title;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Declared between methods, which does not change how the accessors below use it. communId and
     * communName are likewise independent.
     */
    private String provinceCityArea;
    private String communId;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCommunName(String communName) {
        this.communName = communName;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public void setTemppointId(String temppointId) {
        this.temppointId = temppointId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResultNote(String resultNote) {
        this.resultNote = resultNote;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setProvinceCityArea(String provinceCityArea) {
        this.provinceCityArea = provinceCityArea;
    }

    public void setCommunId(String communId) {
        this.communId = communId;
    }

    public void setSendMoney(String sendMoney) {
        this.sendMoney = sendMoney;
    }

    public String getResult() {
        return result;
    }

    public String getAddress() {
        return address;
    }

    public String getCommunName() {
        return communName;
    }

    public String getDistance() {
        return distance;
    }

    public String getPointId() {
        return pointId;
    }

    public String getTemppointId() {
        return temppointId;
    }

    public String getName() {
        return name;
    }

    public String getResultNote() {
        return resultNote;
    }

    public String getTitle() {
        return title;
    }

    public String getProvinceCityArea() {
        return provinceCityArea;
    }

    public String getCommunId() {
        return communId;
    }

    public String getSendMoney() {
        return sendMoney;
    }
}
