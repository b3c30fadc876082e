/*
 * Holds the signed-in user's profile as parsed from a reply. Nickname, head image, sex, birthday,
 * face count and the super flag have setters, so a held copy can be updated in place. userId,
 * userName, city and partnerQualify are read-only.
 */
package cn.fenmerix.fly.entitty;

import cn.fenmerix.fly.base.BaseEntity;

/**
 * The signed-in user. sex: "0" female, "1" male, "2" other; faceCount 1 once face sign-in is on;
 * isSuper 1 for a super member.
 */
public class UserInfo extends BaseEntity {
    private String userId;
    private String userName;
    private String nickName;
    private String headImg;
    /**
     * A string code, so compare it with equals.
     */
    private String sex;
    private String birthday;
    private String city;
    /**
     * faceCount and isSuper are ints, so an absent value reads as 0 rather than null.
     */
    private int faceCount;
    private int isSuper;
    private String partnerQualify;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCity() {
        return city;
    }

    public int getFaceCount() {
        return faceCount;
    }

    public void setFaceCount(int faceCount) {
        this.faceCount = faceCount;
    }

    public int getIsSuper() {
        return isSuper;
    }

    public void setIsSuper(int isSuper) {
        this.isSuper = isSuper;
    }

    public String getPartnerQualify() {
        return partnerQualify;
    }
}
