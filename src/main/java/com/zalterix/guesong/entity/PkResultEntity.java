/*
 * Describes a two-sided result with an avatar, a win flag, a score and three identifying strings
 * for each of a left and a right side, plus a multiple and an ad flag. It implements Parcelable so
 * it can be placed in an Android Bundle or Intent. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, and CREATOR ties that constructor to the framework. String
 * getters return the empty string for null.
 */
package com.zalterix.guesong.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PkResultEntity implements Parcelable {

    private String leftAvatar;
    private boolean leftIsWin;
    private int leftScore;
    private String rightAvatar;
    private boolean rightIsWin;
    private int rightScore;

    private int pkMultiple;
    private boolean isAdMultiple;

    private String leftUserId;
    private String leftRecordId;
    private String leftUserName;
    private String rightUserId;
    private String rightRecordId;
    private String rightUserName;

    public PkResultEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: the ad flag, the multiple, the
     * six left values, then the six right values. Adding or reordering a field here without the
     * same change in writeToParcel shifts every later read onto the wrong data.
     */
    protected PkResultEntity(Parcel in) {
        // Booleans travel as one byte each. Any nonzero byte reads back as true, which matches the
        // 1 or 0 written by writeToParcel.
        isAdMultiple = in.readByte() != 0;
        pkMultiple = in.readInt();
        leftAvatar = in.readString();
        leftIsWin = in.readByte() != 0;
        leftScore = in.readInt();
        leftUserId = in.readString();
        leftRecordId = in.readString();
        leftUserName = in.readString();
        rightAvatar = in.readString();
        rightIsWin = in.readByte() != 0;
        rightScore = in.readInt();
        rightUserId = in.readString();
        rightRecordId = in.readString();
        rightUserName = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR and uses it to rebuild instances from a
     * Parcel and to allocate typed arrays.
     */
    public static final Creator<PkResultEntity> CREATOR = new Creator<PkResultEntity>() {
        @Override
        public PkResultEntity createFromParcel(Parcel in) {
            return new PkResultEntity(in);
        }

        @Override
        public PkResultEntity[] newArray(int size) {
            return new PkResultEntity[size];
        }
    };

    public String getLeftAvatar() {
        return leftAvatar == null ? "" : leftAvatar;
    }

    public boolean isAdMultiple() {
        return isAdMultiple;
    }

    public void setAdMultiple(boolean adMultiple) {
        isAdMultiple = adMultiple;
    }

    public int getPkMultiple() {
        return pkMultiple;
    }

    public void setPkMultiple(int pkMultiple) {
        this.pkMultiple = pkMultiple;
    }

    public void setLeftAvatar(String leftAvatar) {
        this.leftAvatar = leftAvatar;
    }

    public boolean isLeftIsWin() {
        return leftIsWin;
    }

    public void setLeftIsWin(boolean leftIsWin) {
        this.leftIsWin = leftIsWin;
    }

    public int getLeftScore() {
        return leftScore;
    }

    public void setLeftScore(int leftScore) {
        this.leftScore = leftScore;
    }

    public String getLeftUserId() {
        return leftUserId == null ? "" : leftUserId;
    }

    public void setLeftUserId(String leftUserId) {
        this.leftUserId = leftUserId;
    }

    public String getLeftRecordId() {
        return leftRecordId == null ? "" : leftRecordId;
    }

    public void setLeftRecordId(String leftRecordId) {
        this.leftRecordId = leftRecordId;
    }

    public String getLeftUserName() {
        return leftUserName == null ? "" : leftUserName;
    }

    public void setLeftUserName(String leftUserName) {
        this.leftUserName = leftUserName;
    }

    public String getRightAvatar() {
        return rightAvatar == null ? "" : rightAvatar;
    }

    public void setRightAvatar(String rightAvatar) {
        this.rightAvatar = rightAvatar;
    }

    public boolean isRightIsWin() {
        return rightIsWin;
    }

    public void setRightIsWin(boolean rightIsWin) {
        this.rightIsWin = rightIsWin;
    }

    public int getRightScore() {
        return rightScore;
    }

    public void setRightScore(int rightScore) {
        this.rightScore = rightScore;
    }

    public String getRightUserId() {
        return rightUserId == null ? "" : rightUserId;
    }

    public void setRightUserId(String rightUserId) {
        this.rightUserId = rightUserId;
    }

    public String getRightRecordId() {
        return rightRecordId == null ? "" : rightRecordId;
    }

    public void setRightRecordId(String rightRecordId) {
        this.rightRecordId = rightRecordId;
    }

    public String getRightUserName() {
        return rightUserName == null ? "" : rightUserName;
    }

    public void setRightUserName(String rightUserName) {
        this.rightUserName = rightUserName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isAdMultiple ? 1 : 0));
        dest.writeInt(pkMultiple);
        dest.writeString(leftAvatar);
        dest.writeByte((byte) (leftIsWin ? 1 : 0));
        dest.writeInt(leftScore);
        dest.writeString(leftUserId);
        dest.writeString(leftRecordId);
        dest.writeString(leftUserName);
        dest.writeString(rightAvatar);
        dest.writeByte((byte) (rightIsWin ? 1 : 0));
        dest.writeInt(rightScore);
        dest.writeString(rightUserId);
        dest.writeString(rightRecordId);
        dest.writeString(rightUserName);
    }
}
