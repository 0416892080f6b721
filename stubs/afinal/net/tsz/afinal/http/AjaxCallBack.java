// Working replacement for the afinal library's AjaxCallBack (not served by any registry): request
// callbacks; FinalHttp calls onStart on the caller's thread, the rest on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** errorNo is the HTTP status, or 0 when no response came back. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
