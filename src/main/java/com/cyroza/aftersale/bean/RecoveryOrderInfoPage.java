/*
 * Wraps one page of RecoveryOrderInfo results with its page number, page size, item counts and
 * first-page and last-page flags.
 */
package com.cyroza.aftersale.bean;

import java.util.List;

/**
 * 工单列表Base
 */
@SuppressWarnings("unused")
public class RecoveryOrderInfoPage {
    public List<RecoveryOrderInfo> list;
    public int pageNum;
    public int pageSize;
    public int total;
    public int size;
    public boolean isFirstPage;
    public boolean isLastPage;
}
