/*
 * Empty class with no fields or methods, so it carries no data itself.
 */
package com.cyroza.aftersale.bean;

public class BaseOrderInfo {

}
