/*
 * Holds one task's data as mutable fields with plain getters and setters: ids, names, counters,
 * status codes, ad-related counters, sign-in flags and a list of package names. Two getters
 * substitute empty values for null, so callers of getTaskIds and getTaskApkName never receive
 * null, while toString prints the stored fields as they are.
 */
package com.zalterix.guesong.entity;

import java.util.ArrayList;
import java.util.List;

public class TaskListEntity{
    private String taskId;
    private String  taskIds;
    private int  number;
    private int  allNumber;
    private int  tnumber;
    private String  taskName;
    private String  taskDesc;
    private int  taskSound;
    private int  status;
    private int taskAdvStatus;
    private int taskAdvDoubleStatus;
    private int taskAdvNum;
    /**
     * A boolean flag read through isSignIn and set through setSignIn, whereas the similar
     * isHideCheckin below is stored as an int and read through getIsHideCheckin.
     */
    private boolean isSignIn;
    private int isHideCheckin;
    private List<String> taskApkName;

    public int getIsHideCheckin() {
        return isHideCheckin;
    }

    public void setIsHideCheckin(int isHideCheckin) {
        this.isHideCheckin = isHideCheckin;
    }

    public int getTnumber() {
        return tnumber;
    }

    public void setTnumber(int tnumber) {
        this.tnumber = tnumber;
    }

    public boolean isSignIn() {
        return isSignIn;
    }

    public void setSignIn(boolean signIn) {
        isSignIn = signIn;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskIds() {
        // Returns an empty string when no ids were set, so callers can test or split the value
        // without a null check.
        return (taskIds == null) ? "" : taskIds;
    }

    public void setTaskIds(String taskIds) {
        this.taskIds = taskIds;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getAllNumber() {
        return allNumber;
    }

    public void setAllNumber(int allNumber) {
        this.allNumber = allNumber;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public void setTaskDesc(String taskDesc) {
        this.taskDesc = taskDesc;
    }

    public int getTaskSound() {
        return taskSound;
    }

    public void setTaskSound(int taskSound) {
        this.taskSound = taskSound;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTaskAdvStatus() {
        return taskAdvStatus;
    }

    public void setTaskAdvStatus(int taskAdvStatus) {
        this.taskAdvStatus = taskAdvStatus;
    }

    public int getTaskAdvDoubleStatus() {
        return taskAdvDoubleStatus;
    }

    public void setTaskAdvDoubleStatus(int taskAdvDoubleStatus) {
        this.taskAdvDoubleStatus = taskAdvDoubleStatus;
    }

    public int getTaskAdvNum() {
        return taskAdvNum;
    }

    public void setTaskAdvNum(int taskAdvNum) {
        this.taskAdvNum = taskAdvNum;
    }

    public List<String> getTaskApkName() {
        // When the field is null, a new empty ArrayList is returned on every call and never
        // stored, so anything added to it is lost; call setTaskApkName to keep a list. A list that
        // was set is returned as the same reference, so changes made through it show up in this
        // entity.
        return (taskApkName == null) ? new ArrayList<>() : taskApkName;
    }

    public void setTaskApkName(List<String> taskApkName) {
        this.taskApkName = taskApkName;
    }

    @Override
    public String toString() {
        // Prints the raw field values, so an unset taskIds or taskApkName appears as null here
        // even though their getters return empty values.
        return "TaskListEntity{" +
                "taskId='" + taskId + '\'' +
                ", taskIds='" + taskIds + '\'' +
                ", number=" + number +
                ", allNumber=" + allNumber +
                ", tnumber=" + tnumber +
                ", taskName='" + taskName + '\'' +
                ", taskDesc='" + taskDesc + '\'' +
                ", taskSound=" + taskSound +
                ", status=" + status +
                ", taskAdvStatus=" + taskAdvStatus +
                ", taskAdvDoubleStatus=" + taskAdvDoubleStatus +
                ", taskAdvNum=" + taskAdvNum +
                ", isSignIn=" + isSignIn +
                ", isHideCheckin=" + isHideCheckin +
                ", taskApkName=" + taskApkName +
                '}';
    }
}
