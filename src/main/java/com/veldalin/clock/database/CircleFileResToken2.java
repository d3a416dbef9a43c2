/*
 * Same generic type as CircleFileResToken1, ResData<CircleFile>, read through getType(); the
 * constructor only stores the owning client.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.CircleFile;
import com.veldalin.clock.bean.ResData;

/**
 * Gson type token for ResData<CircleFile>, used by ApiClient.getAlbum.
 */
class CircleFileResToken2 extends TypeToken<ResData<CircleFile>> {

    final ApiClient owner;

    CircleFileResToken2(ApiClient apiclient) {
        super();
        owner = apiclient;
    }
}
