// Stand-in for CCB pay's CcbPayWechatPlatform (com.ccb.ccbnetpay.platform), a billing service: pays through WeChat; answers STATUS "N", "未支付".
package com.ccb.ccbnetpay.platform;

import java.util.HashMap;
import java.util.Map;

public class CcbPayWechatPlatform extends Platform {
    @Override
    Map<String, String> result(boolean paid) {
        Map<String, String> result = new HashMap<>();
        result.put("SUCCESS", "true");
        result.put("STATUS", paid ? "Y" : "N");
        if (!paid) result.put("ERRMSG", "未支付");
        return result;
    }

    public static class Builder extends AbstractBuilder<Builder> {
        public CcbPayWechatPlatform build() {
            return fill(new CcbPayWechatPlatform());
        }
    }
}
