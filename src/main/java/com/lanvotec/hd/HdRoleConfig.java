package com.lanvotec.hd;

/**
 * Field holder read by HdMethod.submitUserInfo. Set CurrentFlag to the event being reported (1
 * enter, 2 create, 3 level up, 4 logout) before each submit.
 */
public class HdRoleConfig {
    /**
     * 角色id   0/16545424578
     */
    public String Role_ID;

    /**
     * 角色名
     */
    public String RoleName;

    /**
     * 角色等级   0/1
     */
    public String RoleLevel;

    /**
     * 服务器id    1
     */
    public String ServerID;

    /**
     * 服务器名称   MY
     */
    public String ServerName;

    /**
     * 角色 1-进入游戏 2-创建角色 3角色升级 4登出
     */
    public String CurrentFlag;

    /**
     * 角色创建时间  1509675542
     */
    public String CreateRoleTime;

    /**
     * 角色战力  0
     */
    public String GameRolePower;

}
