/*
 * Replacement of the widget library's RowAlignLayout (com.nokiasiemens.widgets.layout): lays
 * components out in one row at their preferred sizes.
 */
package com.nokiasiemens.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.LayoutManager2;

/**
 * One row of components at their preferred sizes, vertically centred, aligned left, centre or
 * right (FlowLayout.LEFT, CENTER, RIGHT). Constraints are ignored; it never wraps.
 */
public class RowAlignLayout
    implements LayoutManager2
{
    private static final int DEFAULT_GAP = 6;

    private final int myHgap;
    private final int myVgap;
    private final int myAlignment;

    /**
     * Creates a right aligned row with a 6 pixel gap.
     */
    public RowAlignLayout()
    {
        this(DEFAULT_GAP, 0, FlowLayout.RIGHT);
    }

    /**
     * Creates a row.
     * @param aHgap gap between components
     * @param aVgap gap above and below the row
     * @param anAlignment FlowLayout.LEFT, CENTER or RIGHT
     */
    public RowAlignLayout(int aHgap, int aVgap, int anAlignment)
    {
        myHgap = aHgap;
        myVgap = aVgap;
        myAlignment = anAlignment;
    }

    @Override
    public void layoutContainer(Container aParent)
    {
        synchronized (aParent.getTreeLock())
        {
            Insets insets = aParent.getInsets();
            Dimension size = preferredLayoutSize(aParent);
            int free = aParent.getWidth() - size.width;
            int x = insets.left;
            if (myAlignment == FlowLayout.RIGHT || myAlignment == FlowLayout.TRAILING)
            {
                x += Math.max(0, free);
            }
            else if (myAlignment == FlowLayout.CENTER)
            {
                x += Math.max(0, free / 2);
            }
            int height = aParent.getHeight() - insets.top - insets.bottom - 2 * myVgap;
            for (Component c : aParent.getComponents())
            {
                if (c.isVisible())
                {
                    Dimension d = c.getPreferredSize();
                    int h = Math.min(d.height, Math.max(height, 0));
                    c.setBounds(x, insets.top + myVgap + (height - h) / 2, d.width, h);
                    x += d.width + myHgap;
                }
            }
        }
    }

    @Override
    public Dimension preferredLayoutSize(Container aParent)
    {
        synchronized (aParent.getTreeLock())
        {
            int width = 0;
            int height = 0;
            int count = 0;
            for (Component c : aParent.getComponents())
            {
                if (c.isVisible())
                {
                    Dimension d = c.getPreferredSize();
                    width += d.width;
                    height = Math.max(height, d.height);
                    count++;
                }
            }
            Insets insets = aParent.getInsets();
            width += Math.max(0, count - 1) * myHgap + insets.left + insets.right;
            return new Dimension(width, height + 2 * myVgap + insets.top + insets.bottom);
        }
    }

    @Override
    public Dimension minimumLayoutSize(Container aParent)
    {
        return preferredLayoutSize(aParent);
    }

    @Override
    public Dimension maximumLayoutSize(Container aTarget)
    {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public void addLayoutComponent(String aName, Component aComponent)
    {
    }

    @Override
    public void addLayoutComponent(Component aComponent, Object aConstraints)
    {
    }

    @Override
    public void removeLayoutComponent(Component aComponent)
    {
    }

    @Override
    public float getLayoutAlignmentX(Container aTarget)
    {
        return 0.5f;
    }

    @Override
    public float getLayoutAlignmentY(Container aTarget)
    {
        return 0.5f;
    }

    @Override
    public void invalidateLayout(Container aTarget)
    {
    }
}
