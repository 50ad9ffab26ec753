/*
 * Holds the part names and the spec types offered for a parts search, as two string lists.
 */
package com.cyroza.aftersale.bean;

import java.util.List;

/**
 * 配件搜索的名称与规格
 */
public class PartsSpecification {
    public List<String> goodNames;
    public List<String> goodSpecTypes;
}
