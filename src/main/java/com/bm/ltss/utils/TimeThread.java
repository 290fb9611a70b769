/*
 * Counts down on a background thread, sending one Handler message per tick with the remaining
 * count in arg1: UPDATE above zero, FINISH at zero.
 */
package com.bm.ltss.utils;

import android.os.Handler;
import android.os.Message;

public class TimeThread extends Thread {
	public static final int UPDATE = 1;
	public static final int FINISH = 2;
	private Handler handler;
	private int time;
	private int circle;

	/*
	 * handler 用于主线程沟通 time 计数次数 circle 每次间隔的毫秒数
	 */
	public TimeThread(Handler handler, int time, int circle) {
		this.handler = handler;
		this.time = time;
		this.circle = circle;
	}

	@Override
	public void run() {
		// Example: time 3 with circle 1000 sleeps before each send and posts 3, 2 and 1 as UPDATE,
		// then 0 as FINISH, for four messages.
		for (int i = time; i > -1; i--) {
			System.out.println("<<<<<<<<<maio " + time + "秒");
			try {
				Thread.sleep(circle);
				Message msg = handler.obtainMessage();
				if (i == 0) {
					msg.what = FINISH;
				} else {
					msg.what = UPDATE;
				}
				msg.arg1 = i;
				handler.sendMessage(msg);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}
}
