/*
 * Writes a log file into a cache folder under the app's external files directory in b(). Then, in
 * c(), it queues that file with its tag, suffix and upload flag on the manager's list and calls
 * into the manager with 0L. c() relies on the file field that b() sets, so b() must run first.
 */
package com.xiaomi.push.log;

import java.io.File;
import java.util.Date;

class c extends b.b_2 {
    final b h;
    final int b_3;
    final Date c_3;
    final Date d;
    final String e;
    final String f;
    final boolean g;
    File a;

    c(b manager, int maxLogs, Date startDate, Date endDate, String tag, String fileSuffix, boolean uploadImmediately) {
        manager.super();
        this.h = manager;
        this.b_3 = maxLogs;
        this.c_3 = startDate;
        this.d = endDate;
        this.e = tag;
        this.f = fileSuffix;
        this.g = uploadImmediately;
    }

    @Override
    public void b() {
        if (!com.xiaomi.channel.commonutils.file.c.d())
            return;
        // A NullPointerException in this block leaves the file field unset, so c() queues nothing.
        try {
            File dir = new File(this.h.b_3.getExternalFilesDir(null) + "/.logcache");
            dir.mkdirs();
            if (dir.isDirectory()) {
                a builder = new a();
                builder.a(this.b_3);
                this.a = builder.a(this.h.b_3, this.c_3, this.d, dir);
            }
            return;
        } catch (NullPointerException ignored) {
        }
    }

    @Override
    public void c() {
        if ((this.a != null) && (this.a.exists()))
            this.h.a.add(this.h.new c(this.e, this.f, this.a, this.g));
        b.access$11000(this.h, 0L);
    }
}
