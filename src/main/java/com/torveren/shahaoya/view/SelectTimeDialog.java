/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.torveren.shahaoya.view;

public class SelectTimeDialog {
}
