/* Stand-in of the payment service behind the app's server (stubs/server): it answers unpaid unless a test's own call sets an order paid. */
package com.bm.ltss.stub;

import java.util.HashSet;
import java.util.Set;

/** The orders that the payment service has seen paid; only a test puts one here (nothing is charged). */
public class Billing {

	private final Set<String> paid = new HashSet<String>();

	/** A test's own call: the payment service now reports this order as paid. */
	public synchronized void setPaid(String orderId) {
		paid.add(orderId);
	}

	/** Whether the payment service reports the order as paid. */
	public synchronized boolean isPaid(String orderId) {
		return paid.contains(orderId);
	}
}
