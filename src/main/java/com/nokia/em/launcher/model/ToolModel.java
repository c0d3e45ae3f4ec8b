/*
 * Answers lookups over a fixed set of Tool objects: the distinct tool names, all tools sharing a
 * name, the tool with a given index, and the highest of the same-named tools. Each call scans the
 * whole set, and nothing is cached.
 */
package com.nokia.em.launcher.model;

import com.nokia.em.launcher.conf.tool.Tool;

import java.util.Set;
import java.util.TreeSet;

public class ToolModel
{

    private final Set<Tool> myTools;

    public ToolModel(final Set<Tool> aTools) {
        myTools = aTools;
    }

    public Set<String> getNames() {
        // A TreeSet returns the names sorted and drops duplicates, so two versions of one tool
        // give one name.
        Set<String> names = new TreeSet<String>();
        for (Tool tool : myTools) {
            names.add(tool.getToolName());
        }
        return names;
    }

    public Set<Tool> getToolsByName(final String aToolName) {
        Set<Tool> set = new TreeSet<Tool>();
        for (Tool tool : myTools) {
            if (tool.getToolName().equals(aToolName)) {
                set.add(tool);
            }
        }
        return set;
    }

    public Tool getTool(final int aIndex) {
        // Returns the first tool, in the set's iteration order, whose index matches, or null when
        // none does.
        for (Tool tool : myTools) {
            if (tool.getIndex() == aIndex) {
                return tool;
            }
        }
        return null;
    }

    public Tool getHighestVersionTool(final String aToolName) {
        // "Highest" means last in Tool's natural ordering, which the TreeSet built by
        // getToolsByName uses. If no tool has that name, the set is empty and TreeSet.last throws
        // NoSuchElementException.
        return ((TreeSet<Tool>) getToolsByName(aToolName)).last();
    }
}
