// Replacement of the framework's SwingHierarchyIterator (com.nokia.em.poseidon.frameworks.i18n.localizer.swing), written from its callers.
package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.NoSuchElementException;

import javax.swing.JMenu;

/**
 * Walks a component and all its descendants (the items of a JMenu included), root first.
 */
public class SwingHierarchyIterator implements Iterator<Object>
{
    private final Component myRoot;
    private final Deque<Component> myPending = new ArrayDeque<Component>();

    /**
     * Creates an iterator over the root and its descendants.
     */
    public SwingHierarchyIterator(Component root)
    {
        myRoot = root;
        if (root != null)
        {
            myPending.push(root);
        }
    }

    /**
     * Gives the component the walk started from.
     */
    public Component getRoot()
    {
        return myRoot;
    }

    @Override
    public boolean hasNext()
    {
        return !myPending.isEmpty();
    }

    @Override
    public Object next()
    {
        if (myPending.isEmpty())
        {
            throw new NoSuchElementException();
        }
        Component component = myPending.pop();
        Component[] children = component instanceof JMenu ? ((JMenu) component).getMenuComponents()
            : component instanceof Container ? ((Container) component).getComponents() : new Component[0];
        for (int i = children.length - 1; i >= 0; i--)
        {
            myPending.push(children[i]);
        }
        return component;
    }

    @Override
    public void remove()
    {
        throw new UnsupportedOperationException();
    }
}
