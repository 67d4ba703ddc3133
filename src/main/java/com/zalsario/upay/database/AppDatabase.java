/*
 * Declares a Room database with the single Notification entity at schema version 1 and exposes its
 * DAO. getInstance builds it lazily, once per process, using double-checked locking on the
 * volatile field.
 */
package com.zalsario.upay.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.zalsario.upay.dao.NotificationDao;
import com.zalsario.upay.domain.Notification;

/**
 * The app's Room database; one instance for the whole process.
 */
@Database(entities = {Notification.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static volatile AppDatabase instance;

    public abstract NotificationDao notificationDao();

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // The application context is used so the process-wide instance does not keep
                    // alive the Activity that first asked for it.
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            AppDatabase.class, "upay_database").build();
                }
            }
        }
        return instance;
    }
}
