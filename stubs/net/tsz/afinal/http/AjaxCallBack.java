// Stand-in for afinal's AjaxCallBack (net.tsz.afinal.http): the callbacks FinalHttp calls on the main thread.
package net.tsz.afinal.http;

public class AjaxCallBack<T> {
	public void onStart() {
	}

	public void onSuccess(T t) {
	}

	/** errorNo is the HTTP status, or 0 when no response came; strMsg may be null. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
