/*
 * Stand-in for the Umeng app-update service's answer (the update SDK is not served by any
 * registry): the new version, its notes and where to fetch it.
 */
package com.umeng.update;

public class UpdateResponse {
	public final String version;
	public final String updateLog;
	public final String path;

	public UpdateResponse(String version, String updateLog, String path) {
		this.version = version;
		this.updateLog = updateLog;
		this.path = path;
	}
}
