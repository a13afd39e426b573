package com.vallato.discoverykingdom.task;

/**
 * What a task's background part hands to its UI-thread part: either the content, or an error
 * message with an optional cause.
 */
public class AsyncTaskResult<T> {

	private final T mContent;
	private final String mErrorMsg;
	private final Throwable mThrowable;
	private final boolean mError;

	private AsyncTaskResult(T content, String errorMsg, Throwable throwable, boolean error) {
		mContent = content;
		mErrorMsg = errorMsg;
		mThrowable = throwable;
		mError = error;
	}

	public static <T> AsyncTaskResult<T> createNormalResult(T content) {
		return new AsyncTaskResult<T>(content, null, null, false);
	}

	public static <T> AsyncTaskResult<T> createErrorResult(String errorMsg, Throwable throwable) {
		return new AsyncTaskResult<T>(null, errorMsg, throwable, true);
	}

	public boolean isError() {
		return mError;
	}

	public T getContent() {
		return mContent;
	}

	public String getErrorMsg() {
		return mErrorMsg;
	}

	public Throwable getThrowable() {
		return mThrowable;
	}

}
