/*
 * Holds twelve String values keyed by screen and tab names, several paired with a Select or
 * Loading variant, plus one int count in pkNum. It is a plain mutable bean. Every String getter
 * returns "" in place of null, so a missing value reads as empty rather than failing, and pkNum
 * reads as 0 when unset.
 */
package com.zalterix.guesong.entity;

public class IconEntity {

    private String checkpoints;
    private String checkpointsLoading;
    private String home;
    private String homeSelect;
    private String index;
    private String open;
    private String pk;
    /**
     * pkNum is the only numeric field, and 0 means either a real zero or a value never set.
     */
    private int pkNum;
    private String speed;
    private String speedLoading;
    private String task;
    private String taskSelect;
    private String indexSelect;

    public int getPkNum() {
        return pkNum;
    }

    public void setPkNum(int pkNum) {
        this.pkNum = pkNum;
    }

    /**
     * Getters follow the same null-to-empty rule, so callers should test for an empty string
     * rather than null before using a value.
     */
    public String getPk() {
        return pk == null ? "" : pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getCheckpoints() {
        return checkpoints == null ? "" : checkpoints;
    }

    public void setCheckpoints(String checkpoints) {
        this.checkpoints = checkpoints;
    }

    public String getCheckpointsLoading() {
        return checkpointsLoading == null ? "" : checkpointsLoading;
    }

    public void setCheckpointsLoading(String checkpointsLoading) {
        this.checkpointsLoading = checkpointsLoading;
    }

    public String getSpeed() {
        return speed == null ? "" : speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getSpeedLoading() {
        return speedLoading == null ? "" : speedLoading;
    }

    public void setSpeedLoading(String speedLoading) {
        this.speedLoading = speedLoading;
    }

    public String getOpen() {
        return open == null ? "" : open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getIndex() {
        return index == null ? "" : index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getHome() {
        return home == null ? "" : home;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public String getTask() {
        return task == null ? "" : task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    /**
     * The Select variants are independent fields; an empty Select value is not filled in from its
     * base value.
     */
    public String getIndexSelect() {
        return indexSelect == null ? "" : indexSelect;
    }

    public void setIndexSelect(String indexSelect) {
        this.indexSelect = indexSelect;
    }

    public String getHomeSelect() {
        return homeSelect == null ? "" : homeSelect;
    }

    public void setHomeSelect(String homeSelect) {
        this.homeSelect = homeSelect;
    }

    public String getTaskSelect() {
        return taskSelect == null ? "" : taskSelect;
    }

    public void setTaskSelect(String taskSelect) {
        this.taskSelect = taskSelect;
    }
}
