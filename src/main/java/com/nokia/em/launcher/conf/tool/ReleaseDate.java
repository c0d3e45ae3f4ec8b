/*
 * Wraps a release date string; the no-argument constructor leaves it null, and nothing here parses
 * it.
 */
package com.nokia.em.launcher.conf.tool;

public class ReleaseDate
{
    private String myReleaseDate;
    
    public ReleaseDate()
    {
        
    }
    
    public ReleaseDate(String releasedate)
    {
        myReleaseDate = releasedate;
    }
    
    public String getReleaseDate()
    {
        return this.myReleaseDate;
    }
}
