/*
 * Stand-in for the Umeng app-update service's listener (the update SDK is not served by any
 * registry). Status 0 means an update is available, 1 means none.
 */
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
