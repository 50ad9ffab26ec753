/*
 * Groups one page of orders with a total count and first-page and last-page flags.
 */
package com.cyroza.aftersale.bean;

import java.util.ArrayList;
import java.util.List;

public class MergeOrderInfo {
    public List<BaseOrderInfo> orderList=new ArrayList<>();
    public int total;
    public boolean isFirstPage;
    public boolean isLastPage;
}
