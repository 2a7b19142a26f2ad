/*
 * Declares a public class with no fields or methods.
 */
package com.lanvatra.sdk.common;

public class CommonNetWork {
}
