package com.nokia.sb.frameworks.progress.history;

import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.sb.util.TimeInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * The states a site went through, oldest first, each with its time stamp. Observers are told of
 * every new entry.
 */
public class ProgressHistory extends ModelBase
{
    private static final Logger LOGGER = Logger.getLogger(ProgressHistory.class);

    private final List<ProgressHistoryItem> myHistory = new CopyOnWriteArrayList<ProgressHistoryItem>();

    /**
     * Appends a state with the current time and notifies the observers.
     *
     * @param state state text
     */
    public void addProgress(String state)
    {
        myHistory.add(new ProgressHistoryItem(TimeInfo.getTimeStamp(true), state));
        notifyObservers(this);
    }

    /**
     * @return all entries, oldest first (read only)
     */
    public List<ProgressHistoryItem> getHistory()
    {
        return Collections.unmodifiableList(myHistory);
    }

    /**
     * @param index entry index
     * @return the entry, or null when there is none at the index
     */
    public ProgressHistoryItem getHistory(int index)
    {
        return index >= 0 && index < myHistory.size() ? myHistory.get(index) : null;
    }

    /**
     * Writes the history as text, one "time TAB state" line per entry.
     *
     * @param file file to write, replaced if it exists
     */
    public void save(File file)
    {
        PrintWriter out = null;
        try
        {
            out = new PrintWriter(new FileWriter(file, false));
            for (ProgressHistoryItem item : myHistory)
            {
                out.println(item.getTime() + "\t" + item.getState());
            }
        }
        catch (IOException e)
        {
            LOGGER.error("Progress history could not be saved to " + file, e);
        }
        finally
        {
            if (out != null)
            {
                out.close();
            }
        }
    }
}
