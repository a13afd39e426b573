/*
 * Callback contract for the tasks here: willStart before background work, then onFailed or
 * onSuccess with the outcome.
 */
package com.vallato.discoverykingdom.task;

import android.os.AsyncTask;

public interface AsyncTaskDelegate<Entity> {

	void willStart(AsyncTask<?, ?, ?> task);

	void onFailed(AsyncTask<?, ?, ?> task, Throwable throwable, String errorMessage);

	void onSuccess(AsyncTask<?, ?, ?> task, Entity entity);

}
