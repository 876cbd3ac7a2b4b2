/*
 * Parses one server reply; whenever parsing fails, success stays false, code stays -1 and data
 * stays empty.
 */
package com.s.core.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回结果：{"code":0,"msg":"…","data":{…}}，code为0表示成功
 */
public class ApiResponse
{
    public boolean success;
    public int code = -1;
    public String message;
    /**
     * 返回数据，没有或无法解析时为空对象
     */
    public JSONObject data = new JSONObject();

    public ApiResponse(String response)
    {
        try
        {
            JSONObject json = new JSONObject(response);
            code = json.optInt("code", -1);
            message = json.optString("msg", null);
            success = (code == 0);
            JSONObject d = json.optJSONObject("data");
            if (d != null)
            {
                data = d;
            }
        }
        catch (JSONException | NullPointerException e)
        {
            // Non-JSON text, such as an HTML error page, becomes the message; a null response
            // leaves message null.
            message = response;
        }
    }
}
