// Stand-in for CCB pay's CcbPayAliPlatform (com.ccb.ccbnetpay.platform), a billing service: pays through Alipay; answers SUCCESS "N", "未支付".
package com.ccb.ccbnetpay.platform;

public class CcbPayAliPlatform extends Platform {
    public static class Builder extends AbstractBuilder<Builder> {
        public CcbPayAliPlatform build() {
            return fill(new CcbPayAliPlatform());
        }
    }
}
