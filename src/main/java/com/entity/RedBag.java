/*
 * Carries one red packet: its id, the sending user, the users with the best and worst luck, a
 * status code, a type and a homeland id, all set through setters.
 */
package com.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 红包实体类
 */
public class RedBag implements Serializable{
    private int id;
    /**
     * The three UserInfo fields start as null and stay null until a setter stores a value.
     */
    private UserInfo sendUser; //用户信息对象
    private UserInfo maxUser; //手气最佳用户
    private UserInfo minUser; //手气最差用户
    private int redBagStatus; //红包状态
    private int type;
    private int homelandId;
    /**
     * Two public codes, 10 and 15; this class itself never compares redBagStatus with them.
     */
    public static final int REDBAG_OK = 10;
    public static final int REDBAG_END = 15;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UserInfo getSendUser() {
        return sendUser;
    }

    public void setSendUser(UserInfo sendUser) {
        this.sendUser = sendUser;
    }

    public UserInfo getMaxUser() {
        return maxUser;
    }

    public void setMaxUser(UserInfo maxUser) {
        this.maxUser = maxUser;
    }

    public UserInfo getMinUser() {
        return minUser;
    }

    public void setMinUser(UserInfo minUser) {
        this.minUser = minUser;
    }

    public int getRedBagStatus() {
        return redBagStatus;
    }

    public void setRedBagStatus(int redBagStatus) {
        this.redBagStatus = redBagStatus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getHomelandId() {
        return homelandId;
    }

    public void setHomelandId(int homelandId) {
        this.homelandId = homelandId;
    }

    public void fillThis(JSONObject jsonObject) {
    }
}
