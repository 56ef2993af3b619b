/* Stand-in for the Weibo sign-in SDK, which no registry here serves; the sign-in service itself is not rebuilt. */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
