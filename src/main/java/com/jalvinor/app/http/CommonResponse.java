/*
 * Common reply envelope holding an app status code, a message that defaults to empty, and the
 * typed payload.
 */
package com.jalvinor.app.http;

public class CommonResponse<E> {
    public int code;
    public String msg = "";
    public E value;
}
