/*
 * Declares the Room operations on notification_table: insert one row, delete every row, and
 * observe all rows newest first.
 */
package com.zalsario.upay.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zalsario.upay.domain.Notification;

import java.util.List;

@Dao
public interface NotificationDao {
    /**
     * ABORT fails the insert on a key clash instead of replacing the row.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(Notification notification);

    @Query("DELETE FROM notification_table")
    void deleteAll();

    @Query("SELECT * from notification_table ORDER BY timeInMillis DESC")
    LiveData<List<Notification>> getList();
}
