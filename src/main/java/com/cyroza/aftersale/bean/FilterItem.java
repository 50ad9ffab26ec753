/*
 * Pairs a name with a code for one filter option, both set at construction.
 */
package com.cyroza.aftersale.bean;

/**
 * @类说明: 筛选数据
 */
public class FilterItem {

    public String name;
    public String code;

    public FilterItem(String name, String code) {
        this.name = name;
        this.code = code;
    }
}
