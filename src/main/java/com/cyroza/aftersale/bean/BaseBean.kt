/*
 * An empty open base class that makes every subclass java.io.Serializable.
 */
package com.cyroza.aftersale.bean

import java.io.Serializable

open class BaseBean :Serializable{
}
