/*
 * Holds one reject reason record: its type, the order type it applies to, its text, its
 * resolution, its sort order and audit fields.
 */
package com.cyroza.aftersale.bean;

@SuppressWarnings("unused")
public class RejectReason {

    public long id;
    public Type reasonType;    //拒绝原因类型
    public Type orderType;     //拒绝原因使用的单据类型 6：全部
    public String reason;      //拒绝原因
    public String reasonDesc;  //解决方式
    public int sortNum;        //排序编号 小的靠前
    public boolean deleted;     //是否删除
    public String createTime;
    public String updateTime;
    public String creator;
}
