/* Stand-in for OkHttpFinal's OkHttpFinalConfiguration: the app sets nothing, so it carries only
 * the library's default timeout. */
package cn.finalteam.okhttpfinal;

public class OkHttpFinalConfiguration {
    /** The library's default request timeout, in milliseconds. */
    final long timeout;

    private OkHttpFinalConfiguration(Builder builder) {
        this.timeout = builder.timeout;
    }

    public static class Builder {
        private long timeout = 30000;

        public Builder() {
        }

        public OkHttpFinalConfiguration build() {
            return new OkHttpFinalConfiguration(this);
        }
    }
}
