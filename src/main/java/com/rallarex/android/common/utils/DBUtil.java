/*
 * Lazily creates one FinalDb shared by the whole app, opened on the application context with the
 * database name GarvaTra.
 */
package com.rallarex.android.common.utils;

import com.rallarex.android.common.Application;

import net.tsz.afinal.FinalDb;

public class DBUtil {
    private static volatile FinalDb finalDb ;

    public static FinalDb getDb() {
        if (finalDb == null) {
            synchronized (FinalDb.class) {
                if (finalDb == null) {
                    finalDb = FinalDb.create(Application.getContext(), "GarvaTra", true);
                }
            }
        }
        return finalDb;
    }

}
