/*
 * Holds the reply to creating a single game: the game id and two timers. pkTime is in milliseconds
 * and speedTime is in seconds, so convert one of them before comparing them.
 */
package com.zalterix.guesong.bean;

public class SingleCreateBean {


    private String id;//	string	游戏id
    private int pkTime;//	int	盲拆时间（毫秒）
    private int speedTime;//	int	极速赢金时间（秒）

    public int getSpeedTime() {
        return speedTime;
    }

    public void setSpeedTime(int speedTime) {
        this.speedTime = speedTime;
    }

    public int getPkTime() {
        return pkTime;
    }

    public void setPkTime(int pkTime) {
        this.pkTime = pkTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
