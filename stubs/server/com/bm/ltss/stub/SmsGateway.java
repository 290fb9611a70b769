/* Stand-in of the SMS gateway behind the app's server (stubs/server): makes the codes and keeps them; sends nothing. */
package com.bm.ltss.stub;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/** Keeps the last code made for each phone number, so a test can read what the user would receive. */
public class SmsGateway {

	private final Random random = new Random();
	private final Map<String, String> codes = new HashMap<String, String>();

	/** Makes a new 6-digit code for the phone and keeps it. */
	public synchronized String send(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		return code;
	}

	/** The last code made for the phone, or null when none was. */
	public synchronized String lastCode(String phone) {
		return codes.get(phone);
	}
}
