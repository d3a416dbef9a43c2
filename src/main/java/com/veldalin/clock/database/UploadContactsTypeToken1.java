/*
 * TypeToken extracts ResData<UploadContactsRes> from this subclass's generic superclass at
 * construction, so Gson can deserialize the wrapper with its payload typed as UploadContactsRes
 * despite erasure.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.ResData;
import com.veldalin.clock.bean.UploadContactsRes;

/**
 * Gson type token for ResData<UploadContactsRes>, used by ApiClient.uploadContacts.
 */
class UploadContactsTypeToken1 extends TypeToken<ResData<UploadContactsRes>> {

    final ApiClient owner;

    UploadContactsTypeToken1(ApiClient apiclient) {
        super();
        owner = apiclient;
    }
}
