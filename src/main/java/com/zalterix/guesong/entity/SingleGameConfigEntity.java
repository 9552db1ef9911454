/*
 * Holds a record id, a time limit stored as a long and three int values, and implements
 * Parcelable. The constructor that reads a Parcel and writeToParcel must keep the same field
 * order, and CREATOR lets Android rebuild instances.
 */
package com.zalterix.guesong.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SingleGameConfigEntity implements Parcelable {

    private String recordId;
    /**
     * Stored as a long, so values beyond the int range are kept. The class sets no unit for it.
     */
    private long timeLimit;
    private int reviveTimes;
    private int isAd;
    private int adMultiple;

    public SingleGameConfigEntity() {
    }

    /**
     * Reads in the order recordId, timeLimit, reviveTimes, isAd, adMultiple, matching
     * writeToParcel. timeLimit uses readLong because it was written with writeLong, and reading it
     * as an int would misalign every later field.
     */
    protected SingleGameConfigEntity(Parcel in) {
        recordId = in.readString();
        timeLimit = in.readLong();
        reviveTimes = in.readInt();
        isAd = in.readInt();
        adMultiple = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(recordId);
        dest.writeLong(timeLimit);
        dest.writeInt(reviveTimes);
        dest.writeInt(isAd);
        dest.writeInt(adMultiple);
    }

    public static final Creator<SingleGameConfigEntity> CREATOR = new Creator<SingleGameConfigEntity>() {
        @Override
        public SingleGameConfigEntity createFromParcel(Parcel in) {
            return new SingleGameConfigEntity(in);
        }

        @Override
        public SingleGameConfigEntity[] newArray(int size) {
            return new SingleGameConfigEntity[size];
        }
    };

    public String getRecordId() {
        return recordId == null ? "" : recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public int getReviveTimes() {
        return reviveTimes;
    }

    public void setReviveTimes(int reviveTimes) {
        this.reviveTimes = reviveTimes;
    }

    public int getIsAd() {
        return isAd;
    }

    public void setIsAd(int isAd) {
        this.isAd = isAd;
    }

    public int getAdMultiple() {
        return adMultiple;
    }

    public void setAdMultiple(int adMultiple) {
        this.adMultiple = adMultiple;
    }

    public void setTimeLimit(long timeLimit) {
        this.timeLimit = timeLimit;
    }

    public long getTimeLimit() {
        return timeLimit;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
