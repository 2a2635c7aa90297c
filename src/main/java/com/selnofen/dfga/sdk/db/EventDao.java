package com.selnofen.dfga.sdk.db;

import com.selnofen.dfga.sdk.model.AppEvent;
import com.selnofen.dfga.sdk.utils.DateUtils;
import com.selnofen.dfga.sdk.utils.Logger;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

final class EventDao
{
    private final static int DEFAULT_EVENT_LIMIT_1W = 10000;


    private RuntimeExceptionDao<AppEvent, Long> dao;

    EventDao(DatabaseHelper databaseHelper)
    {
        // dao is always null at this point in a new object, so this check always passes.
        if (dao == null)
        {
            dao = databaseHelper.getRuntimeExceptionDao(AppEvent.class);
        }
    }

    /**
     * delete the given events
     *
     * @param events events to delete
     * @return number of deleted rows
     */
    int deleteEvents(List<AppEvent> events)
    {
        return dao.delete(events);
    }

    /**
     * get the total count of event
     *
     * @return total count
     */
    long countAll() throws Exception
    {
        return dao.countOf();
    }

    /**
     * get the total count of event by type
     *
     * @param type event type
     * @return count of events of this type
     */
    long countByType(String type) throws Exception
    {
        QueryBuilder<AppEvent, Long> queryBuilder = dao.queryBuilder();
        queryBuilder.setCountOf(true);
        queryBuilder.where().eq("type", type);
        PreparedQuery<AppEvent> deleteQuery = queryBuilder.prepare();
        return dao.countOf(deleteQuery);
    }

    /**
     * insert event into db
     *
     * @param event event to insert
     * @return the stored event
     * @throws Exception
     */
    AppEvent insertEvent(final AppEvent event) throws Exception
    {
        // The insert runs inside callBatchTasks so it is done as one batch; createIfNotExists
        // returns the row that is already stored if the id exists.
        return dao.callBatchTasks(new Callable<AppEvent>()
        {
            @Override
            public AppEvent call() throws Exception
            {
                return dao.createIfNotExists(event);
            }
        });
    }

    /**
     * query event list of the last 7 days, ordered by priority
     *
     * @param limit max number of events
     * @param type event type
     * @return events
     * @throws SQLException
     */
    List<AppEvent> queryEvents(Long limit, String type) throws SQLException
    {
        QueryBuilder<AppEvent, Long> queryBuilder = dao.queryBuilder();
        // Only events newer than seven days are returned, ordered with the lowest priority value
        // first and capped at limit.
        queryBuilder.where()
                .eq("type", type)
                .and()
                .gt("timestamp", DateUtils.getTimestampDaysAgo(7));
        queryBuilder.orderBy("priority", true);
        queryBuilder.limit(limit);
        return queryBuilder.query();
    }

    /**
     * delete events up to the given timestamp, except those with priority 1
     */
    void deleteOldEvents(long timestamp)
    {
        try
        {
            // Events with priority 1 are kept no matter how old they are.
            String sql = String.format("delete from %s where timestamp <= %s and priority != 1", "app_event",
                    timestamp);
            dao.executeRaw(sql);
        } catch (Exception e)
        {
            e.printStackTrace();
            Logger.error(e.toString());
        }
    }

    /**
     * trim the excess events(over 10000)
     *
     * @return number of trimmed events
     * @throws SQLException
     */
    long trimExcess() throws SQLException
    {
        try
        {
            // This is the number of rows over the 10000 limit; for example, 10250 rows gives 250
            // to delete.
            long count = countAll() - DEFAULT_EVENT_LIMIT_1W;
            if (count > 0)
            {
                // Rows are ranked by priority and then newest first; the first 10000 are skipped,
                // so the ones deleted are the lowest-ranked ones, beyond that point.
                String sql = String.format("delete from %s where id in " +
                                "(select id from %s order by priority asc, timestamp desc limit %s offset %s)",
                        "app_event", "app_event", count, DEFAULT_EVENT_LIMIT_1W);
                // This returns the number of rows executeRaw reports; any exception is logged and
                // the method returns 0.
                return dao.executeRaw(sql);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            Logger.error(e.toString());
        }
        return 0;
    }
}
