/*
 * Contract for reading, clearing and recording MesUser device-and-login rows for a given Context.
 */
package com.galnobex.sweetboox_xiaoya.update.dao;

import android.content.Context;

import com.galnobex.sweetboox_xiaoya.update.model.MesUser;

import java.util.List;

public interface DBDao {
	List<MesUser> getUserMsgList(Context context);

	void clearUserMsg(Context context);

	void recordeUserMsg(Context context, MesUser mesUser);

}
