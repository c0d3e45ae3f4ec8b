/* Replacement of the base-station protocol library's Site: the configuration of a simulated site. */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.sim.SimSite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A site: name, BTS id, type, cabinet, cells and units. States are read from the site each time.
 */
public class Site extends BTSConfigObject
{
    private final SimSite mySite;
    private final List<Cell> myCells = new ArrayList<Cell>();
    private final Map<Integer, Unit> myUnits = new HashMap<Integer, Unit>();

    public Site(BTSConnection connection, SimSite site)
    {
        mySite = site;
        for (Integer id : site.getCellIds())
        {
            myCells.add(new Cell(connection, site, id));
        }
        Map<String, String> units = site.getAll("unit");
        for (String id : units.keySet())
        {
            getUnit(Integer.parseInt(id), units, 0);
        }
    }

    private Unit getUnit(int id, Map<String, String> units, int depth)
    {
        Unit unit = myUnits.get(id);
        String value = units.get(String.valueOf(id));
        if (unit == null && value != null && depth < 10)
        {
            String[] fields = (value + ",,").split(",", -1);
            Unit parent = fields[2].trim().isEmpty() ? null : getUnit(Integer.parseInt(fields[2].trim()), units, depth + 1);
            unit = new Unit(fields[0].trim(), fields[1].trim().isEmpty() ? 0 : Integer.parseInt(fields[1].trim()), parent);
            myUnits.put(id, unit);
        }
        return unit;
    }

    @Override
    public String getCustomAttributeValue(String name)
    {
        return "_bsId".equals(name) ? mySite.get("btsId", "") : null;
    }

    public Cabinet getCabinet()
    {
        return new Cabinet(mySite.getInt("cabinet", 17));
    }

    public List<Cell> getCells()
    {
        return myCells;
    }

    /**
     * Returns the unit with the given id, or null.
     */
    public Unit getUnit(int id)
    {
        return myUnits.get(id);
    }

    public String getBtsType()
    {
        return mySite.get("btsType", "");
    }

    public String getAddress()
    {
        return mySite.getIp();
    }

    public String getName()
    {
        return mySite.get("name", mySite.getIp());
    }

    /**
     * Returns 37 not commissioned, 38 commissioned, 39 configured, 40 integrated, 41 on air, 42 test dedicated
     * or 66 operational.
     */
    public int getOperationalState()
    {
        return mySite.getInt("operationalState", 66);
    }
}
