package chihane.jdaddressselector.model;

/**
 * Stand-in for JDAddressSelector 1.1 (chihane.jdaddressselector), which no registry serves: one county of an
 * address, by its id and name.
 */
public class County {
    public int id;
    public String name;
}
