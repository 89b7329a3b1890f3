/*
 * Holds an id and a name; the name serves as a collection name.
 */
package app.storage;

public class UserEntry {
    public int id;
    public String name;

    public UserEntry(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
