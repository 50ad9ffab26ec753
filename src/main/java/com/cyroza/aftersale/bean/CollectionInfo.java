/*
 * Plain holder pairing a numeric id with a collection name.
 */
package com.cyroza.aftersale.bean;

public class CollectionInfo {

    public int id;
    public String collectionName;
}
