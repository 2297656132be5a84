/* Stand-in for OkHttpFinal's BaseHttpRequestCallback: the callbacks of one request, all on the
 * main thread: onStart, then onSuccess or onFailure, then onFinish. Every caller takes T = String
 * (the raw reply body). */
package cn.finalteam.okhttpfinal;

public class BaseHttpRequestCallback<T> {
    public void onStart() {
    }

    protected void onSuccess(T t) {
    }

    public void onFailure(int errorCode, String msg) {
    }

    public void onFinish() {
    }
}
