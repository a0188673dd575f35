/*
 * Backend stand-in (see Backend): a module that registers the endpoints of a group of screens.
 */
package backend;

public interface Api {
    void register(Backend backend);
}
