/* Stand-in for OkHttpFinal's HttpCycleContext: a screen whose key groups its HTTP calls, so
 * HttpTaskHandler can drop them when the screen goes. */
package cn.finalteam.okhttpfinal;

public interface HttpCycleContext {
    String getHttpTaskKey();
}
