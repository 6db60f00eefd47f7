package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase's RemoteMessage (see FirebaseMessagingService): the message's data pairs.
 */
public class RemoteMessage {

	private final Map<String, String> data = new HashMap<String, String>();

	RemoteMessage(Bundle extras) {
		for (String key : extras.keySet()) {
			Object value = extras.get(key);
			if (value instanceof String) {
				data.put(key, (String) value);
			}
		}
	}

	public Map<String, String> getData() {
		return data;
	}
}
