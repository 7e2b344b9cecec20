package app.brinetix.repo;

import android.app.Application;

import com.quamenex.baptisthymnals.brinetix.db.HymnDb;

import app.baptist.hymnal.brinetix.dao.HymnDao;
import g.a.a.m.model.HymnEntry;

import java.util.ArrayList;
import java.util.List;

import q.r.b0;

import t.n.h;
import t.r.c.j;

import u.a.f1;
import u.a.g2.n;
import u.a.g2.q_2;
import u.a.m0;

/**
 * One repository per process, obtained through Companion.getInstance. The load starts as soon as
 * it is constructed.
 */
public final class HymnRepository {
    /**
     * Volatile so that an instance created on one thread is visible to callers on other threads.
     */
    public static volatile HymnRepository instance;
    public b0<String> titleLive;
    public String defaultTitle;
    public f1 loadJob;
    public final List<HymnEntry> hymnList;
    public final n<String> hymnalCode;
    public final n<List<HymnEntry>> brinetixState;
    public final n<List<HymnEntry>> filteredBrinetix;
    public final HymnDb database;
    public final HymnDao hymnDao;
    public final Application application;
    public static final Companion Companion = new Companion(null);
    public final b0<String> redeemedLabel;

    public static final class Companion {
        public Companion(t.r.c.f marker) {
        }

        public final HymnRepository getInstance(Application application) {
            j.e(application, "application");
            HymnRepository hymnRepository = HymnRepository.instance;
            if (hymnRepository == null) {
                synchronized (this) {
                    hymnRepository = new HymnRepository(application, null);
                    HymnRepository.instance = hymnRepository;
                }
            }
            return hymnRepository;
        }
    }

    public HymnRepository(Application context, t.r.c.f marker) {
        HymnDb.Companion dbCompanion = HymnDb.Companion;
        HymnDb db;
        // Opens the bundled hymn database once and shares it
        synchronized (dbCompanion) {
            db = HymnDb.INSTANCE;
            if (db == null) {
                q.w.n.a builder = q.o.a.P(context.getApplicationContext(), HymnDb.class, "brinetix.db");
                builder.m = "database/brinetix.db";
                db = (HymnDb) builder.b();
                HymnDb.INSTANCE = db;
            }
        }
        this.database = db;
        this.hymnDao = database.hymnDao();
        this.application = context;
        h emptyList = h.k;
        this.brinetixState = q_2.a(emptyList);
        f1 previousJob = this.loadJob;
        if (previousJob != null) {
            r.c.y.a.r(previousJob, null, 1, null);
        }
        // The fetch job is handed this object before hymnList, filteredBrinetix, redeemedLabel,
        // titleLive and hymnalCode are assigned below.
        this.loadJob = r.c.y.a.U(r.c.y.a.b(m0.b_3), null, 0, new HymnFetcher(this, null), 3, null);
        this.defaultTitle = "Baptist Hymnal";
        this.hymnList = new ArrayList<>();
        this.filteredBrinetix = q_2.a(emptyList);
        this.redeemedLabel = new b0<>("Redeemed Brinetix");
        this.titleLive = new b0<>();
        this.hymnalCode = q_2.a("MHB");
    }

    /**
     * Does nothing when no load job exists. Because the repository is shared, cancelling stops the
     * load for every holder.
     */
    public final void cancelLoading() {
        f1 job = this.loadJob;
        if (job != null) {
            r.c.y.a.r(job, null, 1, null);
        }
    }
}
