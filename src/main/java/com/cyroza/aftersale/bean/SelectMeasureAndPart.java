/*
 * Adds nothing to MeasureAndPartBean; it gives the same fields a separate type.
 */
package com.cyroza.aftersale.bean;

public class SelectMeasureAndPart extends MeasureAndPartBean {


}
