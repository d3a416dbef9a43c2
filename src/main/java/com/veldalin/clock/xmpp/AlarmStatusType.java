/*
 * Gson TypeToken for AlarmRes, which processChatMessage uses to serialize the adjusted alarm
 * details in the type 3 branch.
 */
package com.veldalin.clock.xmpp;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.AlarmRes;

class AlarmStatusType extends TypeToken<AlarmRes>
{
    final XmppMessageHandler handler;

    AlarmStatusType(XmppMessageHandler handler)
    {
        this.handler = handler;
    }
}
