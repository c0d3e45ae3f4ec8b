/*
 * Replacement of the widget library's ProgressBarModel
 * (com.nokiasiemens.widgets.progress.models): the state of a progress bar view.
 */
package com.nokiasiemens.widgets.progress.models;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;

/**
 * State of a progress bar: range, value, text and which parts show. Each change is told to
 * the property change listeners (property name "model"). Setters may be called from any thread.
 */
public class ProgressBarModel
{
    /** Property name of every change. */
    public static final String PROPERTY_MODEL = "model";

    private final PropertyChangeSupport mySupport = new PropertyChangeSupport(this);
    private final Map<String, Object> myProperties = new HashMap<String, Object>();
    private int myMinimumValue;
    private int myMaximumValue = 100;
    private int myCurrentValue;
    private boolean myIndeterminated;
    private String myProgressText = "";
    private boolean myProgressTextVisible = true;
    private boolean myTimeFieldVisible = true;
    private boolean myEstimatedDurationVisible = true;
    private boolean myActionButtonVisible = true;

    /**
     * Adds a listener of changes.
     * @param aListener the listener
     */
    public void addPropertyChangeListener(PropertyChangeListener aListener)
    {
        mySupport.addPropertyChangeListener(aListener);
    }

    private void changed()
    {
        mySupport.firePropertyChange(PROPERTY_MODEL, null, this);
    }

    /** @return the minimum value */
    public synchronized int getMinimumValue()
    {
        return myMinimumValue;
    }

    /**
     * Sets the minimum value.
     * @param aValue the value
     */
    public void setMinimumValue(int aValue)
    {
        synchronized (this)
        {
            myMinimumValue = aValue;
        }
        changed();
    }

    /** @return the maximum value */
    public synchronized int getMaximumValue()
    {
        return myMaximumValue;
    }

    /**
     * Sets the maximum value.
     * @param aValue the value
     */
    public void setMaximumValue(int aValue)
    {
        synchronized (this)
        {
            myMaximumValue = aValue;
        }
        changed();
    }

    /** @return the current value */
    public synchronized int getCurrentValue()
    {
        return myCurrentValue;
    }

    /**
     * Sets the current value.
     * @param aValue the value
     */
    public void setCurrentValue(int aValue)
    {
        synchronized (this)
        {
            myCurrentValue = aValue;
        }
        changed();
    }

    /** @return true if the progress has no known end */
    public synchronized boolean isIndeterminated()
    {
        return myIndeterminated;
    }

    /**
     * Sets whether the progress has no known end.
     * @param anIndeterminated true for an indeterminate bar
     */
    public void setIndeterminated(boolean anIndeterminated)
    {
        synchronized (this)
        {
            myIndeterminated = anIndeterminated;
        }
        changed();
    }

    /** @return the text shown with the bar */
    public synchronized String getProgressText()
    {
        return myProgressText;
    }

    /**
     * Sets the text shown with the bar.
     * @param aText the text
     */
    public void setProgressText(String aText)
    {
        synchronized (this)
        {
            myProgressText = aText;
        }
        changed();
    }

    /** @return whether the progress text shows */
    public synchronized boolean isProgressTextVisible()
    {
        return myProgressTextVisible;
    }

    /**
     * Sets whether the progress text shows.
     * @param aVisible true to show it
     */
    public void setProgressTextVisibile(boolean aVisible)
    {
        synchronized (this)
        {
            myProgressTextVisible = aVisible;
        }
        changed();
    }

    /** @return whether the elapsed time shows */
    public synchronized boolean isTimeFieldVisible()
    {
        return myTimeFieldVisible;
    }

    /**
     * Sets whether the elapsed time shows.
     * @param aVisible true to show it
     */
    public void setTimeFieldVisible(boolean aVisible)
    {
        synchronized (this)
        {
            myTimeFieldVisible = aVisible;
        }
        changed();
    }

    /**
     * Sets whether an estimated duration may show (no view of this library shows one).
     * @param aVisible true to allow it
     */
    public void setEstimatedDurationVisible(boolean aVisible)
    {
        synchronized (this)
        {
            myEstimatedDurationVisible = aVisible;
        }
        changed();
    }

    /**
     * Sets whether an action (cancel) button may show (no view of this library shows one).
     * @param aVisible true to allow it
     */
    public void setActionButtonVisible(boolean aVisible)
    {
        synchronized (this)
        {
            myActionButtonVisible = aVisible;
        }
        changed();
    }

    /**
     * Stores a free-form property.
     * @param aName property name
     * @param aValue property value
     */
    public void setProperty(String aName, Object aValue)
    {
        synchronized (this)
        {
            myProperties.put(aName, aValue);
        }
        changed();
    }
}
