/*
 * An empty BaseModel subclass that adds no fields or methods of its own.
 */
package com.cyroza.aftersale.model;

import com.cyroza.core.ui.mvpbase.BaseModel;

public class ReceiptBaseModel extends BaseModel {
}
