/*
 * Plain holder for a collection record: id, name, service type, creator and creation time.
 */
package com.cyroza.aftersale.bean;

/**
 * 收款单信息
 */
public class ReceiptCollectionInfo {
    public String collectionName;
    public String createTime;
    public String creator;
    public int id;
    public String serviceType;
}
