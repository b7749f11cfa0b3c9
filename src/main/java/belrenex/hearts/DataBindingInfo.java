/*
 * Declares no fields or methods, only a public no-argument constructor.
 */
package belrenex.hearts;

public class DataBindingInfo {

    public DataBindingInfo() {
    }
}
