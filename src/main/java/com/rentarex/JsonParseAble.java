/*
 * Contract for turning a response JSONObject into fields of the implementing request.
 */
package com.rentarex;

import org.json.JSONObject;

/**
 * 实现json数据转化成数据实体的接口
 */
public interface JsonParseAble {

    void parse(JSONObject jsonObject);

}
