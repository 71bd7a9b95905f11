/*
 * A scan finding: a display name plus two separate boolean selection flags.
 */
package app.util;

import java.io.Serializable;

/**
 * 病毒/隐私扫描发现的一项风险
 */
public class RiskItem implements Serializable {
    public String name;
    public boolean selected;
    public boolean checked;

    public RiskItem(String name) {
        this.name = name;
    }
}
