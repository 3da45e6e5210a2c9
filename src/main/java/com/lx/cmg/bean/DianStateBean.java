/*
 * Flat holder for one status response about a point: result code and note, contact and account
 * fields, address and region, task fields and money amounts. Every field is a String with a plain
 * setter and getter, with no nested types and no derived values, so each reads null until set.
 */
package com.lx.cmg.bean;

/**
 * 我的点
 *
 * @ClassName: DianStateBean
 */
public class DianStateBean {

    private String result;
    /**
     * status is kept apart from result and resultNote and is not derived from them. Each holds
     * whatever was last set.
     */
    private String status;
    private String resultNote;
    private String phone;
    private String name;
    private String nextCommission;
    private String userName;
    private String account;
    private String message;
    private String provinceCityArea;
    /**
     * hasTask, noTask and task are three separate Strings. Nothing here keeps them consistent, so
     * setting one leaves the others untouched.
     */
    private String hasTask;
    private String address;
    /**
     * pointMoney, commission and nextCommission are text, not numbers. Any sum or comparison must
     * parse them first and decide how to treat null or non-numeric values.
     */
    private String pointMoney;
    private String noTask;
    private String task;
    private String commission;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setResultNote(String resultNote) {
        this.resultNote = resultNote;
    }

    public void setPointMoney(String pointMoney) {
        this.pointMoney = pointMoney;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public void setHasTask(String hasTask) {
        this.hasTask = hasTask;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setNextCommission(String nextCommission) {
        this.nextCommission = nextCommission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public void setProvinceCityArea(String provinceCityArea) {
        this.provinceCityArea = provinceCityArea;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setNoTask(String noTask) {
        this.noTask = noTask;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAddress() {
        return address;
    }

    public String getResultNote() {
        return resultNote;
    }

    public String getPointMoney() {
        return pointMoney;
    }

    public String getMessage() {
        return message;
    }

    public String getUserName() {
        return userName;
    }

    public String getResult() {
        return result;
    }

    public String getTask() {
        return task;
    }

    public String getHasTask() {
        return hasTask;
    }

    public String getPhone() {
        return phone;
    }

    public String getNextCommission() {
        return nextCommission;
    }

    public String getCommission() {
        return commission;
    }

    public String getProvinceCityArea() {
        return provinceCityArea;
    }

    public String getAccount() {
        return account;
    }

    public String getNoTask() {
        return noTask;
    }

    public String getStatus() {
        return status;
    }
}
