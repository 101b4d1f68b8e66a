/*
 * Holds one stay-time record: a label name and type, the resource it refers to by name, id and
 * type, the time spent as a long, a creation time kept as a string, and a flag asking for the
 * record to be uploaded at once. The greenDAO table mapping reads and writes these fields through
 * the getters, setters and the all-field constructor, and fills in id after an insert, so id stays
 * null until then. getJsonObject turns a record into a JSON object with a fixed equipmentType and
 * without id or the upload flag.
 */
package com.ixtaro.lib_db.db.entity;

import org.json.JSONObject;

/**
 * 停留时间实体类
 *
 */
public class StayTimeInfo {

    /**
     * Null until the row is inserted; a null id is left unbound by the DAO so SQLite assigns one,
     * and the DAO then writes the generated row id back here.
     */
    private Long id;

    private String labelName;

    private String labelType;

    /**
     * Stays 0 in the constructors that do not take it; the matching column is NOT NULL, so it is
     * always written as a number.
     */
    private long timeConsuming;

    private String resourceName;

    private String resourceId;

    private String resourceType;

    /**
     * Kept as a plain string and never parsed here; several constructors leave it null.
     */
    private String createTime;
    // 是否需要立即上传记录
    private boolean isNeedUploadRecordImmediately = false;

    public StayTimeInfo() {

    }

    /**
     * Leaves id, timeConsuming, createTime and the upload flag at their defaults of null, 0, null
     * and false.
     */
    public StayTimeInfo(String labelName, String labelType, String resourceName, String resourceId,
                        String resourceType) {
        this.labelName = labelName;
        this.labelType = labelType;
        this.resourceName = resourceName;
        this.resourceId = resourceId;
        this.resourceType = resourceType;
    }

    public StayTimeInfo(String labelName, String labelType, String resourceName, String resourceId,
                        String resourceType, String createTime) {
        this.labelName = labelName;
        this.labelType = labelType;
        this.resourceName = resourceName;
        this.resourceId = resourceId;
        this.resourceType = resourceType;
        this.createTime = createTime;
    }

    /**
     * Delegates to the five-argument constructor and then sets the flag, so timeConsuming is 0 and
     * createTime is null.
     */
    public StayTimeInfo(String labelName, String labelType, String resourceName, String resourceId, String resourceType, boolean isNeedUploadRecordImmediately) {
        this(labelName, labelType, resourceName, resourceId, resourceType);
        this.isNeedUploadRecordImmediately = isNeedUploadRecordImmediately;
    }

    public StayTimeInfo(String labelName, String labelType, long timeConsuming,
                        String resourceName, String resourceId, String resourceType,
                        String createTime) {
        this.labelName = labelName;
        this.labelType = labelType;
        this.timeConsuming = timeConsuming;
        this.resourceName = resourceName;
        this.resourceId = resourceId;
        this.resourceType = resourceType;
        this.createTime = createTime;
    }

    public StayTimeInfo(String labelName, String labelType, long timeConsuming, String resourceName, String resourceId, String resourceType, String createTime, boolean isNeedUploadRecordImmediately) {
        this.labelName = labelName;
        this.labelType = labelType;
        this.timeConsuming = timeConsuming;
        this.resourceName = resourceName;
        this.resourceId = resourceId;
        this.resourceType = resourceType;
        this.createTime = createTime;
        this.isNeedUploadRecordImmediately = isNeedUploadRecordImmediately;
    }

    /**
     * Sets every field including id; the DAO's readEntity builds objects from database rows with
     * this form, passing the columns in this order.
     */
    public StayTimeInfo(Long id, String labelName, String labelType, long timeConsuming,
                        String resourceName, String resourceId, String resourceType,
                        String createTime, boolean isNeedUploadRecordImmediately) {
        this.id = id;
        this.labelName = labelName;
        this.labelType = labelType;
        this.timeConsuming = timeConsuming;
        this.resourceName = resourceName;
        this.resourceId = resourceId;
        this.resourceType = resourceType;
        this.createTime = createTime;
        this.isNeedUploadRecordImmediately = isNeedUploadRecordImmediately;
    }

    /**
     * Copies the current fields into a new JSON object; id and the upload flag are not included,
     * and equipmentType is the constant android. With org.json, putting a null value removes the
     * key, so a record whose createTime is null produces an object with no createTime key at all.
     */
    public JSONObject getJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("labelName", labelName);
            jsonObject.put("timeConsuming", timeConsuming);
            jsonObject.put("resourceName", resourceName);
            jsonObject.put("resourceId", resourceId);
            jsonObject.put("resourceType", resourceType);
            jsonObject.put("equipmentType", "android");
            jsonObject.put("createTime", createTime);
            jsonObject.put("labelType", labelType);
        } catch (Exception e) {
        }

        return jsonObject;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLabelName() {
        return this.labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getLabelType() {
        return this.labelType;
    }

    public void setLabelType(String labelType) {
        this.labelType = labelType;
    }

    public long getTimeConsuming() {
        return this.timeConsuming;
    }

    public void setTimeConsuming(long timeConsuming) {
        this.timeConsuming = timeConsuming;
    }

    public String getResourceName() {
        return this.resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceId() {
        return this.resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceType() {
        return this.resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * The DAO binds this as 1 or 0 in column 8 and reads it back as true for any non-zero value.
     */
    public boolean getIsNeedUploadRecordImmediately() {
        return this.isNeedUploadRecordImmediately;
    }

    public void setIsNeedUploadRecordImmediately(boolean isNeedUploadRecordImmediately) {
        this.isNeedUploadRecordImmediately = isNeedUploadRecordImmediately;
    }

    @Override
    public String toString() {
        // Unlike getJsonObject, this includes id and the upload flag, so it shows the full stored
        // state.
        return "StayTimeInfo{" +
                "id=" + id +
                ", labelName='" + labelName + '\'' +
                ", labelType='" + labelType + '\'' +
                ", timeConsuming=" + timeConsuming +
                ", resourceName='" + resourceName + '\'' +
                ", resourceId='" + resourceId + '\'' +
                ", resourceType='" + resourceType + '\'' +
                ", createTime='" + createTime + '\'' +
                ", isNeedUploadRecordImmediately=" + isNeedUploadRecordImmediately +
                '}';
    }
}
