package com.nokia.sb.frameworks.operation;

import com.nokia.em.poseidon.frameworks.model.ModelObserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * OperationParameters contains list of operation parameters.
 * 
 */
public class OperationParameters {

    /**
     * Keys are unique: adding an existing key replaces its value. HashMap accepts null keys and
     * null values.
     */
    private Map<String, Object> myParameters;
    /**
     * Duplicates are allowed; removeOperationObserver removes only the first match.
     */
    private List<ModelObserver> myObservers;

    /**
     * Constructor to initialize variables
     */
    public OperationParameters() {

        myParameters = new HashMap<String, Object>();
        myObservers = new ArrayList<ModelObserver>();

    }

    /**
     * Adds listener for operation
     * 
     * @param observer
     */
    public void addOperationObserver(final ModelObserver observer) {

        myObservers.add(observer);
    }

    /**
     * Removes listener for operation
     * 
     * @param observer
     */
    public void removeOperationObserver(final ModelObserver observer) {

        myObservers.remove(observer);
    }

    /**
     * Returns list of observers
     * 
     * @return list of observers
     */
    public List<ModelObserver> getOperationObservers() {

        // Returns the internal list, not a copy, so changes made through it affect these
        // parameters.
        return myObservers;
    }

    /**
     * Adds operation parameter
     * 
     * @param paramKey parameter-key
     * @param paramValue parameter value
     */
    public void addParameter(final String paramKey, final Object paramValue) {

        myParameters.put(paramKey, paramValue);
    }

    /**
     * Removes operation parameter
     * 
     * @param paramKey parameter-key
     */
    public void removeParameter(final String paramKey) {

        myParameters.remove(paramKey);
    }

    /**
     * Gets parameter object for key
     * 
     * @param parameterKey
     * @return object of parameter
     */
    public Object getParameter(final String parameterKey) {

        // Returns null both for an absent key and for a key stored with a null value.
        return myParameters.get(parameterKey);
    }

    /**
     * Gets collection of parameters
     * 
     * @return collection of operation parameters
     */
    public Collection<Object> getParameters() {

        // This is the map's live values view, not a copy.
        return myParameters.values();
    }

}
