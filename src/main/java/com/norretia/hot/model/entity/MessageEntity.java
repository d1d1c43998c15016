/*
 * Holds one message record with its title, body, type flags, read state, linked service, login
 * details and a nested ExtrasEntity, all as strings. Callers read and write the outer fields
 * through accessor pairs. The extras field and ExtrasEntity's fields have getters only, so they
 * can be filled solely by reflection-based mapping and stay null otherwise. The type does no
 * parsing or checking, so flag fields such as readFlag and endFlag carry whatever text was
 * supplied.
 */
package com.norretia.hot.model.entity;

public class MessageEntity {
    /**
     * Has no setter, so getExtras returns null unless this field was filled by reflection.
     */
    private ExtrasEntity extras;
    private String pictureUrl;
    private String systemMsgType;
    /**
     * Exposed through getContent and setContent rather than accessors named after the field.
     * Mapping by field name therefore uses pushContent, while code calls the Content pair.
     */
    private String pushContent;
    private String endFlag;
    private String msgType;
    private String createTime;
    private String title;
    /**
     * A string flag, not a boolean, so any check must compare against the exact text the source
     * supplies.
     */
    private String readFlag;
    private String uacUserId;
    private String serviceCode;
    private String serviceName;
    private String serviceType;
    private String skipUrl;
    private String loginTime;
    private String loginAddress;
    private String loginEquipment;
    private String privateServiceId;

    public String getSystemMsgType() {
        return systemMsgType;
    }

    public void setSystemMsgType(String systemMsgType) {
        this.systemMsgType = systemMsgType;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getEndFlag() {
        return endFlag;
    }

    public void setEndFlag(String endFlag) {
        this.endFlag = endFlag;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Reads pushContent; setContent below writes the same field.
     */
    public String getContent() {
        return pushContent;
    }

    public void setContent(String content) {
        this.pushContent = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(String readFlag) {
        this.readFlag = readFlag;
    }

    public String getPrivateServiceId() {
        return privateServiceId;
    }

    public void setPrivateServiceId(String privateServiceId) {
        this.privateServiceId = privateServiceId;
    }

    public String getUacUserId() {
        return uacUserId;
    }

    public void setUacUserId(String uacUserId) {
        this.uacUserId = uacUserId;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    /**
     * Spelled with a lower-case e, unlike the field loginEquipment, yet this pair still reads and
     * writes that field.
     */
    public String getLoginequipment() {
        return loginEquipment;
    }

    public void setLoginequipment(String loginequipment) {
        this.loginEquipment = loginequipment;
    }

    public String getLoginAddress() {
        return loginAddress;
    }

    public void setLoginAddress(String loginAddress) {
        this.loginAddress = loginAddress;
    }

    public ExtrasEntity getExtras() {
        return extras;
    }

    /**
     * Non-static inner class with getters only, so each instance belongs to an enclosing
     * MessageEntity. Its serviceCode, serviceName, serviceType and pictureUrl are separate values
     * from the same-named outer fields.
     */
    public class ExtrasEntity {
        private String jpushType;
        private String serviceCode;
        private String signType;
        private String status;
        private String serviceName;
        private String pushImageUrl;
        private String serviceType;
        private String serviceCrmRecordId;
        private String pictureUrl;

        public String getJpushType() {
            return jpushType;
        }

        public String getPushImageUrl() {
            return pushImageUrl;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getServiceCode() {
            return serviceCode;
        }

        public String getServiceCrmRecordId() {
            return serviceCrmRecordId;
        }

        public String getServiceType() {
            return serviceType;
        }

        public String getSignType() {
            return signType;
        }

        public String getStatus() {
            return status;
        }

        public String getServiceName() {
            return serviceName;
        }
    }
}
