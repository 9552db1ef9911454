/*
 * Holds a sign-in summary made of counters, a task id, a status and two lists of nested records.
 * DayEntity is Parcelable, so single day entries can be passed between Android components, while
 * WithdrawEntity and the outer class are plain holders. The list getters never return null, and
 * every String getter in the three classes returns the empty string for null.
 */
package com.zalterix.guesong.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SignInInfoEntity {

    /**
     * Counters start at 0 when not set. Because ints cannot be null, an absent value and a real
     * zero look the same.
     */
    private int signDays;
    private int signTodaySound;
    private String taskId;
    private int status;
    /**
     * Elements are DayEntity records. The field stays null until it is set.
     */
    private List<DayEntity> taskGroupListSignDetailVOList;
    private List<WithdrawEntity> listWithdrawDetailVOS;

    /**
     * One entry of the day list, made Parcelable by hand. The public no-argument constructor is
     * declared explicitly because adding the Parcel constructor removes the implicit default one.
     */
    public static class DayEntity implements Parcelable {

        public DayEntity() {}

        private String taskIds;
        private int num;
        private int sound;
        /**
         * Status and type are plain ints, and this class defines no named values for them.
         */
        private int signStatus;
        private int signDayType;

        /**
         * Reads the five fields in the order writeToParcel writes them: the string first, then the
         * four ints. A change to one side must be mirrored on the other, or later fields read the
         * wrong values.
         */
        protected DayEntity(Parcel in) {
            taskIds = in.readString();
            num = in.readInt();
            sound = in.readInt();
            signStatus = in.readInt();
            signDayType = in.readInt();
        }

        /**
         * Android looks this up under the name CREATOR to rebuild DayEntity objects from a Parcel.
         */
        public static final Creator<DayEntity> CREATOR = new Creator<DayEntity>() {
            @Override
            public DayEntity createFromParcel(Parcel in) {
                return new DayEntity(in);
            }

            @Override
            public DayEntity[] newArray(int size) {
                return new DayEntity[size];
            }
        };

        public String getTaskIds() {
            return taskIds == null ? "" : taskIds;
        }

        public void setTaskIds(String taskIds) {
            this.taskIds = taskIds;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getSound() {
            return sound;
        }

        public void setSound(int sound) {
            this.sound = sound;
        }

        public int getSignStatus() {
            return signStatus;
        }

        public void setSignStatus(int signStatus) {
            this.signStatus = signStatus;
        }

        public int getSignDayType() {
            return signDayType;
        }

        public void setSignDayType(int signDayType) {
            this.signDayType = signDayType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(taskIds);
            dest.writeInt(num);
            dest.writeInt(sound);
            dest.writeInt(signStatus);
            dest.writeInt(signDayType);
        }
    }

    /**
     * A plain holder of nineteen values. Unlike DayEntity, it has no Parcel support.
     */
    public static class WithdrawEntity {

        private String id;
        private String createUser;
        private String createDept;
        /**
         * Timestamps are held as strings and returned as given, with no parsing here.
         */
        private String createTime;
        private String updateUser;
        private String updateTime;
        private int status;
        private int isDeleted;
        private int num;
        private String mucisTaskGroupListInfoId;
        private int successIs;
        private int dataNum;
        private String dataDesc;
        /**
         * Both money values are strings, so no numeric conversion or rounding happens in this
         * class.
         */
        private String dataMoney;
        private int maxSound;
        private int isDouble;
        private String doubleMoney;
        private int drawStatus;
        private int nowSignTimes;

        public String getId() {
            return id == null ? "" : id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCreateUser() {
            return createUser == null ? "" : createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public String getCreateDept() {
            return createDept == null ? "" : createDept;
        }

        public void setCreateDept(String createDept) {
            this.createDept = createDept;
        }

        public String getCreateTime() {
            return createTime == null ? "" : createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateUser() {
            return updateUser == null ? "" : updateUser;
        }

        public void setUpdateUser(String updateUser) {
            this.updateUser = updateUser;
        }

        public String getUpdateTime() {
            return updateTime == null ? "" : updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIsDeleted() {
            return isDeleted;
        }

        public void setIsDeleted(int isDeleted) {
            this.isDeleted = isDeleted;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getMucisTaskGroupListInfoId() {
            return mucisTaskGroupListInfoId == null ? "" : mucisTaskGroupListInfoId;
        }

        public void setMucisTaskGroupListInfoId(String mucisTaskGroupListInfoId) {
            this.mucisTaskGroupListInfoId = mucisTaskGroupListInfoId;
        }

        public int getSuccessIs() {
            return successIs;
        }

        public void setSuccessIs(int successIs) {
            this.successIs = successIs;
        }

        public int getDataNum() {
            return dataNum;
        }

        public void setDataNum(int dataNum) {
            this.dataNum = dataNum;
        }

        public String getDataDesc() {
            return dataDesc == null ? "" : dataDesc;
        }

        public void setDataDesc(String dataDesc) {
            this.dataDesc = dataDesc;
        }

        public String getDataMoney() {
            return dataMoney == null ? "" : dataMoney;
        }

        public void setDataMoney(String dataMoney) {
            this.dataMoney = dataMoney;
        }

        public int getMaxSound() {
            return maxSound;
        }

        public void setMaxSound(int maxSound) {
            this.maxSound = maxSound;
        }

        public int getIsDouble() {
            return isDouble;
        }

        public void setIsDouble(int isDouble) {
            this.isDouble = isDouble;
        }

        public String getDoubleMoney() {
            return doubleMoney == null ? "" : doubleMoney;
        }

        public void setDoubleMoney(String doubleMoney) {
            this.doubleMoney = doubleMoney;
        }

        public int getDrawStatus() {
            return drawStatus;
        }

        public void setDrawStatus(int drawStatus) {
            this.drawStatus = drawStatus;
        }

        public int getNowSignTimes() {
            return nowSignTimes;
        }

        public void setNowSignTimes(int nowSignTimes) {
            this.nowSignTimes = nowSignTimes;
        }
    }

    public List<DayEntity> getTaskGroupListSignDetailVOList() {
        // When the field is null, this returns a new empty ArrayList that is not stored, so items
        // added to that list are lost; call the setter to attach a list that should keep changes.
        // Once the field is set, the same list instance is returned, and changes made through it
        // affect this object.
        return taskGroupListSignDetailVOList == null ? new ArrayList<>() : taskGroupListSignDetailVOList;
    }

    public void setTaskGroupListSignDetailVOList(List<DayEntity> taskGroupListSignDetailVOList) {
        this.taskGroupListSignDetailVOList = taskGroupListSignDetailVOList;
    }

    public List<WithdrawEntity> getListWithdrawDetailVOS() {
        // Handles null the same way as the day list: a fresh, unsaved empty list when unset,
        // otherwise the stored list itself.
        return listWithdrawDetailVOS == null ? new ArrayList<>() : listWithdrawDetailVOS;
    }

    public void setListWithdrawDetailVOS(List<WithdrawEntity> listWithdrawDetailVOS) {
        this.listWithdrawDetailVOS = listWithdrawDetailVOS;
    }

    public int getSignDays() {
        return signDays;
    }

    public void setSignDays(int signDays) {
        this.signDays = signDays;
    }

    public int getSignTodaySound() {
        return signTodaySound;
    }

    public void setSignTodaySound(int signTodaySound) {
        this.signTodaySound = signTodaySound;
    }

    public String getTaskId() {
        return taskId == null ? "" : taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
