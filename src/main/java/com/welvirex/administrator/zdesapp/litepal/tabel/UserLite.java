/*
 * LitePal-mapped row holding one user's profile: identity, contact details, membership data and
 * activity counts. Only userId is declared non-null, and every other column may be null. Most
 * values are kept as strings, including the counts, dates and points. Every setter returns this so
 * a row can be filled in one chain before save or update.
 */
package com.welvirex.administrator.zdesapp.litepal.tabel;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class UserLite extends LitePalSupport {
    /**
     * A primitive int, so a row saved without setUserId stores 0; no uniqueness is declared on it.
     */
    @Column(nullable = false)
    private int userId;
    /**
     * Each nullable string field starts null, so a row saved with only some setters called stores
     * null in the rest.
     */
    @Column(nullable = true)
    private String userHeaderPicture;//头像
    @Column(nullable = true)
    private String userNick;//昵称
    @Column(nullable = true)
    private String userVipPicture;
    /**
     * Starts at 0 and, being a primitive, can never read back null despite nullable = true.
     */
    @Column(nullable = true)
    private int userVipLevel = 0;
    @Column(nullable = true)
    private String userEmail;
    @Column(nullable = true)
    private String userPassword;
    @Column(nullable = true)
    private String userAddress;
    /**
     * Stored as text rather than a number or date type, so any ordering or comparison on it works
     * by characters.
     */
    @Column(nullable = true)
    private String userVipExpireTime;
    /**
     * Text rather than a number, so arithmetic on it needs parsing first, and the value may be
     * null.
     */
    @Column(nullable = true)
    private String userIntegral;
    /**
     * The birth date is free text, and this class enforces no format on it.
     */
    @Column(nullable = true)
    private String userBirth;//生日
    @Column(nullable = true)
    private String userArea;//地区
    /**
     * Free text; this class enforces no fixed set of values.
     */
    @Column(nullable = true)
    private String userSex;
    @Column(nullable = true)
    private String userCompany;
    /**
     * Stored as given; nothing here checks that it is a well-formed address.
     */
    @Column(nullable = true)
    private String userWebsite;
    @Column(nullable = true)
    private String userJob;
    /**
     * The activity counts from here down are strings, so when sorted as text "10" comes before
     * "9".
     */
    @Column(nullable = true)
    private String userArticleNum;
    @Column(nullable = true)
    private String userFansNum;
    @Column(nullable = true)
    private String userFollowNum;
    @Column(nullable = true)
    private String userReadNum;
    @Column(nullable = true)
    private String userProductNum;

    public int getUserId() {
        return userId;
    }

    public UserLite setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public String getUserHeaderPicture() {
        return userHeaderPicture;
    }

    public UserLite setUserHeaderPicture(String userHeaderPicture) {
        this.userHeaderPicture = userHeaderPicture;
        return this;
    }

    public String getUserVipPicture() {
        return userVipPicture;
    }

    public UserLite setUserVipPicture(String userVipPicture) {
        this.userVipPicture = userVipPicture;
        return this;
    }

    public String getUserNick() {
        return userNick;
    }

    public UserLite setUserNick(String userNick) {
        this.userNick = userNick;
        return this;
    }

    public int getUserVipLevel() {
        return userVipLevel;
    }

    /**
     * A user never given a level reads 0. LitePal's updateAll skips fields at their Java default,
     * so setting the level to 0 and then updating leaves the stored level as it was.
     */
    public UserLite setUserVipLevel(int userVipLevel) {
        this.userVipLevel = userVipLevel;
        return this;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public UserLite setUserPassword(String userPassword) {
        this.userPassword = userPassword;
        return this;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public UserLite setUserEmail(String userEmail) {
        this.userEmail = userEmail;
        return this;
    }


    public String getUserAddress() {
        return userAddress;
    }

    public UserLite setUserAddress(String userAddress) {
        this.userAddress = userAddress;
        return this;
    }

    public String getUserVipExpireTime() {
        return userVipExpireTime;
    }

    public UserLite setUserVipExpireTime(String userVipExpireTime) {
        this.userVipExpireTime = userVipExpireTime;
        return this;
    }

    public String getUserIntegral() {
        return userIntegral;
    }

    public UserLite setUserIntegral(String userIntegral) {
        this.userIntegral = userIntegral;
        return this;
    }

    public String getUserBirth() {
        return userBirth;
    }

    public UserLite setUserBirth(String userBirth) {
        this.userBirth = userBirth;
        return this;
    }

    public String getUserArea() {
        return userArea;
    }

    public UserLite setUserArea(String userArea) {
        this.userArea = userArea;
        return this;
    }

    public String getUserSex() {
        return userSex;
    }

    public UserLite setUserSex(String userSex) {
        this.userSex = userSex;
        return this;
    }

    public String getUserCompany() {
        return userCompany;
    }

    public UserLite setUserCompany(String userCompany) {
        this.userCompany = userCompany;
        return this;
    }

    public String getUserWebsite() {
        return userWebsite;
    }

    public UserLite setUserWebsite(String userWebsite) {
        this.userWebsite = userWebsite;
        return this;
    }

    public String getUserJob() {
        return userJob;
    }

    public UserLite setUserJob(String userJob) {
        this.userJob = userJob;
        return this;
    }

    public String getUserArticleNum() {
        return userArticleNum;
    }

    /**
     * Takes the count as a string, so callers convert numbers themselves, for example with
     * String.valueOf(12).
     */
    public UserLite setUserArticleNum(String userArticleNum) {
        this.userArticleNum = userArticleNum;
        return this;
    }

    public String getUserFansNum() {
        return userFansNum;
    }

    public UserLite setUserFansNum(String userFansNum) {
        this.userFansNum = userFansNum;
        return this;
    }

    public String getUserFollowNum() {
        return userFollowNum;
    }

    public UserLite setUserFollowNum(String userFollowNum) {
        this.userFollowNum = userFollowNum;
        return this;
    }

    public String getUserReadNum() {
        return userReadNum;
    }

    public UserLite setUserReadNum(String userReadNum) {
        this.userReadNum = userReadNum;
        return this;
    }

    public String getUserProductNum() {
        return userProductNum;
    }

    public UserLite setUserProductNum(String userProductNum) {
        this.userProductNum = userProductNum;
        return this;
    }
}
