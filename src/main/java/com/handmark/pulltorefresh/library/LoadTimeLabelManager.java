/*
 * Keeps and formats a last-update time for pull-to-refresh headers. setLoadTime saves the time in
 * the default shared preferences, under the context's class name wrapped in quotes. getLoadTime
 * reads that time back and builds the label text. The listener from pullEventListener calls
 * getLoadTime while the user pulls and setLoadTime once refreshing starts. Because of this key,
 * every instance of the same context class shares one stored time.
 */
package com.handmark.pulltorefresh.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LoadTimeLabelManager {



	 public static void    setLoadTime(long  value ,Context context) { 
		System.out.println("---------------------___________________-");
		if (context != null) {
			SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = mPreferences.edit();
			// The quoted class name has to match the key built in getLoadTime, or the saved value
			// is never found.
			editor.putLong("\""+context.getClass().getName()+"\"", value);
			// commit writes synchronously, so the read-back just below already sees the new value.
			editor.commit();
			System.out.println("获取到的时间为"+ PreferenceManager.getDefaultSharedPreferences(
					context).getLong(
					"\""+context.getClass().getName()+"\"",0)+"------"+context.getClass().getName());
			
		}

	}
	/**
	 * 获取最近更新时间的标签文字
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getLoadTime(Context context) {

		// A null context gives an empty label and reads no preferences.
		if (context == null) {
			return "";
		} else {
			SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd");
			// With nothing stored yet, the default is now, so the first label shows the current
			// clock time.
			long time = PreferenceManager.getDefaultSharedPreferences(
					context).getLong(
					"\""+context.getClass().getName()+"\"",System.currentTimeMillis());
			StringBuilder realTime = new StringBuilder();
			
			
			//获取当前的时间
			Calendar nowdate = Calendar.getInstance();
			//获取上次记录的时间
			Calendar oldDate  = Calendar.getInstance();
			oldDate.setTimeInMillis(time);
			
			//获取当前天数进行相减
			int day  = nowdate.get(Calendar.DAY_OF_YEAR)- oldDate.get(Calendar.DAY_OF_YEAR);
			// The year check matters: a time from the same date last year has a day difference of
			// zero but still needs the full date.
			if (day==0 && nowdate.get(Calendar.YEAR) == oldDate.get(Calendar.YEAR)) {
				
				realTime.append("最近更新:");
				realTime.append(timeFormat.format(new Date(time)));
			}else {
				realTime.append("最近更新:");
				realTime.append(dateFormat.format(new Date(time)));
			}
			return realTime.toString();
		}
		
	}

	/**
	 * Joins the label to a pull-to-refresh header: a pull shows the last update, a refresh records
	 * a new one.
	 */
	public static <V extends View> PullToRefreshBase.OnPullEventListener<V> pullEventListener(final Context context) {
		return new PullToRefreshBase.OnPullEventListener<V>() {
			@Override
			public void onPullEvent(PullToRefreshBase<V> refreshView, PullToRefreshBase.State state,
					PullToRefreshBase.Mode direction) {
				// The label is refreshed on each pull, so it shows the time saved by the previous
				// refresh.
				if (state == PullToRefreshBase.State.PULL_TO_REFRESH) {
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getLoadTime(context));
				} else if (state == PullToRefreshBase.State.REFRESHING) {
					setLoadTime(System.currentTimeMillis(), context);
				}
			}
		};
	}
}
