package systems;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * SSystem = Simple System
 * 
 * This class is really just a node in a
 * network of nodes.
 * 
 */

public class SSystem {
    /**
     * id = file name of system
     * path = directory of system
     * legal = systems joined via non-restricted jump-holes
     * illegal = systems joined via restricted jump-holes
     * parent = system this one was discovered from
     * thePath = for use with shortest path algorithms
     */

    private String path;
    private String id;
    private ArrayList<SSystem> legal; // allowed to jump
    private ArrayList<SSystem> illegal;
    private String thePath;
    private SSystem parent;

    public SSystem(String id, String path) {
        this.id = id;
        this.path = path;

        legal = new ArrayList<>();
        illegal = new ArrayList<>();
        parent = null;
    }

    public ArrayList<SSystem> getLegal() {
        return legal;
    }

    public void setParent(SSystem parent) {
        this.parent = parent;
    }

    /**
     * Walks parent links back to the root, so the result reads root first, e.g. "A, B, C" for C
     * found from B found from A; a parent cycle would recurse without end.
     */
    public String getParents() {
        if (parent == null) {
            return id;
        } else {
            return parent.getParents() + ", " + id;
        }
    }

    public ArrayList<SSystem> getIllegal() {
        return illegal;
    }

    /**
     * Legal neighbours come first and illegal ones follow, and a system joined both ways appears
     * once.
     */
    public ArrayList<SSystem> getShortest() {
        ArrayList<SSystem> shortest = new ArrayList<>();
        for (SSystem s : legal) {
            shortest.add(s);
        }
        for (SSystem s : illegal) {
            if (!shortest.contains(s)) {
                shortest.add(s);
            }
        }
        return shortest;
    }

    /**
     * Duplicates are skipped by equals, which is identity here, and a null type adds nothing.
     */
    public void addConnection(SSystem system, Jump type) {
        if (type == Jump.ILLEGAL) {
            if (!illegal.contains(system)) {
                illegal.add(system);
            }
        } else if (type == Jump.LEGAL) {
            if (!legal.contains(system)) {
                legal.add(system);
            }
        }
    }

    public String getId() {
        return this.id;
    }

    /**
     * Walks parent links back to the root and returns its id, the system the search started from.
     */
    public String starter() {
        return parent == null ? id : parent.starter();
    }

    /**
     * Appends this id to the given prefix, e.g. "A" becomes "A,B" for id B.
     */
    public void setThePath(String path) {
        this.thePath = path + "," + this.id;
    }

    public String getThePath() {
        return thePath;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return id + "; path = " + path + "\n";
    }

    public String getConnectors() {
        String st;
        st = id + "\nConnections are:\n";
        Iterator<SSystem> j = this.legal.iterator();
        while (j.hasNext()) {
            st += "Legal: " + j.next().toString();
        }
        Iterator<SSystem> k = this.illegal.iterator();
        while (k.hasNext()) {
            st += "Illegal: " + k.next().toString();
        }
        return st + "\n\n";
    }


    /**
     * Gives the start, this system, then the whole route from the start, e.g. "A, C, A, B, C", as
     * the path files list them.
     */
    public String getPath(SSystem original) {
        return original.getId() + ", " + id + ", " + getParents();
    }
}
