/*
 * Gson TypeToken for AlarmRes, which processChatMessage uses to serialize alarm details in the
 * type 2 reply branch.
 */
package com.veldalin.clock.xmpp;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.AlarmRes;

class AlarmResponseType extends TypeToken<AlarmRes>
{
    final XmppMessageHandler handler;

    AlarmResponseType(XmppMessageHandler handler)
    {
        this.handler = handler;
    }
}
