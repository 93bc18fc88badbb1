/*
 * Turns the update server's JSON reply into an UpdateEntity synchronously. A reply without a
 * "value" key gives an entity with no update, a "value" that is null gives null, and otherwise the
 * fields of "value" are copied into the entity. The callback overload is empty, and isAsyncParser
 * reports false.
 */
package com.jalvinor.app.update;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.listener.IUpdateParseCallback;
import com.xuexiang.xupdate.proxy.IUpdateParser;

/**
 * 功能：自定义版本更新解析
 */
public class CustomUpdateParser implements IUpdateParser {
    @Override
    public UpdateEntity parseJson(String json) throws Exception {
        JSONObject obj = JSONObject.parseObject(json);
        boolean containsKey = obj.containsKey("value");
       if (!containsKey){
           return new UpdateEntity().setHasUpdate(false);
       }
        JSONObject value = obj.getJSONObject("value");
        // Stays 0 unless "required" is exactly 1; fastjson's getIntValue gives 0 when the key is
        // absent.
        int required=0;
        // A reply such as {"value":null} passes the containsKey check above, but returns null here
        // rather than a no-update entity.
        if (value == null)return null;
        if (value.getIntValue("required")==1)
        {
            required=1;
        }
        String linkUrl = value.getString("linkUrl");
        // hasUpdate depends only on a non-empty linkUrl. A required value of 1 sets the force flag,
        // and any other value leaves it false; no update is flagged ignorable.
        return new UpdateEntity()
                .setHasUpdate(!TextUtils.isEmpty(linkUrl))
                .setIsIgnorable(false)
                .setVersionCode(value.getIntValue("versionCode"))
                .setVersionName(value.getString("versionName"))
                .setUpdateContent(value.getString("note"))
                .setForce(required==1?true:false)
                .setDownloadUrl(linkUrl);
    }


    @Override
    public void parseJson(String original, IUpdateParseCallback callback) throws Exception {
        //如果是异步解析的，请解析后在callback中回调解析结果
    }

    @Override
    public boolean isAsyncParser() {
        return false;
    }

}
