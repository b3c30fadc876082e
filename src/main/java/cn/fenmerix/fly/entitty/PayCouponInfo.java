/*
 * Holds one coupon offer as plain bean properties: activity and merchant ids, amounts, counts,
 * dates and display text. Every field except isChoice is a String that defaults to null, and no
 * setter parses, validates or relates values, so numbers such as preferentialAmount or stock and
 * dates such as startTime must be parsed by callers. isChoice is the one boolean and the only
 * field with an explicit initial value, false, exposed as the bean property "choice" through
 * isChoice and setChoice.
 */
package cn.fenmerix.fly.entitty;

import cn.fenmerix.fly.base.BaseEntity;

public class PayCouponInfo extends BaseEntity {

    private String activityName;
    private String couponId;
    /**
     * effectDays and effectiveDays are two independent fields; writing one leaves the other
     * unchanged, so code reading the other one sees null.
     */
    private String effectDays;
    /**
     * effectiveDate, expirationDate, startTime and endTime are free text; nothing checks that an
     * end comes after its start.
     */
    private String effectiveDate;
    private String endTime;
    private String expirationDate;
    private String invalidDays;
    private String merActRelationId;
    private String merchantActivityId;
    private String merchantsId;
    /**
     * Amount held as text, so "5" and "5.00" are both accepted as is and compare unequal as
     * strings though equal as numbers.
     */
    private String preferentialAmount;
    private String prompt;
    /**
     * receiveNumber, useNumber and stock are counts stored as strings, so nothing stops a use
     * count larger than stock or a non-numeric value.
     */
    private String receiveNumber;
    private String status;
    private String title;
    private String validityPeriod;
    private String useNumber;
    private String effectiveDays;
    private String startTime;
    private String stock;
    private String fullName;
    /**
     * vrUrl and vrStatus are both strings, unlike SuperMemberInfo where vr_status is an int.
     */
    private String vrUrl;
    private String vrStatus;

    public String getEffectDays() {
        return effectDays;
    }

    public void setEffectDays(String effectDays) {
        this.effectDays = effectDays;
    }

    public String getInvalidDays() {
        return invalidDays;
    }

    public void setInvalidDays(String invalidDays) {
        this.invalidDays = invalidDays;
    }

    /**
     * Starts false for each new instance and is written only through setChoice; it is not tied to
     * any other field.
     */
    private boolean isChoice = false;


    /**
     * The getter is named isChoice, so the JavaBean property is "choice", matching setChoice
     * rather than the field name.
     */
    public boolean isChoice() {
        return isChoice;
    }

    public void setChoice(boolean choice) {
        isChoice = choice;
    }

    public String getMerchantActivityId() {
        return merchantActivityId;
    }

    public void setMerchantActivityId(String merchantActivityId) {
        this.merchantActivityId = merchantActivityId;
    }

    public String getMerchantsId() {
        return merchantsId;
    }

    public void setMerchantsId(String merchantsId) {
        this.merchantsId = merchantsId;
    }

    /**
     * These fields sit mid-class but behave like the rest: plain strings that are null until set.
     */
    private String instructions;//使用范围
    /**
     * limitedQuantity is text too, so a limit check must convert it and decide how to treat null
     * or non-numeric input.
     */
    private String limitedQuantity;//限购数量
    private String newRestrictions;//新人使用限制
    private String serviceCondition;//使用条件

    public String getPreferentialAmount() {
        return preferentialAmount;
    }

    public void setPreferentialAmount(String preferentialAmount) {
        this.preferentialAmount = preferentialAmount;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getLimitedQuantity() {
        return limitedQuantity;
    }

    public void setLimitedQuantity(String limitedQuantity) {
        this.limitedQuantity = limitedQuantity;
    }

    public String getNewRestrictions() {
        return newRestrictions;
    }

    public void setNewRestrictions(String newRestrictions) {
        this.newRestrictions = newRestrictions;
    }

    public String getServiceCondition() {
        return serviceCondition;
    }

    public void setServiceCondition(String serviceCondition) {
        this.serviceCondition = serviceCondition;
    }

    public String getReceiveNumber() {
        return receiveNumber;
    }

    public void setReceiveNumber(String receiveNumber) {
        this.receiveNumber = receiveNumber;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValidityPeriod() {
        return validityPeriod;
    }

    public void setValidityPeriod(String validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    public String getUseNumber() {
        return useNumber;
    }

    public void setUseNumber(String useNumber) {
        this.useNumber = useNumber;
    }

    public String getEffectiveDays() {
        return effectiveDays;
    }

    public void setEffectiveDays(String effectiveDays) {
        this.effectiveDays = effectiveDays;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMerActRelationId() {
        return merActRelationId;
    }

    public void setMerActRelationId(String merActRelationId) {
        this.merActRelationId = merActRelationId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getVrUrl() {
        return vrUrl;
    }

    public void setVrUrl(String vrUrl) {
        this.vrUrl = vrUrl;
    }

    public String getVrStatus() {
        return vrStatus;
    }

    public void setVrStatus(String vrStatus) {
        this.vrStatus = vrStatus;
    }
}
