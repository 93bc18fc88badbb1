// Stand-in for CCB pay's CcbPayPlatform (com.ccb.ccbnetpay.platform), a billing service: pays in the CCB app or page; answers SUCCESS "N", "未支付".
package com.ccb.ccbnetpay.platform;

public class CcbPayPlatform extends Platform {
    public static class Builder extends AbstractBuilder<Builder> {
        public Builder setPayStyle(PayStyle payStyle) {
            return this;
        }

        public CcbPayPlatform build() {
            return fill(new CcbPayPlatform());
        }
    }
}
