package systems;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * SSystem = Simple System
 * 
 * This class is really just a node in a
 * network of nodes.
 * 
 */

public class SSystem_1 {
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
    /**
     * Sets hold SSystem, not SSystem_1, so these nodes link only to the list-based class.
     */
    private Set<SSystem> legal; // allowed to jump
    private Set<SSystem> illegal;
    private String thePath;
    private SSystem parent;

    public SSystem_1(String id, String path) {
        this.id = id;
        this.path = path;

        legal = new HashSet<>();
        illegal = new HashSet<>();
        parent = null;
    }

    /**
     * Returns the live set, so callers adding to it change this node's links.
     */
    public Set<SSystem> getLegal() {
        return legal;
    }

    public void setParent(SSystem parent) {
        this.parent = parent;
    }

    public String getParents() {
        if (parent == null) {
            return id;
        } else {
            return parent.getParents() + ", " + id;
        }
    }

    public Set<SSystem> getIllegal() {
        return illegal;
    }

    /**
     * HashSet gives no order, so legal and illegal neighbours come back mixed.
     */
    public Set<SSystem> getShortest() {
        Set<SSystem> shortest = new HashSet<>();

        shortest.addAll(legal);
        shortest.addAll(illegal);

        return shortest;
    }

    /**
     * Set.add already drops duplicates by identity, so no contains check is needed.
     */
    public void addConnection(SSystem system, Jump type) {
        if (type == Jump.ILLEGAL) {
            illegal.add(system);
        } else if (type == Jump.LEGAL) {
            legal.add(system);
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
