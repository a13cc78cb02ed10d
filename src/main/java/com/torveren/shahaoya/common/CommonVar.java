/*
 * Holds one process-wide mutable flag, isInOrderUI, which starts as false.
 */
package com.torveren.shahaoya.common;

public class CommonVar {

    public static boolean isInOrderUI = false;

}
