/*
 * Builds a ClientInfoUpdate message holding device identifiers when the opening check passes, then
 * hands it to an.a as an hf.Notification.
 */
package com.xiaomi.mipush.sdk;

import android.text.TextUtils;

import com.xiaomi.push.ax;
import com.xiaomi.push.bm;
import com.xiaomi.push.hf;
import com.xiaomi.push.hp;
import com.xiaomi.push.ie;

import java.util.HashMap;

final class MiPushClient$3
  implements Runnable
{
  // Sends a client info update carrying the hashed IMEI and the space id.
  @Override
  public void run()
  {
    String imei;
    // If l.d() is true, or i.f returns null and ax's check fails, nothing is built or sent.
    if ((!com.xiaomi.push.l.d()) && ((com.xiaomi.push.i.f(MiPushClient.sContext) != null) || (ax.a(MiPushClient.sContext).a())))
    {
      ie clientInfo = new ie();
      clientInfo.b(b.a_5(MiPushClient.sContext).a_6());
      clientInfo.c(hp.ClientInfoUpdate.a_5);
      clientInfo.a(com.xiaomi.push.service.at_2.a());
      clientInfo.a(new HashMap());
      String imeiMd5 = "";
      imei = com.xiaomi.push.i.f(MiPushClient.sContext);
      // The key is added only when a non-empty value exists; extra is appended after a comma only
      // if the hash exists, so "h" and "x" give "h,x".
      if (!TextUtils.isEmpty(imei))
        imeiMd5 = "" + bm.a(imei);
      String extra = com.xiaomi.push.i.h(MiPushClient.sContext);
      if ((!TextUtils.isEmpty(imeiMd5)) && (!TextUtils.isEmpty(extra)))
        imeiMd5 = imeiMd5 + ',' + extra;
      if (!TextUtils.isEmpty(imeiMd5))
        clientInfo.a_6().put("imei_md5", imeiMd5);
      // Runs before space_id is added, so ax receives the map without it.
      ax.a(MiPushClient.sContext).a(clientInfo.a_6());
      com.xiaomi.push.i.a(MiPushClient.sContext, clientInfo.a_10);
      int spaceId = com.xiaomi.push.i.a();
      // A negative space id is left out.
      if (spaceId >= 0)
        clientInfo.a_6().put("space_id", Integer.toString(spaceId));
      an.a(MiPushClient.sContext).a(clientInfo, hf.Notification, false, null);
    }
  }
}
