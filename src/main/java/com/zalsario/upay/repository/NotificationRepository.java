/*
 * Wraps the notification DAO obtained from AppDatabase.getInstance and exposes its list query.
 */
package com.zalsario.upay.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.zalsario.upay.dao.NotificationDao;
import com.zalsario.upay.database.AppDatabase;
import com.zalsario.upay.domain.Notification;

import java.util.List;

/**
 * Access to the stored notifications, through the one AppDatabase instance.
 */
public class NotificationRepository {
    private NotificationDao notificationDao;
    private LiveData<List<Notification>> noticationList;

    public NotificationRepository(Context context) {
        notificationDao = AppDatabase.getInstance(context).notificationDao();
        // Queried once here, so getNoticationList returns this same LiveData object on every call
        // instead of starting a new query.
        noticationList = notificationDao.getList();
    }

    public LiveData<List<Notification>> getNoticationList() {
        return noticationList;
    }

    /**
     * Gives callers the DAO itself, for the calls this class does not wrap.
     */
    public NotificationDao getNotificationDao() {
        return notificationDao;
    }
}
