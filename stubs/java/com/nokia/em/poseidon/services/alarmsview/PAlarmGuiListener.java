// Replacement of the framework's PAlarmGuiListener (com.nokia.em.poseidon.services.alarmsview), written from its callers.
package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;

/**
 * Replacement of the framework's PAlarmGuiListener: told by the alarm view, on the event thread,
 * of what the user does with the alarms.
 */
public interface PAlarmGuiListener
{
    /**
     * @param alarm the alarm that was selected
     */
    void alarmSelectedNotify(PAlarmEntry alarm);

    /**
     * @param alarm the alarm that is no longer selected
     */
    void alarmDeselectedNotify(PAlarmEntry alarm);

    /**
     * @param criteria the new filtering of the alarm table
     */
    void filteringCriteriaChangedNofity(PFilteringCriteria criteria);

    /**
     * @param show whether cleared alarms are shown
     */
    void showAlarmHistory(boolean show);

    /**
     * @param alarm alarm whose source should be shown
     */
    void switchAndHighlightSource(PAlarmEntry alarm);
}
