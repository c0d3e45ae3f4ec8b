/*
 * Holds the single entry point that SBAction calls when its action runs.
 */
package com.nokia.sb.action;

public interface SBExecutable {
    public void execute();
}
