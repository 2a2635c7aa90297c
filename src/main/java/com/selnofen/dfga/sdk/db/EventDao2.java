/*
 * Wraps an ORMLite RuntimeExceptionDao for Event rows with counting, lookup and pruning queries.
 * The constructor takes the DAO from the given DatabaseHelper, and every method then works on that
 * one DAO. trimToCount uses queryOldest to find where to cut. deleteBefore and trimToCount log
 * lookup or delete SQLExceptions and go on rather than throwing them.
 */
package com.selnofen.dfga.sdk.db;

import com.selnofen.dfga.sdk.model.Event;
import com.selnofen.dfga.sdk.utils.DateUtils;
import com.selnofen.dfga.sdk.utils.Logger;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

final class EventDao2 {

    private RuntimeExceptionDao<Event, Long> dao;

    EventDao2(DatabaseHelper dh) {
        if (dao == null) {
            dao = dh.getRuntimeExceptionDao(Event.class);
        }
    }

    int delete(List<Event> list) {
        return dao.delete(list);
    }

    long countAll() throws Exception {
        return dao.countOf();
    }

    /**
     * Counts only rows whose type is "1" and whose ref2 column equals the decimal text of the
     * argument; for example 3 matches ref2 "3".
     */
    long countByRef2(int count) throws Exception {
        PreparedQuery<Event> query = dao.queryBuilder().setCountOf(true).where().eq("type", "1").and()
                .eq("ref2", String.valueOf(count)).prepare();
        return dao.countOf(query);
    }

    long countByType(String type) throws Exception {
        PreparedQuery<Event> query = dao.queryBuilder().setCountOf(true).where().eq("type", type).prepare();
        return dao.countOf(query);
    }

    /**
     * Runs ORMLite's createIfNotExists inside callBatchTasks, so an event whose id already exists
     * returns the stored row instead of inserting a second one.
     */
    Event createIfNotExists(final Event event) throws Exception {
        return dao.callBatchTasks(new Callable<Event>() {
            @Override
            public Event call() throws Exception {
                return dao.createIfNotExists(event);
            }
        });
    }

    List<Event> queryOldest(Long count) throws SQLException {
        QueryBuilder<Event, Long> queryBuilder = dao.queryBuilder();
        queryBuilder.orderBy("id", true);
        queryBuilder.limit(count);
        return queryBuilder.query();
    }

    /**
     * Keeps rows of the given type whose timestamp is strictly greater than the value
     * DateUtils.getTimestampDaysAgo(7) returns, sorts them by ref0 ascending and returns at most
     * count of them.
     */
    List<Event> queryRecentByType(Long count, String type) throws SQLException {
        QueryBuilder<Event, Long> queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq("type", type).and().gt("timestamp", DateUtils.getTimestampDaysAgo(7));
        queryBuilder.orderBy("ref0", true);
        queryBuilder.limit(count);
        return queryBuilder.query();
    }

    // Removes every event whose id is below the oldest id plus count.
    void trimToCount(long count) {
        Event top = null;
        try {
            List<Event> topEvents = queryOldest(1L);
            if (topEvents != null && topEvents.size() > 0) {
                top = topEvents.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            Logger.error(e.toString());
        }
        // With no oldest row, or a failed lookup, the cutoff is taken from a freshly constructed
        // Event's id.
        if (top == null) {
            top = new Event();
        }
        Logger.debug("dbmax, topEvent = " + top.getId());
        // Example: oldest id 100 and count 50 give "id < 150", which removes ids 100 through 149.
        String sql = "delete from event where id < " + (top.getId() + count);
        Logger.error("dbmax, count = " + count + ", sql = " + sql);
        dao.executeRaw(sql);
    }

    void deleteBefore(long timestamp) {
        try {
            DeleteBuilder<Event, Long> builder = dao.deleteBuilder();
            // le makes the bound inclusive, so an event stamped exactly at timestamp is removed as
            // well.
            builder.where().le("timestamp", timestamp);
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
            Logger.error(e.toString());
        }
    }
}
