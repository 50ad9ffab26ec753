/*
 * Unchecked exception whose message reports that app initialization failed.
 */
package com.cyroza.core.data.exception;

/**
 * App 的初始化失败
 */
public class InitializeFailException extends RuntimeException {

    public InitializeFailException(String msg) {
        super(msg);
    }
}
