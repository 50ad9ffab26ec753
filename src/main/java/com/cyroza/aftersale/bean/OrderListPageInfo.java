/*
 * Holds one page of OrderInfoItem entries for the install order list, with page number, size,
 * total and first/last flags.
 */
package com.cyroza.aftersale.bean;

import java.util.ArrayList;

/**
 * 安装工单列表分页
 */
@SuppressWarnings("unused")
public class OrderListPageInfo {
    public ArrayList<OrderInfoItem> orderList;
    public int pageNum;
    public int pageSize;
    public int total;
    public boolean isFirstPage;
    public boolean isLastPage;
}
