/*
 * Subclass of BaseModelBean that adds no fields or behavior of its own.
 */
package com.cyroza.aftersale.bean;

public class ModelItemBean extends BaseModelBean {
}
