/*
 * Carries one flat set of String properties, each with a plain getter and setter, and has no
 * nested types, lists or logic. Because every field is a String, numeric-looking values such as
 * money, balance, rate or the number fields are kept as text exactly as set. Any field never set
 * reads null. Callers that compute with these values must parse them and handle null or
 * non-numeric text themselves.
 */
package com.lx.cmg.bean;

/**
 * Unlike GongXianBean and ItemOrderBean, this class does not implement Serializable, so as written
 * it cannot go through Java object serialization.
 */
public class Home4Bean {

    private String task;
    /**
     * number1, number2, num and number are four independent fields; nothing links them, so setting
     * one leaves the others as they were.
     */
    private String number1;
    private String number2;
    /**
     * status and status1 are stored separately, and setting one never changes the other.
     */
    private String status;
    private String money;
    private String phone;
    private String mush;
    private String dub;
    private String secondGrade;
    private String hit;
    private String result;
    private String account;
    /**
     * money and secondMoney, like commission and nextCommission, are stored independently; no
     * setter updates another field, so any total or difference must be worked out by the caller.
     */
    private String secondMoney;
    private String invitation;
    private String nextCommission;
    private String resultNote;
    private String id;
    private String flag;
    private String income;

    /**
     * pointsMoney is declared further down; a getter placed before its field compiles and behaves
     * the same as one placed after.
     */
    public String getPointsMoney() {
        return pointsMoney;
    }

    public void setPointsMoney(String pointsMoney) {
        this.pointsMoney = pointsMoney;
    }

    private String num;
    private String icon;
    private String realName;
    private String maxGradeName;
    private String nickName;
    private String isPay;
    /**
     * grideContribution, contribution and addContribution are three stored Strings, and none is
     * computed from the others. A caller wanting a sum must parse and combine them, for example
     * "5" and "3" giving 8 only after Integer.parseInt on each.
     */
    private String grideContribution;
    private String gradeName;
    /**
     * Kept as the String it was set to; the bean neither decodes nor loads it.
     */
    private String qrImage;
    private String commission;
    private String rate;
    private String balance;
    private String status1;
    private String contribution;
    private String addContribution;
    private String number;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNextCommission() {
        return nextCommission;
    }

    public void setNextCommission(String nextCommission) {
        this.nextCommission = nextCommission;
    }

    public String getHit() {
        return hit;
    }

    public void setHit(String hit) {
        this.hit = hit;
    }

    public String getInvitation() {
        return invitation;
    }

    public void setInvitation(String invitation) {
        this.invitation = invitation;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setResultNote(String resultNote) {
        this.resultNote = resultNote;
    }

    public void setNumber1(String number1) {
        this.number1 = number1;
    }

    public void setNumber2(String number2) {
        this.number2 = number2;
    }

    private String pointsMoney;

    public void setMush(String mush) {
        this.mush = mush;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setAddContribution(String addContribution) {
        this.addContribution = addContribution;
    }

    public void setContribution(String contribution) {
        this.contribution = contribution;
    }

    public void setStatus1(String status1) {
        this.status1 = status1;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public void setQrImage(String qrImage) {
        this.qrImage = qrImage;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setGrideContribution(String grideContribution) {
        this.grideContribution = grideContribution;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setDub(String dub) {
        this.dub = dub;
    }

    public void setMaxGradeName(String maxGradeName) {
        this.maxGradeName = maxGradeName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSecondGrade(String secondGrade) {
        this.secondGrade = secondGrade;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setSecondMoney(String secondMoney) {
        this.secondMoney = secondMoney;
    }

    public String getIncome() {
        return income;
    }

    public String getFlag() {
        return flag;
    }

    public String getNum() {
        return num;
    }

    public String getIcon() {
        return icon;
    }

    public String getResultNote() {
        return resultNote;
    }

    public String getNumber1() {
        return number1;
    }

    public String getNumber2() {
        return number2;
    }

    public String getMush() {
        return mush;
    }

    public String getResult() {
        return result;
    }

    public String getNumber() {
        return number;
    }

    public String getAddContribution() {
        return addContribution;
    }

    public String getContribution() {
        return contribution;
    }

    public String getStatus1() {
        return status1;
    }

    public String getBalance() {
        return balance;
    }

    public String getRate() {
        return rate;
    }

    public String getCommission() {
        return commission;
    }

    public String getQrImage() {
        return qrImage;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getGrideContribution() {
        return grideContribution;
    }

    public String getIsPay() {
        return isPay;
    }

    public String getNickName() {
        return nickName;
    }

    public String getDub() {
        return dub;
    }

    public String getMaxGradeName() {
        return maxGradeName;
    }

    public String getRealName() {
        return realName;
    }

    public String getTask() {
        return task;
    }

    public String getMoney() {
        return money;
    }

    public String getPhone() {
        return phone;
    }

    public String getSecondGrade() {
        return secondGrade;
    }

    public String getAccount() {
        return account;
    }

    public String getSecondMoney() {
        return secondMoney;
    }
}
