/*
 * Outcome of one location request: address found, or not.
 */
package com.torveren.billbean.loc;

public interface LocationCallback {
	public void onSuccess();
	public void onFailed();
}
