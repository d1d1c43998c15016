/*
 * Holds lazily created shared instances for the whole process: the SharedPreferences file
 * SP_APP_INFO and one MediaPlayer.
 */
package com.norretia.hot.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

public class SingleUtils {
	
	private static SharedPreferences appSharedPreferences = null;
	private static MediaPlayer mMusicMediaPlayer = null;
	
	public static SharedPreferences getSPAPPInfo(Context context) {
		if (appSharedPreferences == null) {
			// The context from the first call creates the instance, and later contexts are
			// ignored. Mode 0 is Context.MODE_PRIVATE.
			appSharedPreferences = context.getSharedPreferences("SP_APP_INFO", 0);
		}
		
		return appSharedPreferences;
	}

	public static MediaPlayer getMusicMediaPlayer(){
		if (mMusicMediaPlayer==null){
			// Every caller gets this same player.
			mMusicMediaPlayer = new MediaPlayer();
		}
		return mMusicMediaPlayer;
	}
}
