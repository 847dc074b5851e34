/*
 * A mutable global flag. It is false unless code sets it at runtime.
 */
package com.bralavo.altsdk.until;

public class Config {
    public static boolean isDebug = false;
}
