/*
 * Callback through which DeletionReceiver reports a result code and a file path.
 */
package com.message.rec.what.events;

public interface DeletionListener {
	public void onDeletionResult(int result, Object data);
}
