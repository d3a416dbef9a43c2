/*
 * Even the nested argument survives: TypeToken reads ResData<Map<String, String>> from this
 * subclass's superclass, so Gson parses the payload as a string-to-string map.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.ResData;
import java.util.Map;

/**
 * Gson type token for ResData<Map<String, String>>, used by ApiClient.getBindList.
 */
class StringMapTypeToken1 extends TypeToken<ResData<Map<String, String>>> {

    final ApiClient owner;

    StringMapTypeToken1(ApiClient apiclient) {
        super();
        owner = apiclient;
    }
}
