/* Replacement of the base-station protocol library's RadParamsListener. */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.Map;

/**
 * Told how setting or reading R&D parameters went.
 */
public interface RadParamsListener
{
    /**
     * Parameters set; 36 means success.
     */
    void paramsSet(int result);

    void paramsGetSuccessful(Map<Long, Long> radParams);

    void paramsGetFailed(int reason);
}
