/*
 * Plain data holder for one user row: login tokens, profile fields and a LOGIN or LOGOUT state.
 * UserInfoDao copies every field to and from the USER_INFO table. It uses the 13-argument
 * constructor when reading and the setters when refreshing. UserInfoManager uses the state to mark
 * which user is logged in. The class holds no logic beyond its getters and setters.
 */
package com.ixtaro.lib_db.db.entity;

/**
 * 用户信息实体类, user_id 为主键
 */
public class UserInfo {

    /**
     * Stored by constant name, so renaming a constant makes rows saved under the old name fail in
     * Enum.valueOf when they are read.
     */
    public enum STATE {
        LOGIN, LOGOUT
    }

    /**
     * Stored in the _id INTEGER PRIMARY KEY column; as a primitive it is never null, so a new
     * object carries key 0 until it is set.
     */
    private long user_id;

    private String username;

    private String accessToken;

    private String tokenType;

    private String refreshToken;

    /**
     * Primitive, matching the NOT NULL EXPIRES_IN column; an unset value is stored as 0.
     */
    private long expiresIn;

    private String scope;

    private String type;

    private String nickName;

    private String headImage;

    private String org;

    private String job;

    /**
     * A null state is stored as SQL NULL, and such a row matches neither a LOGIN nor a LOGOUT
     * query.
     */
    private STATE state;

    public UserInfo() {

    }

    /**
     * Takes user_id in seventh position, unlike the other constructor, and leaves org and job
     * null.
     */
    public UserInfo(String username, String accessToken, String tokenType, String refreshToken,
                    long expiresIn, String scope, long user_id, String type, String nickName,
                    String headImage, STATE state) {
        this.username = username;
        this.accessToken = accessToken;
        this.tokenType = tokenType;
        this.refreshToken = refreshToken;
        this.expiresIn = expiresIn;
        this.scope = scope;
        this.user_id = user_id;
        this.type = type;
        this.nickName = nickName;
        this.headImage = headImage;
        this.state = state;
    }

    /**
     * The DAO's readEntity uses this constructor, passing cursor columns in table order.
     */
    public UserInfo(long user_id, String username, String accessToken, String tokenType,
                    String refreshToken, long expiresIn, String scope, String type,
                    String nickName, String headImage, String org, String job, STATE state) {
        // The argument order must match column indices 0 to 12 in UserInfoDao.Properties, so
        // adding a field means changing both together.
        this.user_id = user_id;
        this.username = username;
        this.accessToken = accessToken;
        this.tokenType = tokenType;
        this.refreshToken = refreshToken;
        this.expiresIn = expiresIn;
        this.scope = scope;
        this.type = type;
        this.nickName = nickName;
        this.headImage = headImage;
        this.org = org;
        this.job = job;
        this.state = state;
    }

    public long getUser_id() {
        return this.user_id;
    }

    /**
     * UserInfoDao also calls this after an insert, passing the SQLite row id.
     */
    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTokenType() {
        return this.tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public String getRefreshToken() {
        return this.refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getExpiresIn() {
        return this.expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getScope() {
        return this.scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImage() {
        return this.headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getOrg() {
        return this.org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getJob() {
        return this.job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public STATE getState() {
        return this.state;
    }

    public void setState(STATE state) {
        this.state = state;
    }
}
