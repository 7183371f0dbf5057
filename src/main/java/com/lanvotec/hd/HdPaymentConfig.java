/*
 * Holds the purchase parameters that HdMethod.purchase copies, each under its own field name, into
 * the payment request.
 */
package com.lanvotec.hd;

public class HdPaymentConfig {
    public String ProductId;
    public String ProductDesc;
    public String ProductName;
    public String Role_ID;
    public String RoleName;
    public String RoleLevel;
    public String ServerID;
    public String ServerName;
    public String Money;
    public String NotifyUrl;
    public String Extension;
    public String Gorder;
    public String PushInfo;

}
