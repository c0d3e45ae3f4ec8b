// Replacement of the framework's LocalizerRegistry (com.nokia.em.poseidon.frameworks.i18n.localizer), written from its callers.
package com.nokia.em.poseidon.frameworks.i18n.localizer;

import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizer;

import java.util.Collections;
import java.util.Map;

/**
 * Gives the shared localizer of a kind; the only kind is "swing".
 */
public final class LocalizerRegistry
{
    private static final Map<String, Localizer> LOCALIZERS =
        Collections.<String, Localizer>singletonMap("swing", new SwingLocalizer());

    private LocalizerRegistry()
    {
    }

    /**
     * Gives the shared localizer of the kind, or null for an unknown kind.
     */
    public static Localizer lookup(String kind)
    {
        return LOCALIZERS.get(kind);
    }
}
