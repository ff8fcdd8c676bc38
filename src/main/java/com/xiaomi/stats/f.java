/*
 * Gathers push statistics into a buffer during a timed window and packs the newest of them into a
 * size-limited Thrift packet. a(int) opens or resets the window, g() closes it once it has run
 * out, and e() returns a packet only while the window is open and the buffer holds entries. The
 * single instance comes from the holder class, and the synchronized methods and the static b() all
 * lock on it. a(XMPushService) must run before e() or f(), which read the e field it sets.
 */
package com.xiaomi.stats;

import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.ba;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

import org.apache.thrift.protocol.k;

public class f
{
  private String a_4;
  private e e;
  private int c;
  private boolean b_3 = false;
  private long d_3;
  private com.xiaomi.channel.commonutils.stats.a f_3 = com.xiaomi.channel.commonutils.stats.a.a();

  // entries of type 0 carry a ready stat, the others become counter stats
  private com.xiaomi.push.thrift.b a(com.xiaomi.channel.commonutils.stats.a.a_2 entry)
  {
    com.xiaomi.push.thrift.b stat;
    if (entry.a == 0)
    {
      stat = entry.c instanceof com.xiaomi.push.thrift.b ? (com.xiaomi.push.thrift.b) entry.c : null;
    }
    else
    {
      stat = f();
      stat.a(com.xiaomi.push.thrift.a.CHANNEL_STATS_COUNTER.a());
      stat.c(entry.a);
      stat.c(entry.b);
    }
    return stat;
  }

  public static f a()
  {
    return f.a.a;
  }

  private com.xiaomi.push.thrift.c b(int limit)
  {
    List<com.xiaomi.push.thrift.b> stats = new ArrayList<>();
    // The packet keeps a reference to stats, so adding to the list in the loop below fills the
    // returned packet.
    com.xiaomi.push.thrift.c packet = new com.xiaomi.push.thrift.c(this.a_4, stats);
    if (!com.xiaomi.channel.commonutils.network.d.e(this.e.a_4))
      packet.a(com.xiaomi.channel.commonutils.android.d.i(this.e.a_4));
    org.apache.thrift.transport.b transport = new org.apache.thrift.transport.b(limit);
    org.apache.thrift.protocol.e protocol = new k.a().a(transport);
    try
    {
      // Writes the packet, with its list still empty, into the transport first, so Y_() later
      // counts it along with each stat written after it.
      packet.b(protocol);
    }
    catch (org.apache.thrift.f ignored)
    {
    }
    LinkedList<com.xiaomi.channel.commonutils.stats.a.a_2> pending = this.f_3.c();
    // newest entries first, until the serialized size passes the limit
    try
    {
      while (pending.size() > 0)
      {
        com.xiaomi.push.thrift.b stat = a(pending.getLast());
        if (stat != null)
          stat.b(protocol);
        // The stat that crosses the limit has already been written but is neither added nor
        // removed from pending, so it stays behind for a later packet.
        if (transport.Y_() > limit)
          return packet;
        if (stat != null)
          stats.add(stat);
        // Null results from type-0 entries are removed here too, and they add nothing to the
        // measured size.
        pending.removeLast();
      }
      return packet;
    }
    catch (NoSuchElementException | org.apache.thrift.f ignored)
    {
    }
    return packet;
  }

  public static e b()
  {
    // Locks the same instance that the synchronized methods use, so this read of e is ordered with
    // the assignment in a(XMPushService).
    synchronized (f.a.a)
    {
        return f.a.a.e;
    }
  }

  private void g()
  {
    // Example: with c = 30000 and d_3 = 1000, a check at 31001 gives 30001 > 30000 and closes the
    // window.
    if ((this.b_3) && (System.currentTimeMillis() - this.d_3 > this.c))
    {
      this.b_3 = false;
      this.d_3 = 0L;
    }
  }

  public void a(int seconds)
  {
    if (seconds > 0)
    {
      // milliseconds, capped at one week
      int duration = 1000 * seconds;
      if (duration > 604800000)
        duration = 604800000;
      // Repeating the same duration while enabled keeps the original start time, while a new
      // duration or a closed window restarts it. Example: a(700000) gives 700000000, which is
      // capped to 604800000.
      if ((this.c != duration) || (!this.b_3))
      {
        this.b_3 = true;
        this.d_3 = System.currentTimeMillis();
        this.c = duration;
        com.xiaomi.channel.commonutils.logger.b.c("enable dot duration = " + duration + " start = " + this.d_3);
      }
    }
  }

public synchronized void a(XMPushService service){
		    this.e = new e(service);
		    this.a_4 = "";
			ba.a().a(new g(this));
		  }
  
  synchronized void a(com.xiaomi.push.thrift.b stat)
  {
    this.f_3.a(stat);
  }

  public boolean c()
  {
    return this.b_3;
  }

  boolean d()
  {
    g();
    return (this.b_3) && (this.f_3.b() > 0);
  }

  synchronized com.xiaomi.push.thrift.c e()
  {
    com.xiaomi.push.thrift.c packet = null;
    if (d())
    {
      // The limit is 375 exactly when b(int) also sets the extra packet field, and 750 otherwise.
      int limit = !com.xiaomi.channel.commonutils.network.d.e(this.e.a_4) ? 375 : 750;
      packet = b(limit);
    }
    return packet;
  }
synchronized com.xiaomi.push.thrift.b f()
  {
    com.xiaomi.push.thrift.b stat = new com.xiaomi.push.thrift.b();
    stat.a(com.xiaomi.channel.commonutils.network.d.k(this.e.a_4));
    stat.a_4 = 0;
    stat.c = 1;
    stat.d((int)(System.currentTimeMillis() / 1000L));
    if (this.e.b_3 != null)
      stat.e(this.e.b_3.g());
    return stat;
  }

static class a
  {
    static final f a = new f();
  }
}
