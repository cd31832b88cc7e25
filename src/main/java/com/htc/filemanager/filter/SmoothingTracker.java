/*
 * Process-wide tracker that smooths float readings per integer id over time, keeping the last
 * smoothed value and its timestamp for each id; callers get ids from nextId and release them with
 * remove.
 */
package com.htc.filemanager.filter;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

public class SmoothingTracker {

	public static final String TAG = SmoothingTracker.class.getSimpleName();

	private static SmoothingTracker instance = null;

	private int counter;
	@SuppressLint("UseSparseArrays")
	private Map values;

	private SmoothingTracker() {
		counter = 0;
		values = new HashMap();

	}

	synchronized public static SmoothingTracker getInstance() {
		if (instance == null) {
			instance = new SmoothingTracker();
		}
		return instance;
	}

	/**
	 * Blends the stored value with the new one using weight 0.7 raised to the seconds elapsed: old
	 * 10, new 20, one second later gives 10*0.7+20*0.3=13. The first reading for an id is stored
	 * unchanged.
	 */
	synchronized public float smooth(int id, float value) {

		try {
			final long time_ms = SystemClock.elapsedRealtime();
			Pair<Float, Long> oldData = (Pair<Float, Long>) values.get(id);
			if (oldData != null) {
				final float coeff = 0.7f;
				final float elapsedTime = (time_ms - oldData.second) / 1000.0f;
				float weight = (float) Math.pow(coeff, elapsedTime);
				value = (oldData.first * weight) + (value * (1 - weight));
			}
			values.put(id, Pair.create(value, time_ms));
		} catch (Exception e) {

			e.printStackTrace();
		}
		return getValue(id);
	}

	synchronized public void remove(int id) {
		try {
			values.remove(id);
		} catch (UnsupportedOperationException e) {
			e.printStackTrace();
		}

	}

	/**
	 * An unknown id makes the cast value null, and the caught exception yields 0.
	 */
	synchronized public float getValue(int id) {
		float value = 0;
		try {
			value = ((Pair<Float, Long>) values.get(id)).first;
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return value;
	}

	synchronized public int nextId() {
		return ++counter;
	}
}
