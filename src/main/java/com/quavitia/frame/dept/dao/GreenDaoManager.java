/*
 * Opens one SQLite file, dept.db, on first use and hands out greenDAO sessions over it. The first
 * getInstance builds the database through a SQLiteOpenHelper that creates the DetailsBeanDao table
 * when the file is new, then records that DAO's config. Each getNewSession builds a new session
 * over the shared database and config map with IdentityScopeType.None, so loaded entities are not
 * cached between loads.
 */
package com.quavitia.frame.dept.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavitia.frame.dept.app.AppManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * One SQLite database holding the DETAILS_BEAN table (the cached stock-take sheet).
 */
public class GreenDaoManager {

    private static final String DB_NAME = "dept.db";
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile GreenDaoManager instance;

    private final Database db;
    private final Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap = new HashMap<>();

    private GreenDaoManager(Context context) {
        // The schema is version 1 with an empty onUpgrade, so raising the version without adding
        // upgrade code leaves the existing table as it is.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase sqLiteDatabase) {
                DetailsBeanDao.createTable(new StandardDatabase(sqLiteDatabase), false);
            }

            @Override
            public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            }
        };
        // getWritableDatabase opens the file here, creating it if needed, so the first getInstance
        // does disk work on whatever thread calls it.
        db = new StandardDatabase(helper.getWritableDatabase());
        daoConfigMap.put(DetailsBeanDao.class, new DaoConfig(db, DetailsBeanDao.class));
    }

    public static GreenDaoManager getInstance() {
        if (instance == null) {
            synchronized (GreenDaoManager.class) {
                if (instance == null) {
                    // AppManager must already hold a context, which Application.onCreate sets up.
                    instance = new GreenDaoManager(AppManager.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    public DaoSession getNewSession() {
        return new DaoSession(db, IdentityScopeType.None, daoConfigMap);
    }
}
