/*
 * Declares a public class that has no fields or methods.
 */
package com.torveren.billbean.utils;

public class PhoneHelper {
}
