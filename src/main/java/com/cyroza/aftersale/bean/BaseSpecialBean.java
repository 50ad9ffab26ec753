package com.cyroza.aftersale.bean;

/**
 * 业务类型基类
 */
abstract public class BaseSpecialBean {

}
