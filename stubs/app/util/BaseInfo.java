// Stands in for the unknown info type app.util.ExtendedInfo extends (origin not identifiable): only its copy constructor.
package app.util;

public class BaseInfo {

    public BaseInfo(BaseInfo info) {
    }
}
