package com.nokia.sb.frameworks.progress.history;

/**
 * One entry of a site's progress history: when a state was reached and its text.
 */
public class ProgressHistoryItem
{
    private final String myTime;

    private final String myState;

    /**
     * @param time time stamp of the entry
     * @param state state text
     */
    public ProgressHistoryItem(String time, String state)
    {
        myTime = time;
        myState = state;
    }

    /**
     * @return time stamp of the entry
     */
    public String getTime()
    {
        return myTime;
    }

    /**
     * @return state text
     */
    public String getState()
    {
        return myState;
    }
}
