/*
 * Declares an empty class with no fields or methods.
 */
package com.torveren.billbean.bihelper;

public class ManagerService {

}
