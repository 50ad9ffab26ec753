/*
 * Holds a page's parts list; getList returns the stored list itself, so callers share it.
 */
package com.cyroza.aftersale.bean;

import java.util.List;

public class GoodsPartsPage {
    private List<GoodsParts> list; //配件列表

    public List<GoodsParts> getList() {
        return list;
    }

    public void setList(List<GoodsParts> list) {
        this.list = list;
    }
}
