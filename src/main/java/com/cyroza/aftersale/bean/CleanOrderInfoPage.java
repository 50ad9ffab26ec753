/*
 * Holds one page of CleanOrderInfo results together with its page number, page size, totals and
 * first/last-page flags.
 */
package com.cyroza.aftersale.bean;

import java.util.List;

/**
 * 工单列表Base
 */
@SuppressWarnings("unused")
public class CleanOrderInfoPage {
    public List<CleanOrderInfo> list;
    public int pageNum;
    public int pageSize;
    public int total;
    public int size;
    public boolean isFirstPage;
    public boolean isLastPage;
}
