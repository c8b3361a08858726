/*
 * Runtime exception carrying a message, so API failures need no checked-exception handling.
 */
package com.zenlerio.reliancesmartfire.api;

/**
 * 封装接口返回异常
 */
public class ApiException extends RuntimeException {
	public ApiException(String str) {
		super(str);
	}
}
