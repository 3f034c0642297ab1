// Stand-in for the ZhaoCai ad SDK's AdConfiguration (com.zhaocai.ad.sdk): only the members this app calls.
package com.zhaocai.ad.sdk;

/** What one ad request asks for. */
public class AdConfiguration {
    final int adCount;
    final String codeId;

    private AdConfiguration(Builder builder) {
        adCount = builder.adCount;
        codeId = builder.codeId;
    }

    /** The "no ad" answer every request of this stand-in gets. */
    String noFill() {
        return "暂无广告, appId=" + ZhaoCaiSDK.INSTANCE.appId + ", codeId=" + codeId + ", count=" + adCount;
    }

    public static class Builder {
        private int adCount = 1;
        private String codeId;

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public AdConfiguration build() {
            return new AdConfiguration(this);
        }
    }
}
