/* Stand-in for the Telteria sync SDK's wilddogcore.TelteriaOptions: the options an app is
 * initialised with (only the sync URL is used). */
package com.telteria.wilddogcore;

public class TelteriaOptions {
    private final String syncUrl;

    private TelteriaOptions(String syncUrl) {
        this.syncUrl = syncUrl;
    }

    public String getSyncUrl() {
        return syncUrl;
    }

    public static class Builder {
        private String syncUrl;

        public Builder() {
        }

        public Builder setSyncUrl(String syncUrl) {
            this.syncUrl = syncUrl;
            return this;
        }

        public TelteriaOptions build() {
            return new TelteriaOptions(syncUrl);
        }
    }
}
