/*
 * Fixes the database file name for DaoMaster.OpenHelper, which supplies the schema version and
 * creates all tables on first open.
 */
package com.velnenex.servicestewardsimple.greendao;

import android.content.Context;

import com.velnenex.servicestewardsimple.greendao.gen.DaoMaster;

/**
 * Opens the app's database file, service_steward.db.
 */
public class DBOpenHelper extends DaoMaster.OpenHelper {

    public DBOpenHelper(Context context) {
        super(context, "service_steward.db");
    }
}
